package unnamed;

/** A seek map of a container; the same contract as SeekMap2. */
public interface SeekMap extends SeekMap2 {
}
