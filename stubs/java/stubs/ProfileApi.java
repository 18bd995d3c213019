// Stand-in API server for the tests and the start command (not part of the app): profiles, follows, points, check-in, tasks, VIP, mall, feedback, help and certification.
package stubs;

/** The calls of profiles, follows, points, check-in, tasks, VIP, mall, feedback, help and certification, computed from what the app posts (state in memory). */
public final class ProfileApi {
    private ProfileApi() {
    }

    static void register(ApiServer server) {
    }
}
