/*
 * Runs as an Android started service that holds one SignalR hub connection to the chat server and
 * republishes what the hub pushes. The static tryConnect and disconnect helpers send action
 * intents to onStartCommand. A connect request replaces any connection that is not Connected and
 * builds a new one in startSignalR, while a disconnect request drops the connection and stops the
 * service. Once a connection reaches Connected, handlers for messages, typing and seen notices are
 * registered. Each handler posts to the default EventBus, and new messages also reach the
 * notification handler.
 */
package com.ralvevex.app7004.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.ralvevex.app7004.Configuration;
import com.ralvevex.app7004.MainApplication;
import com.ralvevex.app7004.component.AccountManager;
import com.ralvevex.app7004.component.notification.NotificationHandler;
import com.ralvevex.app7004.model.chat.ChatIsTypingModel;
import com.ralvevex.app7004.model.chat.ChatSeenModel;
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage;
import com.ralvevex.app7004.model.eventbus.chat.ChatIsTypingEvent;
import com.ralvevex.app7004.model.eventbus.chat.ChatMessageReceivedEvent;
import com.ralvevex.app7004.model.eventbus.chat.ChatMessageSeenEvent;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.Credentials;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.Platform;
import microsoft.aspnet.signalr.client.StateChangedCallback;
import microsoft.aspnet.signalr.client.http.Request;
import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent;
import microsoft.aspnet.signalr.client.hubs.HubConnection;
import microsoft.aspnet.signalr.client.hubs.HubProxy;
import microsoft.aspnet.signalr.client.hubs.SubscriptionHandler1;
import microsoft.aspnet.signalr.client.transport.AutomaticTransport;
import microsoft.aspnet.signalr.client.transport.ClientTransport;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class ChatService extends Service {

    /**
     * These names must match the server hub and its client calls exactly, since handlers are
     * registered under them.
     */
    private static final String SERVER_HUB_CHAT = "ChatHub";

    private static final String METHOD_ADD_MESSAGE = "addMessage";
    private static final String METHOD_IS_TYPING = "IsTyping";
    private static final String METHOD_SEEN = "Seen";

    private static final String ACTION_TRY_CONNECT = "ACTION_TRY_CONNECT";
    private static final String ACTION_DISCONNECT = "ACTION_DISCONNECT";

    @Inject
    AccountManager mAccountManager;
    @Inject
    NotificationHandler mNotificationHandler;

    private HubConnection mHubConnection;
    private HubProxy mHubProxy;

    /**
     * Holds the ids of messages already delivered. The same set is passed to every new message
     * handler, so it outlives reconnects, and nothing here clears it.
     */
    private Set<Integer> mReceivedMessagesPool = new HashSet();

    /**
     * Both helpers call startService rather than binding, so every request arrives in
     * onStartCommand.
     */
    public static void tryConnect(Context context) {
        Intent intent = new Intent(context, ChatService.class);
        intent.setAction(ACTION_TRY_CONNECT);
        context.startService(intent);
    }

    public static void disconnect(Context context) {
        Intent intent = new Intent(context, ChatService.class);
        intent.setAction(ACTION_DISCONNECT);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((MainApplication) getApplication()).getInjector().inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.d("onStartCommand, intent " + intent);
        if (intent != null) {
            switch (intent.getAction()) {
                case ACTION_TRY_CONNECT:
                    Timber.d("onStartCommand, ACTION_TRY_CONNECT");
                    // Any state other than Connected, such as Connecting or Disconnected, tears
                    // the connection down so the next check builds a fresh one. A Connected
                    // connection is kept, so repeated connect calls do nothing.
                    if (mHubConnection != null && mHubConnection.getState() != ConnectionState.Connected) {
                        mHubConnection.disconnect();
                        mHubConnection = null;
                    }
                    if (mHubConnection == null) {
                        startSignalR();
                    }
                    break;
                case ACTION_DISCONNECT:
                    Timber.d("onStartCommand, ACTION_DISCONNECT");
                    if (mHubConnection != null) {
                        mHubConnection.disconnect();
                        mHubConnection = null;
                    }
                    stopSelf();
                    break;
            }
        }
        // The default result is START_STICKY, so the system may recreate the service and pass a
        // null intent, which the check above skips.
        return super.onStartCommand(intent, flags, startId);
    }

    private void startSignalR() {
        Platform.loadPlatformComponent(new AndroidPlatformComponent());
        try {
            final String host = Configuration.SERVER_CHAT_URL;
            System.out.println(host);
            // The access token is read on each connect and sent as the query string. A token that
            // changes later is only used after the next new connection.
            mHubConnection = new HubConnection(host, "bearer_token=" + mAccountManager.restoreAccessToken(), true, new SignalRLogger());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Adds nothing to outgoing requests; the query-string token is the only credential sent.
        mHubConnection.setCredentials(new Credentials() {
            @Override
            public void prepareRequest(Request request) {}
        });
        mHubProxy = mHubConnection.createHubProxy(SERVER_HUB_CHAT);
        ClientTransport clientTransport = new AutomaticTransport(mHubConnection.getLogger());
        // Subscriptions are added once, when the first connect completes, not before start.
        mHubConnection.stateChanged(new StateChangedCallback() {
            @Override
            public void stateChanged(ConnectionState oldState, ConnectionState newState) {
                Timber.d("State changed: " + newState.name());
                // Handlers are added only on the Connecting-to-Connected change, so a
                // Reconnecting-to-Connected change does not register them a second time.
                if (newState == ConnectionState.Connected && oldState == ConnectionState.Connecting) {
                    SubscriptionHandler1<ChatMessage> messageHandler = new ChatMessageHandler(mNotificationHandler,
                            mReceivedMessagesPool);
                    mHubProxy.on(METHOD_ADD_MESSAGE, messageHandler, ChatMessage.class);

                    SubscriptionHandler1<ChatIsTypingModel> typingHandler = new ChatIsTypingHandler();
                    mHubProxy.on(METHOD_IS_TYPING, typingHandler, ChatIsTypingModel.class);

                    SubscriptionHandler1<ChatSeenModel> seenHandler = new ChatMessageSeenHandler();
                    mHubProxy.on(METHOD_SEEN, seenHandler, ChatSeenModel.class);
                }
            }
        });
        mHubConnection.start(clientTransport);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Discards every SignalR log line.
     */
    private static class SignalRLogger implements Logger {
        @Override
        public void log(String s, LogLevel logLevel) {}
    }

    private static class ChatMessageHandler implements SubscriptionHandler1<ChatMessage> {

        private final NotificationHandler mNotificationHandler;
        private final Set<Integer> mReceivedMessagesPool;

        ChatMessageHandler(NotificationHandler notificationHandler, Set<Integer> receivedMessagesPool) {
            mNotificationHandler = notificationHandler;
            mReceivedMessagesPool = receivedMessagesPool;
        }

        @Override
        public void run(ChatMessage chatMessage) {
            Timber.d("Receiving: " + chatMessage);
            // A message whose id is already in the set is skipped, so the event and notification
            // fire at most once per id. For example, id 42 re-sent after a reconnect is ignored.
            if (!mReceivedMessagesPool.contains(chatMessage.getId())) {
                mReceivedMessagesPool.add(chatMessage.getId());
                EventBus.getDefault().post(new ChatMessageReceivedEvent(chatMessage));
                mNotificationHandler.postChatMessage(chatMessage);
            }
        }
    }

    private static class ChatIsTypingHandler implements SubscriptionHandler1<ChatIsTypingModel> {
        @Override
        public void run(ChatIsTypingModel chatisTypingModel) {
            Timber.d("Receiving: " + chatisTypingModel);
            // Typing and seen notices are not deduplicated; every one received is posted.
            EventBus.getDefault().post(new ChatIsTypingEvent(chatisTypingModel));
        }
    }

    private static class ChatMessageSeenHandler implements SubscriptionHandler1<ChatSeenModel> {
        @Override
        public void run(ChatSeenModel chatSeenModel) {
            Timber.d("Receiving: " + chatSeenModel);
            EventBus.getDefault().post(new ChatMessageSeenEvent(chatSeenModel));
        }
    }
}
