/*
 * Helpers for a chat room list that mixes messages with DateItem separators, where a type of 1
 * marks a message. Days run newest first, and each day's messages are followed by that day's
 * DateItem. consolidateMessages builds this list from raw messages, while addNewDateMessageGroup
 * prepends to it once isMessageFromNewDate reports a change of day. getMessageBackgroundType reads
 * a message's neighbours to choose a bubble shape, which setupMessageBackground and
 * setupImageMsgBackground then apply using the menu controller's template.
 */
package com.ralvevex.app7004.util

import android.view.View
import androidx.cardview.widget.CardView
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.chat.room.BackgroundType
import com.ralvevex.app7004.model.Location
import com.ralvevex.app7004.model.chat.DateItem
import com.ralvevex.app7004.model.chat.ListItem
import com.ralvevex.app7004.model.chat.MemberType
import com.ralvevex.app7004.model.chat.MessageStatus
import com.ralvevex.app7004.model.chat.MessageType
import com.ralvevex.app7004.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app7004.model.chat.chatmember.ChatMember
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app7004.util.extension.isEmptyOrNullCollection
import com.joooonho.SelectableRoundedImageView
import java.util.Date
import java.util.TreeMap

/**
 * One message plus its DateItem already makes two items, so isExistMoreThenOneMessage requires
 * more than two.
 */
private const val MIN_SIZE_OF_ITEMS_LIST = 2

/**
 * Messages are grouped by the Date that getDate returns for createdOn, and keep their input order
 * within a day.
 */
fun consolidateMessages(messages: List<ChatMessage>): List<ListItem> {
    val resultList = ArrayList<ListItem>()
    val groupedListItems = groupDataIntoHashMap(messages)
    val listKeys = ArrayList(groupedListItems.keys)
    // The TreeMap keys ascend, so walking them backwards puts the latest day first. For example,
    // keys [Mon, Tue] give Tue messages, Tue DateItem, Mon messages, Mon DateItem.
    for (i in listKeys.indices.reversed()) {
        val messageDate = listKeys[i]
        val dateItem = DateItem()
        dateItem.date = messageDate
        resultList.addAll(groupedListItems[messageDate]!!)
        resultList.add(dateItem)
    }
    return resultList
}

/**
 * lastMessage must be non-null despite its nullable type, because it is dereferenced with !!.
 */
fun isMessageFromNewDate(newChatMessage: ChatMessage, lastMessage: ChatMessage?): Boolean {
    val itemDate = getDate(newChatMessage.createdOn)
    val lastItemDate = getDate(lastMessage!!.createdOn)
    return itemDate != lastItemDate
}

// List item type 1 is a chat message
fun getLastMessage(listItems: List<ListItem>): ChatMessage? = listItems.firstOrNull { it.type == 1 } as ChatMessage?

fun isExistMoreThenOneMessage(listItems: List<ListItem>): Boolean = !listItems.isEmptyOrNullCollection() && listItems.size > MIN_SIZE_OF_ITEMS_LIST

/**
 * Builds a local placeholder message for display before sending. It is flagged as a preview with
 * NOT_SENT status, timestamped with the current time, and owned by userId as a CLIENT member.
 * chatCreateMessage.conversationId must be non-null.
 */
fun getMessageForPreview(chatCreateMessage: ChatCreateMessage, attachmentModel: AttachmentModel?,
    messageType: MessageType, location: Location?, userId: Int): ChatMessage {
    val currentTime = System.currentTimeMillis()
    val messageStatus = MessageStatus.NOT_SENT
    val messageOwner = ChatMember(userId, MemberType.CLIENT)
    return ChatMessage(
            createdOn = currentTime,
            isPreview = true,
            status = messageStatus,
            owner = messageOwner,
            messageType = messageType,
            conversationId = chatCreateMessage.conversationId!!,
            randomId = chatCreateMessage.randomId,
            body = chatCreateMessage.body,
            location = location,
            members = chatCreateMessage.members,
            attachmentModel = attachmentModel
    )
}

