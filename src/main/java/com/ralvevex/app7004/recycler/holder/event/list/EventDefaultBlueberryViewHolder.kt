/*
 * Event list row that adds an attend button on top of the finished-event row it extends. bind
 * styles the button as attending or not and decides whether it shows, and a click asks the
 * listener to flip the subscription. The button's look depends only on isSubscribed, while its
 * visibility depends on canSubscribe and isSubscribed together.
 */
package com.ralvevex.app7004.recycler.holder.event.list

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.event.Event
import com.ralvevex.app7004.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app7004.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app7004.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app7004.util.extension.android.colorizeDrawable
import com.ralvevex.app7004.util.extension.android.setVisible
import timber.log.Timber

internal class EventDefaultBlueberryViewHolder(itemView: View,
                                                menuController: MenuController,
                                                onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                                                private val onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                                                onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener
) : EventFinishedBlueberryViewHolder(itemView, menuController, onEventShareItemClickListener, onEventLocationClickListener) {

    private val containerAttendLl: LinearLayout = itemView.findViewById(R.id.container_attend)
    private val attendIconIv: ImageView = itemView.findViewById(R.id.attend_icon)
    private val attendTv: TextView = itemView.findViewById(R.id.attend_text)

    override fun bind(event: Event) {
        super.bind(event)
        val brandColor = menuController.brandColor
        // The stroke is brand-coloured in both states, while the fill set by initViews alternates.
        containerAttendLl.colorizeBackgroundStroke(brandColor)
        if (event.isSubscribed) {
            initViews(brandColor, R.drawable.ic_event_blueberry_attended, R.string.ATTENDING, Color.WHITE)
        } else {
            initViews(Color.WHITE, R.drawable.ic_event_blueberry_attend, R.string.ATTEND, brandColor)
            // Only the not-yet-attending icon is tinted with the brand colour after initViews
            // loads it; the attended icon is shown as loaded.
            attendIconIv.drawable.colorizeDrawable(brandColor)
        }
        // The button is visible when exactly one of canSubscribe and isSubscribed holds. For
        // example, true and false shows Attend, false and true shows Attending, and both true or
        // both false hides the button.
        containerAttendLl.setVisible(event.canSubscribe && !event.isSubscribed || !event.canSubscribe && event.isSubscribed)
    }

    /**
     * Sets fill, icon, label and label colour together. The two calls in bind swap brand colour
     * and white between the fill and the text.
     */
    private fun initViews(@ColorInt attendShapeColor: Int,
                          @DrawableRes attendIcon: Int,
                          @StringRes attendText: Int,
                          @ColorInt attendTextColor: Int) {
        containerAttendLl.colorizeBackgroundShape(attendShapeColor)
        attendIconIv.setImageDrawable(ContextCompat.getDrawable(attendIconIv.context, attendIcon))
        attendTv.text = attendTv.context.getString(attendText)
        attendTv.setTextColor(attendTextColor)
    }

    override fun initListeners(event: Event) {
        super.initListeners(event)
        containerAttendLl.setOnClickListener {
            Timber.d("onAttendClicked")
            // Passes the opposite of the current state, so tapping Attend asks to subscribe and
            // tapping Attending asks to leave. The event captured at bind time supplies both the
            // id and the state.
            onEventAttendItemClickListener.onEventAttendItemClick(event.id, !event.isSubscribed)
        }
    }
}
