/*
 * Stand-in for the legacy SignalR Java client (microsoft.aspnet.signalr.client), which no registry serves:
 * own code with only the members service/ChatService calls. It long-polls the backend stand-in's hub
 * endpoint (stubs/backend/BackendServer, base + "signalr"), not the SignalR wire protocol.
 */
package microsoft.aspnet.signalr.client.http;

import java.util.LinkedHashMap;
import java.util.Map;

/** One request of the connection: Credentials may add headers before it is sent. */
public class Request {
    private final String mUrl;
    private final Map<String, String> mHeaders = new LinkedHashMap<>();

    public Request(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }
}
