/*
 * Builds the header row of a feed item: the constructor inflates a layout chosen by the subclass,
 * looks up the pin, avatar, name, date and optional menu views, and registers itself as their
 * click listener. A caller must pass a MenuController through setMenuController before bindModel,
 * since binding, clicks and isMyFeed all read that lateinit field. bindModel stores the model and
 * fills the avatar, name, date and pin from it. Taps on the avatar or name may open the owner's
 * profile. Popup menu choices post edit or delete events on the default EventBus or open the
 * report screen.
 */
package com.ralvevex.app7004.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app7004.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.util.fullSpaceDateTime
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.model.feed.isClient
import com.ralvevex.app7004.util.extension.model.feed.userImageName
import com.ralvevex.app7004.util.extension.model.feed.userName
import org.greenrobot.eventbus.EventBus

abstract class BaseFeedUserInfoView : RelativeLayout, View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Reading this before setMenuController has run throws UninitializedPropertyAccessException.
     */
    protected lateinit var menuController: MenuController
    protected lateinit var feedModel: FeedModel

    /**
     * Nullable because findViewById returns null when the subclass layout has no menu_button view.
     */
    protected val menuBtn: View?
    protected val pinTv: ImageView
    protected val userLogoIv: ImageView
    protected val userNameTv: TextView
    protected val dateTv: TextView

    /**
     * getLayoutId is called here, from the base constructor, before any subclass property
     * initializers have run, so an override must not depend on subclass fields.
     */
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        inflate(context, getLayoutId(), this)
        menuBtn = findViewById(R.id.menu_button)
        pinTv = findViewById(R.id.pin)
        userLogoIv = findViewById(R.id.user_logo)
        userNameTv = findViewById(R.id.user_name)
        dateTv = findViewById(R.id.date)

        userNameTv.setOnClickListener(this)
        userLogoIv.setOnClickListener(this)
        menuBtn?.setOnClickListener(this)
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    /**
     * Yields false when nobody is logged in, and also when the feed has no owner, because a null
     * owner id never equals a non-null user id.
     */
    protected fun isMyFeed(): Boolean {
        val loggedInUserId: Int? = menuController.loggedUserId
        return loggedInUserId != null && feedModel.feedOwner?.id == loggedInUserId
    }

    fun setMenuController(menuController: MenuController): BaseFeedUserInfoView {
        this.menuController = menuController
        return this
    }

    @CallSuper
    open fun bindModel(feedModel: FeedModel) {
        this.feedModel = feedModel
        // An empty or null image name falls back to the bundled placeholder instead of starting a
        // download.
        if (!userImageName(feedModel).isNullOrEmpty()) {
            menuController.imageDownloader.downloadArtyGeekImage(userLogoIv, userImageName(feedModel))
        } else {
            userLogoIv.setImageResource(R.drawable.placeholder_user_image)
        }

        userNameTv.text = userName(feedModel)
        dateTv.text = feedModel.createdOn.fullSpaceDateTime
        pinTv.setVisible(feedModel.isFixed)
    }

    /**
     * Every branch yields Unit, so the expression body matches onClick's Unit return type.
     */
    override fun onClick(view: View) = when (view.id) {
        R.id.user_logo, R.id.user_name -> {
            if (isClient(feedModel)) {
                // The owner is force-unwrapped, so a null feedOwner throws here. The avatar view
                // is passed as the transition source even when the name was tapped.
                menuController.navigationController.goProfileWithTransition(userLogoIv, feedModel.feedOwner!!.id)
            } else Unit
        }
        else -> Unit
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_edit -> {
                EventBus.getDefault().post(FeedEditEvent(feedModel))
            }
            R.id.menu_item_delete -> {
                EventBus.getDefault().post(FeedDeleteEvent(feedModel))
            }
            R.id.menu_item_report -> {
                menuController.navigationController.goFeedReport(feedModel.id)
            }
        }
        // Returns false for every item, including the three handled above.
        return false
    }

}
