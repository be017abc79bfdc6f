/*
 * A frame that inflates a fixed template holding a title, an optional subtitle and a card, and
 * routes children into that card. When XML attributes are present, they set the title during
 * construction. Callers can later change the title through setTitle, or paint a top-left to
 * bottom-right gradient behind the template through setGradient.
 */
package com.ralvevex.app7004.view.substance

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.settings.brandgradient.BrandGradient
import com.ralvevex.app7004.model.settings.brandgradient.colors

class SubstanceGradientFrame @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr)
{
    init {
        View.inflate(context, R.layout.frame_substance_gradient, this)

        // Attribute index 0 is read as the subtitle and index 1 as the title, and the typed array
        // is recycled before the views are updated.
        attrs?.let {
            val a = context.theme.obtainStyledAttributes(
                attrs, R.styleable.SubstanceGradientFrame, 0, 0)

            val subTitleText = a.getString(0)
            val titleText: String = a.getString(1)
            a.recycle()
            setTitle(titleText, subTitleText)
        }
    }

    fun setTitle(titleText: String, subTitleText: String?) {
        findViewById<TextView>(R.id.title).text = titleText
        // A null or empty subtitle hides the subtitle view instead of leaving blank space.
        if (subTitleText.isNullOrEmpty()) {
            findViewById<TextView>(R.id.subTitle).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.subTitle).text = subTitleText
        }
    }

    /**
     * While the template itself is being inflated, the card cannot be found yet, so those views go
     * into the frame. Every later child, including any declared in XML inside this frame, lands in
     * the card.
     */
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        val cardView = findViewById<CardView>(R.id.contentContainer)
        cardView?.let {
            cardView.addView(child, index, params)
        } ?: super.addView(child, index, params) //it happens at xml inflation
    }

    fun setGradient(gradient: BrandGradient) {
        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TL_BR, gradient.colors())
        findViewById<LinearLayout>(R.id.root)
            .background = gradientDrawable
    }
}
