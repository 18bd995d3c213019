package unnamed;

import java.io.IOException;

/** An I/O failure while reading or parsing media data. */
public class FormatException extends IOException {
    public FormatException(String message) {
        super(message);
    }

    public FormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
