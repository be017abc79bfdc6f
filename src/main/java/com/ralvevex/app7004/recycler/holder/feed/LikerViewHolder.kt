/*
 * Binds a LikeModel to a row whose root is a LikerView, giving it the menu controller's image
 * downloader and this holder as click listener, so tapping a liker opens that liker's profile.
 */
package com.ralvevex.app7004.recycler.holder.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.feed.LikeModel
import com.ralvevex.app7004.util.extension.model.feed.ownerId
import com.ralvevex.app7004.view.LikerView

class LikerViewHolder(root: View, private val menuController: MenuController)
    : RecyclerView.ViewHolder(root), LikerView.OnProfileClickedListener {

    /**
     * The cast throws at construction if the inflated root is not a LikerView.
     */
    private val likerView = root as LikerView

    fun bind(model: LikeModel): LikerView {
        likerView.setImageDownloader(menuController.imageDownloader)
        likerView.setData(model, this)
        return likerView
    }

    override fun onProfileClicked(clickedLiker: LikeModel) {
        menuController.navigationController.goProfile(clickedLiker.ownerId())
    }
}
