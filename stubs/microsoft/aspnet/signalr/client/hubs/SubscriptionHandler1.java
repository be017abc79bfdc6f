/*
 * Stand-in for the legacy SignalR Java client (microsoft.aspnet.signalr.client), which no registry serves:
 * own code with only the members service/ChatService calls. It long-polls the backend stand-in's hub
 * endpoint (stubs/backend/BackendServer, base + "signalr"), not the SignalR wire protocol.
 */
package microsoft.aspnet.signalr.client.hubs;

public interface SubscriptionHandler1<E1> {
    void run(E1 p1);
}
