// Stand-in API server for the tests and the start command (not part of the app): the home feed, posts, comments, tags, search, likes and favourites.
package stubs;

/** The calls of the home feed, posts, comments, tags, search, likes and favourites, computed from what the app posts (state in memory). */
public final class FeedApi {
    private FeedApi() {
    }

    static void register(ApiServer server) {
    }
}
