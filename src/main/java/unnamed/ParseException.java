package unnamed;

import java.io.IOException;

/** A failure to read or decode data, with its cause and an error code. */
public class ParseException extends IOException {
    public final int errorCode;

    public ParseException(Throwable cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }
}
