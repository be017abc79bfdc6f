/*
 * Blueberry-styled event card. BaseFeedEventView binds the shared content, and this class adds its
 * own layout, placeholder drawable and brand-colored details button. It also adds two text views
 * for start time and address, which init looks up and bindModel fills.
 */
package com.ralvevex.app7004.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.util.getDefaultDate
import com.ralvevex.app7004.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app7004.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app7004.view.feed.BaseFeedEventView

class BlueberryFeedEventView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedEventView(context, attrs, defStyleAttr) {

    @DrawableRes override val placeholderId = R.drawable.ic_blueberry_placeholder

    /**
     * Both are set in init; touching them before then throws UninitializedPropertyAccessException.
     */
    private lateinit var timeView: TextView
    private lateinit var placeView: TextView

    override fun init() {
        super.init()

        timeView = findViewById(R.id.time)
        placeView = findViewById(R.id.place)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // Force-unwrapped, so binding a model with no eventModel throws here, after the base
        // binding has already run.
        val eventModel = model.eventModel!!
        timeView.text = getDefaultDate(eventModel.startDate)
        placeView.text = eventModel.location.address
    }

    override fun initDetailsButton() {
        val mainColor = menuController.brandColor
        detailsButton.background = blueberryBorderedButtonBg(detailsButton.resources, mainColor)
        detailsButton.setTextColor(borderedButtonTextColor(mainColor))
    }

    override fun getLayoutId(): Int = R.layout.feed_event_blueberry_layout
}
