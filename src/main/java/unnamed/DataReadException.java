package unnamed;

import java.io.IOException;

/** An I/O failure while reading or parsing media data. */
public class DataReadException extends IOException {
    public DataReadException(String message) {
        super(message);
    }

    public DataReadException(String message, Throwable cause) {
        super(message, cause);
    }
}
