package unnamed;

import java.io.IOException;

/** Thrown when media data cannot be parsed (media3's ParserException). */
public class BaseException extends IOException {
    /** Whether the content is malformed, as opposed to using a feature that is not supported. */
    public final boolean contentIsMalformed;
    /** The kind of data that failed to parse (a media3 C.DATA_TYPE_* value; 1 is media). */
    public final int dataType;

    public BaseException(String message, Throwable cause, boolean contentIsMalformed, int dataType) {
        super(message, cause);
        this.contentIsMalformed = contentIsMalformed;
        this.dataType = dataType;
    }

    /** A malformed media container. */
    public static BaseException malformed(String message, Throwable cause) {
        return new BaseException(message, cause, true, 1);
    }

    /** A malformed media container, as thrown by the extractors. */
    public static BaseException create(String message, Throwable cause) {
        return malformed(message, cause);
    }
}
