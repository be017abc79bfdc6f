/*
 * Hosts the main menu screen: it builds one of three side-menu styles from the stored menu config,
 * then routes navigation, notification intents, back presses and action-bar setup through the
 * resulting NavigationControllerImpl, and routes counter and profile updates to the drawer state.
 * onCreate runs in a fixed order: presenter and locale first, then layout direction, then the
 * app-config check, then the drawer, and only after that any navigation. Push and chat
 * registration start at the end of onCreate. Event-bus handlers run only between onStart and
 * onStop, because the activity registers and unregisters itself there. Cart data is restored when
 * the presenter is created and stored again in onSaveInstanceState.
 */
package com.ralvevex.app7004.activity.menu

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.BlockScreenActivity
import com.ralvevex.app7004.activity.base.BasePresenterActivity
import com.ralvevex.app7004.activity.menu.actionbarcontroller.BaseActionBarController
import com.ralvevex.app7004.activity.menu.actionbarcontroller.DrawerActionBarController
import com.ralvevex.app7004.activity.menu.actionbarcontroller.SlidingActionBarController
import com.ralvevex.app7004.activity.menu.drawerinitializer.BaseNavigationDrawerState
import com.ralvevex.app7004.activity.menu.drawerinitializer.BlueberryNavigationDrawerInitializer
import com.ralvevex.app7004.activity.menu.drawerinitializer.SubstanceNavigationDrawerInitializer
import com.ralvevex.app7004.activity.menu.drawerinitializer.VioletNavigationDrawerInitializer
import com.ralvevex.app7004.activity.menu.navigationcontroller.DrawerSideMenu
import com.ralvevex.app7004.activity.menu.navigationcontroller.NavigationControllerImpl
import com.ralvevex.app7004.activity.menu.navigationcontroller.SlidingSideMenu
import com.ralvevex.app7004.activity.splash.SplashActivity
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.model.eventbus.ShowBlockScreenEvent
import com.ralvevex.app7004.model.eventbus.UnauthorizedReceivedEvent
import com.ralvevex.app7004.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app7004.model.eventbus.chat.ChatOpenedEvent
import com.ralvevex.app7004.model.eventbus.chat.UpdateMenuAdapterEvent
import com.ralvevex.app7004.model.eventbus.profile.ProfileEditEvent
import com.ralvevex.app7004.model.eventbus.profile.UserLoggedInEvent
import com.ralvevex.app7004.model.eventbus.profile.UserLoggedOutEvent
import com.ralvevex.app7004.model.settings.NavigationItem
import com.ralvevex.app7004.model.settings.menu.MenuType
import com.ralvevex.app7004.push.PushServiceStarter
import com.ralvevex.app7004.service.ChatService
import com.ralvevex.app7004.util.extension.android.hideKeyboard
import com.ralvevex.app7004.util.extension.android.setInputHiddenAdjustPan
import com.ralvevex.app7004.util.permission.PermissionHelper
import com.ralvevex.app7004.util.popup.PopupService
import com.ralvevex.app7004.view.dialog.ShareDialogHelper
import com.ralvevex.app7004.view.navigationdrawer.AnimationSpeedDrawerLayout
import com.yarolegovich.slidingrootnav.SlideGravity
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Serves as the MenuContract.View for MenuPresenter and hands that presenter to the base class
 * through getPresenter.
 */
class MenuActivity : BasePresenterActivity(), MenuContract.View {

    /**
     * Assigned by initPresenter at the start of onCreate, so getPresenter must not be read before
     * then.
     */
    private lateinit var menuPresenter: MenuPresenter

    override fun getPresenter(): BasePresenter = menuPresenter

    override val activity: AppCompatActivity
        get() = this

    /**
     * Created on first access, which happens in onCreate on a fresh start through checkAnyTrigger,
     * or later through the view contract.
     */
    override val popupService: PopupService by lazy {
        PopupService(this, this)
    }

    /**
     * Assigned only inside the init*Menu method that initDrawer picks, and read by onCreate,
     * onNewIntent, onResume, onBackPressed and several event handlers.
     */
    override lateinit var navigationController: NavigationControllerImpl

