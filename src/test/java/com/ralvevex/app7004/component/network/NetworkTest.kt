/*
 * Runs each client component of NetworkGraph end to end against the local TestBackend server: app
 * config and menu, shop, feed, gallery, events, booking, add-on pages, feedback, chat, file upload
 * and download, the account, token refresh, and the headers added by the shared OkHttp client.
 * Requests go through the call helper, which hands a block the callback arguments a component
 * method takes and returns the value given to its success callback, so each test reads as plain
 * sequential steps. answer is used where a refusal is expected. For the length of each test the
 * test object is subscribed on the default EventBus to collect UnauthorizedReceivedEvent posts,
 * and signIn makes later calls authenticated.
 */
package com.ralvevex.app7004.component.network

import android.net.Uri
import com.ralvevex.app7004.NetworkGraph
import com.ralvevex.app7004.TestBackend
import com.ralvevex.app7004.answer
import com.ralvevex.app7004.call
import com.ralvevex.app7004.model.chat.chatcreatemessage.conversationMessage
import com.ralvevex.app7004.model.eventbus.UnauthorizedReceivedEvent
import com.ralvevex.app7004.model.feed.NewFeedModel
import com.ralvevex.app7004.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app7004.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app7004.model.settings.NavigationItem.MenuType
import com.ralvevex.app7004.model.settings.appconfig.isSettingsValid
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    /**
     * Rebuilt from the Robolectric application before every test.
     */
    private lateinit var net: NetworkGraph
    /**
     * Filled by onUnauthorized. accountIsReadOnlyWithItsToken expects exactly one entry after its
     * single refused call.
     */
    private val unauthorized = mutableListOf<UnauthorizedReceivedEvent>()

    @Subscribe
    fun onUnauthorized(event: UnauthorizedReceivedEvent) {
        unauthorized += event
    }

    @Before
    fun setUp() {
        net = NetworkGraph(RuntimeEnvironment.getApplication())
        // Paired with unregister in tearDown. EventBus throws when the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() = EventBus.getDefault().unregister(this)

    @Test
    fun appConfigAndMenuComeFromTheServer() = runBlocking {
        // The id passed here is the same value the last test expects in the appId header.
        assertTrue(net.appConfig.getAppConfig(7004).await().isSettingsValid())
        val sections = net.appConfig.getMenuConfig().await().navigationItems.map { it.type }
        // containsAll, so the server's menu may hold more sections than these four, in any order.
        assertTrue(sections.containsAll(listOf(MenuType.FEED, MenuType.SHOP, MenuType.BOOKING, MenuType.CHAT)))
    }

    @Test
    fun shopListsCategoriesAndTheirProducts() {
        // The first category's id drives the products request.
        val category = call<List<com.ralvevex.app7004.model.shop.ShopCategoryModel>> { c, ok, err ->
            net.shop.getShopCategories(null, c, ok, err)
        }.first()
        val products = call<com.ralvevex.app7004.model.PaginationResponse<com.ralvevex.app7004.model.shop.productdetails.product.ProductModel>> { c, ok, err ->
            net.shop.getShopCategoryProducts(category.id, null, c, ok, err)
        }
        assertTrue(products.data.isNotEmpty())
    }

    @Test
    fun postedFeedIsReadBackAndLiked() {
        // Posting and liking run after signIn, in an authenticated session.
        net.signIn()
        val posted = call<com.ralvevex.app7004.model.feed.FeedModel> { c, ok, err ->
            net.feed.postFeed(NewFeedModel(description = "Fresh bread today"), c, ok, err)
        }
        // The toggle's success callback carries nothing the test needs, so it is adapted to
        // ok(Unit).
        call<Unit> { c, ok, err -> net.feed.toggleFeedLike(com.ralvevex.app7004.model.feed.ToggleFeedLikeModel(posted.id), c, { ok(Unit) }, err) }
        val feed = call<com.ralvevex.app7004.model.PaginationResponse<com.ralvevex.app7004.model.feed.FeedModel>> { c, ok, err ->
            net.feed.requestFeedPaginationInfo(null, c, ok, err)
        }
        // The post is looked up by id rather than by position, so other posts in the feed do not
        // matter. One toggle on a new post is expected to give isLiked and a count of 1.
        val read = feed.data.first { it.id == posted.id }
        assertEquals("Fresh bread today", read.description)
        assertTrue(read.isLiked)
        assertEquals(1, read.likesCount)
    }

    @Test
    fun galleryLikeIsKeptOnTheNextRead() {
        net.signIn()
        fun files() = call<com.ralvevex.app7004.model.PaginationResponse<com.ralvevex.app7004.model.gallery.albumfile.AlbumFile>> { c, ok, err ->
            net.gallery.getGalleryAlbumAllItems(null, null, c, ok, err)
        }.data
        // The first file is captured before the toggle and found again by id afterwards. A single
        // toggle must flip isLiked.
        val before = files().first()
        call<Unit> { c, ok, err -> net.gallery.toggleAlbumItemLike(ToggleAlbumItemLikeModel(before.id), c, { ok(Unit) }, err) }
        val after = files().first { it.id == before.id }
        assertEquals(!before.isLiked, after.isLiked)
    }

    @Test
    fun eventSubscriptionIsKept() {
        // Signs in with explicit credentials instead of the helper's defaults.
        net.signIn("ben@example.com", "ben12345")
        val event = call<com.ralvevex.app7004.model.event.EventsResponseModel> { c, ok, err -> net.events.getEvents(null, c, ok, err) }.data.first()
        call<Unit> { c, ok, err -> net.events.subscribeEvent(event.id, c, { ok(Unit) }, err) }
        // isSubscribed is read from a fresh details request, so it reflects what the server kept.
        assertTrue(call<com.ralvevex.app7004.model.event.Event> { c, ok, err -> net.events.getEventDetails(event.id, c, ok, err) }.isSubscribed)
    }

    @Test
    fun bookingAddonAndFeedbackAreServed() {
        assertTrue(call<List<com.ralvevex.app7004.model.booking.BookingCategory>> { c, ok, err ->
            net.booking.getBookingCategories(c, ok, err)
        }.isNotEmpty())
        // The first tab of the returned page supplies the id for the tab-sections request.
        val page = call<com.ralvevex.app7004.model.addon.AppPageModel> { c, ok, err -> net.addon.getAppPages(10, c, ok, err) }
        assertTrue(call<com.ralvevex.app7004.model.PaginationResponse<com.ralvevex.app7004.model.addon.TabSectionsItem>> { c, ok, err ->
            net.addon.getTabSections(page.tabs.first().id, null, c, ok, err)
        }.data.isNotEmpty())
        assertTrue(call<List<com.ralvevex.app7004.model.feedback.feedbackmodel.FeedbackModel>> { c, ok, err ->
            net.feedback.getQuestions(FeedbackTarget.PURCHASE, c, ok, err)
        }.isNotEmpty())
    }

    @Test
    fun chatMessageToTheBusinessIsInTheConversation() {
        net.signIn()
        // The conversation with the business is fetched first. Its id addresses both the send and
        // the read-back.
        val conversation = call<com.ralvevex.app7004.model.chat.search.chatconversation.ChatConversationModel> { c, ok, err ->
            net.chat.getConversationWithAdmin(c, ok, err)
        }
        call<com.ralvevex.app7004.model.chat.chatmessage.ChatMessage> { c, ok, err ->
            net.chat.sendMessage(conversationMessage(conversation.id, "Is the shop open on Sunday?"), c, ok, err)
        }
        val messages = call<com.ralvevex.app7004.model.PaginationResponse<com.ralvevex.app7004.model.chat.chatmessage.ChatMessage>> { c, ok, err ->
            net.chat.getConversationMessages(conversation.id, null, c, ok, err)
        }.data
        assertTrue(messages.any { it.body == "Is the shop open on Sunday?" })
    }

    @Test
    fun uploadedImageIsServedBack() {
        net.signIn()
        // Four known bytes let the download be compared byte for byte.
        val file = File.createTempFile("photo", ".png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        val uploaded = call<List<com.ralvevex.app7004.model.file.UploadedFileModel>> { c, ok, err ->
            net.files.uploadImage(Uri.fromFile(file), c, ok, err)
        }.first()
        // Upload returns a list. The first entry's fileName names the image to fetch back.
        val body = call<okhttp3.ResponseBody> { c, ok, err -> net.files.downloadImage(uploaded.fileName, c, ok, err) }
        assertEquals(listOf<Byte>(1, 2, 3, 4), body.bytes().toList())
    }

    @Test
    fun accountIsReadOnlyWithItsToken() {
        // answer instead of call, because this request is expected to be refused. Before signIn
        // the value is null and one unauthorized event is posted.
        val refused = answer<com.ralvevex.app7004.model.account.acountmodel.Account> { c, ok, err -> net.account.getAccount(c, ok, err) }
        assertNull(refused.value)
        assertEquals(1, unauthorized.size)
        net.signIn()
        assertEquals("anna@example.com", call<com.ralvevex.app7004.model.account.acountmodel.Account> { c, ok, err ->
            net.account.getAccount(c, ok, err)
        }.email)
    }

    @Test
    fun expiredTokenIsRefreshedAndTheCallRetried() {
        net.signIn()
        // The stored token before the server expires it. The call still succeeds, and the stored
        // token differs afterwards, so a refresh took place and the request was retried.
        val oldToken = net.accountManager.restoreAccessToken()
        TestBackend.server.expireAccessTokens()
        assertEquals("anna@example.com", call<com.ralvevex.app7004.model.account.acountmodel.Account> { c, ok, err ->
            net.account.getAccount(c, ok, err)
        }.email)
        assertNotEquals(oldToken, net.accountManager.restoreAccessToken())
    }

    @Test
    fun headersGoOnlyToTheApiAndTheTokenOnlyWhenStored() {
        val sent = mutableListOf<Request>()
        // newBuilder copies the client and adds the interceptor only to the copy, so signIn's own
        // requests are not captured. A network interceptor sees the request after the application
        // interceptors have added their headers.
        val client = net.client.newBuilder().addNetworkInterceptor { chain -> sent += chain.request(); chain.proceed(chain.request()) }.build()
        val api = TestBackend.server.url()
        fun get(url: String) = client.newCall(Request.Builder().url(url).build()).execute().close()
        get(api + "Config/Menu")
        net.signIn()
        get(api + "Config/Menu")
        get(api.replace("127.0.0.1", "localhost") + "Config/Menu")
        val (anonymous, signedIn, otherHost) = sent
        assertEquals("7004", anonymous.header("appId"))
        assertTrue(anonymous.header("appVersion") != null)
        assertNull(anonymous.header("Authorization"))
        // The expected value is the lowercase "bearer " prefix followed by the stored token.
        assertEquals("bearer " + net.accountManager.restoreAccessToken(), signedIn.header("Authorization"))
        assertNull(otherHost.header("appId"))
        assertNull(otherHost.header("Authorization"))
    }
}
