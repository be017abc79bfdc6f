/*
 * Routes every in-app navigation request of the menu activity to a fragment swap in one container,
 * an activity launch, or a back-stack pop. Almost every screen change ends in one of three private
 * replace helpers, which close the side menu, skip the swap when a visible fragment already holds
 * the target tag, and commit with state loss allowed. Drawer picks that go on the back stack are
 * held as a pending runnable and run only when onMenuClosed fires after the drawer closes.
 * Back-stack changes feed updateMenuState, which switches the toolbar drawer mode for the fragment
 * now on top. Notification intents and unauthorized responses are turned into the same navigation
 * calls.
 */
package com.ralvevex.app7004.activity.menu.navigationcontroller

import android.content.Intent
import android.os.Bundle
import android.transition.Transition
import android.transition.TransitionInflater
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import android.transition.Fade

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.FullscreenExoVideoPlayerActivity
import com.ralvevex.app7004.activity.FullscreenImageActivity
import com.ralvevex.app7004.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app7004.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app7004.activity.menu.MenuActivity
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.activity.menu.NavigationController
import com.ralvevex.app7004.activity.menu.actionbarcontroller.BaseActionBarController
import com.ralvevex.app7004.component.notification.NotificationIds
import com.ralvevex.app7004.flow.about.policies.PoliciesActivity
import com.ralvevex.app7004.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.app7004.fragment.account.MyAccountFragment
import com.ralvevex.app7004.fragment.account.editprofile.BaseEditProfileFragment
import com.ralvevex.app7004.fragment.account.mysettings.MySettingsFragment
import com.ralvevex.app7004.fragment.addon.BaseAddonFragment
import com.ralvevex.app7004.fragment.booking.additionalservices.VioletBookingAdditionalServicesFragment
import com.ralvevex.app7004.fragment.booking.calendar.fragment.BaseBookingCalendarFragment
import com.ralvevex.app7004.fragment.booking.category.BaseBookingCategoryFragment
import com.ralvevex.app7004.fragment.booking.confirm.BaseBookingConfirmFragment
import com.ralvevex.app7004.fragment.booking.services.BaseBookingServicesFragment
import com.ralvevex.app7004.fragment.changepassword.SubstanceChangePasswordFragment
import com.ralvevex.app7004.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app7004.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app7004.fragment.chat.search.BaseChatSearchFragment
import com.ralvevex.app7004.fragment.comments.BaseCommentsFragment
import com.ralvevex.app7004.fragment.events.calendar.BaseEventCalendarFragment
import com.ralvevex.app7004.fragment.events.details.BaseEventDetailsFragment
import com.ralvevex.app7004.fragment.events.list.BaseEventsFragment
import com.ralvevex.app7004.fragment.feed.likes.FeedLikesFragment
import com.ralvevex.app7004.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.app7004.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app7004.fragment.feed.report.ReportFeedFragment
import com.ralvevex.app7004.fragment.gallery.albums.BaseGalleryAlbumsFragment
import com.ralvevex.app7004.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.app7004.fragment.gallery.pager.BaseGalleryPagerFragment
import com.ralvevex.app7004.fragment.history.myappointmentinfo.BaseMyAppointmentInfoFragment
import com.ralvevex.app7004.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7004.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app7004.fragment.profile.userprofile.BaseUserProfileFragment
import com.ralvevex.app7004.fragment.shop.WebPaymentApprovedFragment
import com.ralvevex.app7004.fragment.shop.WebPaymentFragment
import com.ralvevex.app7004.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app7004.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app7004.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app7004.fragment.shop.productdetails.BlueberryProductDetailsFragment
import com.ralvevex.app7004.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app7004.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app7004.fragment.shop.subproduct.BlueberryIngredientsListFragment
import com.ralvevex.app7004.model.account.usermodel.User
import com.ralvevex.app7004.model.booking.CalendarItem
import com.ralvevex.app7004.model.booking.bookingservice.BookingService
import com.ralvevex.app7004.model.chat.ChatInitialMessage
import com.ralvevex.app7004.model.chat.chatconversationdata.chatRoomWithAdmin
import com.ralvevex.app7004.model.chat.chatconversationdata.existedChatRoomWithUser
import com.ralvevex.app7004.model.chat.chatconversationdata.initialChatRoomWithUser
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app7004.model.chat.search.chatconversation.fromMessage
import com.ralvevex.app7004.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app7004.model.eventbus.chat.UpdateMenuAdapterEvent
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.model.file.geekFile.GeekFile
import com.ralvevex.app7004.model.gallery.Album
import com.ralvevex.app7004.model.gallery.albumfile.AlbumFile
import com.ralvevex.app7004.model.settings.NavigationItem.MenuType
import com.ralvevex.app7004.model.shop.ShopCategoryModel
import com.ralvevex.app7004.model.shop.productdetails.Description
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.util.clearCookies
import com.ralvevex.app7004.util.compareTag
import com.ralvevex.app7004.util.listener.OnBackPressListener
import com.ralvevex.app7004.view.dialog.RateDialogHelper

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * Takes a factory instead of an action bar controller because the toolbar does not exist at
 * construction time; initActionBar builds the controller later and passes this class as its
 * menu-closed listener.
 */
