/*
 * Checks feed rules below the screens: the view type number a FeedModel maps to, how a failed like
 * restores the model, and how tall the media container gets for an attachment's size. Models are
 * built in place, with ServerAttachment values from file().
 */
package com.ralvevex.app7004.feed

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.AppUi
import com.ralvevex.app7004.NetworkGraph
import com.ralvevex.app7004.fragment.feed.newsfeed.ToggleLikeSubscriber
import com.ralvevex.app7004.model.event.Event
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.model.feed.NewsPostBooking
import com.ralvevex.app7004.model.file.ServerAttachmentType.IMAGE
import com.ralvevex.app7004.model.file.ServerAttachmentType.VIDEO
import com.ralvevex.app7004.model.file.ServerAttachmentType.YOUTUBE
import com.ralvevex.app7004.model.file.mediasize.MediaSize
import com.ralvevex.app7004.model.serverattachment.ServerAttachment
import com.ralvevex.app7004.model.shop.coupon.CouponModel
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.util.extension.model.feed.type
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FeedRulesTest {

    /**
     * Every attachment shares the name "f"; width and height default to 0.
     */
    private fun file(type: com.ralvevex.app7004.model.file.ServerAttachmentType, width: Int = 0, height: Int = 0) =
            ServerAttachment(fileName = "f", type = type, mediaSize = MediaSize(width, height))

    @Test
    fun thePostTypeAFeedGets() {
        // An Event needs a location and a start date to be built.
        val event = Event(location = com.ralvevex.app7004.model.Location(), startDate = org.joda.time.LocalDateTime())
        val coupon = FeedModel(couponModel = CouponModel(code = "SAVE10"), productModel = ProductModel())
        // For a coupon post, the type depends only on whether an account exists: 6 without one, 10
        // with one.
        assertEquals(6, coupon.type(isAccountExist = false))
        assertEquals(10, coupon.type(isAccountExist = true))
        // Each model combines fields so that one rule decides. A product with one video gives 5
        // while a product with two images gives 4, so attachment kinds matter under a product too.
        assertEquals(8, FeedModel(bookingModel = NewsPostBooking(), eventModel = event).type(true))
        assertEquals(9, FeedModel(eventModel = event, productModel = ProductModel()).type(true))
        assertEquals(5, FeedModel(productModel = ProductModel(), attachments = listOf(file(VIDEO))).type(true))
        assertEquals(4, FeedModel(productModel = ProductModel(), attachments = listOf(file(IMAGE), file(IMAGE))).type(true))
        // One video plus one image gives 3, unlike 1 for images only or 2 for video only.
        assertEquals(3, FeedModel(attachments = listOf(file(VIDEO), file(IMAGE))).type(true))
        assertEquals(1, FeedModel(attachments = listOf(file(IMAGE))).type(true))
        assertEquals(2, FeedModel(attachments = listOf(file(VIDEO))).type(true))
        assertEquals(7, FeedModel(attachments = listOf(file(YOUTUBE))).type(true))
        // A description alone with no attachments gives 0.
        assertEquals(0, FeedModel(description = "words", attachments = emptyList()).type(true))
    }

    @Test
    fun aFailedLikeIsRolledBackEitherWay() {
        // a guest's like is refused by the server: the count and state the tap changed go back
        val graph = NetworkGraph(RuntimeEnvironment.getApplication())
        // The adapter has no rows and throws if asked to create a holder, so nothing gets bound
        // during the request.
        val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int) = throw UnsupportedOperationException()
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 0
        }
        // Each pair is the state after a tap from 3 likes: liked with 4, or unliked with 2. A
        // failure must return both to 3 with the liked flag flipped back.
        for ((tappedLiked, tappedCount) in listOf(true to 4, false to 2)) {
            val feed = FeedModel(id = 1, isLiked = tappedLiked, likesCount = tappedCount)
            var failed = false
            ToggleLikeSubscriber(graph.feed).request(EmptyCoroutineContext, feed, adapter) { _, _ -> failed = true }
            // idleUntil returns true once the failure callback has run.
            assertTrue(AppUi.idleUntil { failed })
            assertEquals(!tappedLiked, feed.isLiked)
            assertEquals(3, feed.likesCount)
        }
    }

    @Test
    fun mediaTakesTheScreenWidthAtItsOwnRatio() {
        val context = RuntimeEnvironment.getApplication()
        val width = context.resources.displayMetrics.widthPixels
        val container = View(context)
        // Adding the view to a LinearLayout gives it LayoutParams for the function to change.
        LinearLayout(context).addView(container, LinearLayout.LayoutParams(10, 10))
        com.ralvevex.app7004.view.feed.adjustMediaContainerHeight(container, FeedModel(attachments = listOf(file(IMAGE, 600, 800))))
        // A 600x800 image gets the screen width times 800/600, so a 480-pixel screen gives a
        // height of 640.
        assertEquals(width * 800 / 600, container.layoutParams.height)
        assertEquals(LinearLayout.LayoutParams.MATCH_PARENT, container.layoutParams.width)
        // With a width of 0 no ratio can be taken, and the asserted height is 400 dp converted to
        // pixels.
        com.ralvevex.app7004.view.feed.adjustMediaContainerHeight(container, FeedModel(attachments = listOf(file(VIDEO, 0, 360))))
        assertEquals(com.ralvevex.app7004.util.dp2px(context.resources, 400), container.layoutParams.height)
    }
}
