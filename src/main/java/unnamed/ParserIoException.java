/*
 * HttpIoException subtype that passes its message, IOException cause and error code straight to
 * the parent.
 */
package unnamed;

import java.io.IOException;

public final class ParserIoException extends HttpIoException {

    public ParserIoException(String message, IOException cause, int errorCode) {
        super(message, cause, errorCode);
    }
}
