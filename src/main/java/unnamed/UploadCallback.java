package unnamed;

import com.galvoto.quanzi.ui.DatingEditActivity;

import java.util.ArrayList;

/**
 * Answers the upload of one photo on the dating edit screen: the returned URL is stored on the
 * entry and the next photo is uploaded; a failure stops the chain through the bridge.
 */
public final class UploadCallback implements ResponseCallback {
    public final DatingEditActivity activity;
    public final PhotoUploadCallback bridge;
    public final LocalFileEntry entry;
    public final ArrayList<LocalFileEntry> list;
    public final int index;
    public final DispatchRunnable done;

    public UploadCallback(DatingEditActivity activity, PhotoUploadCallback bridge, LocalFileEntry entry,
                          ArrayList<LocalFileEntry> list, int index, DispatchRunnable done) {
        this.activity = activity;
        this.bridge = bridge;
        this.entry = entry;
        this.list = list;
        this.index = index;
        this.done = done;
    }

    @Override
    public void onSuccess(Object result) {
        if (!activity.isAlive()) return;
        UploadResult res = (UploadResult) result;
        if (res == null || res.url.isEmpty()) {
            bridge.showError("第 " + (index + 1) + " 张照片上传失败，请重试");
            return;
        }
        entry.path = res.url;
        activity.uploadPhotos(list, index + 1, done, bridge);
    }

    @Override
    public void onError(String message) {
        if (!activity.isAlive()) return;
        bridge.showError("照片上传失败：" + message);
    }

    @Override
    public void onFailure(String message, ApiException error) {
        onError(message);
    }
}
