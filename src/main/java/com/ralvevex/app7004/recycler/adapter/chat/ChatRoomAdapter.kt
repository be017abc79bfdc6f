/*
 * Feeds a RecyclerView with a chat room's rows, kept in listItems, where date headers (type 0) and
 * chat messages (type 1) are mixed and new messages go in at index 0. Callers change the list
 * through the add, update and remove methods, most of which end with notifyDataSetChanged.
 * getItemViewType then maps each row to one of the view-type codes in the companion object,
 * onCreateViewHolder asks menuController.mainTemplate for a matching holder, and onBindViewHolder
 * casts the holder back and binds it. Binding also reads three pieces of adapter state: the set of
 * uploading message ids, the selected position and the AudioView that last received a play/pause
 * click.
 */
package com.ralvevex.app7004.recycler.adapter.chat

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.chat.ChatSeenModel
import com.ralvevex.app7004.model.chat.DateItem
import com.ralvevex.app7004.model.chat.ListItem
import com.ralvevex.app7004.model.chat.MessageStatus.NOT_SENT
import com.ralvevex.app7004.model.chat.MessageStatus.SEEN
import com.ralvevex.app7004.model.chat.MessageType
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app7004.model.chat.chatmessage.hasOnlyOneAttachment
import com.ralvevex.app7004.model.eventbus.chat.ChatRetryMessageEvent
import com.ralvevex.app7004.model.file.ServerAttachmentType.AUDIO
import com.ralvevex.app7004.model.file.ServerAttachmentType.FILE
import com.ralvevex.app7004.model.file.ServerAttachmentType.IMAGE
import com.ralvevex.app7004.model.file.ServerAttachmentType.VIDEO
import com.ralvevex.app7004.model.file.ServerAttachmentType.YOUTUBE
import com.ralvevex.app7004.model.serverattachment.ServerAttachment
import com.ralvevex.app7004.recycler.holder.chat.message.DateViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.SomebodyMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.myfile.BaseMySingleFileMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.mylocation.BaseMyLocationMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.mymessage.BaseMyMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.mysingleaudio.BaseMySingleAudioMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.mysingleimage.BaseMySingleImageMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.mysinglevideo.BaseMySingleVideoMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.somebodyfile.BaseSomebodySingleFileMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.somebodylocation.BaseSomebodyLocationMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.somebodysingleaudio.BaseSomebodySingleAudioMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.somebodysingleimage.BaseSomebodySingleImageMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.somebodysinglevideo.BaseSomebodySingleVideoMessageViewHolder
import com.ralvevex.app7004.util.addNewDateMessageGroup
import com.ralvevex.app7004.util.getLastMessage
import com.ralvevex.app7004.util.getMessageBackgroundType
import com.ralvevex.app7004.util.isMessageFromNewDate
import com.ralvevex.app7004.view.audioplayer.AudioView

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * menuController supplies the layout template for every holder; onMessageItemClicked is handed to
 * own-message holders and is told after each insert made by insertFirstAndScroll.
 */
