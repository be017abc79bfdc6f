/*
 * Scrolling chat placeholder that inflates a layout chosen by the subclass and exposes the
 * spinner, content container, icon and button found in it. setColor tints the spinner directly and
 * hands button styling to the subclass. showSupportContainer swaps the spinner for the content.
 */
package com.ralvevex.app7004.view.chatplaceholder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.settings.brandgradient.BrandGradient
import com.ralvevex.app7004.model.settings.brandgradient.colors
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.view
import com.github.rahatarmanahmed.cpv.CircularProgressView
import timber.log.Timber

abstract class BaseChatPlaceholderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    protected val progressBar: CircularProgressView by view(R.id.progress)
    protected val contentContainer: View by view(R.id.container_content)
    protected val icon: ImageView by view(R.id.placeholder_icon)
    protected val button: Button by view(R.id.start_chat)

    init {
        Timber.d("init")
        // layoutRes is read here, during the base constructor, before subclass fields are
        // initialized, so overrides must not depend on them; both subclasses return a constant.
        inflate(context, layoutRes, this)
        // Stretches the inflated content to at least the scroll view's height.
        isFillViewport = true
    }

    @get:LayoutRes
    abstract val layoutRes: Int

    fun setColor(color: Int) {
        progressBar.setColor(color)
        setButtonColor(color)
    }

    fun setColor(gradient: BrandGradient) {
        // Only the gradient's first color tints the spinner.
        progressBar.setColor(gradient.colors()[0])
        setButtonColor(gradient)
    }

    abstract fun setButtonColor(@ColorInt color: Int)

    abstract fun setButtonColor(gradient: BrandGradient)

    fun showSupportContainer() {
        contentContainer.setVisible(true)
        progressBar.setVisible(false)
    }
}