/**
 * SINGLE rounds all four corners with the template radius. TOP, BOTTOM and MIDDLE zero one or two
 * corners, and the positions are mirrored between mine and other messages. Any other
 * BackgroundType leaves the view unchanged.
 */
fun setupImageMsgBackground(menuController: MenuController, imageView: SelectableRoundedImageView,
    messageBackgroundType: BackgroundType, isMineMsg: Boolean) {
    val cornerRadiusInDp = menuController.mainTemplate.getChatRoomImgCornerRadiusDp(menuController.activity)
    when (messageBackgroundType) {
        BackgroundType.SINGLE -> imageView.setCornerRadiiDP(cornerRadiusInDp, cornerRadiusInDp, cornerRadiusInDp, cornerRadiusInDp)
        BackgroundType.TOP -> {
            if (isMineMsg) imageView.setCornerRadiiDP(cornerRadiusInDp, 0f, cornerRadiusInDp, cornerRadiusInDp)
            else imageView.setCornerRadiiDP(0f, cornerRadiusInDp, cornerRadiusInDp, cornerRadiusInDp)
        }
        BackgroundType.BOTTOM -> {
            if (isMineMsg) imageView.setCornerRadiiDP(cornerRadiusInDp, cornerRadiusInDp, cornerRadiusInDp, 0f)
            else imageView.setCornerRadiiDP(cornerRadiusInDp, cornerRadiusInDp, 0f, cornerRadiusInDp)
        }
        BackgroundType.MIDDLE -> {
            if (isMineMsg) imageView.setCornerRadiiDP(cornerRadiusInDp, 0f, cornerRadiusInDp, 0f)
            else imageView.setCornerRadiiDP(0f, cornerRadiusInDp, 0f, cornerRadiusInDp)
        }
        else ->  {}
    }
}

/**
 * Overload for messages without an avatar. It passes a null userLogo, so the safe-call visibility
 * updates are skipped.
 */
fun setupMessageBackground(menuController: MenuController, backgroundType: BackgroundType,
    messageView: View, isMineMsg: Boolean) {
    setupMessageBackground(menuController, backgroundType, messageView, null, isMineMsg)
}

/**
 * Picks the template drawable for the position and side. SINGLE and TOP always show userLogo,
 * while MIDDLE and BOTTOM leave visibility to the template's setUserPhotoVisibility.
 */
fun setupMessageBackground(menuController: MenuController, backgroundType: BackgroundType,
    messageView: View, userLogo: CardView?, isMineMsg: Boolean) {
    val mainTemplate = menuController.mainTemplate
    when (backgroundType) {
        BackgroundType.SINGLE -> {
            messageView.setBackgroundResource(if (isMineMsg) mainTemplate.getChatRoomMineSingleBgDrawable() else mainTemplate.getChatRoomOtherSingleBgDrawable())
            userLogo?.visibility = View.VISIBLE
        }
        BackgroundType.TOP -> {
            messageView.setBackgroundResource(if (isMineMsg) mainTemplate.getChatRoomMineTopBgDrawable() else mainTemplate.getChatRoomOtherTopBgDrawable())
            userLogo?.visibility = View.VISIBLE
        }
        BackgroundType.MIDDLE -> {
            messageView.setBackgroundResource(if (isMineMsg) mainTemplate.getChatRoomMineMiddleBgDrawable() else mainTemplate.getChatRoomOtherMiddleBgDrawable())
            mainTemplate.setUserPhotoVisibility(isMineMsg, userLogo)
        }
        BackgroundType.BOTTOM -> {
            messageView.setBackgroundResource(if (isMineMsg) mainTemplate.getChatRoomMineBottomBgDrawable() else mainTemplate.getChatRoomOtherBottomBgDrawable())
            mainTemplate.setUserPhotoVisibility(isMineMsg, userLogo)
        }
        else -> {}
    }
}

