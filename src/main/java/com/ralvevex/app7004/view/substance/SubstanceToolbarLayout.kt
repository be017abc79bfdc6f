/*
 * A screen frame that inflates an app bar with a collapsing toolbar over a scrolling content
 * container, and places children added to it into that container. It tells a SubstanceTitleLayout
 * found among those children whether the toolbar is expanded, and it offers move events to that
 * layout before normal dispatch. Other methods set the title, the gradient behind the toolbar or
 * the scroll position, or collapse the bar.
 */
package com.ralvevex.app7004.view.substance

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.settings.brandgradient.BrandGradient
import com.ralvevex.app7004.model.settings.brandgradient.colors
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import kotlin.math.abs

class SubstanceToolbarLayout @JvmOverloads constructor(context: Context,
                                                       attrs: AttributeSet? = null,
                                                       defStyleAttr: Int = 0,
                                                       defStyleRes: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr, defStyleRes), AppBarLayout.OnOffsetChangedListener {

    private var appBarLayout: AppBarLayout? = null
    private var collapsingToolbar: CollapsingToolbarLayout? = null
    private var mainContentContainer: FrameLayout? = null
    private var toolbarBackground: View? = null
    private var titleLayout: SubstanceTitleLayout? = null
    private var nestedScrollView: NestedScrollView? = null
    /**
     * Holds the Y of the latest ACTION_DOWN, which is passed to the title layout with every move
     * event.
     */
    private var actionDownY: Float = 0f

    init {
        View.inflate(context, R.layout.toolbar_substance, this)

        appBarLayout = findViewById(R.id.app_bar_layout)
        collapsingToolbar = findViewById(R.id.collapse_toolbar)
        mainContentContainer = findViewById(R.id.main_content_container)
        toolbarBackground = findViewById(R.id.toolbar_background)
        nestedScrollView = findViewById(R.id.nested_scroll_view)

        initToolbarTitleFont()
        appBarLayout?.addOnOffsetChangedListener(this)
    }

    private fun initToolbarTitleFont() {
        val font = ResourcesCompat.getFont(context, R.font.avenir_black)
        collapsingToolbar?.setCollapsedTitleTypeface(font)
        collapsingToolbar?.setExpandedTitleTypeface(font)
    }
    
    /**
     * Template views are added to the frame itself while mainContentContainer is still null. The
     * title layout lookup runs again on every add, so it is found once a child that contains that
     * id arrives.
     */
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        mainContentContainer?.let {
            mainContentContainer?.addView(child, index, params)
        } ?: super.addView(child, index, params)

        titleLayout = findViewById(R.id.substance_title_layout)
    }

    /**
     * This applies only when a title layout exists. A down event records its Y. A move that the
     * frame intercepts goes to normal dispatch; otherwise the title layout sees it first and
     * consumes it by returning true. Other actions, and moves it does not consume, follow normal
     * dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        titleLayout?.let {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    actionDownY = ev.y
                }
                MotionEvent.ACTION_MOVE -> {
                    if (onInterceptTouchEvent(ev)) {
                        return super.dispatchTouchEvent(ev)
                    }
                    it.setActionDownY(actionDownY)
                    if (it.dispatchTouchEvent(ev)) {
                        return true
                    }
                }
            }
            return super.dispatchTouchEvent(ev)
        } ?: return super.dispatchTouchEvent(ev)
    }

    fun scrollToPosition(position: Int) {
        // The scroll is posted so that it runs after work already queued on the UI thread, such as
        // a pending layout.
        nestedScrollView?.post {
            nestedScrollView?.scrollTo(0, position)
        }
    }

    fun collapseToolbar() {
        appBarLayout?.setExpanded(false)
    }

    fun setTitleDisable() {
        collapsingToolbar?.isTitleEnabled = false
    }

    fun setTitle(title: String) {
        collapsingToolbar?.title = title
    }

    fun setBackgroundGradient(gradient: BrandGradient) {
        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradient.colors())
        toolbarBackground?.background = gradientDrawable
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // The toolbar counts as expanded unless it is fully collapsed: with a scroll range of 200,
        // offsets 0 to -199 give true and -200 gives false.
        val isToolbarExpanded = abs(verticalOffset) != appBarLayout.totalScrollRange
        titleLayout?.setToolbarExpanded(isToolbarExpanded)
    }
}
