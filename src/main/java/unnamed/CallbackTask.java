/*
 * Bundles a target, a payload and a byte kind code into one Runnable, so a single class can be
 * posted to executors, handlers or runOnUiThread for many unrelated jobs. run() switches on kind,
 * casts target and payload to the types that case expects and does the work; pairing a kind with
 * objects of other types fails with a ClassCastException. Several cases chain further work: case
 * 14 posts a new CallbackTask of kind 15 to the chat handler, and the copy cases (6, 9, 10, 14,
 * 17) copy files on whatever thread runs them before handing results to the UI thread, a handler
 * or an upload callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Mall;
import com.galvoto.quanzi.ui.ConfessionListActivity;
import com.galvoto.quanzi.ui.CreatePostActivity;
import com.galvoto.quanzi.ui.CreateProductActivity;
import com.galvoto.quanzi.ui.CreateShopActivity;
import com.galvoto.quanzi.ui.DatingEditActivity;
import com.galvoto.quanzi.ui.DmChatActivity;
import com.galvoto.quanzi.ui.EditProfileActivity;
import com.galvoto.quanzi.ui.HomeFragment;
import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.MallActivity;
import com.galvoto.quanzi.ui.MallOrdersActivity;
import com.galvoto.quanzi.ui.MemoryDetailActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

// Runnable that dispatches on a kind code to one of several small tasks
public final class CallbackTask implements Runnable {
    /**
     * Chooses the case in run(); a value with no case of its own falls to default, which reads
     * target as an event name.
     */
    public final byte kind;
    /**
     * The object the chosen case acts on, usually the activity or component that owns the work;
     * its required type depends on kind.
     */
    public final Object target;
    /**
     * The data for that work, such as a Uri, file, JSON body or message; like target, its type is
     * fixed by kind.
     */
    public final Object payload;

    /**
     * Arguments come in the order target, payload, kind, while the fields are declared kind first.
     */
    public CallbackTask(Object target, Object payload, byte kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Java matches case labels wherever they appear, so the default block written near the top
        // still runs only for kinds with no listed case, for example 29.
        switch (kind) {
            // SerialExecutor: run the task, then move on to the next one
            case 0: {
                SerialExecutor executor = (SerialExecutor) target;
                Runnable task = (Runnable) payload;
                // The finally block calls scheduleNext even when the task throws, so the executor
                // moves on; the exception still propagates after the next task is scheduled.
                try {
                    task.run();
                } finally {
                    executor.scheduleNext();
                }
                return;
            }
            // HandlerDispatcher: report the decoder stats to the analytics dispatcher
            case 1: {
                HandlerDispatcher dispatcher = (HandlerDispatcher) target;
                // Synchronizing on the stats publishes their latest values
                synchronized ((DecoderStats) payload) {}
                // The analytics session is reached through the dispatcher's callback and its
                // exoPlayerInstance.
                ChatSession analytics = dispatcher.callback.exoPlayerInstance.session;
                // The audio-disabled event (1013), timed against the period being read. The app's
                // analytics listener takes no action on it (TaskDispatcher kind 12).
                RangeState eventTime = analytics.createRange(analytics.tracker.pending);
                // The same range object serves as the event time passed to schedule and is
                // captured in the TaskDispatcher together with the stats payload.
                analytics.schedule(eventTime, 1013, new TaskDispatcher(eventTime, payload, (byte) 12));
                return;
            }
            // Upload a batch of behavior events
            case 2: {
                Context context = (Context) target;
                JSONObject body = (JSONObject) payload;
                // The factory's result is cast to HttpClient; the POST goes to the relative path
                // behaviors/batch with the JSON body, passing a ModelConverter of kind 11 and
                // EventReporter.sender as its last two arguments.
                HttpClient client = (HttpClient) ApiClientFactory.create(context);
                client.request("POST", "behaviors/batch", body, new ModelConverter((byte) 11), EventReporter.sender);
                return;
            }
            // Dispatch an event to all registered listeners
            default: {
                String event = (String) target;
                JSONObject data = (JSONObject) payload;
                // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed
                // during the loop do not disturb it; the cast here is unchecked.
                for (SocketEventListener listener : (CopyOnWriteArrayList<SocketEventListener>) ForegroundMonitor.listeners) {
                    // Each listener call is guarded on its own, so a listener that throws is
                    // logged and the remaining listeners still receive the event.
                    try {
                        listener.onSocketEvent(event, data);
                    } catch (Throwable e) {
                        ErrorLogger.log(e);
                    }
                }
                return;
            }
            // CreateProductActivity: the picked image could not be read
            case 8: {
                CreateProductActivity activity = (CreateProductActivity) target;
                ImageItem item = (ImageItem) payload;
                // Sets the item to state 3, clears the uploading flag and pendingCallback, and
                // refreshes the image count before showing the tip.
                item.state = 3;
                activity.uploading = false;
                activity.pendingCallback = null;
                activity.updateImageCount();
                TipBar.showTip(activity, "读取这张图片失败，换一张试试");
                return;
            }
            // CreateShopActivity: copy the picked image to cache, then upload it
            case 9: {
                CreateShopActivity activity = (CreateShopActivity) target;
                Uri uri = (Uri) payload;
                // A null result means the copy failed; then only the kind-15 DispatchRunnable is
                // run on the UI thread and nothing is uploaded.
                File copy = AppUpdateHelper.copyUriToCache(activity, uri);
                if (copy == null) {
                    activity.runOnUiThread(new DispatchRunnable(activity, (byte) 15));
                    return;
                }
                HttpClient histClient = (HttpClient) ApiClientFactory.create(activity);
                // The cached copy, not the original Uri, is uploaded, with a kind-3
                // CreateShopCallback receiving the result.
                histClient.uploadFile(copy, new CreateShopCallback(activity, (byte) 3));
                return;
            }
            // MallActivity: start the exchange flow for a product
            case 24: {
                MallActivity activity = (MallActivity) target;
                Mall.Product product = (Mall.Product) payload;
                // Returns with no dialog or tip once the activity is finishing or destroyed.
                if (activity.isFinishing() || activity.isDestroyed()) return;
                // The checks run in a fixed order: login first, then whether the product can be
                // exchanged, then the points balance.
                if (!SessionManager.getInstance(activity).isLoggedIn()) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                if (!product.exchangable()) {
                    // An empty blockReason falls back to a generic message.
                    TipBar.showTip(activity, product.blockReason().isEmpty() ? "该商品暂不可兑换" : product.blockReason());
                    return;
                }
                int balance = SessionManager.getInstance(activity).getPoints();
                // Example: price 500 with balance 320 shows a shortfall of 180; a balance equal to
                // the price passes.
                if (balance < product.pointsPrice) {
                    TipBar.showTip(activity, "积分不足，还差 " + (product.pointsPrice - balance) + " 积分");
                    return;
                }
                // Inflated with a null parent and attachToRoot false, because the view is handed
                // to showInputSheet as its content.
                View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_exchange, null, false);
                TextView summary = dialogView.findViewById(R.id.summary);
                View addrBox = dialogView.findViewById(R.id.address_box);
                EditText input = dialogView.findViewById(R.id.input_name);
                EditText inputPhone = dialogView.findViewById(R.id.input_phone);
                EditText inputAddr = dialogView.findViewById(R.id.input_address);
                View hint = dialogView.findViewById(R.id.virtual_hint);
                StringBuilder sb = new StringBuilder();
                sb.append(product.title);
                sb.append("\n消耗 ");
                sb.append(product.pointsPrice);
                sb.append(" 积分");
                sb.append(" · 当前余额 ");
                sb.append(balance);
                sb.append(" 积分");
                // The limit line is added only when limitText is non-empty.
                if (!product.limitText().isEmpty()) {
                    sb.append("\n");
                    sb.append(product.limitText());
                }
                summary.setText(sb.toString());
                // Any non-virtual product needs an address, and a virtual one needs it only when
                // requiresAddress is set; type virtual with requiresAddress false hides the
                // address box and shows the virtual hint.
                boolean needAddr = product.requiresAddress || !"virtual".equals(product.type);
                addrBox.setVisibility(needAddr ? View.VISIBLE : View.GONE);
                hint.setVisibility(needAddr ? View.GONE : View.VISIBLE);
                if (needAddr) {
                    SessionCache cache = ErrorLogger.loadContactInfo(activity);
                    MallActivity.fillIfEmpty(input, (String) cache.name);
                    MallActivity.fillIfEmpty(inputPhone, (String) cache.phone);
                    MallActivity.fillIfEmpty(inputAddr, (String) cache.address);
                    SessionCache cacheNow = ErrorLogger.loadContactInfo(activity);
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        MallActivity.fillIfEmpty(input, (String) cacheNow.name);
                        MallActivity.fillIfEmpty(inputPhone, (String) cacheNow.phone);
                        MallActivity.fillIfEmpty(inputAddr, (String) cacheNow.address);
                    }
                }
                // The sheet title and confirm label carry the price; ExchangeCallback is built
                // with needAddr, the product and the three input fields.
                AppUpdateHelper.showInputSheet(activity, "确认兑换 " + product.pointsPrice + " 积分", dialogView, "确认兑换", false, new ExchangeCallback(activity, needAddr, product, input, inputPhone, inputAddr));
                return;
            }
            // DmChatActivity: copy the picked image to cache, then upload it
            case 14: {
                DmChatActivity activity = (DmChatActivity) target;
                Uri uri = (Uri) payload;
                // The copy is made before anything is posted; on failure the kind-1
                // ChatActionRunnable goes to activity.h, otherwise a kind-15 CallbackTask carrying
                // the copy is posted there and starts the upload.
                File copy = AppUpdateHelper.copyUriToCache(activity, uri);
                Handler chatHandler = activity.h;
                if (copy == null) {
                    chatHandler.post(new ChatActionRunnable(activity, (byte) 1));
                    return;
                }
                chatHandler.post(new CallbackTask(activity, copy, (byte) 15));
                return;
            }
            // DmChatActivity: upload image for DM
            case 15: {
                DmChatActivity activity = (DmChatActivity) target;
                File copy = (File) payload;
                HttpClient chatClient = (HttpClient) ApiClientFactory.create(activity);
                // The upload result goes to a kind-1 DmChatCallback.
                chatClient.uploadFile(copy, new DmChatCallback(activity, (byte) 1));
                return;
            }
            // DmChatActivity: show a message tip
            case 16: {
                // target is a SearchResultCallback whose owner is cast to DmChatActivity to host
                // the tip; payload is the tip text.
                TipBar.showTip((DmChatActivity) ((SearchResultCallback) target).owner, (String) payload);
                return;
            }
            // EditProfileActivity: copy the picked avatar to cache, then upload it
            case 17: {
                EditProfileActivity activity = (EditProfileActivity) target;
                Uri uri = (Uri) payload;
                File copy = AppUpdateHelper.copyUriToCache(activity, uri);
                if (copy == null) {
                    // On a failed copy only the kind-1 FontLoaderTask runs on the UI thread and no
                    // upload starts.
                    activity.runOnUiThread(new FontLoaderTask(activity, (byte) 1));
                    return;
                }
                HttpClient uploadClient = (HttpClient) ApiClientFactory.create(activity);
                uploadClient.uploadFile(copy, new AvatarUploadCallback(activity, (byte) 0));
                return;
            }
            // CreatePostActivity: the picked image could not be read
            case 7: {
                CreatePostActivity activity = (CreatePostActivity) target;
                ImageItem item = (ImageItem) payload;
                // Mirrors case 8 for posts: state 3, uploading cleared, pendingAction cleared and
                // the image list refreshed before the tip.
                item.state = 3;
                activity.uploading = false;
                activity.pendingAction = null;
                activity.refreshImageList();
                TipBar.showTip(activity, "读取这张图片失败，换一张试试");
                return;
            }
            // CreatePostActivity: read video metadata and a cover frame, save the cover as JPEG
            case 6: {
                CreatePostActivity activity = (CreatePostActivity) target;
                Uri uri = (Uri) payload;
                // When this copy is null, meta stays null, no frame is read, and VideoPrepareTask
                // receives null for both files.
                File videoCopy = AppUpdateHelper.copyUriToCache(activity, uri);
                // duration, width, height; zeros when the metadata cannot be read
                long[] meta;
                // VideoPrepareTask can see three shapes of meta: null when nothing was copied, all
                // zeros when reading failed, and real values otherwise.
                if (videoCopy == null) {
                    meta = null;
                } else {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(videoCopy.getAbsolutePath());
                        long duration = CreatePostActivity.parseLongSafe(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        int width = (int) CreatePostActivity.parseLongSafe(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        int height = (int) CreatePostActivity.parseLongSafe(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                        int rotation = (int) CreatePostActivity.parseLongSafe(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                        // Rotated videos report their dimensions swapped
                        if (rotation == 90 || rotation == 270) {
                            int swap = height;
                            height = width;
                            width = swap;
                        }
                        meta = new long[]{duration, width, height};
                    } catch (Throwable e) {
                        meta = new long[]{0L, 0L, 0L};
                    } finally {
                        try {
                            // Errors from release are swallowed so they cannot replace the
                            // metadata already computed.
                            retriever.release();
                        } catch (Throwable e) {
                        }
                    }
                }
                Bitmap bmp = null;
                if (videoCopy != null) {
                    // A second retriever is opened for the frame, so a failed metadata read does
                    // not stop the cover attempt.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(videoCopy.getAbsolutePath());
                        // On API 27 and above FrameRetrieverCompat is tried first, and the sync
                        // frame nearest time 0 is used when it returns null; older versions use
                        // that frame directly.
                        if (Build.VERSION.SDK_INT >= 27) {
                            bmp = FrameRetrieverCompat.getFrame(retriever);
                            if (bmp == null) {
                                bmp = retriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                            }
                        } else {
                            bmp = retriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        }
                    } catch (Throwable e) {
                        bmp = null;
                    } finally {
                        try {
                            retriever.release();
                        } catch (Throwable e) {
                        }
                    }
                }
                File coverCopy = null;
                if (videoCopy != null && bmp != null) {
                    try {
                        File file = new File(activity.getCacheDir(), "upload");
                        // Covers go in an upload folder under the cache dir, created if missing;
                        // if it neither exists nor can be made, no cover file is written.
                        if (file.exists() || file.mkdirs()) {
                            File target2 = new File(file, "cover_" + System.currentTimeMillis() + ".jpg");
                            try (FileOutputStream fos = new FileOutputStream(target2)) {
                                // JPEG at quality 82 out of 100.
                                bmp.compress(Bitmap.CompressFormat.JPEG, 82, fos);
                            }
                            // The file is kept only if compress produced a non-empty file; any
                            // exception on the way leaves coverCopy null.
                            if (target2.exists() && target2.length() > 0) {
                                coverCopy = target2;
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                }
                Activity host = activity;
                // bmp is passed alongside coverCopy, so VideoPrepareTask receives the frame even
                // when saving it failed.
                host.runOnUiThread(new VideoPrepareTask(host, videoCopy, coverCopy, meta, bmp, (byte) 0));
                return;
            }
            // DatingEditActivity: copy the picked images to cache, then hand them to the UI thread
            case 10: {
                DatingEditActivity activity = (DatingEditActivity) target;
                // Unchecked cast; the payload must be a List of Uri.
                List<Uri> uris = (List<Uri>) payload;
                List<LocalFileEntry> compressed = new ArrayList<>();
                for (Uri uri : uris) {
                    File copy = AppUpdateHelper.copyUriToCache(activity, uri);
                    // Uris that fail to copy are skipped, so compressed can be shorter than uris;
                    // both lists go to the kind-3 DispatchTask on the UI thread.
                    if (copy == null) continue;
                    LocalFileEntry entry = new LocalFileEntry();
                    entry.file = copy;
                    compressed.add(entry);
                }
                activity.runOnUiThread(new DispatchTask(activity, compressed, uris, (byte) 3));
                return;
            }
            // Post the item to the event dispatcher's handler, if it has one
            case 11: {
                MultiTargetCallback outer = (MultiTargetCallback) target;
                ListItemType item = (ListItemType) payload;
                // Goes from the outer callback's target to its event dispatcher; with no handler
                // nothing is posted and the item is dropped.
                AudioSinkHost ui = (AudioSinkHost) outer.target;
                HandlerDispatcher dispatcher = ui.eventDispatcher;
                Handler handler = dispatcher.handler;
                if (handler != null) handler.post(new AudioErrorNotifier(dispatcher, item, (byte) 2));
                return;
            }
            // SessionReference: acquire a session for the format unless released or the provider is idle
            case 12: {
                SessionReference reference = (SessionReference) target;
                ControlPayload format = (ControlPayload) payload;
                SessionProvider provider = reference.provider;
                // A session is acquired only while prepareCount is nonzero and the reference is
                // unreleased; otherwise the reference gets no session and is not added to
                // references.
                if (provider.prepareCount != 0 && !reference.released) {
                    Looper looper = provider.playbackLooper;
                    // Throws NullPointerException here if the playback looper is unset, rather
                    // than passing null into acquireSession.
                    Objects.requireNonNull(looper);
                    reference.session = provider.acquireSession(looper, reference.dispatcher, format, false);
                    provider.references.add(reference);
                }
                return;
            }
            // DmChatActivity: fade the view back in
            case 13: {
                DmChatActivity activity = (DmChatActivity) target;
                View view = (View) payload;
                // The fade-in runs only while a voice message is playing (currentPlayId is non-zero).
                if (activity.currentPlayId != 0L) view.animate().alpha(1).setDuration(AnimationUtil.getDuration(R.integer.motion_dur_complex, view)).start();
                return;
            }
            // ConfessionListActivity: switch category and reload
            case 4: {
                ConfessionListActivity activity = (ConfessionListActivity) target;
                String key = (String) payload;
                // Picking the current category does nothing; a new key updates the selection
                // before buildFilterRow so the row reflects it.
                if (!key.equals(activity.selectedCategory)) {
                    activity.selectedCategory = key;
                    activity.buildFilterRow();
                    // Old items are cleared and the adapter notified before reload, so previous
                    // entries are not shown under the new category.
                    activity.adapter.items.clear();
                    activity.adapter.notifyDataSetChanged();
                    activity.emptyBox.setVisibility(View.GONE);
                    activity.reload();
                }
                return;
            }
            // Handle an empty result only once
            case 5: {
                // The one-element array is a shared flag: the first run with it sets the flag and
                // confirms with an empty string, and later runs with the same array do nothing.
                boolean[] done = (boolean[]) target;
                MultiActionListener2 handler = (MultiActionListener2) payload;
                if (!done[0]) {
                    done[0] = true;
                    handler.onInputConfirmed("");
                }
                return;
            }
            // ResponseCallback: deliver an upload result
            case 23: {
                ((ResponseCallback) target).onSuccess((UploadResult) payload);
                return;
            }
            // CommentPanel: scroll the panel fully into view
            case 3: {
                CommentPanel panel = (CommentPanel) target;
                BaseActivity activity = (BaseActivity) payload;
                View box = panel.contentView;
                if (!activity.isFinishing()) {
                    // Example: at density 3.0 the extra bottom margin is 72 px, so the requested
                    // rectangle spans the whole box plus 72 px below it.
                    int bottomMargin = Math.round(24 * box.getResources().getDisplayMetrics().density);
                    Rect rect = new Rect(0, 0, box.getWidth(), box.getHeight() + bottomMargin);
                    // Passing true for immediate requests the scroll without animation.
                    box.requestRectangleOnScreen(rect, true);
                }
                return;
            }
            // MemoryDetailActivity: scroll to the given view
            case 26: {
                ((MemoryDetailActivity) target).scrollView.smoothScrollTo(0, ((View) payload).getTop());
                return;
            }
            // MallOrdersActivity: copy text to clipboard
            case 25: {
                ((MallOrdersActivity) target).copyToClipboard((String) payload);
                return;
            }
            // HomeFragment: apply banners
            case 20: {
                // Raw LinkedHashMap cast; the map is passed on as is.
                HomeFragment.applyBanners((HomeFragment) target, (LinkedHashMap) payload);
                return;
            }
            // HomeFragment: update the entry pager width
            case 19: {
                HomeFragment.updateEntryPagerWidth((RecyclerView) target, (int[]) payload);
                return;
            }
            // PlaybackController: apply a playback update once all pending acknowledgements arrived
            case 18: {
                PlaybackController controller = (PlaybackController) target;
                PlaybackUpdate update = (PlaybackUpdate) payload;
                // Subtracts this update's acks from the controller's pending count; the timeline
                // and position work below runs only when the count reaches zero. Example:
                // pendingAcks 3 and acks 2 leave 1, so only the discontinuity and change reason
                // are recorded.
                int pending = controller.pendingAcks -= update.acks;
                // Discontinuity and change reason are stored on the controller even while acks
                // remain, so the update that finally brings the count to zero still applies them.
                if (update.hasDiscontinuity) {
                    controller.discontinuityReason = update.discontinuityReason;
                    controller.discontinuityPending = true;
                }
                if (update.hasChangeReason) {
                    controller.changeReason = update.changeReason;
                }
                if (pending == 0) {
                    Timeline2 timeline = update.state.timeline;
                    // Going from a non-empty to an empty timeline resets maskingIndex to -1 and
                    // maskingPositionMs to 0.
                    if (!controller.state.timeline.isEmpty() && timeline.isEmpty()) {
                        controller.maskingIndex = -1;
                        controller.maskingPositionMs = 0L;
                    }
                    if (!timeline.isEmpty()) {
                        // A non-empty timeline is cast to ConcatenatedTimeline; Checks.require
                        // demands as many child timelines as holders before each holder takes its
                        // child by index.
                        List list = Arrays.asList(((ConcatenatedTimeline) timeline).timelines);
                        Checks.require(list.size() == controller.holders.size());
                        for (int j = 0; j < list.size(); j++) {
                            ((TimelineHolder) controller.holders.get(j)).timeline = (Timeline2) list.get(j);
                        }
                    }
                    boolean discontinuity;
                    // -9223372036854775807L marks an unset time
                    long positionUs = -9223372036854775807L;
                    if (controller.discontinuityPending) {
                        // A discontinuity is reported only when the period changed or the new
                        // discontinuity start differs from the old position; otherwise the pending
                        // flag is cleared with none.
                        discontinuity = !update.state.periodId.equals(controller.state.periodId)
                                || update.state.discontinuityStartPositionUs != controller.state.positionUs;
                        if (discontinuity) {
                            if (!timeline.isEmpty() && !update.state.periodId.isAd()) {
                                PlaybackInfo state = update.state;
                                HttpRequest key = state.periodId;
                                long requested = state.discontinuityStartPositionUs;
                                Period period = controller.period;
                                timeline.getPeriodByUid(key.periodUid, period);
                                // For a non-ad period the start is shifted from period to window
                                // time; example: 2,000,000 us in a period whose positionInWindowUs
                                // is 500,000 gives 2,500,000.
                                positionUs = requested + period.positionInWindowUs;
                            } else {
                                // Ad periods and empty timelines use the discontinuity start
                                // unchanged.
                                positionUs = update.state.discontinuityStartPositionUs;
                            }
                        }
                    } else {
                        discontinuity = false;
                    }
                    // Cleared before apply, so each recorded discontinuity is reported once; when
                    // none is reported, positionUs stays unset.
                    controller.discontinuityPending = false;
                    controller.apply(update.state, 1, controller.changeReason, discontinuity, controller.discontinuityReason, positionUs, -1, false);
                }
                return;
            }
            // Pass the source's current state to the setter
            case 27: {
                StateSource owner = (StateSource) target;
                StateSetter controlDispatcher = (StateSetter) payload;
                controlDispatcher.setState(owner.getState());
                return;
            }
            // ProgressiveLoader: install the seek index and report the source info
            case 28: {
                ProgressiveLoader loader = (ProgressiveLoader) target;
                SeekMap2 index = (SeekMap2) payload;
                // -9223372036854775807L marks an unset time
                loader.seekIndex = loader.metadataHeaders == null ? index : new UnseekableIndex(-9223372036854775807L);
                // The test uses the extractor's own duration: if it is unset but the loader
                // already has one, the installed index is wrapped in a DurationOverrideIndex.
                if (index.getDurationUs() == -9223372036854775807L && loader.durationUs != -9223372036854775807L) {
                    loader.seekIndex = new DurationOverrideIndex(loader, loader.seekIndex);
                }
                // The duration is read back from whichever index was installed.
                loader.durationUs = loader.seekIndex.getDurationUs();
                // Live means the stream length is unknown and the extractor gave no duration;
                // dataType becomes 7 when live and 1 otherwise.
                boolean live = !loader.lengthKnown && index.getDurationUs() == -9223372036854775807L;
                loader.live = live;
                loader.dataType = live ? 7 : 1;
                // The listener gets the extractor's seekability even when the unseekable index was
                // installed.
                loader.listener.onSourceInfoChanged(loader.durationUs, index.isSeekable(), loader.live);
                if (!loader.prepared) {
                    // Called only while the loader is unprepared.
                    loader.tryFinishPrepare();
                }
                return;
            }
            // ResponseCallback: report an error message
            case 21: {
                ((ResponseCallback) target).onError((String) payload);
                return;
            }
            // ResponseCallback: deliver a result
            case 22: {
                ((ResponseCallback) target).onSuccess(payload);
                return;
            }
        }
    }
}
