/*
 * Gallery variant whose layout binds a page indicator, over a dimmed background, directly to the
 * base class's pager; createIntent opens this class.
 */
package com.ralvevex.app7004.activity.fullscreenimagegallery

import android.content.Context
import android.content.Intent

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.file.geekFile.GeekFile
import com.ralvevex.app7004.util.extension.android.setVisible

import kotlinx.android.synthetic.main.activity_fullscreen_image_gallery_essential.*

class EssentialFullscreenImageGalleryActivity : BaseFullscreenImageGalleryActivity(), ViewPager.OnPageChangeListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_fullscreen_image_gallery_essential
    }

    // Binds the indicator to the pager and shows the dimmed background only with more than one
    // item. The back button here also returns the selected position through onBackPressed.
    override fun setupIndicator(pagerAdapter: PagerAdapter) {
        if (itemsCount > 1) {
            dimIndicatorBackground.setVisible(true)
            indicator.setViewPager(viewPager)
        } else {
            dimIndicatorBackground.setVisible(false)
        }
        backButton.setOnClickListener({ onBackPressed() })
        // Registering the indicator's observer lets it follow changes to the adapter's data.
        indicator!!.dataSetObserver.let { pagerAdapter.registerDataSetObserver(it) }
    }

    companion object {

        @JvmStatic
        fun createIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
            return BaseFullscreenImageGalleryActivity.createIntent(context, files, position, EssentialFullscreenImageGalleryActivity::class.java)
        }
    }
}
