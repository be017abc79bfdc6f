/*
 * Stand-in for the legacy SignalR Java client (microsoft.aspnet.signalr.client), which no registry serves:
 * own code with only the members service/ChatService calls. It long-polls the backend stand-in's hub
 * endpoint (stubs/backend/BackendServer, base + "signalr"), not the SignalR wire protocol.
 */
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.Credentials;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.StateChangedCallback;
import microsoft.aspnet.signalr.client.http.Request;
import microsoft.aspnet.signalr.client.transport.ClientTransport;

/**
 * One hub connection: start() connects on a background thread (url + "/connect?" + queryString), then
 * long-polls url + "/poll" and hands each call {H, M, A} to the proxy of hub H. A refused token
 * (401) ends in Disconnected; a broken request is retried after a second, through Reconnecting.
 */
public class HubConnection {
    private final String mUrl;
    private final String mQueryString;
    private final Logger mLogger;
    private final List<HubProxy> mProxies = new ArrayList<>();
    private volatile ConnectionState mState = ConnectionState.Disconnected;
    private volatile Thread mThread;
    private Credentials mCredentials;
    private StateChangedCallback mStateChanged;
    private String mConnectionId;

    /**
     * useDefaultUrl is ignored here, unlike the SignalR client, which appends the default signalr
     * path to the url when it is true.
     */
    public HubConnection(String url, String queryString, boolean useDefaultUrl, Logger logger) {
        mUrl = url.replaceAll("/+$", "");
        mQueryString = queryString;
        mLogger = logger;
    }

    public ConnectionState getState() {
        return mState;
    }

    public Logger getLogger() {
        return mLogger;
    }

    public void setCredentials(Credentials credentials) {
        mCredentials = credentials;
    }

    public void stateChanged(StateChangedCallback callback) {
        mStateChanged = callback;
    }

    public synchronized HubProxy createHubProxy(String hubName) {
        HubProxy proxy = new HubProxy(hubName);
        mProxies.add(proxy);
        return proxy;
    }

    /**
     * The transport argument is ignored and nothing is returned, unlike the SignalR client, whose
     * start connects through the given transport and returns a future.
     */
    public void start(ClientTransport transport) {
        Thread thread = new Thread(this::run, "signalr-stand-in");
        thread.setDaemon(true);
        mThread = thread;
        setState(ConnectionState.Connecting);
        thread.start();
    }

    public void disconnect() {
        Thread thread = mThread;
        mThread = null;
        if (thread == null) return;
        thread.interrupt();
        String connectionId = mConnectionId;
        if (connectionId != null) {
            new Thread(() -> {
                try {
                    get("abort", connectionId);
                } catch (IOException ignored) {
                }
            }).start();
        }
        setState(ConnectionState.Disconnected);
    }

    private void run() {
        Thread self = Thread.currentThread();
        while (mThread == self) {
            try {
                if (mConnectionId == null) {
                    mConnectionId = get("connect", null).getAsJsonObject().get("connection_id").getAsString();
                    if (mThread == self) setState(ConnectionState.Connected);
                }
                JsonElement calls = get("poll", mConnectionId);
                if (mThread != self) return;
                for (JsonElement e : calls.getAsJsonArray()) deliver(e.getAsJsonObject());
            } catch (RefusedException e) {
                mLogger.log("Refused: " + e.getMessage(), LogLevel.Critical);
                if (mThread == self) {
                    mThread = null;
                    setState(ConnectionState.Disconnected);
                }
                return;
            } catch (IOException | RuntimeException e) {
                if (mThread != self) return;
                mLogger.log("Connection lost: " + e, LogLevel.Information);
                mConnectionId = null;
                setState(ConnectionState.Reconnecting);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException interrupted) {
                    return;
                }
            }
        }
    }

    private void deliver(JsonObject call) {
        String hub = call.get("H").getAsString(), method = call.get("M").getAsString();
        JsonArray args = call.getAsJsonArray("A");
        mLogger.log("Received " + hub + "." + method, LogLevel.Verbose);
        List<HubProxy> proxies;
        synchronized (this) {
            proxies = new ArrayList<>(mProxies);
        }
        for (HubProxy proxy : proxies) proxy.invoke(hub, method, args);
    }

    private JsonElement get(String operation, String connectionId) throws IOException {
        String url = mUrl + "/" + operation + "?" + (mQueryString == null ? "" : mQueryString)
                + (connectionId == null ? "" : "&connection_id=" + connectionId);
        Request request = new Request(url);
        if (mCredentials != null) mCredentials.prepareRequest(request);
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(60000);
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        int code = connection.getResponseCode();
        if (code == 401) throw new RefusedException(code + " " + url);
        if (code != 200) throw new IOException("HTTP " + code);
        try (InputStream in = connection.getInputStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            connection.disconnect();
        }
    }

    private void setState(ConnectionState state) {
        ConnectionState old = mState;
        mState = state;
        if (old != state && mStateChanged != null) mStateChanged.stateChanged(old, state);
    }

    private static class RefusedException extends IOException {
        RefusedException(String message) {
            super(message);
        }
    }
}
