/*
 * Runs one of many small deferred jobs, chosen by the kind byte given at construction, against a
 * target object whose type depends on that kind. Most kinds cast the target and make one call on
 * it, such as reloading a list, finishing an activity or resetting view alpha and translation. A
 * few do more: kind 28 drains the publish queue and stops the service, kind 7 loads emoji fonts
 * for a loader's callback, and kind 2 delivers a player message. The target must be of the type
 * the kind's case casts to, or run() throws ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Trace;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontsContractCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.MainActivity;
import com.galvoto.quanzi.model.PublishTask;
import com.galvoto.quanzi.ui.EditProfileActivity;
import com.galvoto.quanzi.ui.FavorListActivity;
import com.galvoto.quanzi.ui.FavoritesActivity;
import com.galvoto.quanzi.ui.FeedPageView;
import com.galvoto.quanzi.ui.ImageViewerActivity;
import com.galvoto.quanzi.ui.LegalActivity;
import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.LoudspeakerDetailActivity;
import com.galvoto.quanzi.ui.LoudspeakerListActivity;
import com.galvoto.quanzi.ui.LoudspeakerMineActivity;
import com.galvoto.quanzi.ui.MemoryListActivity;
import com.galvoto.quanzi.ui.ModerationActivity;
import com.galvoto.quanzi.ui.ProductListActivity;
import com.galvoto.quanzi.ui.RadarHomeActivity;
import com.galvoto.quanzi.util.PublishService;
import com.google.android.material.timepicker.MaterialTimePicker;

import java.lang.ref.Reference;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FontLoaderTask implements Runnable {
    public final byte kind;
    /**
     * Cast in run() to the type that the kind expects; the constructor that takes a
     * MessageDelivery fixes kind 2 to match.
     */
    public final Object target;

    public FontLoaderTask(Object target, byte type) {
        this.kind = type;
        this.target = target;
    }

    /**
     * Used by run() for kind 7. It fetches the font, builds a Typeface, maps the font file and
     * builds metadata, then passes the DataResult to the loader's callback. Any Throwable goes to
     * the callback's onError instead. release() runs after either outcome.
     */
    private void loadEmojiFonts() {
        final FontRequestLoader loader = (FontRequestLoader) this.target;
        synchronized (loader.cancelLock) {
            // With no callback registered there is nobody to report to, so the fetch is not
            // started.
            if (loader.callback == null) {
                return;
            }
        }
        try {
            final FontsContractCompat.FontInfo result = loader.fetchFonts();
            final int resultCode = result.getResultCode();
            if (resultCode == 2) {
                synchronized (loader.cancelLock) {

                }
            }
            // Every non-zero code is a failure. For example, code 1 throws "fetchFonts result is
            // not OK. (1)", which the catch below passes to onError.
            if (resultCode != 0) {
                StringBuilder sb = new StringBuilder();
                sb.append("fetchFonts result is not OK. (");
                sb.append(resultCode);
                sb.append(")");
                throw new RuntimeException(sb.toString());
            }
            DataResult data = null;
            try {
                // The two trace sections nest, and each finally ends one of them, so both are
                // closed even when the typeface or file cannot be opened.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                Context context = loader.context;
                FontsContractCompat.FontInfo[] fonts = new FontsContractCompat.FontInfo[]{result};
                final Typeface typeface = TypefaceCompat.createFromFontInfo(context, null, fonts, 0);
                final MappedByteBuffer buffer = ViewUtils2.mapFile(loader.context, result.getUri());
                // DataResult needs both the Typeface and the mapped buffer; if either is missing
                // this throws, and the error reaches onError.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    data = new DataResult(typeface, AvatarLoader.createMetadata(buffer));
                } finally {
                    Trace.endSection();
                }
            } finally {
                Trace.endSection();
            }
            synchronized (loader.cancelLock) {
                // The callback is checked again under the lock, so a callback removed during the
                // fetch is not called.
                if (loader.callback != null) {
                    loader.callback.onDataReady(data);
                }
            }
            loader.release();
            return;
        } catch (Throwable throwable) {
            synchronized (loader.cancelLock) {
                if (loader.callback != null) {
                    loader.callback.onError(throwable);
                }
            }
            loader.release();
        }
    }

    /**
     * Each case casts target to the type its kind expects, does its job and returns; no case falls
     * through into another.
     */
    @Override
    public final void run() {
        switch (this.kind) {
            // The queue is reloaded after every pass, so tasks added meanwhile are published as
            // well. The loop ends only when loadActiveTasks returns an empty list.
            case 28: {
                PublishService service = (PublishService) this.target;
                AtomicBoolean running = PublishService.running;
                try {
                    while (true) {
                        ArrayList<PublishTask> pending = PublishQueue.loadActiveTasks(service);
                        boolean hasPending = !pending.isEmpty();
                        if (!hasPending) {
                            break;
                        }
                        for (PublishTask task : pending) {
                            // Tasks with state 3 or 4 are skipped in each pass; any other state is
                            // handed to publishTask.
                            boolean finished = task.state == 3 || task.state == 4;
                            if (!finished) {
                                service.publishTask(task);
                            }
                        }
                    }
                } catch (Throwable th) {
                    // a failing task ends the run; the service is still shut down below
                }
                // The shared running flag is reset on both paths, whether the loop ended normally
                // or through an exception.
                running.set(false);
                // A failing stopForeground is swallowed so that stopSelf() still runs.
                try {
                    if (Build.VERSION.SDK_INT >= 24) {
                        // 1 is Service.STOP_FOREGROUND_REMOVE: the notification goes too.
                        service.stopForeground(1);
                    } else {
                        service.stopForeground(true);
                    }
                } catch (Throwable ignored) {
                }
                service.stopSelf();
                return;
            }
            // The tip is shown only on the activity held by ToastQueue.currentActivity, and only
            // while it is neither finishing nor destroyed. A null or cleared reference drops the
            // message.
            case 27: {
                Activity current;
                Reference ref2 = ToastQueue.currentActivity;
                if (ref2 == null) {
                    current = null;
                } else {
                    current = (Activity) ref2.get();
                }
                if (current != null && !current.isFinishing() && !current.isDestroyed()) {
                    TipBar.showTip(current, (String) this.target);
                    return;
                }
                return;
            }
            case 26: {
                ProductListActivity activity = (ProductListActivity) this.target;
                activity.reloadList();
                return;
            }
            // ON_PAUSE is sent only when resumedCount is 0, and ON_STOP only when startedCount is
            // 0 and pausePending is set. With both counts at 0, pause and then stop go out in that
            // order. With resumedCount 1 and startedCount 0, ON_STOP goes out only if an earlier
            // run set pausePending.
            case 25: {
                LifecycleDispatcher dispatcher = (LifecycleDispatcher) this.target;
                LifecycleRegistry registry = dispatcher.registry;
                int i = dispatcher.resumedCount;
                if (i == 0) {
                    dispatcher.pausePending = true;
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                if (dispatcher.startedCount == 0) {
                    boolean pausePending = dispatcher.pausePending;
                    if (pausePending) {
                        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                        dispatcher.stopPending = true;
                    }
                }
                return;
            }
            case 24: {
                ((PlaybackControlView) this.target).updateProgress();
                return;
            }
            case 23: {
                ((PagedListLoader) this.target).loadMoreIfNeeded();
                return;
            }
            // Only non-null views that are not animating are reset, so a running animation keeps
            // its own alpha and translation.
            case 22: {
                ArrayList<View> views = (ArrayList) this.target;
                int size = views.size();
                for (int i2 = 0; i2 < size; i2++) {
                    View view = (View) views.get(i2);
                    if (view != null) {
                        boolean animating = AnimationUtil.isAnimating(view);
                        if (!animating) {
                            view.setAlpha(1.0f);
                            view.setTranslationY(0.0f);
                        }
                    }
                }
                return;
            }
            // Unlike kind 22, this resets every attached child of the list, whether it is
            // animating or not.
            case 21: {
                RecyclerView list = (RecyclerView) this.target;
                for (int i3 = 0; i3 < list.getChildCount(); i3++) {
                    View child = list.getChildAt(i3);
                    if (child != null) {
                        child.setAlpha(1.0f);
                        child.setTranslationY(0.0f);
                    }
                }
                return;
            }
            case 20: {
                ModerationActivity activity2 = (ModerationActivity) this.target;
                activity2.startActivity(new Intent(activity2, LoginActivity.class));
                return;
            }
            case 19: {
                // The activity is reached through the LoadResultHandler's target field, not
                // through target itself.
                MemoryListActivity activity3 = (MemoryListActivity) ((LoadResultHandler) this.target).target;
                activity3.selectKind("");
                return;
            }
            case 18: {
                // The picker's deferred reset of the keyboard input's checked state; the presenter
                // is private in the library, so it is reached by reflection by its real name.
                try {
                    java.lang.reflect.Field field = MaterialTimePicker.class.getDeclaredField("activePresenter");
                    field.setAccessible(true);
                    Object presenter = field.get(this.target);
                    // The simple-name check limits the reset to the text-input presenter; with no
                    // presenter, nothing is done.
                    if (presenter != null && "TimePickerTextInputPresenter".equals(presenter.getClass().getSimpleName())) {
                        java.lang.reflect.Method reset = presenter.getClass().getMethod("resetChecked");
                        reset.setAccessible(true);
                        reset.invoke(presenter);
                    }
                } catch (ReflectiveOperationException e) {
                    // A missing field or method, or a failing call, is raised as
                    // IllegalStateException rather than ignored.
                    throw new IllegalStateException(e);
                }
                return;
            }
            case 17: {
                // A null fragment or a fragment without a view is skipped, and any error during
                // the reset is swallowed.
                Fragment fragment = (Fragment) this.target;
                if (fragment != null) {
                    try {
                        if (fragment.getView() != null) {
                            fragment.getView().setAlpha(1.0f);
                            fragment.getView().setTranslationY(0.0f);
                        }
                    } catch (Throwable ignored) {
                    }
                }
                return;
            }
            case 16: {
                MainActivity activity4 = (MainActivity) this.target;
                // A finishing or destroyed activity is skipped, so the badge is neither saved nor
                // redrawn for a closed screen.
                if (!activity4.isFinishing() && !activity4.isDestroyed()) {
                    ModerationBadgeCache.save(activity4);
                    activity4.updateBoardBadge();
                    return;
                }
                return;
            }
            case 15: {
                LoudspeakerMineActivity activity5 = (LoudspeakerMineActivity) this.target;
                activity5.loadMine();
                return;
            }
            case 14: {
                LoudspeakerListActivity activity6 = (LoudspeakerListActivity) this.target;
                // Both paging flags are cleared before page 1 is requested, so the reload starts
                // from a fresh paging state.
                activity6.loading = false;
                activity6.noMore = false;
                activity6.loadPage(1, true);
                return;
            }
            case 13: {
                ((LoudspeakerDetailActivity) this.target).finish();
                return;
            }
            case 12: {
                LoginActivity activity7 = (LoginActivity) this.target;
                activity7.tickCountdown();
                return;
            }
            // The alpha and translation reset means the view is at rest when shown again.
            case 11: {
                TextView textView = (TextView) this.target;
                textView.setVisibility(View.GONE);
                textView.setAlpha(1.0f);
                textView.setTranslationY(0.0f);
                return;
            }
            case 10: {
                // When consent is required, nothing happens. If a loaded document is showing in
                // readScroll, the view returns to the list and its title, and the list is loaded
                // only when entries is empty. Otherwise the activity finishes.
                LegalActivity activity8 = (LegalActivity) this.target;
                if (!activity8.consentRequired) {
                    if (activity8.documentLoaded && activity8.readScroll.getVisibility() == View.VISIBLE) {
                        activity8.documentLoaded = false;
                        activity8.readScroll.setVisibility(View.GONE);
                        activity8.listScroll.setVisibility(View.VISIBLE);
                        activity8.titleView.setText("法律条款");
                        boolean empty = activity8.entries.isEmpty();
                        if (empty) {
                            activity8.loadDocumentList();
                            return;
                        }
                        return;
                    }
                    activity8.finish();
                }
                return;
            }
            case 9: {
                ((ImageViewerActivity) this.target).finish();
                return;
            }
            case 8: {
                BitmapLoadTask task2 = (BitmapLoadTask) this.target;
                // Priority 10 is Process.THREAD_PRIORITY_BACKGROUND. It applies to the thread this
                // job runs on, and the bitmap task then runs on that thread.
                android.os.Process.setThreadPriority(10);
                task2.run();
                return;
            }
            case 7: {
                loadEmojiFonts();
                return;
            }
            case 6: {
                FeedPageView feedPageView = (FeedPageView) this.target;
                feedPageView.adapter.setSkeletonMode(true);
                return;
            }
            case 5: {
                // Finds the first tab whose String tag equals currentFolder and scrolls so that
                // the tab sits 16dp from the left edge, clamped at 0. For example, if dpToPx(16)
                // is 32, a tab at left 200 scrolls to 168 and one at left 20 scrolls to 0. If no
                // tab matches, the loop ends without scrolling.
                FavoritesActivity activity9 = (FavoritesActivity) this.target;
                int i4 = 0;
                while (true) {
                    int childCount2 = activity9.folderTabs.getChildCount();
                    if (i4 < childCount2) {
                        View tab = activity9.folderTabs.getChildAt(i4);
                        Object tag = tab.getTag();
                        boolean isString = tag instanceof String;
                        if (isString) {
                            String folder = (String) tag;
                            boolean equal = activity9.currentFolder.equals(folder);
                            if (equal) {
                                int px = activity9.dpToPx(16);
                                int target = tab.getLeft() - px;
                                int start = 0;
                                int finalTarget = Math.max(start, target);
                                activity9.tabScroll.smoothScrollTo(finalTarget, 0);
                                break;
                            }
                        }
                        i4++;
                    } else {
                        return;
                    }
                }
                return;
            }
            case 4: {
                // As in kind 19, the activity is the wrapping handler's target field. The keyword
                // box is cleared before the type is reselected.
                FavorListActivity activity10 = (FavorListActivity) ((LoadResultHandler) this.target).target;
                activity10.keywordInput.setText("");
                activity10.selectType("");
                return;
            }
            case 3: {
                // The activity here comes from an InputWatcher's target field.
                FavorListActivity activity11 = (FavorListActivity) ((InputWatcher) this.target).target;
                activity11.refresh();
                return;
            }
            case 2: {
                // release(true) runs in the finally, so the message is released even when deliver
                // throws. A PlaybackError is logged and then rethrown wrapped in a
                // RuntimeException.
                MessageDelivery message = (MessageDelivery) this.target;
                try {
                    synchronized (message) {
                    }
                    try {
                        message.target.deliver(message.what, message.obj);
                    } finally {
                        message.release(true);
                    }
                } catch (PlaybackError e) {
                    ApiClientFactory.logError("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    throw new RuntimeException(e);
                }
                return;
            }
            case 1: {
                // Resets the profile screen after an avatar image could not be read: it clears
                // saving, restores the button text, shows a tip and redraws the current avatar.
                EditProfileActivity activity12 = (EditProfileActivity) this.target;
                activity12.saving = false;
                activity12.pickAvatarButton.setText("更换头像");
                TipBar.showTip(activity12, "读取这张图片失败，换一张试试");
                activity12.showAvatar();
                return;
            }
            case 0: {
                // The popup's current visibility is copied into both the delegate's active state
                // and popupPendingClick, so the two agree.
                ExposedDropdownEndIconDelegate dropExposed = (ExposedDropdownEndIconDelegate) this.target;
                boolean popupShowing = dropExposed.autoCompleteTextView.isPopupShowing();
                dropExposed.setDropdownPopupActive(popupShowing);
                dropExposed.popupPendingClick = popupShowing;
                return;
            }
            default: {
                // Reached by every kind without a case, including values above 28; the target must
                // be an InputWatcher wrapping a RadarHomeActivity.
                RadarHomeActivity activity13 = (RadarHomeActivity) ((InputWatcher) this.target).target;
                activity13.reload();
                return;
            }
        }
    }

    /**
     * Always builds kind 2, so run() takes the message-delivery case with this MessageDelivery.
     */
    public FontLoaderTask(Host ref, MessageDelivery deliver) {
        this.kind = (byte) 2;
        this.target = deliver;
    }
}
