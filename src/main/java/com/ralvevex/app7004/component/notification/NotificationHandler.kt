/*
 * Turns incoming push payloads into Android notifications. Both post overloads read a numeric type
 * from a Map or a Bundle. A NEW_CHAT_MESSAGE payload is parsed from JSON into a ChatMessage and
 * goes through postChatMessage, which bumps the unread counter and then shows the message once
 * under a single chat notification ID, unless the message is the user's own, its chat is excluded,
 * or the account has notifications off. Any other type is shown as a text alert whose notification
 * ID is the type itself. excludedChatIds and receivedMessageIds are in-memory state shared by
 * these paths, and tapping either kind of notification opens MenuActivity.
 */
package com.ralvevex.app7004.component.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuActivity
import com.ralvevex.app7004.component.AccountManager
import com.ralvevex.app7004.component.AppConfigStorage
import com.ralvevex.app7004.component.MenuConfigStorage
import com.ralvevex.app7004.component.stat.UnreadMessagesConfig
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.model.chat.chatmember.fullName
import com.ralvevex.app7004.util.imageUrl
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import java.io.IOException
import timber.log.Timber

class NotificationHandler(private val context: Context,
                          private val accountManager: AccountManager,
                          private val menuConfigStorage: MenuConfigStorage,
                          private val appConfigStorage: AppConfigStorage,
                          private val gson: Gson,
                          private val unreadMessagesConfig: UnreadMessagesConfig) {

    companion object {
        private const val CHANNEL = "channel"
        private const val CHAT = "Chat"
        /**
         * Every chat notification uses this one ID, so a newer chat message replaces the previous
         * one; the push types in NotificationIds are all below 100, so they never share it.
         */
        private const val CHAT_NOTIFICATION_ID = 100
        /**
         * The brand-coloured light blinks on for 100 ms and off for 3000 ms, for both kinds of
         * notification.
         */
        private const val LIGHTS_ON_MS = 100
        private const val LIGHTS_OFF_MS = 3000
        /**
         * Key of the JSON chat message inside incoming push data; this differs from
         * NotificationIntentConstants.CHAT_MESSAGE_EXTRA, which keys the ChatMessage put into the
         * tap intent.
         */
        private const val CHAT_MESSAGE_EXTRA = "chatMessage"

        private const val TYPE_EXTRA = "type" // type of push notification
        private const val DATA_EXTRA = "alert" // push notification text
        private const val ID_EXTRA = "id"
    }

    private val defaultSoundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    private val notificationManager: NotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * Built on first use only, so the brand colour read at that moment stays in the cached bitmap.
     * For a 64x64 icon it draws a circle of radius 32 on API 21+ (a full square below that). The
     * logo is scaled to 65%, which gives 41x41 (64 * 0.65 = 41.6, truncated), and is drawn at
     * offset (64 - 41) / 2 = 11 to centre it.
     */
    private val geekAppsLogo: Bitmap by lazy {
        val resources = context.resources
        val width = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width)
        val height = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        val centerX = width / 2
        val centerY = height / 2
        val radius: Int
        radius = if (centerX > centerY) centerY else centerX
        val paint = Paint()
        paint.color = provideBrandColor()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), radius.toFloat(), paint)
        } else {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        }

        val logo = BitmapFactory.decodeResource(resources, R.drawable.ic_notification)
        val logoScaled = Bitmap.createScaledBitmap(logo, (width * 0.65).toInt(), (height * 0.65).toInt(), false)
        canvas.drawBitmap(logoScaled, ((canvas.width - logoScaled.width) / 2).toFloat(),
                ((canvas.height - logoScaled.height) / 2).toFloat(), null)
        return@lazy bitmap
    }

    /**
     * Conversation ids whose messages must not raise a notification; unregisterChat adds an id and
     * registerChat removes it.
     */
    private val excludedChatIds = HashSet<String>()
    /**
     * Ids of chat messages already shown, kept for the handler's lifetime so that a message
     * delivered twice notifies only once; nothing clears this set.
     */
    private val receivedMessageIds = HashSet<Int>()

    /**
     * Decodes and rescales the resource on every call, stretching it to the exact large-icon width
     * and height with filtering.
     */
    private fun getKramerLargeIcon(): Bitmap {
        val options = BitmapFactory.Options()
        val height = context.resources.getDimensionPixelSize(
                android.R.dimen.notification_large_icon_height)
        val width = context.resources.getDimensionPixelSize(
                android.R.dimen.notification_large_icon_width)
        val decoded = BitmapFactory.decodeResource(context.resources, R.drawable.ic_kramer_notification_large, options)
        return Bitmap.createScaledBitmap(decoded, width, height, true)
    }

    /**
     * A null or empty map is ignored. A missing or non-numeric type makes Integer.parseInt throw
     * NumberFormatException, which is not caught here.
     */
    fun post(data: Map<String, String>?) {
        if (data != null && !data.isEmpty()) {
            val type = Integer.parseInt(data[TYPE_EXTRA])
            if (type != NotificationIds.NEW_CHAT_MESSAGE) {
                val alert = data[DATA_EXTRA]
                val id = data[ID_EXTRA]
                Timber.d("post notificationId=$type, data=$alert, id=$id")
                show(type, alert, id)
            } else {
                // Absent or malformed JSON yields null from parseJsonField, and then nothing is
                // shown.
                val chatMessage = parseJsonField(data[CHAT_MESSAGE_EXTRA], ChatMessage::class.java)
                chatMessage?.let { postChatMessage(it) }
            }
        }
    }

    /**
     * Same routing as the Map overload; only a null bundle is skipped, so an empty bundle reaches
     * parseInt with a null type.
     */
    fun post(bundleData: Bundle?) {
        Timber.d("post $bundleData")
        bundleData ?: return

        val type = Integer.parseInt(bundleData.getString(TYPE_EXTRA))
        if (type != NotificationIds.NEW_CHAT_MESSAGE) {
            val alert = bundleData.getString(DATA_EXTRA)
            val id = bundleData.getString(ID_EXTRA)
            Timber.d("post notificationId=$type, data=$alert, id=$id")
            show(type, alert, id)
        } else {
            val chatMessage = parseJsonField(bundleData.getString(CHAT_MESSAGE_EXTRA), ChatMessage::class.java)
            chatMessage?.let { postChatMessage(it) }
        }
    }

    /**
     * Shows a non-chat push with the app name as title and the alert text in both the collapsed
     * view and the big-text view.
     */
    private fun show(type: Int, alert: String?, id: String?) {
        // The channel is created on every call on API 26+ so that it exists before notify; the
        // same CHANNEL id is set on the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL, CHAT, NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }
        val notificationBuilder = createBasicNotification(type)
                .setContentTitle(context.getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_notification_bell)
                .setStyle(NotificationCompat.BigTextStyle().bigText(alert))
                .setContentText(alert)
                .setLights(provideBrandColor(), LIGHTS_ON_MS, LIGHTS_OFF_MS)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setChannelId(CHANNEL)
                .setContentIntent(pushNotificationContentPendingIntent(type, alert, id))

        // Applied after the defaults, so for this app variant it replaces the bell icon and any
        // large icon set by createBasicNotification.
        if (appConfigStorage.isKramerApp) {
            notificationBuilder.setSmallIcon(R.drawable.ic_kramer_notification_small)
                    .setLargeIcon(getKramerLargeIcon())
        }
        // The type doubles as the notification ID: a second type-2 push replaces the first, while
        // type-1 and type-2 notifications stay side by side.
        notificationManager.notify(type, notificationBuilder.build())
    }

    /**
     * Any exception from Gson is logged and turned into null, and a null json also ends as null.
     */
    private fun <T> parseJsonField(json: String?, type: Class<T>): T? {
        var chatMessage: T?
        try {
            chatMessage = gson.fromJson(json, type)
        } catch (e: Exception) {
            chatMessage = null
            Timber.w(e)
        }

        return chatMessage
    }

    /**
     * The unread counter rises for every message with a conversation id, own messages and excluded
     * chats included; only the notification itself is filtered.
     */
    fun postChatMessage(message: ChatMessage) {
        message.conversationId?.run { unreadMessagesConfig.increaseCounter(this) }
        val currentUserIsChatAuthor = message.isOwn
        val chatIsHidden = excludedChatIds.contains(message.conversationId)

        if (!currentUserIsChatAuthor && !chatIsHidden) {
            val account = accountManager.restoreAccount()
            // A missing stored account or missing settings counts as notifications off.
            val notificationsEnabled = account?.accountSettings?.showNotifications ?: false
            if (notificationsEnabled) {
                show(message)
            }
        }
    }

    /**
     * Only GEEK_TRACKER_MESSAGE pushes get the drawn logo as a large icon; all other types start
     * from a bare builder.
     */
    private fun createBasicNotification(type: Int): NotificationCompat.Builder {
        val notificationBuilder = NotificationCompat.Builder(context)
        when (type) {
            NotificationIds.GEEK_TRACKER_MESSAGE ->
                notificationBuilder.setLargeIcon(geekAppsLogo)
        }
        return notificationBuilder
    }

    private fun show(message: ChatMessage) {
        Timber.d("show(message = [$message])")
        // The duplicate check by message id runs first, so a repeated message does not even create
        // the channel; the id is recorded before the image load, so a failed load is not retried.
        val messageAlreadyShown = receivedMessageIds.contains(message.id)
        if (messageAlreadyShown) {
            Timber.d("message has already been shown")
            return
        }
        receivedMessageIds.add(message.id)

        val owner = message.owner
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL, CHAT, NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }
        val notificationBuilder = NotificationCompat.Builder(context)
                .setContentTitle(owner.fullName)
                .setSmallIcon(R.drawable.ic_message)
                .setLights(provideBrandColor(), LIGHTS_ON_MS, LIGHTS_OFF_MS)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message.body))
                .setContentText(message.body)
                .setAutoCancel(true)
                .setChannelId(CHANNEL)
                .setContentIntent(chatNotificationContentPendingIntent(message))
                .setSound(defaultSoundUri)
        try {
            // Picasso's get() loads synchronously, so this must run off the main thread. On
            // IOException the notification is posted without a large icon.
            val largeIcon = Picasso.with(context).load(imageUrl(owner.imageName)).get()
            notificationBuilder.setLargeIcon(largeIcon)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Posted under the shared chat ID whether or not the owner's image loaded.
        notificationManager.notify(CHAT_NOTIFICATION_ID, notificationBuilder.build())
    }

    /**
     * Re-enables notifications for a chat id that was previously passed to unregisterChat.
     */
    fun registerChat(chatId: String) {
        excludedChatIds.remove(chatId)
    }

    /**
     * Suppresses notifications for this chat until registerChat is called with the same id; the
     * unread counter still rises.
     */
    fun unregisterChat(chatId: String) {
        excludedChatIds.add(chatId)
    }

    /**
     * MenuActivity receives the type, text and id as extras. FLAG_ACTIVITY_CLEAR_TOP closes any
     * activities above an existing MenuActivity, and FLAG_ONE_SHOT lets this PendingIntent fire
     * only once.
     */
    private fun pushNotificationContentPendingIntent(type: Int, alert: String?, id: String?): PendingIntent {
        val resultIntent = Intent(context, MenuActivity::class.java).apply {
            putExtras(MenuActivity.createNotificationExtras(type, alert, id))
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        // Extras do not take part in PendingIntent matching, so the type is the request code:
        // each type's notification keeps its own extras.
        return PendingIntent.getActivity(context, type, resultIntent, PendingIntent.FLAG_ONE_SHOT)
    }

    /**
     * The ChatMessage itself travels as an intent extra under ACTION_CHAT_NOTIFICATION_OPENED.
     */
    private fun chatNotificationContentPendingIntent(chatMessage: ChatMessage): PendingIntent {
        val intent = Intent(context, MenuActivity::class.java).apply {
            action = NotificationIntentConstants.ACTION_CHAT_NOTIFICATION_OPENED
            putExtra(NotificationIntentConstants.CHAT_MESSAGE_EXTRA, chatMessage)
        }
        // All chat intents share request code 0. FLAG_CANCEL_CURRENT cancels the previous
        // PendingIntent and creates a new one, so the single chat notification always carries the
        // latest message.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)
    }

    /**
     * Read from the menu config on each call, so text notifications follow the current colour
     * while geekAppsLogo keeps the first one it read.
     */
    private fun provideBrandColor(): Int {
        Timber.d("provideBrandColor")
        return menuConfigStorage.menuConfig.parsedColor()
    }

}
