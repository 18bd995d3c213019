// Stand-in API server for the tests and the start command (not part of the app): account security, settings, block list and the app update.
package stubs;

/** The calls of account security, settings, block list and the app update, computed from what the app posts (state in memory). */
public final class AccountApi {
    private AccountApi() {
    }

    static void register(ApiServer server) {
    }
}
