/*
 * Runs decoder.decodeLoop over and over until it returns false; an InterruptedException is
 * rethrown as IllegalStateException, which ends the thread.
 */
package unnamed;

public final class DecoderThread extends Thread {

    public final SimpleSubtitleDecoder decoder;

    public DecoderThread(SimpleSubtitleDecoder h) {
        super("ExoPlayer:SimpleDecoder");
        this.decoder = h;
    }

    @Override
    public final void run() {
        SimpleSubtitleDecoder h = this.decoder;
        try {
            do {
            } while (h.decodeLoop());
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
