package unnamed;

/**
 * Wraps a seek map that knows no duration and answers with the duration the loader already has.
 */
public final class DurationOverrideIndex extends DelegatingSeekMap {
    public final ProgressiveLoader loader;

    public DurationOverrideIndex(ProgressiveLoader loader, SeekMap2 seekMap) {
        super(seekMap);
        this.loader = loader;
    }

    @Override
    public long getDurationUs() {
        return loader.durationUs;
    }
}
