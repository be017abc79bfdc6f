/*
 * Renders a comment with its own creation-date text and a three-dots button that opens a custom
 * popup window with edit and delete buttons. setData binds the base content, overwrites the date
 * text and attaches the click listener. showPopupMenu inflates a new popup on each click, posts an
 * edit or delete event for the bound model to the default EventBus and dismisses the window.
 */
package com.ralvevex.app7004.view.comment

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.comment.commentmodel.CommentModel
import com.ralvevex.app7004.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app7004.model.eventbus.feed.CommentEditEvent
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.view
import com.rd.utils.DensityUtils
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime

class VioletCommentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseCommentView(R.layout.item_comment_violet, context, attrs, defStyleAttr) {

    private val threeDotsMenuView: View by view(R.id.menuButton)

    override fun setData(model: CommentModel) {
        super.setData(model)
        // The formatted string is parsed as HTML, so the date pattern resource may contain markup
        // tags.
        dateView.text = Html.fromHtml(formatDate(model.createdOn))
        threeDotsMenuView.setOnClickListener {
            showPopupMenu(model)
        }
    }

    /**
     * Joda reads time as epoch milliseconds in the default time zone, and asShortText gives the
     * short month name for the default locale.
     */
    private fun formatDate(time: Long): String {
        val dateTime = DateTime(time)
        val year = dateTime.year
        val month = dateTime.monthOfYear().asShortText
        val day = dateTime.dayOfMonth
        return extractDateString(year, month, day)
    }

    private fun extractDateString(year: Int, month: String, date: Int): String {
        // Arguments go in year, month, day order, so the pattern's placeholders must match those
        // positions and types (number, text, number).
        return resources.getString(R.string.VIOLET_DREAMS_COMMENT_DATE_PATTERN,
                year, month, date)
    }

    fun setThreeDotsVisible(threeDotsVisible: Boolean) {
        threeDotsMenuView.setVisible(threeDotsVisible)
    }

    private fun showPopupMenu(model: CommentModel) {
        val popupView = LayoutInflater.from(threeDotsMenuView.context)
                .inflate(R.layout.comment_popup_menu_violet, null)
        val popup = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupView.findViewById<View>(R.id.editButton).setOnClickListener {
            EventBus.getDefault().post(CommentEditEvent(model))
            popup.dismiss()
        }
        popupView.findViewById<View>(R.id.deleteButton).setOnClickListener {
            EventBus.getDefault().post(CommentDeleteEvent(model))
            popup.dismiss()
        }
        // The y offset of minus 56 dp, converted to pixels, moves the popup up so it overlaps the
        // button instead of sitting below it.
        popup.showAsDropDown(threeDotsMenuView, 0,
                DensityUtils.dpToPx(-56))
    }
}
