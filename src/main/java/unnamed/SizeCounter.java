package unnamed;

/** Running byte total filled by AppUpdateHelper.accumulateSize. */
public final class SizeCounter {
    public long total;
}
