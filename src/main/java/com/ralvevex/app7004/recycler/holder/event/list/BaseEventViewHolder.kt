/*
 * Base for event list rows: bind sets the title, shows either the image or a placeholder, starts
 * the image download through the MenuController's downloader, then calls initListeners. Subclasses
 * extend both methods and must call the base versions. Because initListeners is called from inside
 * the base bind, a subclass override of it runs before the rest of that subclass's bind.
 */
package com.ralvevex.app7004.recycler.holder.event.list

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.FullscreenImageActivity
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.event.Event
import com.ralvevex.app7004.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app7004.util.extension.android.setVisible
import timber.log.Timber

abstract class BaseEventViewHolder(itemView: View,
                                            protected val menuController: MenuController,
                                            protected val onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                                            protected val onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener
) : RecyclerView.ViewHolder(itemView) {

    protected val titleView = itemView.findViewById<TextView>(R.id.title)
    protected val imageView = itemView.findViewById<ImageView>(R.id.image)
    protected val locationView = itemView.findViewById<TextView>(R.id.location)
    protected val containerFinished = itemView.findViewById<LinearLayout>(R.id.container_finished)
    private val placeholderView = itemView.findViewById<View>(R.id.placeholder)

    @CallSuper
    open fun bind(event: Event) {
        titleView.text = event.name
        // A null or empty image shows the placeholder instead, so exactly one of the two views is
        // visible.
        placeholderView.setVisible(event.image.isNullOrEmpty())
        imageView.setVisible(!event.image.isNullOrEmpty())
        menuController.imageDownloader.downloadArtyGeekImage(imageView, event.image)
        initListeners(event)
    }

    @CallSuper
    open fun initListeners(event: Event) {
        // The listener captures this event, so it is set again on every bind to keep the click
        // tied to the event the row currently shows.
        imageView.setOnClickListener {
            Timber.d("onImageClicked")
            // bind hides this view when the image is null or empty.
            FullscreenImageActivity.start(menuController.activity, imageView, event.image!!)
        }
    }
}
