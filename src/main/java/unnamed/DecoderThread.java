package unnamed;

public final class DecoderThread extends Thread {

    public final BufferDecoder decoder;

    public DecoderThread(BufferDecoder h) {
        super("ExoPlayer:SimpleDecoder");
        this.decoder = h;
    }

    @Override
    public final void run() {
        BufferDecoder h = this.decoder;
        try {
            // Keeps decoding until decodeLoop returns false. An interrupt is rethrown unchecked
            // and ends the thread.
            do {
            } while (h.decodeLoop());
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
