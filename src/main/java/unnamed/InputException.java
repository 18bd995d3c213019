package unnamed;

import java.io.IOException;

/** An I/O failure while reading or parsing media data. */
public class InputException extends IOException {
    public InputException(String message) {
        super(message);
    }

    public InputException(String message, Throwable cause) {
        super(message, cause);
    }
}
