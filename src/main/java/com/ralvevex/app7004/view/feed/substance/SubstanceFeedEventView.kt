/*
 * Substance event card in which init adds a time-and-place label to the views the base class sets
 * up, and bindModel fills that label after the base binding. The details button gets a
 * brand-gradient background, and the card supplies its own placeholder drawable.
 */
package com.ralvevex.app7004.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.util.getDefaultDate
import com.ralvevex.app7004.util.stylefactory.substanceButtonBg
import com.ralvevex.app7004.view.feed.BaseFeedEventView

class SubstanceFeedEventView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedEventView(context, attrs, defStyleAttr) {

    private lateinit var timePlaceView: TextView

    @DrawableRes
    override val placeholderId: Int = R.drawable.ic_substance_placeholder

    override fun getLayoutId() = R.layout.feed_event_substance_layout

    override fun init() {
        // super.init runs before the lookup so the base setup is in place first.
        super.init()
        timePlaceView = findViewById(R.id.event_time_place)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // Throws if the model carries no event, so only event models can be bound here.
        val eventModel = model.eventModel!!

        // Joins the formatted start date and the address with a comma, so date text D and address
        // A give "D, A".
        timePlaceView.text = "${eventModel.startDate.getDefaultDate()}, ${eventModel.location.address}"
    }

    override fun initDetailsButton() {
        detailsButton.background = substanceButtonBg(detailsButton.resources, menuController.brandGradient)
    }
}
