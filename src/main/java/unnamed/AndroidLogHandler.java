/*
 * Sends java.util.logging records to Android logcat. publish turns the record's level into a
 * logcat priority and takes the tag from LogTags.tagCache, or else from the logger name cut to 23
 * characters. It then appends any attached throwable's stack trace and prints the text one line at
 * a time, splitting lines longer than 4000 characters.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/** Routes java.util.logging records into logcat. */
public final class AndroidLogHandler extends Handler {
    public static final AndroidLogHandler INSTANCE = new AndroidLogHandler();

    @Override
    public final void close() {
    }

    @Override
    public final void flush() {
    }

    @Override
    public final void publish(LogRecord record) {
        // getClass() is called only as a null check: a null record throws NullPointerException
        // here, and the logger name and message get the same check below.
        record.getClass();
        CopyOnWriteArraySet ignored = LogTags.ignored;
        String loggerName = record.getLoggerName();
        loggerName.getClass();
        int levelValue = record.getLevel().intValue();
        Level level = Level.INFO;
        int priority;
        // Levels above INFO (WARNING, SEVERE) give 5, Log.WARN; exactly INFO gives 4, Log.INFO;
        // anything lower, such as FINE, gives 3, Log.DEBUG.
        if (levelValue > level.intValue()) {
            priority = 5;
        } else if (record.getLevel().intValue() == level.intValue()) {
            priority = 4;
        } else {
            priority = 3;
        }
        String message = record.getMessage();
        message.getClass();
        Throwable thrown = record.getThrown();
        String tag = (String) LogTags.tagCache.get(loggerName);
        if (tag == null) {
            tag = kotlin.text.StringsKt.take(loggerName, 23);
        }
        // Checking isLoggable first means the stack trace string is only built when the tag and
        // priority would actually be printed.
        if (Log.isLoggable(tag, priority)) {
            if (thrown != null) {
                message = new StringBuilder(message).append('\n').append(Log.getStackTraceString(thrown)).toString();
            }
            // Print line by line, splitting long lines into chunks of at most 4000 chars.
            int length = message.length();
            int offset = 0;
            while (offset < length) {
                int newline = kotlin.text.StringsKt.indexOf(message, '\n', offset, false);
                if (newline == -1) {
                    newline = length;
                }
                while (true) {
                    int end = Math.min(newline, offset + 4000);
                    Log.println(priority, tag, message.substring(offset, end));
                    if (end >= newline) {
                        // The +1 steps over the newline itself. For example, a 9000-character line
                        // with no newline prints as 0–4000, 4000–8000 and 8000–9000; end then
                        // equals newline, so offset moves past it and the outer loop goes on or
                        // ends.
                        offset = end + 1;
                        break;
                    }
                    offset = end;
                }
            }
        }
    }
}
