package unnamed;

/** Result of AppUpdateHelper.requestLocation: exactly one of the two is called. */
public interface LocationListener {
    void onLocation(double latitude, double longitude);

    void onLocationError(String message);
}
