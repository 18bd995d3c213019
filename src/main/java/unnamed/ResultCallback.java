/*
 * Callback pair: a success carries a period base, a failure a track period.
 */
package unnamed;

public interface ResultCallback {
    void onSuccess(PlayerPeriodBase periodBase);

    void onFailure(TrackPeriod trackPeriod);
}
