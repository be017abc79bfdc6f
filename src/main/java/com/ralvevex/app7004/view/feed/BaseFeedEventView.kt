/*
 * Binds a feed entry that carries an event. After the base init() runs, this class finds the
 * photo, description, details button and location views. On each bind, bindModel fills them from
 * model.eventModel and wires taps to event details, the map and a full-screen image. Subclasses
 * supply the placeholder and shape the details button through initDetailsButton, which runs before
 * the listeners are attached.
 */
package com.ralvevex.app7004.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.maps.MapActivity
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.util.extension.model.feed.firstFileName

abstract class BaseFeedEventView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedView(context, attrs, defStyleAttr) {
    protected lateinit var imageView: ImageView
    protected lateinit var descriptionView: TextView
    protected lateinit var detailsButton: TextView
    protected lateinit var locationView: View

    override fun init() {
        super.init()

        imageView = findViewById(R.id.photo)
        descriptionView = findViewById(R.id.event_description)
        detailsButton = findViewById(R.id.details_button)
        locationView = findViewById(R.id.location)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initDetailsButton()

        // Requires an event model, because a null eventModel throws here.
        val eventModel = model.eventModel!!
        descriptionView.text = eventModel.description
        // A non-empty image name is cropped to fill the view, while a null or empty one uses
        // FIT_CENTER so the placeholder shows whole.
        imageView.scaleType = if (eventModel.image?.isNotEmpty() == true) {
            ImageView.ScaleType.CENTER_CROP
        } else {
            ImageView.ScaleType.FIT_CENTER
        }

        menuController.imageDownloader.downloadArtyGeekImage(imageView, eventModel.image, placeholderId)
        detailsButton.setOnClickListener { menuController.navigationController.goEventDetails(eventModel.id) }
        locationView.setOnClickListener { MapActivity.showLocation(context, eventModel.location) }
        // Reads feedModel at tap time rather than bind time, and does nothing when there is no
        // first file name.
        imageView.setOnClickListener { feedModel.firstFileName()?.let { menuController.navigationController.goImageFullScreen(imageView, it) } }
    }

    abstract fun initDetailsButton()

    protected abstract val placeholderId: Int
}
