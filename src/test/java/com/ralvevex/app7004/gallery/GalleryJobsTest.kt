package com.ralvevex.app7004.gallery

import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.ralvevex.app7004.AppUi
import com.ralvevex.app7004.R
import com.ralvevex.app7004.TestBackend
import com.ralvevex.app7004.fragment.comments.BaseCommentsFragment
import com.ralvevex.app7004.fragment.gallery.albums.BaseGalleryAlbumsFragment
import com.ralvevex.app7004.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.app7004.fragment.gallery.pager.BaseGalleryPagerFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GalleryJobsTest {

    // Substance's drawer does not open the Gallery section under the harness yet (left open)
    private val styles = listOf("BLUEBERRY" to "ESSENTIAL")

    private fun data() = TestBackend.server.data()

    private fun settings() = data().getAsJsonObject("app_config").getAsJsonObject("settings")

    private fun file(id: Int) = data().getAsJsonArray("album_files").map { it.asJsonObject }.first { it["id"].asInt == id }

    /** Scrolls to the end of the list until it holds all it can load. */
    private fun AppUi.scrollToEnd(list: RecyclerView, count: Int) {
        waitFor {
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            list.scrollBy(0, 50)
            list.adapter!!.itemCount == count
        }
    }

    private fun AppUi.tapRow(list: Int, position: Int) {
        waitFor { view<RecyclerView>(list)?.findViewHolderForAdapterPosition(position) != null }
        views(view<RecyclerView>(list)!!.findViewHolderForAdapterPosition(position)!!.itemView).first { it.hasOnClickListeners() }.performClick()
        idle()
    }

    @Test
    fun browseAlbumsAndTheirFilesPaged() {
        val files = data().getAsJsonArray("album_files")
        if (files.none { it.asJsonObject["id"].asInt == 201 }) {
            (201..212).forEach { files.add(JsonParser().parse("""{"id":$it,"album_id":1,"file_name":"studio_1.png","type":0}""")) }
        }
        val inStudio = files.count { it.asJsonObject["album_id"].asInt == 1 }
        settings().addProperty("is_albums_only_shown", true)
        try {
            for ((style, menu) in styles) {
                val ui = AppUi.start(style, menu)
                ui.openSection("Gallery")
                ui.waitForFragment(BaseGalleryAlbumsFragment::class.java)
                ui.tap("Studio")
                ui.waitForFragment(BaseGalleryFilesFragment::class.java)
                ui.waitFor { ui.rows(R.id.recycler) > 0 }
                ui.scrollToEnd(ui.view(R.id.recycler)!!, inStudio)
            }
        } finally {
            settings().addProperty("is_albums_only_shown", false)
        }
    }

    @Test
    fun openAnItemLikeShareAndCommentIt() {
        val ui = AppUi.start(signedIn = true)
        ui.openSection("Gallery")
        ui.waitForFragment(BaseGalleryFilesFragment::class.java)
        ui.tapRow(R.id.recycler, 0)
        ui.waitForFragment(BaseGalleryPagerFragment::class.java)
        val likes = ui.view<android.widget.TextView>(R.id.likesCount)!!.text.toString()
        ui.tap(R.id.likeLayout)
        ui.waitFor { ui.view<android.widget.TextView>(R.id.likesCount)!!.text.toString() != likes }
        val shares = file(1)["amount_of_shares"]?.asInt ?: 0
        ui.tap(R.id.shareLayout)
        ui.waitFor { (file(1)["amount_of_shares"]?.asInt ?: 0) == shares + 1 }
        ui.tap(R.id.commentsLayout)
        ui.waitForFragment(BaseCommentsFragment::class.java)
        ui.waitFor { ui.hasText("Nice place.") }
        ui.type(R.id.commentText, "Lovely light")
        ui.tap(R.id.post_comment)
        ui.waitFor { data().getAsJsonArray("comments").any { it.asJsonObject["text"].asString == "Lovely light" && it.asJsonObject["target"].asString == "album_file" } }
    }
}
