/*
 * Lists the screen transitions the menu activity offers to its fragments and helpers. Each method
 * takes just the ids, models or views the target screen needs. Every method except
 * getDrawerRunnables returns nothing; getDrawerRunnables hands back a Runnable instead of
 * navigating at once.
 */
package com.ralvevex.app7004.activity.menu

import android.widget.ImageView
import com.ralvevex.app7004.model.account.usermodel.User
import com.ralvevex.app7004.model.booking.CalendarItem
import com.ralvevex.app7004.model.booking.bookingservice.BookingService
import com.ralvevex.app7004.model.chat.ChatInitialMessage
import com.ralvevex.app7004.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app7004.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.model.file.geekFile.GeekFile
import com.ralvevex.app7004.model.gallery.Album
import com.ralvevex.app7004.model.gallery.albumfile.AlbumFile
import com.ralvevex.app7004.model.settings.NavigationItem
import com.ralvevex.app7004.model.shop.ShopCategoryModel
import com.ralvevex.app7004.model.shop.productdetails.Description
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel

/**
 * Obtained through MenuController.navigationController. PaymentCompletionHelper calls
 * goHomePage and then attemptShowRateDialog.
 */
interface NavigationController {

    /**
     * imageName may be null, while videoName is always required.
     */
    fun goVideoFullScreen(sharedImage: ImageView, imageName: String?, videoName: String)

    fun goImageFullScreen(sharedImage: ImageView, imageName: String)

    /**
     * Unlike the other full-screen methods, sharedImage may be null here.
     */
    fun goFullScreenGallery(sharedImage: ImageView?, files: List<GeekFile>, position: Int)

    /**
     * Nothing happens until the caller runs the returned Runnable, so the caller decides when;
     * addToBackStack is one of its inputs.
     */
    fun getDrawerRunnables(type: NavigationItem.MenuType, itemId: Int, addToBackStack: Boolean): Runnable

    fun goMyCart()

    fun goPdfView(pdfFileName: String, title: String)

    fun goMySettings()

    fun goLogOut()

    fun goEditProfile()

    fun goComments(feedModel: FeedModel)

    /**
     * Overload of goComments for a gallery AlbumFile instead of a FeedModel.
     */
    fun goComments(galleryItem: AlbumFile)

    fun goProductDetails(id: Int)

    fun goSubProducts(product: ProductModel)

    fun goAppointmentInfo(id: Int)

    fun goPurchaseInfo(id: Int)

    fun goLoginSignIn()

    fun goHomePage()

    fun goGalleryItem(sharedImage: ImageView, items: List<AlbumFile>, position: Int)

    fun goBack()

    fun goEditPost(feed: FeedModel)

    fun goNewPost()

    fun goFeedLikes(feedId: Int)

    fun goFeedReport(feedId: Int)

    fun goProfileWithTransition(userPhoto: ImageView, profileId: Int)

    fun goGalleryAlbum(album: Album)

    /**
     * eventId is nullable, so callers may pass no id.
     */
    fun goEventDetails(eventId: Long?)

    fun goEventsCalendar()

    fun goProfile(profileId: Int)

    /**
     * No-argument form; an overload below takes an optional ChatInitialMessage.
     */
    fun goAdminChatRoom()

    fun goInitialChatRoom(user: User)

    /**
     * Overload taking a NewUserConversationModel instead of a User.
     */
    fun goInitialChatRoom(user: NewUserConversationModel)

    fun goAdminChatRoom(initialMessage: ChatInitialMessage?)

    fun goExistedChatRoom(conversation: ChatConversationModel)

    fun goChatSearch()

    fun goShopCategory(category: ShopCategoryModel)

    /**
     * Overload of goShopCategory with no ShopCategoryModel.
     */
    fun goShopCategory()

    fun attemptShowRateDialog()

    fun goEditProfileAfterLogin()

    fun goMySettingsAfterLogin()

    fun goChangePassword()

    fun goAboutProduct(aboutProductModelList: List<Description>)

    fun goWebPayment(url: String, fromShop: Boolean)

    /**
     * Takes the same fromShop flag as goWebPayment.
     */
    fun goWebPaymentApproved(fromShop: Boolean)

    fun goBookingServices(categoryId: Int, categoryName: String)

    /**
     * additionalServiceIds is passed as a list next to the single serviceId.
     */
    fun goBookingCalendar(serviceId: Int, categoryName: String, description: String, additionalServiceIds: List<Int>)

    fun goBookingAdditionalServices(bookingService: BookingService)

    fun goBookingConfirm(calendarItem: CalendarItem, selectedStaffId: Int)

    fun goFinalize()
}
