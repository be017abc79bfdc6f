/*
 * Stand-in for the legacy SignalR Java client (microsoft.aspnet.signalr.client), which no registry serves:
 * own code with only the members service/ChatService calls. It long-polls the backend stand-in's hub
 * endpoint (stubs/backend/BackendServer, base + "signalr"), not the SignalR wire protocol.
 */
package microsoft.aspnet.signalr.client;

import microsoft.aspnet.signalr.client.http.Request;

/** Prepares each request the connection sends (e.g. adds headers). */
public interface Credentials {
    void prepareRequest(Request request);
}