    /**
     * Holds a helper only between requestPermission and the matching permission result, then is
     * cleared.
     */
    private var permissionHelper: PermissionHelper? = null

    /**
     * Set by the same menu initializer as navigationController; the event handlers use it to
     * update the chat badge and refresh the profile header.
     */
    private lateinit var drawerState: BaseNavigationDrawerState

    /**
     * Follows the current configuration, so a right-to-left layout slides the menu in from the
     * right and any other direction slides it in from the left.
     */
    private val menuSlidingGravity: SlideGravity
        get() {
            val direction = resources.configuration.layoutDirection
            return if (direction == View.LAYOUT_DIRECTION_RTL) {
                SlideGravity.RIGHT
            } else {
                SlideGravity.LEFT
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        setContentView(R.layout.activity_menu)
        initPresenter()
        initViewDirection()
        // Returning here skips the drawer, navigation, task colour and token registration, because
        // the activity is already finishing and handing over to the splash screen.
        if (handleInvalidAppConfig()) {
            return
        }
        setInputHiddenAdjustPan()
        initDrawer()
        // Only a fresh start opens the first configured navigation item, handles the launch intent
        // and checks popups; a recreated activity skips all three. This assumes navigationItems
        // has at least one entry.
        if (savedInstanceState == null) {
            Timber.d("onCreate, first time")
            val navItems = menuConfigStorage.navigationItems
            val initRunnables = navigationController.getDrawerRunnables(navItems[0].type, navItems[0].itemId, false)
            initRunnables.run()
            navigationController.handleNotificationIntent(intent)
            popupService.checkAnyTrigger()
        } else {
            Timber.d("onCreate, activity recreated")
        }
        initTask()
        onRegisterDeviceToken()
    }

    /**
     * Returns true after starting SplashActivity and finishing whenever the stored app config is
     * not valid, so the caller can stop.
     */
    private fun handleInvalidAppConfig(): Boolean {
        if (!appConfigStorage.isValid()) {
            SplashActivity.start(this)
            finish()
            return true
        }
        return false
    }

    private fun initPresenter() {
        // The locale is applied to baseContext before any view work, and only when the presenter
        // allows locale changes; restoreCart pairs with storeCart in onSaveInstanceState.
        val presenter = MenuPresenter(this).apply {
            if (canChangeAppLocale) setAppLocale(baseContext)
            restoreCart()
        }
        menuPresenter = presenter
    }

    private fun initViewDirection() {
        // Below API 26 the decor view keeps its default direction.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        // The comparison ignores case, so "AR" also matches; the default locale's language "ar" or
        // "iw" gives right-to-left, and every other language gives left-to-right.
        val layoutDirection = if (Locale.getDefault().language.equals("ar", true)
            || Locale.getDefault().language.equals("iw", true)) {
            View.LAYOUT_DIRECTION_RTL
        } else {
            View.LAYOUT_DIRECTION_LTR
        }
        window.decorView.layoutDirection = layoutDirection
    }

    private fun initDrawer() {
        // Each branch assigns both navigationController and drawerState, and each pairs a
        // side-menu wrapper with an action-bar controller of the same kind.
        val menuType = menuConfigStorage.menuConfig.menuType
        when (menuType) {
            MenuType.ESSENTIAL -> initEssentialMenu()
            MenuType.SUBSTANCE -> initSubstanceMenu()
            MenuType.VIOLET_DREAMS -> initVioletMenu()
            else -> { /* do nothing */ }
        }
    }

    /**
     * Injects a sliding root menu around the activity content. The content cannot be clicked while
     * the menu is open, and gravity is set only when the locale can change, so otherwise the
     * builder's own default applies.
     */
    private fun initEssentialMenu() {
        val activity = this@MenuActivity
        val slidingRooteNavBuilder = SlidingRootNavBuilder(activity)
                .withMenuLayout(R.layout.content_navigation_drawer_blueberry)
                .withContentClickableWhenMenuOpened(false)
        if (menuPresenter.canChangeAppLocale) {
            slidingRooteNavBuilder.withGravity(menuSlidingGravity)
        }
        val nav = slidingRooteNavBuilder.inject()
        // Nothing is built here; the controller is created only when initActionBar later passes in
        // a toolbar, and the drawer view is looked up at that time.
        val actionBarInitializeHook = { toolbar: Toolbar, closeCallback: BaseActionBarController.OnMenuClosedListener ->
            SlidingActionBarController(this, findViewById<AnimationSpeedDrawerLayout>(R.id.drawerLayout), nav, toolbar, menuTemplate, closeCallback)
        }
        val menu = SlidingSideMenu(nav)
        navigationController = NavigationControllerImpl(this, menu, actionBarInitializeHook)
        drawerState = BlueberryNavigationDrawerInitializer.init(activity, findViewById<AnimationSpeedDrawerLayout>(R.id.drawerLayout), nav)
    }

    /**
     * Uses the drawer layout itself as the side menu, and also passes the drawer and fragment
     * containers to the Substance state initializer.
     */
    private fun initSubstanceMenu() {
        val actionBarInitializeHook = { toolbar: Toolbar, closeCallback: BaseActionBarController.OnMenuClosedListener ->
            DrawerActionBarController(this, findViewById<AnimationSpeedDrawerLayout>(R.id.drawerLayout), toolbar, menuTemplate, closeCallback)
        }
        val menu = DrawerSideMenu(findViewById<AnimationSpeedDrawerLayout>(R.id.drawerLayout))
        navigationController = NavigationControllerImpl(this, menu, actionBarInitializeHook)
        drawerState = SubstanceNavigationDrawerInitializer.init(this@MenuActivity, findViewById(R.id.drawerLayout),
                findViewById(R.id.drawerContainer), findViewById(R.id.fragmentContainer))
    }

    /**
     * Shares the drawer-based controller and side menu with the Substance style, but builds its
     * state from an initializer instance that gets no fragment container.
     */
    private fun initVioletMenu() {
        val actionBarInitializeHook = { toolbar: Toolbar, closeCallback: BaseActionBarController.OnMenuClosedListener ->
            DrawerActionBarController(this, findViewById<AnimationSpeedDrawerLayout>(R.id.drawerLayout), toolbar, menuTemplate, closeCallback)
        }
        val menu = DrawerSideMenu(findViewById<AnimationSpeedDrawerLayout>(R.id.drawerLayout))
        navigationController = NavigationControllerImpl(this, menu, actionBarInitializeHook)
        drawerState = VioletNavigationDrawerInitializer(this@MenuActivity,
            findViewById(R.id.drawerLayout),
            findViewById(R.id.drawerContainer)).prepareState()
    }

    /**
     * Forwards the toolbar to the navigation controller, which holds the action-bar hook chosen in
     * initDrawer.
     */
    override fun initActionBar(toolbar: Toolbar) {
        navigationController.initActionBar(toolbar)
    }

    private fun initTask() {
        Timber.d("initTask")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Tints the recent-apps entry with brandColor and leaves the label and icon null.
            val taskDescription = ActivityManager.TaskDescription(null, null, brandColor)
            setTaskDescription(taskDescription)
        }
    }

