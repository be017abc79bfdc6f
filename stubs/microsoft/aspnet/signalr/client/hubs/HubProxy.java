/*
 * Stand-in for the legacy SignalR Java client (microsoft.aspnet.signalr.client), which no registry serves:
 * own code with only the members service/ChatService calls. It long-polls the backend stand-in's hub
 * endpoint (stubs/backend/BackendServer, base + "signalr"), not the SignalR wire protocol.
 */
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Subscriptions of one hub by method name (case-insensitive, as SignalR matches them). */
public class HubProxy {
    private static final Gson GSON = new Gson();
    private final String mHubName;
    private final Map<String, Subscription<?>> mSubscriptions = new ConcurrentHashMap<>();

    HubProxy(String hubName) {
        mHubName = hubName;
    }

    /** A later subscription to the same method replaces the earlier one. */
    public <E1> void on(String method, SubscriptionHandler1<E1> handler, Class<E1> type) {
        mSubscriptions.put(method.toLowerCase(), new Subscription<>(handler, type));
    }

    void invoke(String hub, String method, JsonArray args) {
        Subscription<?> subscription = mSubscriptions.get(method.toLowerCase());
        if (hub.equalsIgnoreCase(mHubName) && subscription != null && args.size() > 0) subscription.run(args.get(0));
    }

    private static class Subscription<E1> {
        final SubscriptionHandler1<E1> handler;
        final Class<E1> type;

        Subscription(SubscriptionHandler1<E1> handler, Class<E1> type) {
            this.handler = handler;
            this.type = type;
        }

        void run(com.google.gson.JsonElement arg) {
            handler.run(GSON.fromJson(arg, type));
        }
    }
}