/**
 * The item at position must be a ChatMessage. A neighbour counts as the same sender only if it is
 * a message with the same owner id, so DateItems break a group.
 */
fun getMessageBackgroundType(listItems: List<ListItem>, position: Int): BackgroundType {
    val previousMessage = listItems.getOrNull(position - 1)
    val nextMessage = listItems.getOrNull(position + 1)
    val currentMessage = listItems[position] as ChatMessage
    val currentMessageOwnerId = currentMessage.owner.id

    return when {
        // At index 0, the result is TOP when the next item is a message from the same owner.
        // Otherwise it is SINGLE.
        previousMessage == null -> {
            if (nextMessage == null) BackgroundType.SINGLE
            else {
                val isNextMessageBelongsToCurrentUser = nextMessage.type == 1
                        && (nextMessage as ChatMessage).owner.id == currentMessageOwnerId
                if (isNextMessageBelongsToCurrentUser) BackgroundType.TOP
                else BackgroundType.SINGLE
            }
        }
        else -> {
            // With both neighbours present: same owner on both sides gives MIDDLE, only the
            // previous gives BOTTOM, only the next gives TOP, and neither gives SINGLE. At the
            // last index, the result is TOP without checking owners.
            nextMessage?.let {
                val isPreviousMessageBelongsToCurrentUser = previousMessage.type == 1
                        && (previousMessage as ChatMessage).owner.id == currentMessageOwnerId
                val isNextMessageBelongsToCurrentUser = nextMessage.type == 1
                        && (nextMessage as ChatMessage).owner.id == currentMessageOwnerId
                if (!isPreviousMessageBelongsToCurrentUser && !isNextMessageBelongsToCurrentUser) {
                    BackgroundType.SINGLE
                } else if (isPreviousMessageBelongsToCurrentUser && isNextMessageBelongsToCurrentUser) {
                    BackgroundType.MIDDLE
                } else if (isPreviousMessageBelongsToCurrentUser) {
                    BackgroundType.BOTTOM
                } else BackgroundType.TOP
            } ?: BackgroundType.TOP
        }
    }
}

/**
 * Inserting the DateItem first and then the message puts the message at 0 and its DateItem at 1,
 * matching the layout from consolidateMessages.
 */
fun addNewDateMessageGroup(message: ChatMessage, listItems: MutableList<ListItem>) {
    val item = DateItem()
    item.date = getDate(message.createdOn)

    listItems.add(0, item)
    listItems.add(0, message)
}

/**
 * The TreeMap keeps dates sorted ascending, which consolidateMessages relies on.
 */
private fun groupDataIntoHashMap(chatMessages: List<ChatMessage>): TreeMap<Date, MutableList<ChatMessage>> {
    val groupedHashMap = TreeMap<Date, MutableList<ChatMessage>>()
    for (message in chatMessages) {
        val date = getDate(message.createdOn)
        if (groupedHashMap.containsKey(date)) {
            groupedHashMap[date]?.add(message)
        } else {
            val messagesPerDate = ArrayList<ChatMessage>()
            messagesPerDate.add(message)
            groupedHashMap[date] = messagesPerDate
        }
    }
    return groupedHashMap
}

@JvmName("consolidate")
fun List<ChatMessage>.consolidateMessages(): List<ListItem> = consolidateMessages(this)

@JvmName("lastMessageOf")
fun List<ListItem>.getLastMessage(): ChatMessage? = getLastMessage(this)

@JvmName("existsMoreThenOneMessage")
fun List<ListItem>.isExistMoreThenOneMessage(): Boolean = isExistMoreThenOneMessage(this)

@JvmName("messageForPreview")
fun ChatCreateMessage.getMessageForPreview(attachmentModel: AttachmentModel?, messageType: MessageType, location: Location?,
    userId: Int): ChatMessage = getMessageForPreview(this, attachmentModel, messageType, location, userId)
