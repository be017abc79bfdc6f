/*
 * Drives the gallery for each template pair: albums, paged files, the item pager with like, share
 * and comment, and the full-screen gallery opened from a post. Results are checked on screen and
 * in TestBackend data. Helpers scroll a list until it holds a given count, tap the first clickable
 * view in a row, and end the photo's shared-element transition by reflection.
 */
package com.ralvevex.app7004.gallery

import android.transition.Transition
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ralvevex.app7004.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app7004.activity.fullscreenimagegallery.EssentialFullscreenImageGalleryActivity
import com.ralvevex.app7004.activity.fullscreenimagegallery.VioletFullscreenImageGalleryActivity
import com.ralvevex.app7004.fragment.gallery.FullscreenGalleryImageFragment
import com.ralvevex.app7004.fragment.gallery.fullscreengalleryvideo.FullscreenGalleryVideoFragment
import com.google.gson.JsonParser
import com.ralvevex.app7004.AppUi
import com.ralvevex.app7004.R
import com.ralvevex.app7004.TestBackend
import com.ralvevex.app7004.fragment.comments.BaseCommentsFragment
import com.ralvevex.app7004.fragment.gallery.albums.BaseGalleryAlbumsFragment
import com.ralvevex.app7004.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.app7004.fragment.gallery.pager.BaseGalleryPagerFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GalleryJobsTest {

    // each template has its own albums, files and pager screens
    private val styles = listOf("BLUEBERRY" to "ESSENTIAL", "SUBSTANCE" to "SUBSTANCE", "VIOLET_DREAMS" to "VIOLET_DREAMS")

    private fun data() = TestBackend.data()

    /**
     * Sets the is_albums_only_shown setting in app_config; the albums test turns it back off in a
     * finally.
     */
    private fun showAlbumsOnly(value: Boolean) = TestBackend.change { it.getAsJsonObject("app_config").getAsJsonObject("settings").addProperty("is_albums_only_shown", value) }

    /**
     * Returns the album file with this id and throws if there is none.
     */
    private fun file(id: Int) = data().getAsJsonArray("album_files").map { it.asJsonObject }.first { it["id"].asInt == id }

    /** Scrolls to the end of the list until it holds all it can load. */
    private fun AppUi.scrollToEnd(list: RecyclerView, count: Int) {
        // Each pass scrolls to the last row and 50 pixels further to trigger the next page, and
        // ends once the adapter holds exactly count items.
        waitFor {
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            list.scrollBy(0, 50)
            list.adapter!!.itemCount == count
        }
    }

    private fun AppUi.tapRow(list: Int, position: Int) {
        // Waits until the row is bound, then clicks the first view in traversal order that has a
        // click listener, which may be the item view itself.
        waitFor { view<RecyclerView>(list)?.findViewHolderForAdapterPosition(position) != null }
        views(view<RecyclerView>(list)!!.findViewHolderForAdapterPosition(position)!!.itemView).first { it.hasOnClickListeners() }.performClick()
        idle()
    }

    @Test
    fun browseAlbumsAndTheirFilesPaged() {
        // The count is taken inside the change, after the inserts, and returned for the scroll
        // check.
        val inStudio = TestBackend.change { db ->
            val files = db.getAsJsonArray("album_files")
            // Adds files 201 to 212 to album 1 only once, checked by id 201.
            if (files.none { it.asJsonObject["id"].asInt == 201 }) {
                (201..212).forEach { files.add(JsonParser().parse("""{"id":$it,"album_id":1,"file_name":"studio_1.png","type":0}""")) }
            }
            // Counts every file in album 1, seeded ones included, so the list must page past its
            // first page.
            files.count { it.asJsonObject["album_id"].asInt == 1 }
        }
        showAlbumsOnly(true)
        try {
            for ((style, menu) in styles) {
                val ui = AppUi.start(style, menu)
                ui.openSection("Gallery")
                ui.waitForFragment(BaseGalleryAlbumsFragment::class.java)
                ui.tap("Studio")
                ui.waitForFragment(BaseGalleryFilesFragment::class.java)
                ui.waitFor { ui.rows(R.id.recycler) > 0 }
                // Loading must reach every Studio file before the first one is opened in the
                // pager.
                ui.scrollToEnd(ui.view(R.id.recycler)!!, inStudio)
                ui.tapRow(R.id.recycler, 0)
                ui.waitForFragment(BaseGalleryPagerFragment::class.java)
            }
        } finally {
            showAlbumsOnly(false)
        }
    }

    @Test
    fun openAnItemLikeShareAndCommentIt() {
        val ui = AppUi.start(signedIn = true)
        ui.openSection("Gallery")
        ui.waitForFragment(BaseGalleryFilesFragment::class.java)
        ui.tapRow(R.id.recycler, 0)
        ui.waitForFragment(BaseGalleryPagerFragment::class.java)
        // The label is read before the tap, so the wait accepts a change in either direction.
        val likes = ui.view<android.widget.TextView>(R.id.likesCount)!!.text.toString()
        ui.tap(R.id.likeLayout)
        ui.waitFor { ui.view<android.widget.TextView>(R.id.likesCount)!!.text.toString() != likes }
        // A file without amount_of_shares counts as 0.
        val shares = file(1)["amount_of_shares"]?.asInt ?: 0
        ui.tap(R.id.shareLayout)
        ui.waitFor { (file(1)["amount_of_shares"]?.asInt ?: 0) == shares + 1 }
        ui.tap(R.id.commentsLayout)
        ui.waitForFragment(BaseCommentsFragment::class.java)
        ui.waitFor { ui.hasText("Nice place.") }
        ui.type(R.id.commentText, "Lovely light")
        ui.tap(R.id.post_comment)
        // The stored comment must have the text and target "album_file".
        ui.waitFor { data().getAsJsonArray("comments").any { it.asJsonObject["text"].asString == "Lovely light" && it.asJsonObject["target"].asString == "album_file" } }
    }

    /** Ends the photo's shared-element enter transition, as the device does once it has played (Robolectric plays none). */
    private fun android.app.Activity.endSharedElementTransition() {
        val transition = window.sharedElementEnterTransition
        @Suppress("UNCHECKED_CAST")
        (Transition::class.java.getDeclaredField("mListeners").apply { isAccessible = true }.get(transition) as List<Transition.TransitionListener>)
                .toList().forEach { it.onTransitionEnd(transition) }
    }

    @Test
    fun fullScreenGallery() {
        // Post 150 has an image first and a video second.
        if (data().getAsJsonArray("feeds").none { it.asJsonObject["id"].asInt == 150 }) TestBackend.change { it.getAsJsonArray("feeds").add(JsonParser().parse("""{"id":150,"description":"Our studio tour",
            "created_on":${System.currentTimeMillis()},"attachments":[{"file_name":"studio_1.png","type":0},
            {"file_name":"clip.mp4","thumbnail":"feed_haircut.png","type":1}]}""")) }
        // a multi-photo post opens the template's full-screen gallery at the tapped photo
        for ((style, menu, screen) in listOf(Triple("BLUEBERRY", "ESSENTIAL", EssentialFullscreenImageGalleryActivity::class.java),
                Triple("VIOLET_DREAMS", "VIOLET_DREAMS", VioletFullscreenImageGalleryActivity::class.java))) {
            val ui = AppUi.start(style, menu)
            ui.waitFor { ui.hasText("Our studio tour") }
            var row = ui.textView("Our studio tour")!! as android.view.View
            // Climbs to the list's direct child so the collage is looked up inside this post's
            // row.
            while ((row.parent as android.view.View).id != R.id.recycler_view) row = row.parent as android.view.View
            ui.waitFor { ui.views(row.findViewById(R.id.collage_view)).any { it is ImageView && it.hasOnClickListeners() } }
            // Clicks the second clickable image, the video, so the gallery must open at position
            // 1.
            ui.views(row.findViewById(R.id.collage_view)).filter { it is ImageView && it.hasOnClickListeners() }[1].performClick()
            val intent = shadowOf(ui.activity).nextStartedActivity
            assertEquals(screen.name, intent.component!!.className)
            // Builds the gallery activity from the intent the click started.
            val gallery = Robolectric.buildActivity(screen, intent).setup().get() as AppCompatActivity
            gallery.endSharedElementTransition()
            AppUi(gallery).waitFor { gallery.supportFragmentManager.fragments.any { it is FullscreenGalleryVideoFragment && it.isResumed } }
            assertEquals(1, gallery.findViewById<ViewPager>(R.id.viewPager).currentItem)
            // Moving to page 0 must resume the image fragment.
            gallery.findViewById<ViewPager>(R.id.viewPager).currentItem = 0
            AppUi(gallery).waitFor { gallery.supportFragmentManager.fragments.any { it is FullscreenGalleryImageFragment && it.isResumed } }
            gallery.findViewById<android.view.View>(R.id.backBtn).performClick()
            // The back button sets a result holding the current page in POSITION_EXTRA; -1 would
            // mean the extra is missing.
            assertEquals(0, shadowOf(gallery).resultIntent.getIntExtra(BaseFullscreenImageGalleryActivity.POSITION_EXTRA, -1))
        }
    }
}
