/*
 * A base comment row that inflates a layout chosen by the subclass into a vertical LinearLayout.
 * It binds a CommentModel's owner avatar, name, date and text to views found by fixed ids. Callers
 * inject the image downloader and menu controller through setters before setData. Without the
 * downloader, avatars that have an image name are not loaded, and a tap on a client's name or
 * avatar needs the menu controller. Subclasses supply only the layout id and may extend setData.
 */
package com.ralvevex.app7004.view.comment

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.component.network.ImageDownloader
import com.ralvevex.app7004.model.comment.commentmodel.CommentModel
import com.ralvevex.app7004.model.comment.commentmodel.isClient
import com.ralvevex.app7004.util.getFullSpaceDateTime
import com.ralvevex.app7004.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app7004.util.extension.android.view

import de.hdodenhof.circleimageview.CircleImageView

@SuppressLint("ViewConstructor")
open class BaseCommentView(
    @param:LayoutRes private val layoutId: Int, context: Context, attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0)
    : LinearLayout(context, attrs, defStyleAttrs) {

    private var imageDownloader: ImageDownloader? = null
    private var menuController: MenuController? = null

    protected val userLogoView by view<CircleImageView>(R.id.user_logo)
    protected val userNameView by view<TextView>(R.id.user_name)
    protected val dateView by view<TextView>(R.id.date)
    protected val commentView by view<TextView>(R.id.user_comment)

    init {
        orientation = VERTICAL
        View.inflate(context, layoutId, this)
    }

    fun setImageDownloader(imageDownloader: ImageDownloader) {
        this.imageDownloader = imageDownloader
    }

    fun setMenuView(menuController: MenuController) {
        this.menuController = menuController
    }

    fun getLayoutId() = layoutId

    @CallSuper
    open fun setData(model: CommentModel) {
        // A null owner and a null or empty image name both get the bundled placeholder instead of
        // a network load.
        if (model.commentOwner?.imageName.isNullOrEmpty()) {
            userLogoView.setImageResource(R.drawable.placeholder_user_image)
        } else {
            imageDownloader?.downloadArtyGeekImage(userLogoView,
                    model.commentOwner?.imageName, R.drawable.image_placeholder)
        }
        // Listeners are set or cleared on every call, so a view bound again to a non-client
        // comment keeps no earlier profile link. The click assumes the menu controller is set and
        // the owner id is non-null.
        if (model.isClient) {
            val clickListener = View.OnClickListener {
                menuController!!.navigationController.goProfile(model.commentOwner?.id!!)
            }
            userNameView.setOnClickListener(clickListener)
            userLogoView.setOnClickListener(clickListener)
        } else {
            userNameView.setOnClickListener(null)
            userLogoView.setOnClickListener(null)
        }
        // Falls back to the UNKNOWN string when either the owner or its name is null.
        userNameView.text = model.commentOwner?.userName ?: context.getText(R.string.UNKNOWN)
        dateView.text = model.createdOn.getFullSpaceDateTime()
        commentView.text = model.text
        commentView.makeTextViewWithHyperlink()
    }
}
