package unnamed;

import java.io.IOException;

/** An I/O failure while reading or parsing media data. */
public class TransferException extends IOException {
    public TransferException(String message) {
        super(message);
    }

    public TransferException(String message, Throwable cause) {
        super(message, cause);
    }
}
