package unnamed;

import android.util.Pair;

import java.util.Objects;

/** Base timeline made up of windows and periods. */
public abstract class Timeline2 implements Bundleable {
  /**
   * The first window is index 0 whenever the timeline is not empty.
   */
  private static final int EMPTY_FIRST_WINDOW_INDEX_ORDER = 0;

  // Marks an index or a time that is not set.
  private static final int INDEX_UNSET = -1;
  /**
   * This equals Long.MIN_VALUE + 1.
   */
  private static final long TIME_UNSET = -9223372036854775807L;

  // Empty timelines.
  public static final EmptyTimeline EMPTY = new EmptyTimeline();

  // Field numbers used for Bundling fields.
  private static final int FIELD_WINDOWS = 0;
  private static final int FIELD_PERIODS = 1;
  private static final int FIELD_SHUFFLED_WINDOW_INDICES = 2;

  static {
    int sdkInt = Util.SDK_INT;
    Integer.toString(FIELD_WINDOWS, 36);
    Integer.toString(FIELD_PERIODS, 36);
    Integer.toString(FIELD_SHUFFLED_WINDOW_INDICES, 36);
  }

  // Public methods.

  /** Returns the number of windows in the timeline. */
  public int getWindowCount() {
    return 1;
  }

  /**
   * Returns the number of periods in the timeline.
   */
  public int getPeriodCount() {
    return 1;
  }

  /**
   * Populates a {@link TimelineWindow} with data for the window at the specified index.
   *
   * @param index The index of the window.
   * @param window The {@link TimelineWindow} to populate. Must not be null.
   * @return The populated {@link TimelineWindow}, for convenience.
   * @throws IndexOutOfBoundsException Always in this base implementation.
   */
  public TimelineWindow getWindow(int index, TimelineWindow window, long defaultPositionProjection) {
    throw new IndexOutOfBoundsException();
  }

  /**
   * Returns the index of the first window, or {@link #INDEX_UNSET} if the timeline is empty.
   */
  public int getFirstWindowIndex(boolean shuffleModeEnabled) {
    // Empty means zero windows, and then both ends are INDEX_UNSET. shuffleModeEnabled does not
    // change the result here.
    return isEmpty() ? INDEX_UNSET : EMPTY_FIRST_WINDOW_INDEX_ORDER;
  }

  /**
   * Returns the index of the last window, or {@link #INDEX_UNSET} if the timeline is empty.
   */
  public int getLastWindowIndex(boolean shuffleModeEnabled) {
    // The last index is the count minus 1, so 3 windows give 2.
    return isEmpty() ? INDEX_UNSET : getWindowCount() - 1;
  }

  /**
   * Returns the next window index to play after {@code windowIndex} depending on the current
   * repeat mode and whether shuffle mode is used.
   *
   * @param windowIndex The index of the window.
   * @param shuffleModeEnabled Whether shuffling is used.
   * @param repeatMode The repeat mode to use: 0 off, 1 repeat one, 2 repeat all.
   * @return The next window index to play. Or {@link #INDEX_UNSET} if the playback has reached the
   *     end of the timeline.
   */
  public int getNextWindowIndex(int windowIndex, boolean shuffleModeEnabled, int repeatMode) {
    switch (repeatMode) {
      case 0:
        // With repeat off and 3 windows, 0 goes to 1, and 2 goes to INDEX_UNSET.
        return windowIndex == getLastWindowIndex(shuffleModeEnabled) ? INDEX_UNSET : windowIndex + 1;
      case 1:
        return windowIndex;
      case 2:
        // Repeat all wraps from the last window back to the first.
        return windowIndex == getLastWindowIndex(shuffleModeEnabled) ? getFirstWindowIndex(shuffleModeEnabled) : windowIndex + 1;
      default:
        // Any other mode goes to ModelConverter.throwUnsupported. 0 is returned only if that call
        // returns.
        ModelConverter.throwUnsupported();
        return 0;
    }
  }

