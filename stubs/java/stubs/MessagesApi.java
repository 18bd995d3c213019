// Stand-in API server for the tests and the start command (not part of the app): direct messages, notices, support tickets and the AI chat.
package stubs;

/** The calls of direct messages, notices, support tickets and the AI chat, computed from what the app posts (state in memory). */
public final class MessagesApi {
    private MessagesApi() {
    }

    static void register(ApiServer server) {
    }
}
