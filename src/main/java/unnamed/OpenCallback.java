/*
 * Single-method callback that hands over a ChannelInfo when an open completes.
 */
package unnamed;

public interface OpenCallback {
    void onOpen(ChannelInfo videoSize);
}
