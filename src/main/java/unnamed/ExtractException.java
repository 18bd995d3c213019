package unnamed;

import java.io.IOException;

/** An I/O failure while reading or parsing media data. */
public class ExtractException extends IOException {
    public ExtractException(String message) {
        super(message);
    }

    public ExtractException(String message, Throwable cause) {
        super(message, cause);
    }
}
