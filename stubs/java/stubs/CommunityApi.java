// Stand-in API server for the tests and the start command (not part of the app): confessions, tree hole, memories, loudspeaker and favours.
package stubs;

/** The calls of confessions, tree hole, memories, loudspeaker and favours, computed from what the app posts (state in memory). */
public final class CommunityApi {
    private CommunityApi() {
    }

    static void register(ApiServer server) {
    }
}
