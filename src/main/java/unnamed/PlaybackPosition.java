/*
 * Holds an immutable set of a timeline, four long positions and four flags. The constructor checks
 * that the flags fit together. The with methods return this when the value is unchanged and
 * otherwise build a copy through the same constructor, so copies are checked too. equals and
 * hashCode cover every field, and timeline must be non-null for both.
 */
package unnamed;

public final class PlaybackPosition {

  public final HttpRequest timeline;
  public final long startPosition;
  public final long endPosition;

  public final long durationUs;
  public final long contentPosition;
  public final boolean isSilent;
  public final boolean isRendered;
  public final boolean isKeyframe;
  public final boolean isLast;

  /** Creates a new playback reference. */
  public PlaybackPosition(
      HttpRequest timeline,
      long startPosition,
      long endPosition,
      long durationUs,
      long contentPosition,
      boolean isSilent,
      boolean isRendered,
      boolean isKeyframe,
      boolean isLast) {
    // A last item has to be rendered.
    ViewUtils2.check(!isLast || isRendered);
    // A keyframe has to be rendered too. For example, isKeyframe true with isRendered false fails
    // this check.
    ViewUtils2.check(!isKeyframe || isRendered);
    // A silent item can be none of rendered, keyframe or last. Silent with all three false passes.
    ViewUtils2.check(!isSilent || !(isRendered || isKeyframe || isLast));
    this.timeline = timeline;
    this.startPosition = startPosition;
    this.endPosition = endPosition;
    this.durationUs = durationUs;
    this.contentPosition = contentPosition;
    this.isSilent = isSilent;
    this.isRendered = isRendered;
    this.isKeyframe = isKeyframe;
    this.isLast = isLast;
  }

  /** Returns a copy of this reference with the end position set to {@code newEndPosition}. */
  public PlaybackPosition withEndPosition(long newEndPosition) {
    // Handing back the same instance is fine because every field is final.
    return newEndPosition == endPosition
        ? this
        : new PlaybackPosition(
            timeline,
            startPosition,
            newEndPosition,
            durationUs,
            contentPosition,
            isSilent,
            isRendered,
            isKeyframe,
            isLast);
  }

  /** Returns a copy of this reference with the start position set to {@code newStartPosition}. */
  public PlaybackPosition withStartPosition(long newStartPosition) {
    return newStartPosition == startPosition
        ? this
        : new PlaybackPosition(
            timeline,
            newStartPosition,
            endPosition,
            durationUs,
            contentPosition,
            isSilent,
            isRendered,
            isKeyframe,
            isLast);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Equality requires the exact same class, not just a compatible one.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    PlaybackPosition reference = (PlaybackPosition) o;
    return startPosition == reference.startPosition
        && endPosition == reference.endPosition
        && durationUs == reference.durationUs
        && contentPosition == reference.contentPosition
        && isSilent == reference.isSilent
        && isRendered == reference.isRendered
        && isKeyframe == reference.isKeyframe
        && isLast == reference.isLast
        && timeline.equals(reference.timeline);
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + timeline.hashCode();
    // The (int) cast keeps the low 32 bits, so positions that differ only in their high bits share
    // a hash. That still agrees with equals.
    result = 31 * result + (int) startPosition;
    result = 31 * result + (int) endPosition;
    result = 31 * result + (int) durationUs;
    result = 31 * result + (int) contentPosition;
    result = 31 * result + (isSilent ? 1 : 0);
    result = 31 * result + (isRendered ? 1 : 0);
    result = 31 * result + (isKeyframe ? 1 : 0);
    result = 31 * result + (isLast ? 1 : 0);
    return result;
  }
}