  /**
   * Returns the previous window index depending on the current repeat mode and whether shuffle
   * mode is used.
   *
   * @param windowIndex The index of the window.
   * @param shuffleModeEnabled Whether shuffling is used.
   * @param repeatMode The repeat mode to use: 0 off, 1 repeat one, 2 repeat all.
   */
  public int getPreviousWindowIndex(int windowIndex, boolean shuffleModeEnabled, int repeatMode) {
    switch (repeatMode) {
      case 0:
        // Mirrors the next-index rule. With repeat off, the first window has no predecessor.
        return windowIndex == getFirstWindowIndex(shuffleModeEnabled) ? INDEX_UNSET : windowIndex - 1;
      case 1:
        return windowIndex;
      case 2:
        // Repeat all wraps from the first window back to the last.
        return windowIndex == getFirstWindowIndex(shuffleModeEnabled) ? getLastWindowIndex(shuffleModeEnabled) : windowIndex - 1;
      default:
        ModelConverter.throwUnsupported();
        return 0;
    }
  }

  /**
   * Returns the index of the period after {@code periodIndex}, moving to the first period of the
   * next window when the given period is the last one of its window.
   */
  public final int getNextPeriodIndex(
      int periodIndex,
      Period period,
      TimelineWindow window,
      int repeatMode,
      boolean shuffleModeEnabled) {
    int windowIndex = getPeriod(periodIndex, period, false).windowIndex;
    // Inside a window the next period is index + 1. At a window's last period, the next window's
    // first period is used, following the repeat mode, or INDEX_UNSET at the end.
    if (getWindow(windowIndex, window, 0L).lastPeriodIndex == periodIndex) {
      int nextWindowIndex = getNextWindowIndex(windowIndex, shuffleModeEnabled, repeatMode);
      if (nextWindowIndex == INDEX_UNSET) {
        return INDEX_UNSET;
      }
      return getWindow(nextWindowIndex, window, 0L).firstPeriodIndex;
    }
    return periodIndex + 1;
  }

  /**
   * Converts a position in a window into the uid of the containing period and the position
   * inside that period.
   */
  public final Pair<Object, Long> getPeriodPosition(
      TimelineWindow window, Period period, int windowIndex, long windowPosition) {
    // Uses projection 0. requireNonNull throws when windowPosition is TIME_UNSET and the window
    // has no default position.
    Pair<Object, Long> pair = getPeriodPosition(window, period, windowIndex, windowPosition, 0L);
    Objects.requireNonNull(pair);
    return pair;
  }

  /**
   * Converts a position in a window into the uid of the containing period and the position
   * inside that period, or returns null if the window has no default position.
   */
  public final Pair<Object, Long> getPeriodPosition(
      TimelineWindow window,
      Period period,
      int windowIndex,
      long windowPosition,
      long defaultPositionProjection) {
    // windowIndex is checked against the window count before any lookup.
    Checks.checkIndex(windowIndex, getWindowCount());
    getWindow(windowIndex, window, defaultPositionProjection);
    // A TIME_UNSET position means the window's default position is used. If that is unset too, the
    // result is null.
    if (windowPosition == TIME_UNSET) {
      windowPosition = window.defaultPositionUs;
      if (windowPosition == TIME_UNSET) {
        return null;
      }
    }
    int periodIndex = window.firstPeriodIndex;
    getPeriod(periodIndex, period, false);
    // Moves forward while the next period starts at or before the position, and never past the
    // window's last period. With periods starting at 0 and 10, position 12 lands on the second
    // period.
    while (periodIndex < window.lastPeriodIndex && period.positionInWindowUs != windowPosition) {
      int nextPeriodIndex = periodIndex + 1;
      if (getPeriod(nextPeriodIndex, period, false).positionInWindowUs > windowPosition) {
        break;
      }
      periodIndex = nextPeriodIndex;
    }
    // Fetched again with ids so that uid is filled in for the chosen period only.
    getPeriod(periodIndex, period, true);
    long periodPosition = windowPosition - period.positionInWindowUs;
    long duration = period.durationUs;
    // Clamped to [0, duration − 1] when the duration is known. Offset 15 in a period of duration
    // 10 gives 9, and a negative offset gives 0. An unknown duration clamps only below.
    long position = Math.max(0L, duration != TIME_UNSET ? Math.min(periodPosition, duration - 1L) : periodPosition);
    Object uid = period.uid;
    Objects.requireNonNull(uid);
    return Pair.create(uid, position);
  }

  /**
   * Populates a {@link Period} with data for the period at the specified index.
   *
   * @param periodIndex The index of the period.
   * @param period The {@link Period} to populate. Must not be null.
   * @param setIds Whether the ids of the period should be populated. If false, they are set to
   *     null.
   * @return The populated {@link Period}, for convenience.
   */
  public Period getPeriod(int periodIndex, Period period, boolean setIds) {
    // The placeholder period fills its id and uid only when setIds is true.
    Object id = setIds ? Integer.valueOf(0) : null;
    Object uid = setIds ? PlaceholderValues.PERIOD_UID : null;
    period.set(id, uid, 0, TIME_UNSET, 0L, CommonConstants.NONE, true);
    return period;
  }