class ChatRoomAdapter(
    internal val menuController: MenuController,
    internal val onMessageItemClicked: MessagesActionCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order, newest at index 0. The setter is private, but the list itself is
     * mutable, so the methods below change it in place and must notify the adapter afterwards.
     */
    var listItems = ArrayList<ListItem>()
        private set

    /**
     * Random ids of messages whose attachments are still uploading. onBindViewHolder checks a
     * row's randomId against this set, so ids put here must be randomIds; duplicates are ignored.
     */
    private val loadingMessagesIds = HashSet<String>()

    /**
     * Only records the id and does not refresh, so the upload indicator appears at the next bind
     * of that row.
     */
    fun addUploadingMessageId(messageId: String) {
        loadingMessagesIds.add(messageId)
    }

    /**
     * Refreshes all rows so the finished upload's indicator is redrawn; removing an id that is
     * absent still triggers the refresh.
     */
    fun removeUploadingMessageId(messageId: String) {
        loadingMessagesIds.remove(messageId)
        notifyDataSetChanged()
    }

    private fun isUploading(messageId: String) = loadingMessagesIds.contains(messageId)

    /**
     * Adapter position of the highlighted own text message, or NO_SELECTED_POSITION (-1) when none
     * is highlighted.
     */
    private var lastSelectedPosition = NO_SELECTED_POSITION

    /**
     * The AudioView that last received a play/pause click, kept so that starting another one can
     * stop it; null until the first click.
     */
    private var currentAudioView: AudioView? = null

    /**
     * Puts the given messages at the front in their given order, e.g. [a, b] added to [x] gives
     * [a, b, x].
     */
    fun addNotSentMessages(chatMessages: List<ChatMessage>) {
        listItems.addAll(0, chatMessages)
        notifyDataSetChanged()
    }

    /**
     * A first load replaces the whole list; a pagination page is appended at the end, the opposite
     * end from where new messages arrive.
     */
    fun addAll(chatMessages: List<ListItem>, isPagination: Boolean) {
        if (!isPagination) listItems.clear()
        listItems.addAll(chatMessages)
        notifyDataSetChanged()
    }

    /**
     * Inserts at index 0 with no date-header check, unlike insertFirstAndScroll.
     */
    fun add(message: ChatMessage) {
        listItems.add(0, message)
        notifyDataSetChanged()
    }

    // list item type 1 is a chat message
    fun filterMessageAttachments() =
            listItems
                    .filter { it.type == 1 }
                    .forEach { filterMessageAttachments(it as ChatMessage) }

    /**
     * position is an index into listItems, so a date header can be removed too; an out-of-range
     * index throws IndexOutOfBoundsException.
     */
    fun removeMessage(position: Int) {
        listItems.removeAt(position)
        notifyDataSetChanged()
    }

    /**
     * Walks the attachments and throws IllegalArgumentException for any type other than the five
     * handled ones; a null attachments list passes without a check.
     */
    private fun filterMessageAttachments(message: ChatMessage) {
        val images = ArrayList<ServerAttachment>()
        val files = ArrayList<ServerAttachment>()
        val audioFiles = ArrayList<ServerAttachment>()

        message.attachments?.let {
            for (serverAttachment in it) {
                when (serverAttachment.type) {
                    IMAGE, VIDEO, YOUTUBE -> images.add(serverAttachment)
                    FILE -> files.add(serverAttachment)
                    AUDIO -> audioFiles.add(serverAttachment)
                    else -> throw IllegalArgumentException()
                }
            }
        }
    }

    /**
     * Acts only when the event belongs to the shown conversation, and two nulls also count as
     * equal. It sets SEEN in place on the message with the matching id without notifying, so the
     * change shows only when that row is next bound.
     */
    fun markSeenMessages(seenModel: ChatSeenModel, conversationId: String?) {
        Timber.d("markSeenMessages")
        if (seenModel.conversationId == conversationId) {
            val seenMessageId = seenModel.messageId
            listItems
                    .filter { it.type == 1 }
                    .filter { (it as ChatMessage).id == seenMessageId }
                    .forEach { (it as ChatMessage).status = SEEN }
        }
    }

    /**
     * Moves the message to the front whatever its old position: the found item is removed by
     * equality and the new one goes to index 0, with no date-header check.
     */
    private fun updateMessage(foundMessage: ChatMessage, newMessage: ChatMessage) {
        listItems.remove(foundMessage)
        listItems.add(0, newMessage)
        notifyDataSetChanged()
    }

    /**
     * adapterPosition must be the row holding the message being replaced; only that row is
     * redrawn.
     */
    fun editMessage(message: ChatMessage, adapterPosition: Int) {
        listItems[adapterPosition] = message
        notifyItemChanged(adapterPosition)
    }

    /**
     * Matches an incoming message to an existing row by randomId, not id, and existing rows get no
     * conversation check. A NOT_SENT match is replaced through insertFirstAndScroll, so it may get
     * a date header; any other match is moved to the front through updateMessage; no match inserts
     * the message only if it belongs to conversationId.
     */
    fun addMessageIfNotExist(message: ChatMessage, conversationId: String?) {
        Timber.d("addMessageIfNotExist, message $message")
        val containingMessgeItem: ChatMessage? = listItems
                .firstOrNull { it.type == 1 && (it as ChatMessage).randomId == message.randomId } as? ChatMessage

        if (containingMessgeItem != null && containingMessgeItem.status == NOT_SENT) {
            listItems.remove(containingMessgeItem)
            insertFirstAndScroll(message)
            return
        }

        if (containingMessgeItem != null) {
            updateMessage(containingMessgeItem, message)
        } else if (message.conversationId == conversationId) {
            insertFirstAndScroll(message)

            // A new message that arrives already NOT_SENT is shown and a retry is requested
            // through the event bus.
            if (message.status == NOT_SENT) {
                EventBus.getDefault().post(ChatRetryMessageEvent(message))
            }
        }
    }

    /**
     * Attachments are checked first, so an unknown attachment type throws before the list is
     * touched. A message from a newer date than the last one gets a date header.
     */
    private fun insertFirstAndScroll(message: ChatMessage) {
        filterMessageAttachments(message)
        val lastMessage = getLastMessage(listItems)
        // When getLastMessage returns null the date test is skipped and the message alone goes to
        // index 0.
        if (lastMessage != null && isMessageFromNewDate(message, lastMessage)) addNewDateMessageGroup(message, listItems)
        else listItems.add(0, message)
        notifyDataSetChanged()
        // Lets the host refresh its typing indicator after every insert made here.
        onMessageItemClicked.updateIsTyping()
    }

    /**
     * Removes each current row equal to an item of newItems and adds nothing, e.g. rows [d1, m1,
     * d2] with newItems [d2] leave [d1, m1].
     */
    fun updateDates(newItems: List<ListItem>) {
        listItems.removeAll(listItems.filter { newItems.contains(it) }.toList())
        notifyDataSetChanged()
    }

    /**
     * Empties the list without notifying, so the RecyclerView keeps showing its old rows until the
     * next notify call.
     */
    fun clear() {
        listItems.clear()
    }

    /**
     * Rows not of type 0 are cast to ChatMessage. A SIMPLE message for which hasOnlyOneAttachment
     * is true gets a per-attachment type, other SIMPLE messages go to getPreviewMessageViewType,
     * and every other messageType is shown as a location, split by owner.
     */
    override fun getItemViewType(position: Int): Int {
        val listItem = listItems[position]
        // list item type 0 is a date header
        if (listItem.type == 0) return VIEW_TYPE_DATE
        val chatMessage: ChatMessage = listItem as ChatMessage
        return if (chatMessage.messageType == MessageType.SIMPLE) {
            if (hasOnlyOneAttachment(chatMessage)) getMessageViewType(chatMessage)
            else getPreviewMessageViewType(chatMessage)
        } else if (chatMessage.isOwn) {
            VIEW_TYPE_MY_LOCATION_MESSAGE
        } else {
            VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE
        }
    }

    /**
     * Pairs the first attachment's type with ownership, e.g. an own VIDEO gives 4 and someone
     * else's gives 5. A null first attachment falls into else and throws IllegalStateException.
     */
    private fun getMessageViewType(chatMessage: ChatMessage): Int {
        val serverAttachment = chatMessage.getFirstAttachment()
        val isMy = chatMessage.isOwn
        return when (serverAttachment?.type) {
            IMAGE -> return if (isMy) VIEW_TYPE_MY_IMAGE_MESSAGE else VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE
            VIDEO -> if (isMy) VIEW_TYPE_MY_VIDEO_MESSAGE else VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE
            AUDIO -> if (isMy) VIEW_TYPE_MY_AUDIO_MESSAGE else VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE
            FILE -> if (isMy) VIEW_TYPE_MY_FILE_MESSAGE else VIEW_TYPE_SOMEBODY_FILE_MESSAGE
            YOUTUBE -> if (isMy) VIEW_TYPE_MY_YOUTUBE_LINK else VIEW_TYPE_SOMEBODY_YOUTUBE_LINK
            else -> throw IllegalStateException("Unknown type of file $serverAttachment")
        }
    }

    /**
     * A non-null attachmentModel picks an own-message media type whatever isOwn is; otherwise the
     * row is plain text, 0 for own and 1 for others.
     */
    private fun getPreviewMessageViewType(chatMessage: ChatMessage): Int {
        val attachmentModel = chatMessage.attachmentModel

        if (attachmentModel != null) {
            return when (attachmentModel.type) {
                IMAGE -> VIEW_TYPE_MY_IMAGE_MESSAGE
                VIDEO -> VIEW_TYPE_MY_VIDEO_MESSAGE
                AUDIO -> VIEW_TYPE_MY_AUDIO_MESSAGE
                FILE -> VIEW_TYPE_MY_FILE_MESSAGE
                YOUTUBE -> VIEW_TYPE_MY_YOUTUBE_LINK
                else -> throw IllegalStateException("Unknown type of file $attachmentModel")
            }
        }

        return if (chatMessage.isOwn) VIEW_TYPE_MY_MESSAGE else VIEW_TYPE_SOMEBODY_MESSAGE
    }

    /**
     * Date rows and others' text rows are inflated here from layout ids the template gives; every
     * other type is built by the template itself. Video and YouTube share one holder per side, and
     * only own-message holders and the own-location holder get the action callback. A code not
     * listed throws IllegalStateException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Timber.d("onCreateViewHolder $viewType")
        var viewHolder: RecyclerView.ViewHolder
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            VIEW_TYPE_DATE -> {
                viewHolder = DateViewHolder(inflater.inflate(menuController.mainTemplate.getChatRoomDateLayoutId(), parent, false))
            }
            VIEW_TYPE_MY_MESSAGE -> {
                viewHolder = menuController.mainTemplate.getChatRoomMyMessageViewHolder(menuController, parent, onMessageItemClicked)
            }
            VIEW_TYPE_MY_IMAGE_MESSAGE -> {
                viewHolder = menuController.mainTemplate.getChatRoomMySingleImageViewHolder(menuController, parent, onMessageItemClicked)
            }
            VIEW_TYPE_MY_VIDEO_MESSAGE,
            VIEW_TYPE_MY_YOUTUBE_LINK -> {
                viewHolder = menuController.mainTemplate.getChatRoomMyVideoViewHolder(menuController, parent, onMessageItemClicked)
            }
            VIEW_TYPE_MY_AUDIO_MESSAGE -> {
                viewHolder = menuController.mainTemplate.getChatRoomMySingleAudioViewHolder(menuController, parent, onMessageItemClicked)
            }
            VIEW_TYPE_MY_FILE_MESSAGE -> {
                viewHolder = menuController.mainTemplate.getChatRoomMySingleFileViewHolder(menuController, parent, onMessageItemClicked)
            }
            VIEW_TYPE_SOMEBODY_MESSAGE -> {
                viewHolder = SomebodyMessageViewHolder(
                    inflater.inflate(menuController.mainTemplate.getChatRoomSomebodyMessageLayoutId(), parent, false),
                    menuController
                )
            }
            VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE -> {
                viewHolder = menuController.mainTemplate.getChatRoomSomebodySingleImageViewHolder(menuController, parent)
            }
            VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE,
            VIEW_TYPE_SOMEBODY_YOUTUBE_LINK -> {
                viewHolder = menuController.mainTemplate.getChatRoomSomebodyVideoViewHolder(menuController, parent)
            }
            VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE -> {
                viewHolder = menuController.mainTemplate.getChatRoomSomebodySingleAudioViewHolder(menuController, parent)
            }
            VIEW_TYPE_SOMEBODY_FILE_MESSAGE -> {
                viewHolder = menuController.mainTemplate.getChatRoomSomebodySingleFileViewHolder(menuController, parent)
            }
            VIEW_TYPE_MY_LOCATION_MESSAGE -> {
                viewHolder = menuController.mainTemplate.getChatRoomMyLocationViewHolder(menuController, parent, onMessageItemClicked)
            }
            VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE -> {
                viewHolder = menuController.mainTemplate.getChatRoomSomebodyLocationViewHolder(menuController, parent)
            }
            else -> {
                throw IllegalStateException("Unknown view type $viewType")
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        Timber.d("onBindViewHolder $viewHolder")
        // The date case returns first, so the ChatMessage cast below only sees message rows.
        if (viewHolder.itemViewType == VIEW_TYPE_DATE) {
            val dateItem = listItems[position] as DateItem
            (viewHolder as DateViewHolder).bind(dateItem)
            return
        }

        val message = listItems[position] as ChatMessage
        // Each holder gets a background type from getMessageBackgroundType for this list and
        // position. Own media rows also get their upload flag looked up by randomId, only own text
        // rows get the selection flag, and audio holders get a fresh play/pause listener on every
        // bind.
        when (viewHolder.itemViewType) {
            VIEW_TYPE_MY_MESSAGE -> {
                (viewHolder as BaseMyMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position), lastSelectedPosition == position)
            }
            VIEW_TYPE_MY_IMAGE_MESSAGE -> {
                (viewHolder as BaseMySingleImageMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position), isUploading(message.randomId))
            }
            VIEW_TYPE_MY_VIDEO_MESSAGE,
            VIEW_TYPE_MY_YOUTUBE_LINK -> {
                (viewHolder as BaseMySingleVideoMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position), isUploading(message.randomId))
            }
            VIEW_TYPE_MY_AUDIO_MESSAGE -> {
                (viewHolder as BaseMySingleAudioMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position), isUploading(message.randomId), onAudioPlayPauseClicked())
            }
            VIEW_TYPE_MY_FILE_MESSAGE -> {
                (viewHolder as BaseMySingleFileMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position), isUploading(message.randomId))
            }
            VIEW_TYPE_SOMEBODY_MESSAGE -> {
                (viewHolder as SomebodyMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position))
            }
            VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE -> {
                (viewHolder as BaseSomebodySingleImageMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position))
            }
            VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE,
            VIEW_TYPE_SOMEBODY_YOUTUBE_LINK -> {
                (viewHolder as BaseSomebodySingleVideoMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position))
            }
            VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE -> {
                (viewHolder as BaseSomebodySingleAudioMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position), onAudioPlayPauseClicked())
            }
            VIEW_TYPE_SOMEBODY_FILE_MESSAGE -> {
                (viewHolder as BaseSomebodySingleFileMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position))
            }
            VIEW_TYPE_MY_LOCATION_MESSAGE -> {
                (viewHolder as BaseMyLocationMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position))
            }
            VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE -> {
                (viewHolder as BaseSomebodyLocationMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position))
            }
        }
    }

    /**
     * Both the new and the previous position are redrawn before the field changes, so the old
     * highlight is cleared; on the first call the previous position passed is NO_SELECTED_POSITION
     * (-1).
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    override fun getItemCount() = listItems.size

    /**
     * Each call returns a new listener, but all of them share currentAudioView: a click stops the
     * previously recorded view, then records the clicked one.
     */
    private fun onAudioPlayPauseClicked() = object : AudioView.OnPlayPauseClickListener {
        override fun onPlayPauseClicked(audioView: AudioView) {
            stopPlaying(audioView)
            currentAudioView = audioView
        }
    }

    private fun stopPlaying(audioView: AudioView) {
        // Skips the stop when the same view is clicked again, leaving that view's own play/pause
        // handling alone.
        if (currentAudioView != null && currentAudioView != audioView) {
            currentAudioView!!.stop()
        }
    }

    /**
     * Stops the last clicked view but keeps the reference, so a later click on another view calls
     * stop on it once more.
     */
    fun stopPlaying() {
        if (currentAudioView != null) {
            currentAudioView!!.stop()
        }
    }

    /**
     * Within this class only updateIsTyping is called; the whole callback is handed to own-message
     * and own-location holders.
     */
    interface MessagesActionCallback {
        fun onRetryClicked(message: ChatMessage)
        fun removeMessage(message: ChatMessage, adapterPosition: Int)
        fun editMessage(message: ChatMessage, adapterPosition: Int)
        fun updateIsTyping()
        fun selectMessage(adapterPosition: Int)
    }

    companion object {
        /**
         * View-type codes: own kinds are even from 0 to 8, others' are odd from 1 to 9, then date
         * 10, locations 11 and 12, YouTube 13 and 14. RecyclerView pools holders by these codes,
         * so each must stay distinct.
         */
        private const val VIEW_TYPE_MY_MESSAGE = 0
        private const val VIEW_TYPE_MY_IMAGE_MESSAGE = 2
        private const val VIEW_TYPE_MY_VIDEO_MESSAGE = 4
        private const val VIEW_TYPE_MY_AUDIO_MESSAGE = 6
        private const val VIEW_TYPE_MY_FILE_MESSAGE = 8
        private const val VIEW_TYPE_SOMEBODY_MESSAGE = 1
        private const val VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE = 3
        private const val VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE = 5
        private const val VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE = 7
        private const val VIEW_TYPE_SOMEBODY_FILE_MESSAGE = 9
        private const val VIEW_TYPE_DATE = 10
        private const val VIEW_TYPE_MY_LOCATION_MESSAGE = 11
        private const val VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE = 12

        private const val VIEW_TYPE_MY_YOUTUBE_LINK = 13
        private const val VIEW_TYPE_SOMEBODY_YOUTUBE_LINK = 14

        /**
         * Value of lastSelectedPosition when no row is highlighted.
         */
        const val NO_SELECTED_POSITION = -1
    }
}
