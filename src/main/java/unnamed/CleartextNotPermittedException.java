package unnamed;

import java.io.IOException;

/** Thrown when plain HTTP traffic is refused by the network security policy. */
public final class CleartextNotPermittedException extends HttpIoException {
    public CleartextNotPermittedException(String message, IOException cause, int errorCode) {
        super(message, cause, errorCode);
    }
}
