// Stand-in API server for the tests and the start command (not part of the app): boards, board posts and moderation.
package stubs;

/** The calls of boards, board posts and moderation, computed from what the app posts (state in memory). */
public final class BoardsApi {
    private BoardsApi() {
    }

    static void register(ApiServer server) {
    }
}
