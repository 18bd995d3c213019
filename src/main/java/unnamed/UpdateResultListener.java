package unnamed;

import com.galvoto.quanzi.model.AppUpdate;

/** Result of an update check; null when there is nothing to offer or the check failed. */
public interface UpdateResultListener {
    void onUpdateResult(AppUpdate update);
}
