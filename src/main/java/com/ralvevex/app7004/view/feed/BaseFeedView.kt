/*
 * Acts as the vertical container for a feed card. The constructor inflates the subclass layout,
 * finds the optional user-info and open-graph child views, then calls the init hook.
 * socialOptionsView is not looked up here, so it stays null unless something else assigns it.
 * Callers set the MenuController, and optionally a like animation, before bindModel, which hands
 * the model and those settings down to each child that exists.
 */
package com.ralvevex.app7004.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.feed.FeedModel

abstract class BaseFeedView : LinearLayout {

    protected var userInfoView: BaseFeedUserInfoView? = null
    var socialOptionsView: BaseFeedSocialOptionsView? = null
    protected var ogiView: BaseOgiView? = null

    protected lateinit var menuController: MenuController
    protected lateinit var feedModel: FeedModel

    protected var likeAnimation: Animation? = null

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    /**
     * Runs from the base constructor, so an override executes before the subclass's own property
     * initializers.
     */
    protected open fun init() {
    }

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
        inflate(context, getLayoutId(), this)
        userInfoView = findViewById(R.id.user_info)
        ogiView = findViewById(R.id.ogi_view)
        init()
    }

    fun setMenuController(menuController: MenuController): BaseFeedView {
        this.menuController = menuController
        return this
    }

    fun setLikeAnimation(likeAnimation: Animation): BaseFeedView {
        this.likeAnimation = likeAnimation
        return this
    }

    @CallSuper
    open fun bindModel(model: FeedModel) {
        feedModel = model

        userInfoView?.apply {
            // The child needs its controller before its own bindModel, which reads it.
            setMenuController(this@BaseFeedView.menuController)
            bindModel(model)
        }

        socialOptionsView?.apply {
            likeAnimation = this@BaseFeedView.likeAnimation
            menuController = this@BaseFeedView.menuController
            // The setting hides comments and likes, so its negation gives the visibility.
            setCommentsAndLikeVisibility(!this@BaseFeedView.menuController.appConfigStorage.appSettings.hideCommentsAndLikes)
            bindModel(model)
        }

        ogiView?.apply {
            bindModel(model.openGraph)
            // The listener reads feedModel when clicked, not when bound, so it uses whichever
            // model was bound most recently; nothing happens if there is no open-graph image.
            setOnPhotoClickedListener { view ->
                feedModel.openGraph?.image?.let { image ->
                    menuController.navigationController.goImageFullScreen(view as ImageView, image)
                }
            }
        }
    }

}
