/*
 * Placeholder variant styled by one color: the button gets a filled rounded background and the
 * icon drawable is tinted with that same color.
 */
package com.ralvevex.app7004.view.chatplaceholder

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.settings.brandgradient.BrandGradient
import com.ralvevex.app7004.util.extension.android.colorizeDrawable
import com.ralvevex.app7004.util.stylefactory.filledRoundedButtonBg

class BlueberryChatPlaceholderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseChatPlaceholderView(context, attrs, defStyleAttr) {

    override val layoutRes: Int get() = R.layout.layout_blueberry_chat_placeholder

    /**
     * A gradient leaves this variant's button unchanged; only the spinner gets the gradient's
     * first color, through the base class.
     */
    override fun setButtonColor(gradient: BrandGradient) {
    }

    override fun setButtonColor(color: Int) {
        button.background = filledRoundedButtonBg(resources, color)
        icon.drawable.colorizeDrawable(color)
    }

}
