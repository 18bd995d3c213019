// Stand-in API server for the tests and the start command (not part of the app): shops, products, orders and supply.
package stubs;

/** The calls of shops, products, orders and supply, computed from what the app posts (state in memory). */
public final class ShopsApi {
    private ShopsApi() {
    }

    static void register(ApiServer server) {
    }
}
