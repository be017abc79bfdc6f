/*
 * Adds a PageIndicatorView to the base single-page holder, shown only while the pager is visible.
 * The indicator is driven by hand: setupViewPager sets its count to the number of files, and a
 * page-change listener moves its selection to each newly selected page.
 */
package com.ralvevex.app7004.recycler.holder.page.itemsingle

import android.view.View

import androidx.viewpager.widget.ViewPager

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.util.extension.android.setVisible
import com.rd.PageIndicatorView

class SubstanceItemSinglePageViewHolder(itemView: View, menuController: MenuController) :
        BaseItemSinglePageViewHolder(itemView, menuController) {

    private val pageIndicator = itemView.findViewById<PageIndicatorView>(R.id.pager_indicator)

    /**
     * A single listener instance per holder, so the same object can be found and removed by
     * identity when the pager is set up again.
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {
            pageIndicator.setSelection(position)
        }
    }

    override fun hideAllImageViews() {
        super.hideAllImageViews()
        pageIndicator.setVisible(false)
    }

    override fun hideViewPager() {
        super.hideViewPager()
        pageIndicator.setVisible(false)
    }

    override fun hideImageView() {
        super.hideImageView()
        pageIndicator.setVisible(true)
    }

    override fun setupViewPager() {
        super.setupViewPager()
        // Removing before adding keeps a rebound holder from registering this listener twice on
        // the same pager, which would call setSelection twice for each page change.
        sectionPhotoVp.removeOnPageChangeListener(pageChangeListener)
        sectionPhotoVp.addOnPageChangeListener(pageChangeListener)
        pageIndicator.setCount(files.size)
    }
}
