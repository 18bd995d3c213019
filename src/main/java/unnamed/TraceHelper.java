package unnamed;

import android.os.Trace;

/** Marks named sections in the system trace; every beginSection needs its endSection. */
public final class TraceHelper {

    private TraceHelper() {
    }

    public static void beginSection(String sectionName) {
        Trace.beginSection(sectionName);
    }

    public static void endSection() {
        Trace.endSection();
    }
}