    /**
     * A notification arriving while this activity already exists takes the same handler that
     * onCreate uses on a fresh start.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        navigationController.handleNotificationIntent(intent)
    }

    /**
     * Runs at the end of onCreate and through the view contract; it starts push registration and
     * tries to connect chat.
     */
    override fun onRegisterDeviceToken() {
        Timber.d("onRegisterDeviceToken")
        PushServiceStarter.create().start(this)
        ChatService.tryConnect(this)
    }

    /**
     * Asks the presenter to unregister the device token, then disconnects chat.
     */
    override fun onUnregisterDeviceToken() {
        Timber.d("onUnregisterDeviceToken")
        menuPresenter.requestUnregisterDeviceToken(this)
        ChatService.disconnect(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Timber.d("onSaveInstanceState")
        // Stores the cart that initPresenter restores when the activity is created again.
        menuPresenter.storeCart()
    }

    override fun onStart() {
        super.onStart()
        Timber.d("onStart")
        // Chat reconnects on every start, not only on creation.
        ChatService.tryConnect(this)
        // Registering here and unregistering in onStop means the @Subscribe handlers below never
        // run while the activity is stopped.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // All three steps run on every resume, so the login and share dialogs can come back after
        // returning from another screen.
        LoginPopupHelper.showLoginDialogIfNecessary(accountManager, loginPopupConfig, this, this)
        attemptShowShareDialog()
        navigationController.updateMenuState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnauthorizedReceived(event: UnauthorizedReceivedEvent) {
        Timber.d("onUnauthorizedReceived")
        // When an account exists, the event has no effect here.
        if (!accountManager.isAccountExist()) { // execute code only if user is not logged in
            ChatService.disconnect(this)
            navigationController.onUnauthorizedReceived()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMenuAdapterEvent(event: UpdateMenuAdapterEvent) {
        Timber.d("onUpdateMenuAdapterEvent(event = [$event])")
        // The count comes from unreadMessagesConfig, not from the event, and becomes the chat
        // item's badge.
        val unreadChatMessagesCounter = unreadMessagesConfig.unreadCounter
        drawerState.updateItemCounter(NavigationItem.MenuType.CHAT, unreadChatMessagesCounter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatReceivedEvent(event: ChatMessageReceivedEvent) {
        Timber.d("onChatReceivedEvent(event = [$event])")
        navigationController.onChatMessageReceived()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatOpenedEvent(event: ChatOpenedEvent) {
        Timber.d("onChatOpenedEvent(event = [$event])")
        navigationController.onChatRoomOpened(event.conversationId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowBlockScreenReceived(event: ShowBlockScreenEvent) {
        Timber.d("onShowBlockScreenReceived")
        // Finishes first so that this screen is gone from the task when the block screen opens.
        finish()
        BlockScreenActivity.start(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoggedInReceived(event: UserLoggedInEvent) {
        Timber.d("onUserLoggedInReceived(event = [$event])")
        drawerState.refreshUserProfile()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoggedOutReceived(event: UserLoggedOutEvent) {
        Timber.d("onUserLoggedOutReceived(event = [$event])")
        drawerState.refreshUserProfile()
        // A private app cannot stay on the menu without a user, so logging out replaces this
        // screen with the private login screen.
        if (appConfigStorage.isPrivateApp) {
            privateLoginTemplate.startPrivateLoginActivity(this)
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileEditReceived(event: ProfileEditEvent) {
        Timber.d("onProfileEditReceived(event = [$event])")
        drawerState.refreshUserProfile()
    }

    /**
     * Runs on every resume and shows the share dialog only while the app has not been shared and
     * the share session has expired.
     */
    private fun attemptShowShareDialog() {
        Timber.d("attemptShowShareDialog")
        if (!marketingPopupConfig.isShared() && marketingPopupConfig.isSessionForShareExpired()) {
            val shareConfig = appConfigStorage.appSettings.shareConfig
            val shareDialogHelper = ShareDialogHelper(this, marketingPopupConfig, brandColor, shareConfig.app)
            shareDialogHelper.show()
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        hideKeyboard()
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop")
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
    }

    override fun onBackPressed() {
        Timber.d("onBackPressed")
        // The navigation controller gets the first chance to consume the press; it falls back to
        // the default behaviour only when that returns false.
        if (!navigationController.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The stored helper gets exactly one result and is then cleared, so a later result with no
        // pending request is ignored.
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
        permissionHelper = null
    }

    override fun requestPermission(permissionHelper: PermissionHelper) {
        // The helper is stored before the request starts so the result callback can find it.
        this.permissionHelper = permissionHelper
        this.permissionHelper?.attemptRequestPermissions(this)
    }

    companion object {

        fun start(context: Context) {
            // Launches with a plain intent and no extra flags or data.
            context.startActivity(Intent(context, MenuActivity::class.java))
        }

        fun createNotificationExtras(type: Int, router: String?, itemId: String?): Bundle {
            // Builds the bundle with NavigationControllerImpl, the same class that handles the
            // intents passed in onCreate and onNewIntent.
            return NavigationControllerImpl.createNotificationExtras(type, router, itemId)
        }

    }

}
