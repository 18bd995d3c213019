/*
 * Serves as a request callback, a relay of child load events, or an action-mode callback adapter,
 * depending on which constructor built it. For kinds 1 and 12, the callback updates a screen's
 * views or model unless that screen is finishing. For kinds 10 and 11, it writes into shared
 * one-slot arrays under a lock and calls notifyAll, waking a thread that waits on that lock. The
 * relay maps each event's window index, period and times through the registry, then posts the
 * event to each registry listener's handler. The adapter wraps a support action mode as a
 * framework ActionMode so a framework callback can drive it.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.quanzi.model.Comment;
import com.galvoto.quanzi.ui.ShopOrderConfirmActivity;
import com.galvoto.quanzi.util.PublishService;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One class in several roles, picked by the constructor.
 *
 * (activity, a, b, c, kind) is the ResponseCallback of one request:
 *   1  comment like toggled (Activity, Comment, like icon, like count)
 *   10 publish: one image uploaded (PublishService, lock, boolean[] ok, String[] error)
 *   11 publish: post submitted (lock, boolean[] ok, long[] new id, String[] error)
 *   12 shop order placed (ShopOrderConfirmActivity, name, phone, address)
 *
 * (registry, id) passes the load events of a registered child on to the registry's own
 * listeners, with the child's window index, period and media times mapped to the registry's. (context, callback) wraps a
 * framework ActionMode.Callback for the support action mode.
 */
public final class ActivityHolder implements ResponseCallback, TransferEventListener {

    /**
     * Response roles use 1, 10, 11 and 12; the registry relay uses -1 and the action-mode wrapper
     * uses -2; onSuccess and onError do nothing for any other value.
     */
    public final byte kind;
    public final Object activity;
    public final Object first;
    public final Object second;
    public final Object third;

    // registered child
    public Object registry;
    public Object id;

    // action mode callback wrapper
    public Object context;
    public Object callback;
    public Object menus;

