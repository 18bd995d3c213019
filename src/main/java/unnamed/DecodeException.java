package unnamed;

import java.io.IOException;

/** An I/O failure while reading or parsing media data. */
public class DecodeException extends IOException {
    public DecodeException(String message) {
        super(message);
    }

    public DecodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
