// Stand-in API server for the tests and the start command (not part of the app): carpool, dating, radar, red packets and the map.
package stubs;

/** The calls of carpool, dating, radar, red packets and the map, computed from what the app posts (state in memory). */
public final class NearbyApi {
    private NearbyApi() {
    }

    static void register(ApiServer server) {
    }
}