  /**
   * Populates a {@link Period} with data for the period with the specified unique
   * identifier.
   *
   * @param periodUid The unique identifier of the period.
   * @param period The {@link Period} to populate. Must not be null.
   * @return The populated {@link Period}, for convenience.
   */
  public Period getPeriodByUid(Object periodUid, Period period) {
    return getPeriod(getIndexOfPeriod(periodUid), period, true);
  }

  /**
   * Returns the index of the period identified by its unique {@code id}, or {@link #INDEX_UNSET}
   * if the period is not in the timeline.
   *
   * @param uid A unique identifier for a period.
   * @return The index of the period, or {@link #INDEX_UNSET} if the period was not found.
   */
  public int getIndexOfPeriod(Object uid) {
    // An identity comparison with the placeholder uid. Any other uid is not found.
    return uid == PlaceholderValues.PERIOD_UID ? 0 : INDEX_UNSET;
  }

  /**
   * Returns the unique id of the period identified by its index in the timeline.
   *
   * @param periodIndex The index of the period.
   * @return The unique id of the period.
   */
  public Object getUidOfPeriod(int periodIndex) {
    return PlaceholderValues.PERIOD_UID;
  }

  // internal methods
  public final void populateWindow(int windowIndex, TimelineWindow window) {
    getWindow(windowIndex, window, /* defaultPositionProjection= */ 0);
  }

  public final boolean isEmpty() {
    return getWindowCount() == 0;
  }

  // Public overridden methods.

  /**
   * Returns whether {@code o} is a timeline with equal windows, periods and window order.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof Timeline2)) {
      return false;
    }
    Timeline2 that = (Timeline2) o;
    // Counts are compared first, so a size mismatch exits early.
    if (that.getWindowCount() != getWindowCount() || that.getPeriodCount() != getPeriodCount()) {
      return false;
    }

    // Scratch objects are reused for every index in the loops below.
    TimelineWindow window = new TimelineWindow();
    Period period = new Period();
    TimelineWindow otherWindow = new TimelineWindow();
    Period otherPeriod = new Period();

    for (int i = 0; i < getWindowCount(); i++) {
      if (!getWindow(i, window, 0).equals(that.getWindow(i, otherWindow, 0))) {
        return false;
      }
    }
    for (int i = 0; i < getPeriodCount(); i++) {
      if (!getPeriod(i, period, true).equals(that.getPeriod(i, otherPeriod, true))) {
        return false;
      }
    }

    int firstWindowIndex = getFirstWindowIndex(true);
    if (firstWindowIndex != that.getFirstWindowIndex(true)) {
      return false;
    }
    int lastWindowIndex = getLastWindowIndex(true);
    if (lastWindowIndex != that.getLastWindowIndex(true)) {
      return false;
    }
    // Walks the shuffled order with repeat off from first to last. Both timelines must give the
    // same next index at each step.
    while (firstWindowIndex != lastWindowIndex) {
      int nextWindowIndex = getNextWindowIndex(firstWindowIndex, true, 0);
      if (nextWindowIndex != that.getNextWindowIndex(firstWindowIndex, true, 0)) {
        return false;
      }
      firstWindowIndex = nextWindowIndex;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Starts from 7 and mixes counts, windows, periods and the shuffled order with factor 31.
    int result = 7;
    TimelineWindow window = new TimelineWindow();
    Period period = new Period();
    result = 31 * result + getWindowCount();
    for (int i = 0; i < getWindowCount(); i++) {
      result = 31 * result + getWindow(i, window, 0).hashCode();
    }
    result = 31 * result + getPeriodCount();
    for (int i = 0; i < getPeriodCount(); i++) {
      result = 31 * result + getPeriod(i, period, true).hashCode();
    }
    int firstWindowIndex = getFirstWindowIndex(true);
    // With repeat off the walk ends at INDEX_UNSET after the last window. An empty timeline adds
    // nothing here.
    while (firstWindowIndex != INDEX_UNSET) {
      result = 31 * result + firstWindowIndex;
      firstWindowIndex = getNextWindowIndex(firstWindowIndex, true, 0);
    }
    return result;
  }
}
