package unnamed;

/** Result of loading font/emoji metadata in the background: the loaded data, or the failure. */
public abstract class BaseCallback {
    public abstract void onDataReady(DataResult dataResult);

    public abstract void onError(Throwable error);
}
