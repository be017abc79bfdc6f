/*
 * Drives the gallery through the app's UI and its storage objects. The like test opens the Gallery
 * section and waits for the grid's first row to be bound. It then taps that row's clickable view
 * to open the pager, and reads the pager's count text and heart drawable before and after a like.
 * The page test saves a page under a key and reads it back, then checks that clearing gives -1. It
 * does this both through the network graph's gallery object and through the storage its module
 * builds on the same preferences.
 */
package com.ralvevex.app7004.gallery

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.AppUi
import com.ralvevex.app7004.NetworkGraph
import com.ralvevex.app7004.R
import com.ralvevex.app7004.component.module.GalleryLastPageStorageModule
import com.ralvevex.app7004.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.app7004.fragment.gallery.pager.BaseGalleryPagerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GalleryRulesTest {

    @Test
    fun likeCountAndStateAfterALikeAndAfterAFailedLike() {
        // a guest's like shows at once, then the server refuses it and the count and heart go back
        val ui = AppUi.start()
        ui.openSection("Gallery")
        ui.waitForFragment(BaseGalleryFilesFragment::class.java)
        // The first holder exists only once the list has loaded and laid out its rows, so reading
        // it any earlier would give null.
        ui.waitFor { ui.view<RecyclerView>(R.id.recycler)?.findViewHolderForAdapterPosition(0) != null }
        ui.views(ui.view<RecyclerView>(R.id.recycler)!!.findViewHolderForAdapterPosition(0)!!.itemView).first { it.hasOnClickListeners() }.performClick()
        val pager = ui.waitForFragment(BaseGalleryPagerFragment::class.java).view!!
        val count = { pager.findViewById<TextView>(R.id.likesCount).text.toString() }
        val heart = { shadowOf(pager.findViewById<ImageView>(R.id.likeButton).drawable).createdFromResId }
        val before = count()
        // Only the digits of the count text are kept, so a label reading 12 likes gives 12, and a
        // shown like must then read 13.
        val likes = before.filter { it.isDigit() }.toInt()
        assertEquals(R.drawable.ic_gallery_like_normal, heart())
        pager.findViewById<View>(R.id.likeLayout).performClick()
        assertEquals(R.drawable.ic_gallery_like_pressed, heart())
        assertTrue(count(), count().contains("${likes + 1}"))
        // The refused like reverts on its own later, so the test waits for the normal heart
        // instead of asserting at once; the count must then match the text read before the tap
        // exactly.
        ui.waitFor { heart() == R.drawable.ic_gallery_like_normal }
        assertEquals(before, count())
    }

    @Test
    fun theLastPageIsKeptUntilCleared() {
        val graph = NetworkGraph(RuntimeEnvironment.getApplication())
        // the pager's page, kept while it is away (comments) and cleared when it closes: -1, never a page
        graph.gallery.saveCurrentPage(3, "page")
        assertEquals(3, graph.gallery.getCurrentPage("page"))
        graph.gallery.clearCurrentPage("page")
        assertEquals(-1, graph.gallery.getCurrentPage("page"))
        // A fresh storage on these preferences starts at -1, the value meaning no saved page.
        val storage = GalleryLastPageStorageModule().provideGalleryLastPageStorage(graph.preferences)
        assertEquals(-1, storage.getPage())
        storage.savePage(2)
        assertEquals(2, storage.getPage())
        storage.clearPage()
        assertEquals(-1, storage.getPage())
    }

}