class NavigationControllerImpl(
    val activity: MenuActivity,
    private val sideMenu: SideMenu,
    private val createActionBarController: (Toolbar, BaseActionBarController.OnMenuClosedListener) -> BaseActionBarController
) : NavigationController, FragmentManager.OnBackStackChangedListener,
        BaseActionBarController.OnMenuClosedListener {

    /**
     * The activity itself serves as the MenuController, so templates, popup service, configs and
     * account manager all come from the one activity instance.
     */
    private val menuController: MenuController = activity
    private val fragmentManager: FragmentManager = activity.supportFragmentManager
    /**
     * Stays null until initActionBar runs, so toolbar switching in updateMenuState does nothing
     * before then.
     */
    private var actionBarController: BaseActionBarController? = null
    /**
     * Holds at most one deferred drawer navigation; a second drawer pick before the menu closes
     * overwrites the first, and onMenuClosed runs and clears it.
     */
    private var pendingFragmentRunnable: Runnable? = null
    /**
     * Both transitions are inflated once here and reused by every shared-element navigation rather
     * than built per call.
     */
    private val fragmentTransition: Transition = TransitionInflater.from(activity).inflateTransition(R.transition.image_shared_element_transition)
    private val fragmentBackTransition: Transition = TransitionInflater.from(activity).inflateTransition(R.transition.image_shared_element_back_transition)
    /**
     * Only replaceFragment assigns this, so after a transition-based navigation it still points to
     * the last fragment opened through replaceFragment; the gallery transition uses it to set the
     * outgoing fragment's transitions.
     */
    private var currentFragment: Fragment? = null

    init {
        // Registering here makes every later push or pop, including those from the system back
        // key, call updateMenuState.
        fragmentManager.addOnBackStackChangedListener(this)
        menuController.popupService.updatePopups(menuController.appConfigStorage.appPopups)
    }

    /**
     * Must be called once the toolbar is inflated; until then drawer on/off changes are skipped
     * and pending drawer navigations have no menu-closed callback to trigger them.
     */
    fun initActionBar(toolbar: Toolbar) {
        this.actionBarController = createActionBarController(toolbar, this)
    }

    /**
     * Posts a menu refresh event only when none of the three chat screens is in the container;
     * while one of them is on top, the event is not posted.
     */
    fun onChatMessageReceived() {
        val currentFragment = fragmentManager.findFragmentById(R.id.container)
        if (currentFragment is BaseChatHistoryFragment ||
                currentFragment is BaseChatSearchFragment ||
                currentFragment is BaseChatRoomFragment) {
            return
        }

        EventBus.getDefault().post(UpdateMenuAdapterEvent())
    }

    /**
     * Does nothing unless the chat room is on top. A non-null id is removed from the unread list
     * first, so the menu refresh posted afterwards sees the updated count; a null id still posts
     * the refresh.
     */
    fun onChatRoomOpened(conversationId: String?) {
        val currentFragment = fragmentManager.findFragmentById(R.id.container)
        if (currentFragment !is BaseChatRoomFragment) {
            return
        }

        conversationId?.let { menuController.unreadMessagesConfig.removeUnreadChat(it) }
        EventBus.getDefault().post(UpdateMenuAdapterEvent())
    }

    override fun onBackStackChanged() {
        Timber.d("onBackStackChanged")
        updateMenuState()
    }

    /**
     * Fragments that do not implement OnDrawerOptionEnabled leave the toolbar in whatever drawer
     * state the previous screen set, and the options menu is not invalidated for them.
     */
    fun updateMenuState() {
        val currentFragment = fragmentManager.findFragmentById(R.id.container)
        if (currentFragment is OnDrawerOptionEnabled) {
            Timber.d("updateMenuState, instanceof OnDrawerOptionEnabled")
            if (currentFragment.isDrawerEnabled()) {
                actionBarController?.turnOn()
            } else {
                actionBarController?.turnOff()
            }
            // Invalidating forces the options menu to be rebuilt for the fragment that just became
            // current.
            activity.invalidateOptionsMenu()
        }
    }

    /**
     * Builds, but does not run, the action for a drawer item; the caller decides when to run it.
     * Each branch opens its screen through openDrawerFragment and then lets the popup service show
     * any popup tied to that menu type. itemId is used only by ADDONS to choose which addon to
     * show.
     */
    override fun getDrawerRunnables(type: MenuType, itemId: Int, addToBackStack: Boolean): Runnable {
        return when (type) {
            MenuType.FEED -> Runnable {
                val fragment = menuController.feedTemplate.createFeedFragment()
                openDrawerFragment(fragment, addToBackStack, BaseNewsFeedFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            MenuType.SHOP -> Runnable {
                val fragment = menuController.shopTemplate.createCategoriesFragment()
                openDrawerFragment(fragment, addToBackStack, BaseShopCategoriesFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            MenuType.MY_ACCOUNT -> Runnable {
                openDrawerFragment(menuController.mainTemplate.createMyProfileFragment(),
                                        addToBackStack,
                                        BaseMyProfileFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            MenuType.ABOUT -> Runnable {
                openDrawerFragment(menuController.mainTemplate.createAboutUsFragment(menuController.appId),
                                        addToBackStack,
                                        BaseAboutUsFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            MenuType.GALLERY -> Runnable {
                // The app setting decides the gallery entry point: albums list when set, otherwise
                // the file list with a null album.
                if (menuController.appConfigStorage.appSettings.isAlbumsOnlyShown) {
                    openDrawerFragment(menuController.galleryTemplate.createGalleryAlbumsFragment(),
                            addToBackStack,
                            BaseGalleryAlbumsFragment.TAG)
                } else {
                    openDrawerFragment(menuController.galleryTemplate.createGalleryFilesFragment(null),
                            addToBackStack,
                            BaseGalleryFilesFragment.TAG)
                }
                menuController.popupService.runPopupIfNeed(type)
            }
            MenuType.CHAT -> Runnable {
                val fragment = menuController.mainTemplate.createChatHistoryFragment()
                openDrawerFragment(fragment, addToBackStack, BaseChatHistoryFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            // TOURS has no screen here, so asking for its runnable throws immediately, not when
            // the runnable runs.
            MenuType.TOURS -> throw IllegalArgumentException("Unexpected type TOURS")
            MenuType.MY_SETTINGS -> Runnable {
                openDrawerFragment(MySettingsFragment.newInstance(), addToBackStack, MySettingsFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            MenuType.BOOKING -> Runnable {
                openDrawerFragment(menuController.bookingTemplate.createCategoryFragment(),
                                        addToBackStack,
                                        BaseBookingCategoryFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            MenuType.EVENTS -> Runnable {
                openDrawerFragment(menuController.mainTemplate.createEventsFragment(),
                                        addToBackStack,
                                        BaseEventsFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            MenuType.ADDONS -> Runnable {
                val fragment = menuController.mainTemplate.createAddonFragment(itemId)
                openDrawerFragment(fragment, addToBackStack, BaseAddonFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
        }
    }

    /**
     * With addToBackStack true the swap is deferred: the runnable is stored, the menu is told to
     * close, and onMenuClosed performs the swap, so the fragment change happens after the drawer
     * has closed. With false the swap happens at once and without the duplicate check, since
     * checkIfExist mirrors addToBackStack.
     */
    private fun openDrawerFragment(fragment: Fragment, addToBackStack: Boolean, tag: String) {
        if (addToBackStack) {
            pendingFragmentRunnable = Runnable {
                replaceFragment(fragment, addToBackStack = true, tag = tag, checkIfExist = addToBackStack)
            }
            sideMenu.setMenuOpen(false)
        } else {
            replaceFragment(fragment, addToBackStack = false, tag = tag, checkIfExist = addToBackStack)
        }
    }

    /**
     * Reached from feed notifications; the duplicate check keeps an already visible feed from
     * being stacked again, and the feed popup check still runs either way.
     */
    private fun goFeed() {
        Timber.d("goFeed()")
        val feedFragment = menuController.feedTemplate.createFeedFragment()
        replaceFragment(feedFragment, addToBackStack = true, tag = BaseNewsFeedFragment.TAG, checkIfExist = true)
        menuController.popupService.runPopupIfNeed(MenuType.FEED)
    }

    private fun goMyPurchases() {
        Timber.d("goMyPurchases")
        // focusTab picks which tab the profile opens on: 1 here, 2 in goMyBookings. Both share the
        // profile tag, so if the profile is already visible the call is skipped and the tab is not
        // changed.
        replaceFragment(fragment = menuController.mainTemplate.createMyProfileFragment(focusTab = 1),
                        addToBackStack = true,
                        tag = BaseMyProfileFragment.TAG,
                        checkIfExist = true)
    }

    private fun goMyBookings() {
        Timber.d("goMyBookings")
        replaceFragment(fragment = menuController.mainTemplate.createMyProfileFragment(focusTab = 2),
                        addToBackStack = true,
                        tag = BaseMyProfileFragment.TAG,
                        checkIfExist = true)
    }

    override fun goMyCart() {
        Timber.d("goMyCart")
        replaceFragment(menuController.shopTemplate.createCartFragment(), addToBackStack = true, tag = BaseCartFragment.TAG, checkIfExist = true)
    }

    /**
     * Returns early without extras. The type extra defaults to -1 when absent, which sends the
     * intent to the action-based handler; data and id are only logged. Any type not listed in the
     * when is ignored.
     */
    fun handleNotificationIntent(intent: Intent?) {
        if (intent == null || intent.extras == null) {
            return
        }

        // The cast is needed because extras is nullable; the null case was already handled above.
        val bundle = intent.extras as Bundle
        val notificationType = bundle.getInt(NOTIFICATION_TYPE_EXTRA, NOTIFICATION_TYPE_DEFAULT_VALUE)
        val notificationData = bundle.getString(NOTIFICATION_DATA)
        val id = bundle.getString(NOTIFICATION_ID)
        Timber.d("handleNotificationIntent, type=$notificationType, data=$notificationData, id=$id")

        when (notificationType) {
            NOTIFICATION_TYPE_DEFAULT_VALUE -> {
                handleNotificationDefaultType(intent)
            }
            // All four purchase status changes lead to the same screen.
            NotificationIds.CHANGE_PURCHASE_STATUS_TO_RETURNED_ONLY_BY_CREDIT_CART,
            NotificationIds.CHANGE_PURCHASE_STATUS_TO_IN_PROGRESS,
            NotificationIds.CHANGE_PURCHASE_STATUS_TO_DELIVERED,
            NotificationIds.CHANGE_PURCHASE_STATUS_TO_RETURNED -> {
                goMyPurchases()
            }
            // Booking reminders, cancellations, completions and admin-created bookings all open
            // the bookings tab.
            NotificationIds.REMINDER_FOR_BOOKING,
            NotificationIds.CANCEL_BOOKING,
            NotificationIds.COMPLETED_BOOKING,
            NotificationIds.NEW_BOOKING_BY_ADMIN -> {
                goMyBookings()
            }
            NotificationIds.NEW_FEED_BY_ADMIN_OR_SUPER -> {
                goFeed()
            }
        }
    }

    /**
     * Only the chat-opened action leads anywhere; every other action is just logged.
     */
    private fun handleNotificationDefaultType(intent: Intent) {
        when (intent.action) {
            "ACTION_CHAT_NOTIFICATION_OPENED" -> {
                Timber.v("ACTION_CHAT_NOTIFICATION_OPENED")
                // The chat message extra must be present for this action: a missing extra gives
                // null, and casting null to the non-null ChatMessage throws.
                val message = intent.getParcelableExtra<ChatMessage>("CHAT_MESSAGE_EXTRA") as ChatMessage
                // The message is converted to a conversation model so the existing-chat path can
                // be reused unchanged.
                val conversation = fromMessage(message)
                goExistedChatRoom(conversation)
            }
            else -> {
                Timber.v("handleNotificationIntent, action ${intent.action}")
            }
        }
    }

    /**
     * When the tag of the fragment on top matches this list of login-requiring screens according
     * to compareTag, one back-stack entry is popped first; then the login or sign-in screen is
     * opened in every case.
     */
    fun onUnauthorizedReceived() {
        Timber.d("onUnauthorizedReceived")
        fragmentManager.findFragmentById(R.id.container)?.let {
            // A fragment added without a tag is treated as an empty tag.
            val currentFragmentTag = it.tag ?: ""
            if (currentFragmentTag.compareTag(MyAccountFragment.TAG,
                            BaseMyProfileFragment.TAG,
                            BaseUserProfileFragment.TAG,
                            BaseChatHistoryFragment.TAG,
                            BaseChatRoomFragment.TAG,
                            BaseBookingCategoryFragment.TAG,
                            BaseBookingCalendarFragment.TAG,
                            BaseEventCalendarFragment.TAG
            )) {
                fragmentManager.popBackStack()
            }
        }

        goLoginSignIn()
    }

    /**
     * Clears the back stack so only the fragment committed without a back-stack entry remains. The
     * lifecycle check skips all of this when the activity is below STARTED.
     */
    override fun goHomePage() {
        Timber.d("goHomePage")
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }

        activity.invalidateOptionsMenu()
        // The count is read once because popBackStack is asynchronous: each call only queues a
        // pop, so the count would not shrink inside the loop. With 3 entries, three pops are
        // queued.
        val count = fragmentManager.backStackEntryCount
        for (i in 0 until count) {
            fragmentManager.popBackStack()
        }
    }

    override fun goPdfView(pdfFileName: String, title: String) {
        Timber.d("goPdfView, pdfFileName $pdfFileName")
        PoliciesActivity.start(activity, pdfFileName, title)
    }

    /**
     * A null logged-in id never matches, so a signed-out user always gets the other-user profile,
     * even for their own id.
     */
    override fun goProfile(profileId: Int) {
        val myId = menuController.loggedUserId
        Timber.d("goProfile, profileId $profileId, myId $myId")

        if (myId != null && profileId == myId) {
            replaceFragment(fragment = menuController.mainTemplate.createMyProfileFragment(),
                            addToBackStack = true,
                            tag = BaseMyProfileFragment.TAG,
                            checkIfExist = true)
            return
        }

        replaceFragment(fragment = menuController.mainTemplate.createUserProfileFragment(userId = profileId),
                addToBackStack = true,
                tag = BaseUserProfileFragment.TAG,
                checkIfExist = true)
    }

    /**
     * Same own-profile check as goProfile, but animates userPhoto into the new screen and always
     * adds to the back stack.
     */
    override fun goProfileWithTransition(userPhoto: ImageView, profileId: Int) {
        val myId = menuController.loggedUserId
        Timber.d("goProfileWithTransition, profileId $profileId, myId $myId")

        if (myId != null && profileId == myId) {
            replaceFragmentWithTransition(fragment = menuController.mainTemplate.createMyProfileFragment(),
                                            tag = BaseMyProfileFragment.TAG,
                                            sharedView = userPhoto)
            return
        }

        replaceFragmentWithTransition(fragment = menuController.mainTemplate.createUserProfileFragment(userId = profileId),
                                        tag = BaseUserProfileFragment.TAG,
                                        sharedView = userPhoto)
    }

    override fun goEditProfile() {
        Timber.d("goEditProfile")
        replaceFragment(menuController.mainTemplate.createEditProfileFragment(), true, BaseEditProfileFragment.TAG, true)
    }

    override fun goChangePassword() {
        Timber.d("goChangePassword")
        replaceFragment(SubstanceChangePasswordFragment.newInstance(), true, SubstanceChangePasswordFragment.TAG, true)
    }

    override fun goEditProfileAfterLogin() {
        Timber.d("goEditProfileAfterLogin")
        replaceFragment(MyAccountFragment.newEditProfileInstance(), true, MyAccountFragment.TAG, true)
    }

    override fun goMySettings() {
        Timber.d("goMySettings")
        replaceFragment(MySettingsFragment.newInstance(), true, MySettingsFragment.TAG, true)
    }

    override fun goMySettingsAfterLogin() {
        Timber.d("goMySettingsAfterLogin")
        replaceFragment(MyAccountFragment.newMySettingsInstance(), true, MyAccountFragment.TAG, true)
    }

    /**
     * An existing token means a session is present: the user is logged out first and the login
     * variant is shown; with no token the sign-in variant is shown. Both share MyAccountFragment's
     * tag, so the swap is skipped if that screen is already visible.
     */
    override fun goLoginSignIn() {
        Timber.d("goLoginSignIn")
        if (menuController.accountManager.isTokenExist()) {
            LoggedUserSessionHelper.logOutUser(menuController.accountManager)
            replaceFragment(MyAccountFragment.newLoginInstance(), true, MyAccountFragment.TAG, true)
        } else {
            replaceFragment(MyAccountFragment.newSignInInstance(), true, MyAccountFragment.TAG, true)
        }
    }

    /**
     * Cookies are cleared locally before the device token unregistration is handed to the menu
     * controller; no screen change happens here.
     */
    override fun goLogOut() {
        Timber.d("goLogOut")
        clearCookies(activity)
        menuController.onUnregisterDeviceToken()
    }

    override fun goNewPost() {
        Timber.d("goNewPost")
        replaceFragment(menuController.feedTemplate.createNewPostFragment(), true, BaseNewPostFragment.TAG, true)
    }

    override fun goEditPost(feed: FeedModel) {
        Timber.d("goEditPost, feed $feed")
        // Editing reuses the new-post tag, so an edit request is skipped while the new-post screen
        // is visible, and the reverse.
        replaceFragment(menuController.feedTemplate.createEditPostFragment(feed), true, BaseNewPostFragment.TAG, true)
    }

    override fun goComments(feedModel: FeedModel) {
        Timber.d("goComments, feedModel $feedModel")
        replaceFragment(fragment = menuController.feedTemplate.createCommentsFragment(feedModel),
                        addToBackStack = true,
                        tag = BaseCommentsFragment.TAG,
                        checkIfExist = true)
    }

    override fun goComments(galleryItem: AlbumFile) {
        Timber.d("goComments, galleryItem $galleryItem")
        replaceFragment(fragment = menuController.galleryTemplate.createCommentsFragment(galleryItem),
                        addToBackStack = true,
                        tag = BaseCommentsFragment.TAG,
                        checkIfExist = true)
    }

    override fun goFeedReport(feedId: Int) {
        Timber.d("goFeedReport, $feedId")
        replaceFragment(fragment = ReportFeedFragment.newInstance(feedId),
                        addToBackStack = true,
                        tag = ReportFeedFragment.TAG,
                        checkIfExist = true)
    }

    override fun goFeedLikes(feedId: Int) {
        Timber.d("goFeedLikes, feedId $feedId")
        replaceFragment(FeedLikesFragment.newInstance(feedId), true, FeedLikesFragment.TAG, true)
    }

    /**
     * The image is prefetched before the fullscreen activity starts, so loading can begin before
     * the new screen appears.
     */
    override fun goImageFullScreen(sharedImage: ImageView, imageName: String) {
        Timber.d("goImageFullScreen, imageName $imageName")
        menuController.imageDownloader.prefetchArtyGeekImage(imageName)
        FullscreenImageActivity.start(activity, sharedImage, imageName)
    }

    override fun goVideoFullScreen(sharedImage: ImageView, imageName: String?, videoName: String) {
        Timber.d("goVideoFullScreen, imageName $imageName, videoName $videoName")
        menuController.imageDownloader.prefetchArtyGeekImage(imageName)
        FullscreenExoVideoPlayerActivity.start(activity, sharedImage, imageName, videoName)
    }

    override fun goShopCategory(category: ShopCategoryModel) {
        Timber.d("goShopCategory, $category")
        // Categories with subcategories open another category list whose tag includes the category
        // id, e.g. id 42 gives the base tag followed by 42, so nested lists get distinct tags and
        // the duplicate check only blocks the same category. Leaf categories open the product list
        // under one shared tag.
        if (category.isAnySubCategory()) {
            replaceFragment(fragment = menuController.shopTemplate.createCategoriesFragment(category = category),
                    addToBackStack = true,
                    tag = BaseShopCategoriesFragment.TAG + category.id,
                    checkIfExist = true)
        } else {
            replaceFragment(fragment = menuController.shopTemplate.createProductListFragment(category = category),
                    addToBackStack = true,
                    tag = BaseProductListFragment.TAG,
                    checkIfExist = true)
        }
    }

    override fun goShopCategory() {
        replaceFragment(fragment = menuController.shopTemplate.createCategoriesFragment(), addToBackStack = true, tag = BaseShopCategoriesFragment.TAG, checkIfExist = true)
    }

    override fun goAboutProduct(aboutProductModelList: List<Description>) {
        replaceFragment(fragment = menuController.shopTemplate.createAboutProductFragment(aboutProductModelList),
                        addToBackStack = true,
                        tag = BaseAboutProductFragment.TAG,
                        checkIfExist = true)
    }

    /**
     * Passing the shared image adds activity options for the shared-element animation; with null
     * the gallery activity starts plainly.
     */
    override fun goFullScreenGallery(sharedImage: ImageView?, files: List<GeekFile>, position: Int) {
        Timber.d("goFullScreenGallery, $files, position $position")
        val intent = menuController.shopTemplate.createFullscreenImageGalleryIntent(activity, files, position)
        sharedImage?.let {
            activity.startActivity(
                    intent,
                    BaseFullscreenImageGalleryActivity.createActivityOptions(sharedImage))
        } ?: run { activity.startActivity(intent) }
    }

    /**
     * checkIfExist is false here, so a product details screen can open another one on top of
     * itself.
     */
    override fun goProductDetails(id: Int) {
        replaceFragment(fragment = menuController.shopTemplate.createProductDetailsFragment(id),
                        addToBackStack = true,
                        tag = BlueberryProductDetailsFragment.TAG,
                        checkIfExist = false)
    }

    override fun goSubProducts(product: ProductModel) {
        Timber.d("goSubProducts(product, subProducts)")
        val fragment = menuController.shopTemplate.createIngredientsListFragment(product)
        replaceFragment(fragment, true, BlueberryIngredientsListFragment.TAG, true)
    }

    override fun goFinalize() {
        Timber.d("goFinalize")
        // The cart contents are read from the cart manager at call time and handed to the new
        // fragment.
        replaceFragment(fragment = menuController.shopTemplate
                .createFinalizePurchaseFragment(menuController.productCartManager.cart()),
                addToBackStack = true,
                tag = BaseFinalizePurchaseFragment.TAG,
                checkIfExist = true)
    }

    override fun goWebPayment(url: String, fromShop: Boolean) {
        Timber.d("goWebPayment $url")
        replaceFragment(fragment = WebPaymentFragment.newInstance(url, fromShop),
                        addToBackStack = true,
                        tag = WebPaymentFragment.TAG,
                        checkIfExist = true)
    }

    override fun goWebPaymentApproved(fromShop: Boolean) {
        Timber.d("goWebPaymentApproved")
        replaceFragment(fragment = WebPaymentApprovedFragment.newInstance(fromShop),
                        addToBackStack = true,
                        tag = WebPaymentApprovedFragment.TAG,
                        checkIfExist = true)
    }

    override fun goGalleryAlbum(album: Album) {
        Timber.d("goGalleryAlbum, $album")
        replaceFragment(menuController.galleryTemplate.createGalleryFilesFragment(album), true, BaseGalleryFilesFragment.TAG, true)
    }

    /**
     * Uses the gallery transition variant, which also sets the outgoing fragment's exit and return
     * transitions.
     */
    override fun goGalleryItem(sharedImage: ImageView, items: List<AlbumFile>, position: Int) {
        Timber.d("goGalleryItem, position $position")
        replaceFragmentWithTransitionForGallery(
                fragment = menuController.galleryTemplate.createGalleryPagerFragment(items, position),
                tag = BaseGalleryPagerFragment.TAG,
                sharedView = sharedImage)
    }

    override fun goAdminChatRoom() {
        Timber.d("goAdminChatRoom")
        goAdminChatRoom(initialMessage = null)
    }

    /**
     * The admin room title comes from a localized string resource, unlike goExistedChatRoom, which
     * uses the fixed SUPPORT_TITLE constant.
     */
    override fun goAdminChatRoom(initialMessage: ChatInitialMessage?) {
        Timber.d("goAdminChatRoom <$initialMessage>")
        val title = activity.getString(R.string.SUPPORT)
        val conversation = chatRoomWithAdmin(title,
                initialMessage)
        replaceFragment(fragment = menuController.mainTemplate
                .createChatRoomFragment(conversation),
                addToBackStack = true,
                tag = BaseChatRoomFragment.TAG,
                checkIfExist = true)
    }

    override fun goChatSearch() {
        Timber.d("goChatSearch")
        replaceFragment(fragment = menuController.mainTemplate
                .createChatSearchFragment(),
                addToBackStack = true,
                tag = BaseChatSearchFragment.TAG,
                checkIfExist = true)
    }

    override fun goInitialChatRoom(user: NewUserConversationModel) {
        Timber.d("goInitialChatRoom, $user")
        val conversation = initialChatRoomWithUser(user)
        replaceFragment(menuController.mainTemplate.createChatRoomFragment(conversation), true, BaseChatRoomFragment.TAG, true)
    }

    override fun goInitialChatRoom(user: User) {
        Timber.d("goInitialChatRoom, $user")
        val conversation = initialChatRoomWithUser(user)
        replaceFragment(menuController.mainTemplate.createChatRoomFragment(conversation), true, BaseChatRoomFragment.TAG, true)
    }

    override fun goExistedChatRoom(conversation: ChatConversationModel) {
        Timber.d("goExistedChatRoom, $conversation")

        // SUPPORT_TITLE is passed in so the room data has a title to use.
        val conversationData = existedChatRoomWithUser(conversation, SUPPORT_TITLE)
        replaceFragment(menuController.mainTemplate.createChatRoomFragment(conversationData), true, BaseChatRoomFragment.TAG, true)
    }

    override fun goAppointmentInfo(id: Int) {
        Timber.d("goAppointmentInfo, $id")
        replaceFragment(fragment = menuController.mainTemplate.createMyAppointmentInfoFragment(id), addToBackStack = true, tag = BaseMyAppointmentInfoFragment.TAG, checkIfExist = true)
    }

    override fun goPurchaseInfo(id: Int) {
        Timber.d("goPurchaseInfo, $id")
        replaceFragment(fragment = menuController.mainTemplate.createMyPurchaseInfoFragment(id),
                        addToBackStack = true,
                        tag = BaseMyPurchaseInfoFragment.getTAG(),
                        checkIfExist = true)
    }

    /**
     * eventId must not be null: the !! inside the log message throws before any fragment is
     * created.
     */
    override fun goEventDetails(eventId: Long?) {
        Timber.d("goEventDetails, eventId = ${eventId!!}")
        replaceFragment(fragment = menuController.mainTemplate.createEventDetailsFragment(eventId), addToBackStack = true, tag = BaseEventDetailsFragment.TAG, checkIfExist = true)
    }

    override fun goEventsCalendar() {
        Timber.d("goEventsCalendar")
        replaceFragment(fragment = menuController.mainTemplate.createEventCalendarFragment(),
                        addToBackStack = true,
                        tag = BaseEventCalendarFragment.TAG,
                        checkIfExist = true)
    }

    /**
     * The counter is incremented on every call, before the check, so each attempt counts toward
     * the threshold. The dialog shows only when the app has not been rated and the counter has
     * reached its limit.
     */
    override fun attemptShowRateDialog() {
        Timber.d("attemptShowRateDialog")
        val config = menuController.marketingPopupConfig
        config.incrementTillRateCounter()
        if (!config.isRated &&
                config.isCounterForRateReached) {
            val dialog = RateDialogHelper(activity, config, menuController.brandColor)
            dialog.show()
        }
    }

    override fun goBookingServices(categoryId: Int, categoryName: String) {
        Timber.d("goBookingServices, categoryId = $categoryId")

        replaceFragment(fragment = menuController.bookingTemplate.createServicesFragment(categoryId, categoryName),
                addToBackStack = true,
                tag = BaseBookingServicesFragment.TAG,
                checkIfExist = true)
    }

    override fun goBookingAdditionalServices(bookingService: BookingService) {
        Timber.d("goBookingAdditionalServices, bookingService = $bookingService")

        replaceFragment(fragment = VioletBookingAdditionalServicesFragment.newInstance(bookingService),
                addToBackStack = true,
                tag = VioletBookingAdditionalServicesFragment.TAG,
                checkIfExist = true)
    }

    /**
     * The calendar gets everything chosen so far in the booking flow: service, category name,
     * description and extra service ids.
     */
    override fun goBookingCalendar(serviceId: Int, categoryName: String, description: String, additionalServiceIds: List<Int>) {
        Timber.d("goBookingCalendar, serviceId = $serviceId, additionalServiceIds = $additionalServiceIds")

        replaceFragment(fragment = menuController.bookingTemplate.createCalendarFragment(
                serviceId = serviceId,
                categoryName = categoryName,
                description = description,
                additionalServiceIds = additionalServiceIds),
                addToBackStack = true,
                tag = BaseBookingCalendarFragment.TAG,
                checkIfExist = true)
    }

    override fun goBookingConfirm(calendarItem: CalendarItem, selectedStaffId: Int) {
        Timber.d("goBookingConfirm")

        replaceFragment(fragment = menuController.bookingTemplate.createConfirmationFragment(
                calendarItem = calendarItem,
                selectedStaffId = selectedStaffId),
                addToBackStack = true,
                tag = BaseBookingConfirmFragment.TAG,
                checkIfExist = true)
    }

    /**
     * Shares onBackPressed's handling, so a programmatic back first closes an open menu or lets
     * the current fragment consume it.
     */
    override fun goBack() {
        Timber.d("goBack")
        onBackPressed()
    }

    /**
     * Called by the action bar controller when the drawer finishes closing; it runs the drawer
     * navigation queued by openDrawerFragment, then clears it so it runs once.
     */
    override fun onMenuClosed() {
        Timber.d("onDrawerClosed")
        pendingFragmentRunnable?.run()
        pendingFragmentRunnable = null
    }

    /**
     * The menu is closed before the duplicate check, so even a skipped navigation closes the
     * drawer. With checkIfExist and a visible fragment holding the same tag, nothing is committed.
     */
    private fun replaceFragment(fragment: Fragment, addToBackStack: Boolean, tag: String, checkIfExist: Boolean) {
        sideMenu.setMenuOpen(false)
        if (checkIfExist && isFragmentExist(tag)) {
            return
        }
        currentFragment = fragment

        val transaction = fragmentManager.beginTransaction()
        if (addToBackStack) {
            // The tag doubles as the back-stack entry name.
            transaction.addToBackStack(tag)
        }

        // commitAllowingStateLoss lets the swap run after the activity state is saved, such as
        // from notification or callback paths, instead of throwing; such a transaction can be lost
        // if the activity is later restored.
        transaction.replace(R.id.container, fragment, tag).commitAllowingStateLoss()
    }

    /**
     * Always adds to the back stack and always checks for duplicates. The new fragment fades in
     * and out and morphs the shared view using the same transition in both directions.
     */
    private fun replaceFragmentWithTransition(fragment: Fragment, tag: String, sharedView: View) {
        sideMenu.setMenuOpen(false)
        if (isFragmentExist(tag)) {
            return
        }
        fragment.sharedElementEnterTransition = fragmentTransition
        fragment.enterTransition = Fade()
        fragment.exitTransition = Fade()
        fragment.sharedElementReturnTransition = fragmentTransition

        val transaction = fragmentManager.beginTransaction()
        // Reordering is allowed so the fragment manager can optimize the transaction, which
        // shared-element transitions rely on. The shared view's own transitionName is used as the
        // target name, so the view must have one and the new fragment's matching view must carry
        // the same name.
        transaction.setReorderingAllowed(true)
                .addSharedElement(sharedView, sharedView.transitionName)
                .replace(R.id.container, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss()
    }

    /**
     * Unlike the plain transition variant, this one also sets return and exit transitions on the
     * outgoing fragment, so the gallery pager and the list it came from animate as a pair, and it
     * uses the back transition for the pager's enter and return.
     */
    private fun replaceFragmentWithTransitionForGallery(fragment: Fragment, tag: String, sharedView: View) {
        sideMenu.setMenuOpen(false)
        if (isFragmentExist(tag)) {
            return
        }

        currentFragment?.let {
            it.sharedElementReturnTransition = fragmentTransition
            it.exitTransition = fragmentBackTransition
        }

        fragment.sharedElementEnterTransition = fragmentTransition
        fragment.enterTransition = fragmentBackTransition
        fragment.sharedElementReturnTransition = fragmentBackTransition

        val transaction = fragmentManager.beginTransaction()
        transaction.setReorderingAllowed(true)
                .addSharedElement(sharedView, sharedView.transitionName)
                .replace(R.id.container, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss()
    }

    /**
     * True only when a fragment with the tag exists, is visible, and is not an addon fragment.
     * Addon screens share one tag across items, so they are always replaced; a tagged fragment
     * that is only on the back stack and hidden does not block a new one.
     */
    private fun isFragmentExist(tag: String): Boolean {
        fragmentManager.findFragmentByTag(tag)?.let {
            if (it !is BaseAddonFragment && it.isVisible) {
                Timber.d("replaceFragment, skip $tag is currently on the screen")
                return true
            }
        }

        return false
    }

    /**
     * Returns true when something consumed the press, false when there was nothing to do. Order
     * matters: an open side menu closes first, then the current fragment may handle back itself,
     * and only then is the back stack popped.
     */
    fun onBackPressed(): Boolean {
        // Pops only when an entry exists; with an empty stack it returns false so the caller can
        // fall back to its own handling.
        fun popBackStack(): Boolean {
            if (fragmentManager.backStackEntryCount != 0) {
                fragmentManager.popBackStack()
                return true
            }

            return false
        }

        if (sideMenu.isMenuOpen()) {
            sideMenu.setMenuOpen(false)
            return true
        }

        val fragment: Fragment? = fragmentManager.findFragmentById(R.id.container)
        // The fragment's handler returning false means it did not consume the press, so the back
        // stack is popped as usual.
        if (fragment is OnBackPressListener) {
            val onBackPressListener = fragment as OnBackPressListener?
            if (onBackPressListener!!.onBackPressed()) {
                return true
            }
        }
        return popBackStack()
    }

    companion object {
        private val TAG = NavigationControllerImpl::class.java.simpleName

        private const val NOTIFICATION_TYPE_EXTRA = "NOTIFICATION_TYPE_EXTRA"
        private const val NOTIFICATION_DATA = "NOTIFICATION_DATA"
        private const val NOTIFICATION_ID = "NOTIFICATION_ID"
        /**
         * -1 marks an intent that carries no notification type, which routes it to the
         * action-based branch.
         */
        private const val NOTIFICATION_TYPE_DEFAULT_VALUE = -1

        private const val SUPPORT_TITLE = "Support"

        /**
         * Builds extras with the same keys handleNotificationIntent reads, so an intent carrying
         * this bundle is routed by type; null data and id are stored and come back as null.
         */
        fun createNotificationExtras(type: Int, data: String?, id: String?): Bundle {
            val bundle = Bundle()
            bundle.putInt(NOTIFICATION_TYPE_EXTRA, type)
            bundle.putString(NOTIFICATION_DATA, data)
            bundle.putString(NOTIFICATION_ID, id)
            return bundle
        }
    }
}
