/*
 * Runs one of several small UI or callback actions chosen by kind, passing along three untyped
 * objects that each branch casts to the types it expects. A caller must pair each kind with
 * matching objects, or run() throws ClassCastException. The branches cover these jobs: updating an
 * APK download dialog, uploading post or product images, adding decoded photos to the dating
 * editor, forwarding error and header callbacks, starting emoji font loading on an executor,
 * refreshing a chat tracker, repainting star rows and scrolling to a text field. Any kind outside
 * 0 to 12 falls through to the shop-order star row.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.ui.CreatePostActivity;
import com.galvoto.quanzi.ui.CreateProductActivity;
import com.galvoto.quanzi.ui.DatingEditActivity;
import com.galvoto.quanzi.ui.RadarDetailActivity;
import com.galvoto.quanzi.ui.ShopOrderListActivity;
import com.galvoto.quanzi.util.UpdateDownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public final class DispatchTask implements Runnable {

    // Selects which action run() performs
    public final byte kind;
    /**
     * Each branch of run() gives target, payload and extra its own meaning; for example, kind 0
     * reads them as a SessionCache, a Dialog and an Activity.
     */
    public final Object target;
    public final Object payload;
    public final Object extra;

    /**
     * The kind comes last here, although it is the first field assigned.
     */
    public DispatchTask(Object target, Object payload, Object extra, byte kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                SessionCache owner = (SessionCache) target;
                Dialog dialog = (Dialog) payload;
                Activity activity = (Activity) extra;

                // The shared download state is read once per run, so every view update in this
                // pass uses the same snapshot.
                DownloadProgress progress = UpdateDownloadService.downloadState;
                // A positive total means the size is known, so an exact bar is shown; otherwise
                // the bar is indeterminate and only the downloaded byte count appears.
                if (progress.total > 0) {
                    // The percent is clamped at zero for the bar but shown unclamped in the text.
                    int percent = progress.percent();
                    ((ProgressBar) owner.progressBar).setIndeterminate(false);
                    ((ProgressBar) owner.progressBar).setProgress(Math.max(0, percent));
                    ((TextView) owner.percentView).setText(percent + "%");
                    ((TextView) owner.sizeView).setText(AvatarLoader.formatFileSize(progress.downloaded) + " / " + AvatarLoader.formatFileSize(progress.total));
                } else {
                    ((ProgressBar) owner.progressBar).setIndeterminate(true);
                    ((TextView) owner.percentView).setText("");
                    ((TextView) owner.sizeView).setText("已下载 " + AvatarLoader.formatFileSize(progress.downloaded));
                }

                // State 2 installs the finished file, state 3 shows an error tip and state 4 only
                // closes the dialog; any other state leaves the dialog open with the refreshed
                // views.
                if (progress.state == 2) {
                    // Dismissal errors are swallowed so the install or tip below still runs.
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Throwable e) {}
                    // The installer starts only if the activity is still alive and the downloaded
                    // file exists on disk.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        File file = new File(progress.path);
                        if (file.exists()) {
                            AvatarLoader.installApk(activity, file);
                        }
                    }
                } else if (progress.state == 3) {
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Throwable e) {}
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        // An empty error message is replaced by a fixed fallback tip.
                        TipBar.showTip(activity, progress.error.isEmpty() ? "下载失败" : progress.error);
                    }
                } else if (progress.state == 4) {
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Throwable e) {}
                }
                break;
            }
            case 1: {
                CreatePostActivity activity = (CreatePostActivity) target;
                ImageItem item = (ImageItem) payload;
                Runnable next = (Runnable) extra;
                String[][] visibilityOptions = CreatePostActivity.VISIBILITY_OPTIONS;
                // Reuses the cached file when present, otherwise copies the URI into the cache,
                // and stores the result back on the item so a later pass skips the copy.
                File file = item.file != null ? item.file : AppUpdateHelper.copyUriToCache(activity, Uri.parse(item.uri));
                item.file = file;
                // If the copy failed, a kind-7 callback is posted to the UI thread and the upload
                // is skipped.
                if (file == null) {
                    activity.runOnUiThread(new CallbackTask(activity, item, (byte) 7));
                    return;
                }
                ApiClient api = ApiClientFactory.get(activity);
                File uploadFile = item.file;
                ((HttpClient) api).uploadFile(uploadFile, new SessionCache(activity, item, next, (byte) 11));
                break;
            }
            case 2: {
                CreateProductActivity activity = (CreateProductActivity) target;
                ImageItem item = (ImageItem) payload;
                Runnable next = (Runnable) extra;
                String[] conditionLabels = CreateProductActivity.conditionLabels;
                // Same flow as kind 1, but failures post a kind-8 callback and uploads report to a
                // kind-12 SessionCache.
                File file = item.file != null ? item.file : AppUpdateHelper.copyUriToCache(activity, Uri.parse(item.uri));
                item.file = file;
                if (file == null) {
                    activity.runOnUiThread(new CallbackTask(activity, item, (byte) 8));
                    return;
                }
                ApiClient api = ApiClientFactory.get(activity);
                File uploadFile = item.file;
                ((HttpClient) api).uploadFile(uploadFile, new SessionCache(activity, item, next, (byte) 12));
                break;
            }
            case 3: {
                DatingEditActivity activity = (DatingEditActivity) target;
                ArrayList photos = (ArrayList) payload;
                List uris = (List) extra;
                String[] genderValues = DatingEditActivity.GENDER_VALUES;
                // If the screen has gone, each decoded temp file is deleted, ignoring errors, and
                // the return keeps this branch away from the dead UI.
                if (!activity.isAlive()) {
                    for (int index = 0, size = photos.size(); index < size; index++) {
                        LocalFileEntry entry = (LocalFileEntry) photos.get(index);
                        try {
                            entry.file.delete();
                        } catch (Throwable e) {}
                    }
                    return;
                }
                if (photos.isEmpty()) {
                    TipBar.showTip(activity, "读取照片失败，换几张试试");
                } else {
                    // Fewer decoded photos than picked URIs means some were skipped; for example,
                    // 5 URIs and 3 photos give a tip with the number 2.
                    if (photos.size() < uris.size()) {
                        TipBar.showTip(activity, (uris.size() - photos.size()) + " 张读取失败，已跳过");
                    }
                    activity.photoList.addAll(photos);
                    activity.renderPhotos();
                }
                break;
            }
            case 4: {
                SessionListener owner = (SessionListener) target;
                TaskListener listener = (TaskListener) payload;
                Exception e = (Exception) extra;
                // Forwards the exception together with the owner's task type and request.
                listener.onError(owner.taskType, owner.request, e);
                break;
            }
            case 5: {
                SiteConfigCallback owner = (SiteConfigCallback) target;
                AppUpdateHelper helper = (AppUpdateHelper) payload;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) extra;
                try {
                    FontProvider provider = ViewUtils2.requestFontProvider(owner.context);
                    // A missing provider is thrown as an exception so that the same catch block
                    // reports it.
                    if (provider == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontRequestLoader compat = provider.loader;
                    // The executor is set under compat.cancelLock before load is started.
                    synchronized (compat.cancelLock) {
                        compat.executor = executor;
                    }
                    provider.loader.load(new FontLoadCallback(helper, executor));
                } catch (Throwable e) {
                    helper.onError(e);
                    executor.shutdown();
                }
                break;
            }
            case 6: {
                ((ResponseCallback) target).onFailure((String) payload, (ApiException) extra);
                break;
            }
            case 7: {
                ChatController owner = (ChatController) target;
                LazyValue options = (LazyValue) payload;
                HttpRequest request = (HttpRequest) extra;
                ChatSession c = owner.session;
                // The resolved options become the tracker's item list as a read-only copy.
                RegularFrozenList items = options.resolve();
                ChatSession.Tracker holder = c.tracker;
                OptionsProvider provider = c.options;
                // getClass() is called only for its side effect: a null provider throws
                // NullPointerException here.
                provider.getClass();
                holder.items = AbstractReadOnlyList.copyOf(items);
                // Only a non-empty list updates first and pending; an empty list keeps the earlier
                // values.
                if (!items.isEmpty()) {
                    holder.first = (HttpRequest) items.get(0);
                    request.getClass();
                    holder.pending = request;
                }
                // The tracker's current object is built once, from the provider, the items, the
                // first item and the period, and later passes reuse it.
                if (holder.current == null) {
                    holder.current = ChatSession.Tracker.create(provider, (AbstractReadOnlyList) holder.items, (HttpRequest) holder.first, holder.period);
                }
                // Whatever the branch above did, the tracker is attached to the provider's current
                // state, which needs the provider to be a PostState.
                holder.attach(((PostState) provider).getCurrentState());
                break;
            }
            case 8: {
                SearchResultCallback owner = (SearchResultCallback) target;
                TransferEventListener listener = (TransferEventListener) payload;
                TrackSample sample = (TrackSample) extra;
                listener.onResponseHeaders(owner.requestId, (HttpRequest) owner.request, sample);
                break;
            }
            case 9: {
                TypedCallback2 owner = (TypedCallback2) target;
                Pair data = (Pair) payload;
                TrackSample sample = (TrackSample) extra;
                ((CallbackHost) owner.holder).listener.onResponseHeaders((Integer) data.first, (HttpRequest) data.second, sample);
                break;
            }
            case 10: {
                TypedCallback2 owner = (TypedCallback2) target;
                Pair data = (Pair) payload;
                Exception e = (Exception) extra;
                ((CallbackHost) owner.holder).listener.onError((Integer) data.first, (HttpRequest) data.second, e);
                break;
            }
            case 11: {
                RadarDetailActivity activity = (RadarDetailActivity) target;
                TextView[] stars = (TextView[]) payload;
                int[] selected = (int[]) extra;
                // Exactly one star is highlighted, the one whose 1-based position equals
                // selected[0]; for example, 3 highlights only the third, and 0 highlights none.
                // Both arrays must hold at least 5 and 1 entries.
                for (int index = 0; index < 5; index++) {
                    boolean filled = index + 1 == selected[0];
                    stars[index].setText((index + 1) + "★");
                    stars[index].setBackgroundResource(filled ? R.drawable.bg_type_on : R.drawable.bg_type_off);
                    stars[index].setTextColor(activity.getResources().getColor(filled ? R.color.brand : R.color.text_secondary));
                }
                break;
            }
            case 12: {
                EditText editText = (EditText) target;
                ScrollView scrollView = (ScrollView) payload;
                Activity activity = (Activity) extra;
                // A detached field has no parent, so no scroll is done.
                if (editText.getParent() != null) {
                    int locationY = editText.getTop();
                    int parentTop = ((View) editText.getParent()).getTop();
                    // The target is the field's offset in its parent plus the parent's own top,
                    // minus an 8 dp margin; for example, 40 + 600 − 24 px at 3x density scrolls to
                    // 616.
                    scrollView.smoothScrollTo(0, locationY + parentTop - DateFormatter.dpToPx(activity, 8));
                }
                break;
            }
            default: {
                ShopOrderListActivity activity = (ShopOrderListActivity) target;
                TextView[] stars = (TextView[]) payload;
                int[] selected = (int[]) extra;
                // Stars fill cumulatively: with selected[0] = 3, the first three use the brand
                // colour and the rest use the hint colour.
                for (int index = 0; index < 5; index++) {
                    stars[index].setTextColor(activity.getResources().getColor(index < selected[0] ? R.color.brand : R.color.text_hint));
                }
                break;
            }
        }
    }
}
