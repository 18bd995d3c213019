package unnamed;

import java.io.IOException;

/** An I/O failure while reading or parsing media data. */
public class DataException extends IOException {
    public DataException(String message) {
        super(message);
    }

    public DataException(String message, Throwable cause) {
        super(message, cause);
    }
}
