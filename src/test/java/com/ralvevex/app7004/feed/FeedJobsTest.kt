/*
 * Drives the feed screens end to end under Robolectric. Each test starts the app through AppUi,
 * taps and types on real views, then checks both the screen and the JSON data that TestBackend
 * holds. Private AppUi extensions find a row by its text, scroll lists so rows get bound, tap
 * popup menu items and dialog views, and answer the media picker with a generated file. Setup data
 * goes in through TestBackend.change, and several tests first check by id so that posts already
 * present are not added a second time. Some tests loop over pairs of template style and menu,
 * starting a fresh screen for each pair.
 */
package com.ralvevex.app7004.feed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.ralvevex.app7004.AppUi
import com.ralvevex.app7004.R
import com.ralvevex.app7004.TestBackend
import com.ralvevex.app7004.fragment.feed.likes.FeedLikesFragment
import com.ralvevex.app7004.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app7004.fragment.history.myfeedlist.MyFeedListFragment
import com.ralvevex.app7004.fragment.profile.userprofile.BaseUserProfileFragment
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedJobsTest {

    /** Scrolls the list to each row so that each row's view is made and bound. */
    private fun AppUi.showEachRow(id: Int, each: () -> Unit) {
        // The list must already be on screen. The loop bound re-reads itemCount on every pass, so
        // rows that a next page appends while scrolling are visited too.
        val list = view<RecyclerView>(id)!!
        var i = 0
        while (i < list.adapter!!.itemCount) {
            // The 300 ms idle lets the scroll lay out and bind row i before the not-null check.
            list.scrollToPosition(i); idle(300)
            assertNotNull("row $i", list.findViewHolderForAdapterPosition(i))
            // The callback runs only once row i is bound, so a caller that collects texts() sees
            // that row's text among them.
            each()
            i++
        }
    }

    /** Scrolls the list until a row shows this text, and gives that row. */
    private fun AppUi.row(text: String, list: Int = R.id.recycler_view): View {
        // The first page must have arrived before the scroll loop starts; otherwise an empty
        // adapter would end the search at once.
        waitFor { rows(list) > 0 }
        val recycler = view<RecyclerView>(list)!!
        var i = 0
        // Scrolls one position at a time and stops as soon as the text is anywhere on screen.
        while (!hasText(text)) { // the next page loads when the last row shows
            // Past the last row, one idle gives a pending page time to arrive. If the count still
            // has not grown, the loop stops and textView below fails with the screen's texts.
            if (i >= recycler.adapter!!.itemCount) { idle(); if (i >= recycler.adapter!!.itemCount) break }
            recycler.scrollToPosition(i++); idle(200)
        }
        var row: View = textView(text) ?: throw AssertionError("no row shows $text; screen shows ${texts()}")
        // Climbs from the matched text view up to the list's direct child, which is the row's item
        // view. Callers can then look up ids only inside that row; for a text nested two layouts
        // deep, this takes three steps.
        while ((row.parent as View).id != list) row = row.parent as View
        return row
    }

    /**
     * Looks up the id only inside the given row, so identical buttons in other rows are not hit,
     * and idles so the click's work finishes before the next step.
     */
    private fun AppUi.tapIn(row: View, id: Int) {
        row.findViewById<View>(id).performClick()
        idle()
    }

    /** Taps the item with this title in the popup menu shown last. */
    private fun AppUi.tapMenuItem(title: String) {
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        // Matches only visible items with exactly this title. first throws if there is none, which
        // fails the test.
        val item = (0 until menu.size()).map { menu.getItem(it) }.first { it.title == title && it.isVisible }
        // performItemAction is looked up on the menu's runtime class because the Menu type does
        // not declare it. It is passed the item and a flags value of 0.
        menu.javaClass.getMethod("performItemAction", MenuItem::class.java, Int::class.java).invoke(menu, item, 0)
        idle()
    }

    /** Taps the view with this text in the dialog shown last. */
    private fun AppUi.tapInDialog(text: String) {
        // Buttons are TextViews too, so this matches them by label. last picks the later view in
        // traversal order when a title and a button share the text, as with the DELETE title and
        // the DELETE button in the delete confirmation.
        views(ShadowDialog.getLatestDialog().window!!.decorView).last { it is TextView && it.text.toString() == text }.performClick()
        idle()
    }

    /** Who likes the post, as the stand-in answers anyone who asks. */
    private fun likers(feedId: Int) = JsonParser().parse(URL("${TestBackend.server.url()}Feed/$feedId/Likes").readText())
            .asJsonArray.map { it.asJsonObject["client_id"].asInt }

    /** The activity the screen started last (kept: reading it takes it off the shadow's list). */
    private fun AppUi.startedActivity(): Intent? {
        // nextStartedActivity removes the intent from the shadow's list. Keeping the last non-null
        // one lets a waitFor condition call this on every pass without losing an intent it has
        // already seen.
        started = shadowOf(activity).nextStartedActivity ?: started
        return started
    }
    /**
     * JUnit creates a new test instance for each test, so this starts out null in every test.
     */
    private var started: Intent? = null

    private fun feeds() = TestBackend.data().getAsJsonArray("feeds")

    /**
     * Parses the JSON and appends it to the feeds array inside a single change.
     */
    private fun addFeed(json: String) = TestBackend.change { it.getAsJsonArray("feeds").add(JsonParser().parse(json)) }

    /**
     * Answers the picker that the tap starts with this file, as the phone's gallery does; as a plain
     * path, since Robolectric's ImageDecoder (which ImageView uses for file: uris) can't decode on SDK 35.
     */
    private fun AppUi.pick(button: Int, name: String) {
        // The tap must start an activity for result; the line after the write answers exactly that
        // request.
        tap(button)
        val file = java.io.File(activity.cacheDir, name)
        // Writes an 8x8 RGB PNG whatever the name is, so the "clip.mp4" file also holds PNG bytes.
        javax.imageio.ImageIO.write(java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file)
        // nextStartedActivityForResult takes the latest request off the list, so each pick answers
        // its own tap with RESULT_OK and the file path as data.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.parse(file.path)))
        idle()
    }

    /** A web page with Open Graph tags, served on this machine. */
    private fun webPage(): String {
        val page = """<html><head><meta property="og:title" content="Spring sale"><meta property="og:url" content="https://shop.example/sale"></head></html>"""
        // Port 0 lets the OS choose a free port, read back on the return line.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Every path gets the same page. The length header is the string length, which equals the
        // byte count because the page is ASCII.
        server.createContext("/") { it.sendResponseHeaders(200, page.length.toLong()); it.responseBody.use { out -> out.write(page.toByteArray()) } }
        server.start()
        return "http://127.0.0.1:${server.address.port}/sale"
    }

    /**
     * Returns the first post whose description matches exactly, or null; the safe call skips posts
     * that have no description.
     */
    private fun feed(description: String) = feeds().map { it.asJsonObject }.firstOrNull { it["description"]?.asString == description }

    @Test
    fun writeAndEditAPostWithPhotoVideoAndLinkPreview() {
        val url = webPage()
        AppUi.signIn("ben@example.com", "ben12345")
        val ui = AppUi.start("SUBSTANCE", "SUBSTANCE")
        ui.tap(R.id.menu_item_add_feed)
        ui.type(R.id.commentText, "Look $url ")
        // The page title appearing shows that the preview was fetched from the local server before
        // sending.
        ui.waitFor { ui.hasText("Spring sale") }
        ui.pick(R.id.pickPhotos, "photo.png")
        ui.pick(R.id.pickVideos, "clip.mp4")
        ui.tap(R.id.sendImage)
        // Ben has no phone number: he is asked for it before the post goes out
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.phone).setText("+1 555 0100")
        ui.tapInDialog(ui.activity.getString(R.string.DONE))
        ui.waitFor { feed("Look $url") != null }
        // Two attachments are expected, one from each pick: the photo and the clip.
        assertEquals(2, feed("Look $url")!!["attachments"].asJsonArray.size())
        assertEquals("Spring sale", feed("Look $url")!!["open_graph"].asJsonObject["title"].asString)
        // Opens the post's row menu and chooses EDIT, which reuses the compose screen.
        ui.tapIn(ui.row("Look $url"), R.id.menu_button)
        ui.tapMenuItem(ui.activity.getString(R.string.EDIT))
        ui.type(R.id.commentText, "Look again")
        ui.tap(R.id.sendImage)
        // Waits for both the stored description and the screen row, so the edit is saved and the
        // list is refreshed.
        ui.waitFor { feed("Look again") != null && ui.hasText("Look again") }
        // Removes the phone number that the dialog step saved for this user, so the shared data
        // again holds none for them.
        TestBackend.change { db -> db.getAsJsonArray("users").map { it.asJsonObject }.first { it["email"].asString == "ben@example.com" }.remove("phone_number") }
    }

    /**
     * Returns the first stored comment with exactly this text, or null.
     */
    private fun comment(text: String) = TestBackend.data().getAsJsonArray("comments").firstOrNull { it.asJsonObject["text"].asString == text }

    /** Edits or deletes my comment the way the template offers it: swipe buttons, a popup menu or a popup window. */
    private fun AppUi.onMyComment(style: String, text: String, edit: Boolean) {
        // Comments live in a list with id R.id.recycler, not the feed's R.id.recycler_view.
        val row = row(text, R.id.recycler)
        when (style) {
            "BLUEBERRY" -> tapIn(row, if (edit) R.id.leftButton else R.id.rightButton)
            "SUBSTANCE" -> {
                tapIn(row, R.id.menu_button)
                tapMenuItem(activity.getString(if (edit) R.string.EDIT else R.string.DELETE))
            }
            else -> {
                tapIn(row, R.id.menuButton)
                // The popup window is read from the application shadow, then its edit or delete
                // button is clicked.
                shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(if (edit) R.id.editButton else R.id.deleteButton).performClick()
                idle()
            }
        }
    }

    @Test
    fun commentOnAPost() {
        for ((style, menu) in listOf("BLUEBERRY" to "ESSENTIAL", "SUBSTANCE" to "SUBSTANCE", "VIOLET_DREAMS" to "VIOLET_DREAMS")) {
            // Each pair starts a fresh signed-in screen.
            val ui = AppUi.start(style, menu, signedIn = true)
            // Tapping the comment count opens the post's comments.
            ui.tapIn(ui.row("We are open on Saturdays from now on!"), R.id.comments_count)
            // Waits for a comment already in the data, which shows the list has loaded before
            // typing.
            ui.waitFor { ui.hasText("Great news!") }
            ui.type(R.id.commentText, "Me too $style")
            ui.tap(R.id.post_comment)
            ui.waitFor { comment("Me too $style") != null && ui.hasText("Me too $style") }
            // back on the feed, the post's row counts the new comment at once
            ui.activity.onBackPressed()
            ui.waitForFragment(BaseNewsFeedFragment::class.java)
            // Counts the stored comments whose target is feed 1, the post under test. Because each
            // loop pass deletes its own comment, earlier passes leave nothing behind.
            val count = TestBackend.data().getAsJsonArray("comments").count { it.asJsonObject["target"].asString == "feed" && it.asJsonObject["target_id"].asInt == 1 }
            // The expected label comes from the plural resource for that count, so with 3 comments
            // it is the quantity string for 3.
            assertEquals(ui.activity.resources.getQuantityString(R.plurals.COMMENT, count, count),
                    ui.row("We are open on Saturdays from now on!").findViewById<TextView>(R.id.comments_count).text.toString())
            ui.tapIn(ui.row("We are open on Saturdays from now on!"), R.id.comments_count)
            ui.waitFor { ui.hasText("Me too $style") }
            // Opens the edit path for this template and saves new text; the wait checks both the
            // data and the screen.
            ui.onMyComment(style, "Me too $style", edit = true)
            ui.type(R.id.commentText, "Edited $style")
            ui.tap(R.id.save)
            ui.waitFor { comment("Edited $style") != null && ui.hasText("Edited $style") }
            ui.onMyComment(style, "Edited $style", edit = false)
            // Deleting must remove the comment from the data and from the list.
            ui.waitFor { comment("Edited $style") == null && !ui.hasText("Edited $style") }
        }
    }

    @Test
    fun seeWhoLikedAPost() {
        val ui = AppUi.start()
        // Tapping the like count opens FeedLikesFragment, which must list a user who liked the
        // post.
        ui.tapIn(ui.row("Loved my new haircut."), R.id.likes_count)
        ui.waitForFragment(FeedLikesFragment::class.java)
        ui.waitFor { ui.hasText("Ben Jones") }
    }

    @Test
    fun openThePostersProfileFromTheirPhoto() {
        val ui = AppUi.start()
        // Tapping the poster's photo opens their profile, which must show their name.
        ui.tapIn(ui.row("Loved my new haircut."), R.id.user_logo)
        ui.waitForFragment(BaseUserProfileFragment::class.java)
        ui.waitFor { ui.hasText("Anna Smith") }
    }

    @Test
    fun tapTheLinkPreviewOfAPageWithoutAPicture() {
        // Skips the insert when post 113 is already in the data.
        if (feeds().none { it.asJsonObject["id"].asInt == 113 })
            // The open_graph has a url and title but no image.
            addFeed("""{"id":113,"description":"Worth a read","created_on":${System.currentTimeMillis()},"open_graph":{"url":"https://news.example/b","title":"No picture here"}}""")
        val ui = AppUi.start()
        // tapIn idles, so the preview title can be asserted right away without waiting.
        ui.tapIn(ui.row("Worth a read"), R.id.photo)
        assertTrue(ui.hasText("No picture here"))
    }

    @Test
    fun likeShareDeleteAndReportAPost() {
        // Post 120 is owned by client 1 for the delete step; post 121 points at a file named
        // gone.png for the share failure.
        addFeed("""{"id":120,"owner_id":1,"description":"Anna's post to delete","created_on":${System.currentTimeMillis()}}""")
        addFeed("""{"id":121,"owner_id":1,"description":"Anna's post whose photo is gone","created_on":${System.currentTimeMillis()},"attachments":[{"file_name":"gone.png","type":0,"media_size":{"width":800,"height":600}}]}""")
        val ui = AppUi.start("SUBSTANCE", "SUBSTANCE", signedIn = true)
        // Records whether client 1 likes post 1 now, so the test passes from either starting state
        // by waiting for that state to flip.
        val liked = 1 in likers(1)
        ui.tapIn(ui.row("We are open on Saturdays from now on!"), R.id.like_button)
        ui.waitFor { (1 in likers(1)) != liked }
        ui.tapIn(ui.row("We are open on Saturdays from now on!"), R.id.share_button)
        // A successful share starts a chooser intent; startedActivity keeps it once seen.
        ui.waitFor { ui.startedActivity()?.action == Intent.ACTION_CHOOSER }
        // a post whose photo the server no longer has: a toast, and no share sheet
        ui.tapIn(ui.row("Anna's post whose photo is gone"), R.id.share_button)
        // The failing share shows the IMAGE_TOO_BIG toast text.
        ui.waitFor { ShadowToast.getTextOfLatestToast() == ui.activity.getString(R.string.IMAGE_TOO_BIG) }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadowOf(ui.activity).nextStartedActivity)
        // Delete goes through the row menu and then a confirm dialog whose button has the same
        // label.
        ui.tapIn(ui.row("Anna's post to delete"), R.id.menu_button)
        ui.tapMenuItem(ui.activity.getString(R.string.DELETE))
        ui.tapInDialog(ui.activity.getString(R.string.DELETE))
        // Waits until post 120 is gone from both the data and the screen.
        ui.waitFor { feeds().none { it.asJsonObject["id"].asInt == 120 } && !ui.hasText("Anna's post to delete") }
        ui.tapIn(ui.row("We are open on Saturdays from now on!"), R.id.menu_button)
        // Reporting picks the spam option and then the report button.
        ui.tapMenuItem(ui.activity.getString(R.string.REPORT))
        ui.tap(ui.activity.getString(R.string.REPORT_OPTION_SPAM))
        ui.tap(R.id.reportButton)
        // The safe call and == true treat a missing feed_reports array as "not yet".
        ui.waitFor { TestBackend.data().getAsJsonArray("feed_reports")?.any { it.asJsonObject["feed_id"].asInt == 1 } == true }
    }

    @Test
    fun readTheNewsFeedPaged() {
        // Adds posts 101 to 112 only once, checked by id 101.
        if (feeds().none { it.asJsonObject["id"].asInt == 101 }) {
            addFeed("""{"id":101,"description":"Plain words","created_on":1,"owner_id":2}""")
            addFeed("""{"id":102,"description":"A clip","created_on":2,"attachments":[{"file_name":"clip.mp4","thumbnail":"feed_haircut.png","type":1,"media_size":{"width":640,"height":360}}]}""")
            addFeed("""{"id":103,"description":"Two pictures","created_on":3,"attachments":[{"file_name":"feed_haircut.png","type":0},{"file_name":"feed_saturday.png","type":0}]}""")
            addFeed("""{"id":104,"description":"Read this","created_on":4,"open_graph":{"url":"https://news.example/a","title":"A story","description":"What happened"}}""")
            (105..112).forEach { addFeed("""{"id":$it,"description":"Old news $it","created_on":${it - 100}}""") }
        }
        // the coupon post is unavailable to a guest (Blueberry) and shows its code to a member
        for ((style, menu) in listOf("BLUEBERRY" to "ESSENTIAL", "SUBSTANCE" to "SUBSTANCE", "VIOLET_DREAMS" to "VIOLET_DREAMS")) {
            // Only BLUEBERRY runs as a guest; the other pairs sign in.
            val ui = AppUi.start(style, menu, signedIn = style != "BLUEBERRY")
            val seen = mutableSetOf<String>()
            ui.waitFor { ui.rows(R.id.recycler_view) > 0 }
            // The first pass collects texts from the rows loaded so far.
            ui.showEachRow(R.id.recycler_view) { seen += ui.texts() }
            // Waits until the list holds every post in the data, meaning all pages have loaded,
            // and then walks the rows again.
            ui.waitFor { ui.rows(R.id.recycler_view) == feeds().size() }
            ui.showEachRow(R.id.recycler_view) { seen += ui.texts() }
            // The last expected text depends on guest or member, matching the coupon rule stated
            // above the loop.
            assertTrue(style, seen.containsAll(listOf("Plain words", "Loved my new haircut.", "A clip", "Two pictures", "Basic T-shirt",
                    "Massage", "Music and drinks in the yard.", "A story", "Old news 105",
                    if (style == "BLUEBERRY") ui.activity.getString(R.string.LOGIN_TO_SEE_POST) else "SAVE10")))
        }
    }

    @Test
    fun myPostsListAndDelete() {
        (131..142).filter { id -> feeds().none { it.asJsonObject["id"].asInt == id } }
                .forEach { addFeed("""{"id":$it,"owner_id":1,"description":"Anna's note $it","created_on":$it}""") }
        // Counts client 1's posts after the inserts; the safe call skips posts that have no
        // owner_id.
        val mine = feeds().count { it.asJsonObject["owner_id"]?.asInt == 1 }
        val ui = AppUi.start(signedIn = true)
        ui.openSection("My account")
        ui.waitForFragment(MyFeedListFragment::class.java)
        ui.waitFor { ui.rows(R.id.recycler_view) > 0 }
        // a next page that fails is asked for again on the next scroll
        TestBackend.server.setReachable(false)
        try {
            // Scrolling to the last row asks for the next page, which fails while the server is
            // unreachable.
            ui.view<RecyclerView>(R.id.recycler_view)!!.run { scrollToPosition(adapter!!.itemCount - 1) }
            ui.waitFor { ShadowToast.shownToastCount() > 0 }
        } finally {
            TestBackend.server.setReachable(true)
        }
        // the second page follows the first, each post once
        ui.waitFor { ui.view<RecyclerView>(R.id.recycler_view)?.run { scrollToPosition(adapter!!.itemCount - 1); scrollBy(0, -1) }; ui.rows(R.id.recycler_view) == mine }
        // The row's R.id.right view starts the delete, which the dialog then confirms.
        ui.tapIn(ui.row("Anna's note 131"), R.id.right)
        ui.tapInDialog(ui.activity.getString(R.string.DELETE))
        ui.waitFor { feeds().none { it.asJsonObject["id"].asInt == 131 } && !ui.hasText("Anna's note 131") }
    }
}
