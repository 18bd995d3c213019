/*
 * Gathers the fixed settings for a host tied to one BaseActivity. The constructor stores the
 * activity and the two providers it is given, builds two ActivityLoader objects over that same
 * activity plus a SupplierFactory and a ResponseParser3 from byte tags, picks a looper, and sets
 * every other field to a constant. Only built and supplier are non-final, so they are the only
 * fields that can change after construction.
 */
package unnamed;

import android.os.Looper;

import com.galvoto.quanzi.BaseActivity;

public final class ActivityHostConfig {

    /**
     * The constructor never assigns this, so it starts as false.
     */
    public boolean built;

    public final BaseActivity activity;

    public final Provider2 mediaSourceProvider;

    public final Provider2 defaultMediaSourceProvider;

    public final ActivityLoader loadControlActivityTracker;

    /**
     * Starts as the SupplierFactory made with tag 1; it is non-final, so it can be replaced after
     * construction.
     */
    public Provider2 supplier;

    public final ActivityLoader activityTracker;

    public final ResponseParser3 dataSourceFactoryProvider;

    public final Looper looper;

    public final PlayerRenderOptions renderOptions;

    public final boolean lazyPreparation;

    public final boolean renderersEnabled;

    public final SeekParameters seekParameters;

    public final short seekBackIncrementMs;

    public final short seekForwardIncrementMs;

    public final SpeedAdjuster speedAdjuster;

    public final HandlerClockFactory clockFactory;

    public final short releaseTimeoutMs;

    public final short detachTimeoutMs;

    public final boolean diagnosticsEnabled;

    public ActivityHostConfig(BaseActivity baseActivity, Provider2 mediaSourceProvider, Provider2 defaultMediaSourceProvider) {
        // Both loaders wrap the same activity and differ only by their byte tag: 0 here and 1 for
        // activityTracker.
        ActivityLoader loadControlActivityTracker = new ActivityLoader(baseActivity, (byte) 0);
        SupplierFactory supplierFactory = new SupplierFactory((byte) 1);
        ActivityLoader activityTracker = new ActivityLoader(baseActivity, (byte) 1);
        ResponseParser3 dataSourceFactoryProvider = new ResponseParser3((byte) 3);
        this.activity = baseActivity;
        this.mediaSourceProvider = mediaSourceProvider;
        this.defaultMediaSourceProvider = defaultMediaSourceProvider;
        this.loadControlActivityTracker = loadControlActivityTracker;
        this.supplier = supplierFactory;
        this.activityTracker = activityTracker;
        this.dataSourceFactoryProvider = dataSourceFactoryProvider;
        int sdkInt = MediaUtil.SDK_INT;
        Looper looper = Looper.myLooper();
        // Looper.myLooper returns null on a thread with no prepared looper, so building this on
        // such a thread stores the main looper instead of null.
        this.looper = looper == null ? Looper.getMainLooper() : looper;
        this.renderOptions = PlayerRenderOptions.DEFAULT;
        this.lazyPreparation = true;
        this.renderersEnabled = true;
        this.seekParameters = SeekParameters.DEFAULT;
        // The increments are in milliseconds and stored as shorts, so each constant must stay at
        // or below 32767.
        this.seekBackIncrementMs = 5000;
        this.seekForwardIncrementMs = 15000;
        long j2 = MediaUtil.toMillis(20L);
        long j3 = MediaUtil.toMillis(500L);
        this.speedAdjuster = new SpeedAdjuster(j2, j3);
        this.clockFactory = HandlerClockFactory.INSTANCE;
        this.releaseTimeoutMs = 500;
        this.detachTimeoutMs = 2000;
        this.diagnosticsEnabled = true;
    }
}
