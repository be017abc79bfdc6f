/*
 * A label row that pairs an icon with text. Both views are looked up once from the inflated
 * template and then changed only through the setters.
 */
package com.ralvevex.app7004.view.substance

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ralvevex.app7004.R

class SubstanceMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val iconView: ImageView
    private val textView: TextView

    init {
        val view = View.inflate(context, R.layout.substance_menu_view, this)
        iconView =  view.findViewById(R.id.icon)
        textView = view.findViewById(R.id.text)
    }

    /**
     * A null text is ignored, and the current label stays as it is.
     */
    fun setText(text: String?) {
        if (text != null) {
            textView.text = text
        }
    }

    /**
     * This overload takes a string resource id, which the TextView resolves.
     */
    fun setText(@StringRes text: Int) {
        textView.setText(text)
    }

    fun setIcon(@DrawableRes drawableRes: Int) {
        iconView.setImageResource(drawableRes)
    }
}