    /**
     * The meaning of activity, first, second and third depends on kind, as in the table above;
     * each branch casts them to the types that kind expects.
     */
    public ActivityHolder(Object activity, Object first, Object second, Object third, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind -1 makes onSuccess and onError fall through to their empty defaults, so this instance
     * acts only as a TransferEventListener.
     */
    public ActivityHolder(RegistryBase registry, Object id) {
        this(null, null, null, null, (byte) -1);
        this.registry = registry;
        this.id = id;
    }

    /**
     * Kind -2 keeps this instance out of the response switches; context is later used to build the
     * menu and item wrappers.
     */
    public ActivityHolder(Context context, ActionMode.Callback callback) {
        this(null, null, null, null, (byte) -2);
        this.context = context;
        this.callback = callback;
        this.menus = new androidx.collection.SimpleArrayMap();
    }

    /** The framework view of a support action mode, for the wrapped callback. */
    public final ActionMode wrap(final ActionBarHost mode) {
        // Each call builds a new framework view over the same support mode, and finish maps to
        // dismiss on that mode.
        return new ActionMode() {
            @Override public void setTitle(CharSequence title) { mode.setTitle(title); }
            @Override public void setTitle(int resId) { mode.setTitleRes(resId); }
            @Override public void setSubtitle(CharSequence subtitle) { mode.setSubtitle(subtitle); }
            @Override public void setSubtitle(int resId) { mode.setSubtitleRes(resId); }
            @Override public void setCustomView(View view) { mode.setCustomView(view); }
            @Override public void invalidate() { mode.invalidate(); }
            @Override public void finish() { mode.dismiss(); }
            @Override public Menu getMenu() {
                // A new menu wrapper is built on every call, over the mode's menu helper cast to
                // SupportMenu.
                return new androidx.appcompat.view.menu.MenuWrapperICS((Context) context, (androidx.core.internal.view.SupportMenu) (Object) mode.getMenuHelper());
            }
            @Override public CharSequence getTitle() { return mode.getTitle(); }
            @Override public CharSequence getSubtitle() { return mode.getSubtitle(); }
            @Override public View getCustomView() { return mode.getCustomView(); }
            @Override public MenuInflater getMenuInflater() { return mode.getMenuInflater(); }
        };
    }

    /**
     * Both arguments are adapted before the call: the mode through wrap, and the item through a
     * wrapper that needs it to be a SupportMenuItem.
     */
    public final boolean onActionItemClicked(ActionBarHost mode, MenuItem item) {
        return ((ActionMode.Callback) callback).onActionItemClicked(wrap(mode),
                new androidx.appcompat.view.menu.MenuItemWrapperICS((Context) context, (androidx.core.internal.view.SupportMenuItem) item));
    }

    /** Maps the child's period to the registry's; null drops the event. */
    private HttpRequest mapPeriod(HttpRequest period) {
        // A missing period stays null here; forward tells this apart from a period the registry
        // maps to null.
        if (period == null) return null;
        return ((RegistryBase) registry).filterState(id, period);
    }

    /**
     * Both timeUs and size go through adjustTimestamp for this child. If neither value changes,
     * the same sample is returned; otherwise a copy keeps flags, trackIndex and cryptoInfo.
     */
    private TrackSample mapSample(TrackSample data) {
        RegistryBase reg = (RegistryBase) registry;
        long start = reg.adjustTimestamp(data.timeUs, id);
        long end = reg.adjustTimestamp(data.size, id);
        if (start == data.timeUs && end == data.size) return data;
        return new TrackSample(data.flags, data.trackIndex, data.cryptoInfo, start, end);
    }

    /** Posts one event to every listener of the registry, each on its own handler. */
    private void forward(int index, HttpRequest period, final IdGenerator info, TrackSample data, final IOException error, final boolean canceled, final byte type) {
        RegistryBase reg = (RegistryBase) registry;
        final HttpRequest mapped = mapPeriod(period);
        // An event that has no period is still forwarded; an event whose period the registry maps
        // to null is dropped.
        if (period != null && mapped == null) return;
        final int window = reg.adjustIndex(index, id);
        final TrackSample sample = mapSample(data);
        // The window index, period and sample are mapped once on the calling thread. The
        // copy-on-write list iterates a snapshot, so listeners added or removed during the loop do
        // not break it.
        for (Object o : (CopyOnWriteArrayList) reg.eventDispatcher.listeners) {
            final HandlerHolder holder = (HandlerHolder) o;
            // Each listener gets the same mapped values, on its own handler's thread. Type 4 calls
            // onResponseHeaders, which takes no IdGenerator.
            holder.handler.post(new Runnable() {
                @Override
                public void run() {
                    TransferEventListener l = holder.listener;
                    switch (type) {
                        case 0: l.onRequestStart(window, mapped, info, sample); return;
                        case 1: l.onRequestEnd(window, mapped, info, sample); return;
                        case 2: l.onResponseBody(window, mapped, info, sample); return;
                        case 3: l.onRequestFailed(window, mapped, info, sample, error, canceled); return;
                        default: l.onResponseHeaders(window, mapped, sample);
                    }
                }
            });
        }
    }

    @Override
    public void onRequestStart(int index, HttpRequest period, IdGenerator info, TrackSample data) {
        forward(index, period, info, data, null, false, (byte) 0);
    }

    @Override
    public void onRequestEnd(int index, HttpRequest period, IdGenerator info, TrackSample data) {
        forward(index, period, info, data, null, false, (byte) 1);
    }

    @Override
    public void onResponseBody(int index, HttpRequest period, IdGenerator info, TrackSample data) {
        forward(index, period, info, data, null, false, (byte) 2);
    }

    @Override
    public void onRequestFailed(int index, HttpRequest period, IdGenerator info, TrackSample data, IOException error, boolean canceled) {
        forward(index, period, info, data, error, canceled, (byte) 3);
    }

    @Override
    public void onResponseHeaders(int index, HttpRequest period, TrackSample data) {
        forward(index, period, null, data, null, false, (byte) 4);
    }

    @Override
    public void onSuccess(Object result) {
        switch (kind) {
            case 1: {
                Activity host = (Activity) activity;
                Comment comment = (Comment) first;
                ImageView icon = (ImageView) second;
                TextView count = (TextView) third;
                RequestState state = (RequestState) result;
                // The comment model is updated before the finishing check, so it holds the server
                // state even when the views are no longer shown.
                comment.liked = state.enabled;
                comment.likeCount = state.count;
                if (host.isFinishing()) return;
                icon.setSelected(comment.liked);
                // A count of zero or below shows as empty text.
                count.setText(comment.likeCount > 0 ? String.valueOf(comment.likeCount) : "");
                return;
            }
            case 10: {
                PublishService service = (PublishService) activity;
                Object lock = first;
                boolean[] ok = (boolean[]) second;
                // Setting ok and calling notifyAll under the lock wakes the thread waiting on it.
                // A null result gives an empty uploadUrl, but ok is still set.
                synchronized (lock) {
                    // The URL is read by the service from uploadUrl once ok is set.
                    service.uploadUrl = result == null ? "" : ((UploadResult) result).url;
                    ok[0] = true;
                    lock.notifyAll();
                }
                return;
            }
            case 11: {
                Object lock = activity;
                boolean[] ok = (boolean[]) first;
                long[] newId = (long[]) second;
                synchronized (lock) {
                    // The new id comes from a Number result or from the JSONObject's "id" field,
                    // which is 0 when absent. Any other result leaves newId unchanged, though ok
                    // is still set.
                    if (result instanceof Number) {
                        newId[0] = ((Number) result).longValue();
                    } else if (result instanceof JSONObject) {
                        newId[0] = ((JSONObject) result).optLong("id", 0L);
                    }
                    ok[0] = true;
                    lock.notifyAll();
                }
                return;
            }
            case 12: {
                ShopOrderConfirmActivity host = (ShopOrderConfirmActivity) activity;
                String name = (String) first;
                String phone = (String) second;
                String address = (String) third;
                // The submitting state is cleared before the finishing check, so it is reset even
                // when the screen is closing.
                host.setSubmitting(false);
                // The receiver details are kept for the next order of this user.
                String userKey = ErrorLogger.getCurrentUserKey(host);
                // The details are stored only when a user key exists, under that key plus "_name",
                // "_phone" and "_addr".
                if (userKey != null) {
                    host.getApplicationContext().getSharedPreferences("mall_address_v1", 0).edit()
                            .putString(userKey.concat("_name"), name)
                            .putString(userKey.concat("_phone"), phone)
                            .putString(userKey.concat("_addr"), address)
                            .apply();
                }
                // No dialog is shown on a finishing activity; the saved details above are kept
                // anyway.
                if (host.isFinishing()) return;
                new AlertDialog.Builder(host)
                        .setTitle("下单成功")
                        .setMessage("订单已提交，可以在我的订单里查看进度")
                        .setCancelable(false)
                        .setPositiveButton("查看订单", new DialogClickListener2(this, (byte) 0))
                        .setNegativeButton("返回", new DialogClickListener2(this, (byte) 1))
                        .show();
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onError(String message) {
        switch (kind) {
            case 10:
            case 11: {
                // The lock sits in a different field per kind: first for 10, activity for 11. The
                // error array is third for both.
                Object lock = kind == 10 ? first : activity;
                String[] error = (String[]) third;
                synchronized (lock) {
                    // Only error[0] is written here and ok stays false. A null or empty message is
                    // replaced with a default text.
                    error[0] = message == null || message.isEmpty() ? "请求失败" : message;
                    lock.notifyAll();
                }
                return;
            }
            case 12: {
                ShopOrderConfirmActivity host = (ShopOrderConfirmActivity) activity;
                host.setSubmitting(false);
                if (host.isFinishing()) return;
                TipBar.showTip(host, message);
                return;
            }
            case 1: {
                Activity host = (Activity) activity;
                if (host.isFinishing()) return;
                TipBar.showTip(host, message);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onFailure(String message, ApiException error) {
        // The text passed to onError comes from error's message. A default is used when error or
        // its message is null.
        onError(error != null && error.getMessage() != null ? error.getMessage() : "操作失败");
    }
}
