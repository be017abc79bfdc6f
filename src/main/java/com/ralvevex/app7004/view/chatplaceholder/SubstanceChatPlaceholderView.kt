/*
 * Placeholder variant whose button background is built from a brand gradient.
 */
package com.ralvevex.app7004.view.chatplaceholder

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.settings.brandgradient.BrandGradient
import com.ralvevex.app7004.util.stylefactory.substanceButtonBg

class SubstanceChatPlaceholderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseChatPlaceholderView(context, attrs, defStyleAttr) {

    override val layoutRes get() = R.layout.layout_substance_chat_placeholder

    /**
     * A plain color only reaches the spinner, through the base class; the button keeps its current
     * background.
     */
    override fun setButtonColor(color: Int) {
    }

    override fun setButtonColor(gradient: BrandGradient) {
        button.background = substanceButtonBg(resources, gradient)
    }
}
