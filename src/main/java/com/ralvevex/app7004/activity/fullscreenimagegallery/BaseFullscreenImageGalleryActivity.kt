/*
 * Shows a fullscreen, swipeable gallery of GeekFile images passed in through an intent, and
 * returns the last viewed position to the caller. onCreate reads the files and the starting
 * position from the extras, loads the selected image into a placeholder view for the
 * shared-element transition, and then builds the pager adapter. Subclasses supply the layout and a
 * page indicator through setupIndicator and teardownIndicator. selectedItemPosition follows
 * onPageSelected and is sent back by onBackPressed. Callers build intents with createIntent and
 * can add createActivityOptions for the enter animation.
 */
package com.ralvevex.app7004.activity.fullscreenimagegallery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.transition.Transition
import android.view.View
import android.widget.ImageView

import androidx.annotation.LayoutRes
import androidx.core.app.ActivityOptionsCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.base.BaseActivity
import com.ralvevex.app7004.adapter.FullScreenImageGalleryAdapter
import com.ralvevex.app7004.model.file.geekFile.GeekFile
import com.ralvevex.app7004.util.extension.android.activity
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.extension.isEmptyOrNullCollection
import com.ralvevex.app7004.util.listener.SimpleTransitionListener

import timber.log.Timber

abstract class BaseFullscreenImageGalleryActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    /**
     * Stands in for the pager while the shared-element enter transition runs, and is hidden once
     * it ends.
     */
    private val photoContainerIv: ImageView by view(R.id.photoContainer)
    protected val viewPager: ViewPager by view(R.id.viewPager)
    private val backBtn: View by view(R.id.backBtn)

    private lateinit var files: List<GeekFile>
    /**
     * Starts at the intent's position, then follows the page on screen, and is reported back as
     * POSITION_EXTRA.
     */
    protected var selectedItemPosition: Int = 0

    @LayoutRes protected abstract fun getLayoutId(): Int

    /**
     * Reads files, so it can only be used after onCreate has filled them from the extras.
     */
    protected val itemsCount: Int
        get() = files.size

    /**
     * Order matters here: the layout is set first so the view delegates resolve, visibility is set
     * before the data loads, and the adapter is built last.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A fresh launch runs the shared-element transition, so the static image shows and the
            // pager stays hidden until the transition ends. After a restore from saved state, the
            // pager shows at once.
            val needTransition = savedInstanceState == null
            photoContainerIv.setVisible(needTransition)
            viewPager.setVisible(!needTransition)
            window.sharedElementEnterTransition.addListener(object : SimpleTransitionListener() {

                override fun onTransitionEnd(transition: Transition) {
                    // The swaps are posted, so they run after the transition callback has
                    // returned.
                    photoContainerIv.post({
                        photoContainerIv.setVisible(false)
                    })
                    viewPager.post({
                        viewPager.setVisible(true)
                    })
                }
            })
        } else {
            // Before Lollipop there is no shared-element transition, so the pager shows straight
            // away.
            photoContainerIv.setVisible(false)
            viewPager.setVisible(true)
        }

        intent.extras!!.apply {
            files = getParcelableArrayList(FILES_EXTRA)
            selectedItemPosition = getInt(POSITION_EXTRA)
        }

        // Fills the transition placeholder with the selected file's image, with a black
        // placeholder while it loads. This is skipped when there are no files.
        if (!files.isEmptyOrNullCollection()) {
            imageDownloader.downloadArtyGeekImage(photoContainerIv, files[selectedItemPosition].imageName, R.drawable.image_placeholder_black)
        }
        initAdapter()

        backBtn.setOnClickListener({ onBackPressed() })
    }

    /**
     * Runs from onCreate and again on each configuration change, giving the pager a fresh adapter
     * and returning it to the last selected page.
     */
    private fun initAdapter() {
        val adapter = FullScreenImageGalleryAdapter(supportFragmentManager, files, this)
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(this)
        viewPager.currentItem = selectedItemPosition
        // A single image gets no indicator.
        if (files.size > 1) {
            setupIndicator(adapter)
        }
    }

    abstract fun setupIndicator(pagerAdapter: PagerAdapter)

    /**
     * Unregisters the page listener and lets subclasses release what setupIndicator registered.
     */
    final override fun onDestroy() {
        super.onDestroy()
        viewPager.removeOnPageChangeListener(this)
        teardownIndicator()
    }

    protected open fun teardownIndicator() {/* template method*/}

    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        initAdapter()
    }

    final override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    final override fun onPageScrollStateChanged(state: Int) {}

    /**
     * Only selection is tracked; the scroll callbacks above do nothing.
     */
    final override fun onPageSelected(position: Int) {
        Timber.d("onPageSelected, position $position")
        selectedItemPosition = position
    }

    /**
     * Sends the current page back with RESULT_OK instead of the default back handling. For
     * example, opening at 1 and swiping to 3 returns 3.
     */
    final override fun onBackPressed() {
        val result = Intent()
        result.putExtra(POSITION_EXTRA, selectedItemPosition)
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    companion object {

        /**
         * Private, so only createIntent writes the list. POSITION_EXTRA is public because callers
         * read it from the result intent.
         */
        const private val FILES_EXTRA = "FILES_EXTRA"
        const val POSITION_EXTRA = "POSITION_EXTRA"

        /**
         * Protected, so each subclass's own createIntent passes its class. The list is copied into
         * an ArrayList because the parcelable list extra needs one.
         */
        @JvmStatic
        protected fun createIntent(context: Context, files: List<GeekFile>, position: Int, childClass: Class<out BaseFullscreenImageGalleryActivity>): Intent {
            val intent = Intent(context, childClass)
            intent.putParcelableArrayListExtra(FILES_EXTRA, ArrayList(files))
            intent.putExtra(POSITION_EXTRA, position)
            return intent
        }

        /**
         * Pairs the given thumbnail with the view sharing the transition_name_photo name in the
         * gallery, for use as the options bundle when starting it.
         */
        fun createActivityOptions(sharedImage: ImageView): Bundle? {
            return ActivityOptionsCompat.makeSceneTransitionAnimation(sharedImage.activity, sharedImage,
                    sharedImage.context.getString(R.string.transition_name_photo)).toBundle()
        }
    }
}
