/*
 * Base card for a profile tab. Its init block inflates the subclass's layout into this FrameLayout
 * and looks up the card, title and counter views that all subclasses share. Subclasses supply the
 * layout and the selected, default, icon and gradient styling. getLayoutId runs during base
 * construction, before any subclass field is initialised, so it must return a constant. Touches
 * are timed, and a non-clickable tab fires performClick when it is released quickly enough.
 */
package com.ralvevex.app7004.view.profiletab

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.settings.brandgradient.BrandGradient

abstract class BaseProfileTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    companion object {
        private const val MAX_CLICK_DURATION = 5000
    }

    protected var root: CardView
    protected var titleView: TextView
    protected var counterView: TextView

    var brandColor: Int = 0
    private var startClickTime: Long = 0

    /**
     * The counter is parsed back from the counter text, so text that is empty or not an integer
     * makes toInt throw NumberFormatException.
     */
    val counter: Int
        get() = counterView.text.toString().toInt()

    @LayoutRes
    abstract fun getLayoutId(): Int

    init {
        // The layout must be inflated before the lookups, and it must contain the ids tab, title
        // and count.
        View.inflate(context, getLayoutId(), this)

        root = findViewById(R.id.tab)
        titleView = findViewById(R.id.title)
        counterView = findViewById(R.id.count)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setCounter(count: String) {
        counterView.text = count
    }

    abstract fun setSelected()

    abstract fun setDefault()

    abstract fun setIcon(iconId: Int)

    abstract fun setCardGradientBackground(brandGradient: BrandGradient)

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> startClickTime = event.eventTime
            // Only non-clickable tabs are routed here, because for a clickable view
            // super.onTouchEvent already performs the click.
            MotionEvent.ACTION_UP -> if (!isClickable) handleClickEvent(event.eventTime)
        }
        return super.onTouchEvent(event)
    }

    // A touch counts as a click only if released within MAX_CLICK_DURATION ms
    private fun handleClickEvent(endClickTime: Long) {
        // For example, a press at 1000 ms released at 3500 ms gives 2500, which is below 5000, so
        // the click fires. A release at 7000 ms gives 6000 and no click.
        if (endClickTime - startClickTime < MAX_CLICK_DURATION) {
            performClick()
        }
    }
}
