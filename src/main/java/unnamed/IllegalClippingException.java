package unnamed;

import java.io.IOException;

/** Thrown when a clipping range cannot be applied to a timeline; reason tells why. */
public final class IllegalClippingException extends IOException {
    /** 0 invalid period count, 1 not seekable to start, 2 start exceeds end. */
    public final int reason;

    public IllegalClippingException(int reason) {
        super("Illegal clipping: " + (reason == 0 ? "invalid period count" : reason == 1 ? "not seekable to start" : reason == 2 ? "start exceeds end" : "unknown"));
        this.reason = reason;
    }
}
