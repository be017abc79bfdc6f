/*
 * Shows the about-us screen with a title layout that holds the app name, the first location's
 * address and a downloaded image, plus an open or closed status. View lookup and toolbar setup
 * both happen in onViewInflated, where the business-terms text and its icon are also tinted with
 * the brand color. The base class's hooks fill the views, and app bar offset changes are
 * deliberately ignored.
 */
package com.ralvevex.app7004.fragment.about.aboutus

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app7004.model.about.shopschedule.ShopSchedule
import com.ralvevex.app7004.model.tool.isOpenNow
import com.ralvevex.app7004.util.initSubstanceToolbar
import com.ralvevex.app7004.util.extension.android.colorizeDrawable
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.view.substance.SubstanceTitleLayout
import com.ralvevex.app7004.view.substance.SubstanceToolbarLayout
import com.google.android.material.appbar.AppBarLayout

class SubstanceAboutUsFragment : BaseAboutUsFragment() {

    private lateinit var toolbar: Toolbar
    private lateinit var titleLayout: SubstanceTitleLayout
    private lateinit var timetableContainer: CardView

    override val layoutResId: Int
        get() = R.layout.fragment_substance_about_us

    override fun onViewInflated(root: android.view.View) {
        toolbar = root.findViewById(R.id.toolbar)
        titleLayout = root.findViewById(R.id.substance_title_layout)
        timetableContainer = root.findViewById(R.id.timetable_container)
        businessTermsTv.setTextColor(menuController.brandColor)
        // Index 0 of compoundDrawablesRelative is the start drawable, so the icon is tinted to
        // match the brand-colored text.
        businessTermsTv.compoundDrawablesRelative[0].colorizeDrawable(menuController.brandColor)
        val toolbarLayout = root.findViewById<SubstanceToolbarLayout>(R.id.substance_toolbar)
        initSubstanceToolbar(menuController, toolbarLayout, toolbar)
    }

    override fun setTitle(title: String) {
        toolbar.title = title
    }

    override fun initAppName(name: String) {
        titleLayout.setTitle(name)
    }

    override fun hideBusinessTerms() {
        businessTermsTv.setVisible(false)
    }

    override fun onAppDetailsReceived(appDetails: AppDetailsModel) {
        // This expects at least one location; an empty list would throw an
        // IndexOutOfBoundsException here.
        titleLayout.setLocation(appDetails.locations[0].address)
        menuController.imageDownloader.downloadArtyGeekImage(
                titleLayout.getImageView(), appDetails.imageName,
                R.drawable.image_placeholder)
        timetableContainer.setVisible(appDetails.dailySchedules.isNotEmpty())
    }

    override fun initStatusView(shopSchedule: ShopSchedule) {
        statusTv.setVisible(true)
        // Only the text changes with open or closed state here; the text color keeps whatever the
        // layout sets.
        statusTv.setText(
                if (shopSchedule.isOpenNow(menuController.appConfigStorage.timeOffset)) R.string.OPEN_NOW else R.string.CLOSED_NOW
        )
    }

    companion object {
        fun newInstance(appId: Int): SubstanceAboutUsFragment {
            return SubstanceAboutUsFragment().apply {
                arguments = getArgumentsBundle(appId)
            }
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        // this layout does not react to app bar scrolling
    }
}
