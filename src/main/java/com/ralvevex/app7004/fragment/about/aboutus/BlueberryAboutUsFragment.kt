/*
 * Shows the about-us screen with a collapsing toolbar, a downloaded logo and cover photo, and an
 * open or closed status. Views are looked up in onViewInflated, which also registers the fragment
 * as the app bar's offset listener. The base class's hooks then fill those views with the app name
 * and details. As the app bar scrolls, onOffsetChanged enables pull-to-refresh only when the bar
 * is fully expanded, and it shrinks or restores the logo once the offset crosses a threshold.
 */
package com.ralvevex.app7004.fragment.about.aboutus

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app7004.model.about.shopschedule.ShopSchedule
import com.ralvevex.app7004.model.tool.isOpenNow
import com.ralvevex.app7004.util.initCollapsingToolbar
import com.ralvevex.app7004.util.extension.android.setVisible
import com.google.android.material.appbar.AppBarLayout

class BlueberryAboutUsFragment : BaseAboutUsFragment() {

    private lateinit var toolbar: Toolbar
    private lateinit var appBackgroundView: ImageView
    private lateinit var appLogoView: ImageView
    private lateinit var appNameView: TextView
    private lateinit var appBar: AppBarLayout
    private lateinit var businessTermsContainer: LinearLayout
    private lateinit var timetableLabelsContainer: FrameLayout
    /**
     * Tracks whether the logo has been shrunk, so that each offset callback starts an animation
     * only when the state actually changes.
     */
    private var isPhotoHidden: Boolean = false

    override val layoutResId: Int
        get() = R.layout.fragment_blueberry_about_us

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initCollapsingToolbar(menuController, toolbarLayout, toolbar)
    }

    override fun onStart() {
        super.onStart()
        // Resets the flag on start, so the next offset below the threshold runs the shrink
        // animation again.
        isPhotoHidden = false
    }

    override fun onViewInflated(root: android.view.View) {
        toolbar = root.findViewById(R.id.toolbar)
        appBackgroundView = root.findViewById(R.id.app_background_iv)
        appLogoView = root.findViewById(R.id.app_logo_iv)
        appNameView = root.findViewById(R.id.app_name_tv)
        appBar = root.findViewById(R.id.appbar)
        businessTermsContainer = root.findViewById(R.id.business_terms_container)
        timetableLabelsContainer = root.findViewById(R.id.timetable_labels_container)
        // The fragment can register itself because the contract's View extends
        // AppBarLayout.OnOffsetChangedListener.
        appBar.addOnOffsetChangedListener(this)
    }

    override fun setTitle(title: String) {
        toolbar.title = title
    }

    override fun initAppName(name: String) {
        appNameView.text = name
    }

    override fun hideBusinessTerms() {
        businessTermsContainer.setVisible(false)
    }

    override fun onAppDetailsReceived(appDetails: AppDetailsModel) {
        with(menuController.imageDownloader) {
            downloadArtyGeekImage(
                    appLogoView, appDetails.imageIconName,
                    R.drawable.round_image_placeholder)
            val coverPhoto = appDetails.coverPhoto
            // If there is no cover photo, a fixed drawable is used instead of a download, so the
            // header is never left without a background.
            if (coverPhoto.isNullOrEmpty()) {
                appBackgroundView.setBackgroundResource(R.drawable.about_logo_background)
            } else {
                downloadArtyGeekImage(appBackgroundView, coverPhoto, R.drawable.image_placeholder)
            }
        }
        // The timetable labels appear only when at least one daily schedule exists.
        timetableLabelsContainer.setVisible(appDetails.dailySchedules.isNotEmpty())
    }

    override fun initStatusView(shopSchedule: ShopSchedule) {
        statusTv.setVisible(true)
        // Whether the shop is open is judged with the stored time offset; open shows the free
        // color and closed shows the red accent.
        if (shopSchedule.isOpenNow(menuController.appConfigStorage.timeOffset)) {
            statusTv.setText(R.string.OPEN_NOW)
            statusTv.setTextColor(ContextCompat.getColor(statusTv.context, R.color.free_color))
        } else {
            statusTv.setText(R.string.CLOSED_NOW)
            statusTv.setTextColor(ContextCompat.getColor(statusTv.context, R.color.text_red_accent))
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        // AppBarLayout reports 0 when fully expanded and negative values as it collapses, so
        // pull-to-refresh works only in the fully expanded state.
        swipeRefreshView.isEnabled = (offset == 0)
        // For example, an offset of -150 while the logo is shown scales it to 0 and sets the flag;
        // returning to -50 scales it back to 1 and clears the flag.
        if (offset < PROFILE_ANIMATION_OFFSET && !isPhotoHidden) {
            appLogoView.animate().scaleX(0f).scaleY(0f).start()
            isPhotoHidden = true
        } else if (offset >= PROFILE_ANIMATION_OFFSET && isPhotoHidden) {
            appLogoView.animate().scaleX(1f).scaleY(1f).start()
            isPhotoHidden = false
        }
    }

    companion object {
        /**
         * Offset in pixels past which the logo shrinks; an offset of exactly -100 counts as still
         * shown.
         */
        private const val PROFILE_ANIMATION_OFFSET = -100

        fun newInstance(appId: Int): BlueberryAboutUsFragment {
            return BlueberryAboutUsFragment().apply {
                arguments = BaseAboutUsFragment.getArgumentsBundle(appId)
            }
        }
    }
}
