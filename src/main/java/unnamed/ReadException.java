package unnamed;

import java.io.IOException;

/** An I/O failure while reading or parsing media data. */
public class ReadException extends IOException {
    public ReadException(String message) {
        super(message);
    }

    public ReadException(String message, Throwable cause) {
        super(message, cause);
    }
}
