package unnamed;

import java.io.IOException;

/** An I/O failure while reading or parsing media data. */
public class ParserException extends IOException {
    public ParserException(String message) {
        super(message);
    }

    public ParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
