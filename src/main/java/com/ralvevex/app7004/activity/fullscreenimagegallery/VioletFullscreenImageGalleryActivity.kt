/*
 * Gallery variant that shows the page position with a DrawablePagerNavigator drawing a grey-tinted
 * thumb. setupIndicator sets the navigator from the base class's item count and current position.
 * It also forwards pager events to the indicator through a separate listener, which
 * teardownIndicator removes on destroy. The thumb is synced once, after the indicator's first
 * layout pass.
 */
package com.ralvevex.app7004.activity.fullscreenimagegallery

import android.content.Context
import android.content.Intent
import android.view.ViewTreeObserver

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.file.geekFile.GeekFile
import com.ralvevex.app7004.view.DrawablePagerNavigator

import kotlinx.android.synthetic.main.activity_fullscreen_image_gallery_violet.*

class VioletFullscreenImageGalleryActivity : BaseFullscreenImageGalleryActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_fullscreen_image_gallery_violet
    }

    override fun setupIndicator(pagerAdapter: PagerAdapter) {
        val thumbDrawable = ContextCompat.getDrawable(this, R.drawable.page_indicator_thumb)
        // Mutating before tinting keeps the tint from changing other users of the same drawable
        // resource.
        thumbDrawable!!.mutate()
        val wrappedThumb = DrawableCompat.wrap(thumbDrawable)
        val thumbColor = ContextCompat.getColor(this, R.color.battleship_grey_text)
        DrawableCompat.setTint(wrappedThumb, thumbColor)

        // Starts at selectedItemPosition, so five files opened at index 2 put the thumb on the
        // third slot.
        val navigator = DrawablePagerNavigator(this, wrappedThumb).apply {
            setItemsCount(itemsCount)
            setPosition(selectedItemPosition)
        }
        indicator.navigator = navigator
        indicator.viewTreeObserver.addOnGlobalLayoutListener(updateThumbPositionListener)

        viewPager.addOnPageChangeListener(onPageChangedListener)
    }

    override fun teardownIndicator() {
        viewPager.removeOnPageChangeListener(onPageChangedListener)
    }

    // Removes itself on the first global layout, so syncUi runs once, after the indicator has been
    // measured.
    private val updateThumbPositionListener = object : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            indicator.viewTreeObserver.removeOnGlobalLayoutListener(this)
            (indicator.navigator as DrawablePagerNavigator).syncUi()
        }
    }

    // Forwards every pager callback to the indicator. It is kept as a field so teardownIndicator
    // removes the same instance it added.
    private val onPageChangedListener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {
            indicator.onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            indicator.onPageSelected(position)
        }
    }

    companion object {

        @JvmStatic
        fun createIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
            return BaseFullscreenImageGalleryActivity.createIntent(context, files, position, VioletFullscreenImageGalleryActivity::class.java)
        }
    }
}
