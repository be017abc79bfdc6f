/*
 * Blueberry profile tab. When selected, the card is filled with the brand colour, or with a
 * fallback blue, and the icon, divider, title and counter turn white. In the default state the
 * card is white and those parts use grey and blue tones. Both states go through initViews, which
 * recolours the card, tints the icon drawable, colours the divider and sets both text colours.
 * setIcon swaps the drawable, and the gradient background is ignored.
 */
package com.ralvevex.app7004.view.profiletab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.settings.brandgradient.BrandGradient
import com.ralvevex.app7004.util.extension.android.colorizeDrawable
import com.ralvevex.app7004.util.extension.android.setBackgroundColorRes
import com.ralvevex.app7004.util.extension.android.setTextColorRes

class BlueberryProfileTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                        defStyle: Int = 0) : BaseProfileTabView(context, attrs, defStyle) {
    
    private var iconView: ImageView
    private var dividerView: View

    /**
     * This runs after the base init has inflated the layout, so the icon and divider views can
     * already be found.
     */
    init {
        iconView = findViewById(R.id.icon)
        dividerView = findViewById(R.id.divider)
    }

    override fun getLayoutId(): Int = R.layout.profile_tab_blueberry

    override fun setSelected() {
        // A brandColor of 0 counts as unset, so any brand colour whose int value is 0 also falls
        // back to the blueberry blue.
        var color = if (brandColor != 0) {
            brandColor
        } else {
            ContextCompat.getColor(context, R.color.blueberry_blue_color)
        }
        initViews(color, android.R.color.white, android.R.color.white, android.R.color.white)
    }

    override fun setDefault() {
        var cardColor = ContextCompat.getColor(context, android.R.color.white)
        initViews(cardColor, R.color.text_blue_grey_2, R.color.background_light_gray, R.color.text_dark_blue_grey)
    }

    /**
     * cardColor is an already resolved colour int, while the other three are colour resource ids
     * resolved inside. Passing a resolved colour in their place would fail the resource lookup.
     */
    private fun initViews(cardColor: Int, @ColorRes iconColor: Int, @ColorRes dividerColor: Int, @ColorRes titleColor: Int) {
        root.setCardBackgroundColor(cardColor)

        val icon = iconView.drawable
        val color = ContextCompat.getColor(context, iconColor)
        // Only the drawable held when this runs is tinted. An icon set later by setIcon is not
        // passed through here until the next setSelected or setDefault.
        icon.colorizeDrawable(color)

        dividerView.setBackgroundColorRes(dividerColor)

        titleView.setTextColorRes(titleColor)
        counterView.setTextColorRes(titleColor)
    }

    override fun setIcon(iconId: Int) {
        // The drawable is loaded with the icon view's own context.
        iconView.setImageDrawable(ContextCompat.getDrawable(iconView.context, iconId))
    }

    override fun setCardGradientBackground(brandGradient: BrandGradient) {
        // not used
    }
}
