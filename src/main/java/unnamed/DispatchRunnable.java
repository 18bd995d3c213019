/*
 * Bundles many small deferred actions into one Runnable. The byte type given at construction picks
 * the branch that run takes, and target is cast to whatever that branch expects, so a mismatched
 * pair fails with ClassCastException. Most branches touch screens: scrolling lists, asking to
 * confirm exit unless a submit is under way, or showing tips. Others decrement a CountdownGate,
 * run a stored task once, send the dating profile as a PUT, or probe diagnostic endpoints. Case 26
 * makes blocking HTTP calls and hands each list refresh back through runOnUiThread as a type 27
 * instance.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.ui.AiChatActivity;
import com.galvoto.quanzi.ui.BannerStrip;
import com.galvoto.quanzi.ui.BoardFragment;
import com.galvoto.quanzi.ui.CarpoolListActivity;
import com.galvoto.quanzi.ui.CreateCarpoolActivity;
import com.galvoto.quanzi.ui.CreateFavorActivity;
import com.galvoto.quanzi.ui.CreateMapAlertActivity;
import com.galvoto.quanzi.ui.CreateRadarActivity;
import com.galvoto.quanzi.ui.CreateRbActivity;
import com.galvoto.quanzi.ui.CreateShopActivity;
import com.galvoto.quanzi.ui.CreateSupplyActivity;
import com.galvoto.quanzi.ui.CreateTreeholeActivity;
import com.galvoto.quanzi.ui.CsChatActivity;
import com.galvoto.quanzi.ui.DatingEditActivity;
import com.galvoto.quanzi.ui.DeleteAccountActivity;
import com.galvoto.quanzi.ui.DiagnosticsActivity;
import com.galvoto.quanzi.ui.DmFragment;

import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DispatchRunnable implements Runnable {
    /**
     * Values 0 to 28 select a named case; any other value reaches default, which expects an
     * ActionHolder target.
     */
    public final byte type;
    public final Object target;

    public DispatchRunnable(Object target, byte type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        byte type = this.type;
        // Used only by the photo loop in case 19, which counts it up from 0.
        int index = 0;
        switch (type) {
            case 0: {
                AiChatActivity activity = (AiChatActivity) this.target;
                String[] suggestedQueries = AiChatActivity.suggestedQueries;
                activity.messageList.scrollToPosition(0);
                return;
            }
            case 1: {
                CountdownGate gate = (CountdownGate) this.target;
                Object lock = gate.lock;
                synchronized (lock) {
                    // The decrement happens under the gate's lock, so concurrent runs each count
                    // once; a cancelled gate ignores further runs.
                    if (!gate.cancelled) {
                        long remaining = gate.remaining -= 1L;
                        // With remaining at 2, the first run leaves 1 and does nothing, the second
                        // reaches 0 and completes, and a third drops to -1 and fails the gate.
                        if (remaining <= 0L) {
                            if (remaining < 0L) {
                                gate.fail(new IllegalStateException());
                            } else {
                                gate.complete();
                            }
                        }
                    }
                }
                return;
            }
            case 2: {
                BannerStrip strip = (BannerStrip) this.target;
                int defaultMode = BannerStrip.DEFAULT_MODE;
                ArrayList items = strip.items;
                // With zero or one item there is nothing to rotate and no repost, so
                // auto-scrolling stops. With 3 items and currentPage 2, nextPage is (2 + 1) % 3 =
                // 0, wrapping back to the first banner.
                if (items.size() > 1) {
                    int nextPage = (strip.currentPage + 1) % items.size();
                    strip.pager.smoothScrollToPosition(nextPage);
                    // Reposting every 4000 ms keeps the rotation going for as long as the strip
                    // has more than one item.
                    strip.handler.postDelayed(strip.autoScrollRunnable, 4000L);
                }
                return;
            }
            case 3:
                BoardFragment.refreshBadge((BoardFragment) this.target);
                return;
            case 4:
                // The carousel keeps this private (and the material version in use lacks the
                // class), so it is reached by reflection by its real name.
                try {
                    java.lang.reflect.Method refresh = this.target.getClass().getDeclaredMethod("refreshKeylineState");
                    // getDeclaredMethod only finds methods declared on the exact runtime class,
                    // not on superclasses. setAccessible is needed because the method is private.
                    // An exception thrown inside it arrives as InvocationTargetException, which is
                    // also a ReflectiveOperationException, so it is rethrown wrapped like a lookup
                    // failure.
                    refresh.setAccessible(true);
                    refresh.invoke(this.target);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                return;
            case 5: {
                CarpoolListActivity activity = ((CarpoolResultCallback) this.target).activity;
                // The target here is the callback, not the activity; the route inputs are reached
                // through its activity field and both are cleared.
                activity.originInput.setText("");
                activity.destinationInput.setText("");
                return;
            }
            case 6:
                ((ClearTextEndIconDelegate) this.target).animateIcon(true);
                return;
            case 7:
                ((FragmentActivity) this.target).invalidateOptionsMenu();
                return;
            case 8: {
                PendingAction pending = (PendingAction) this.target;
                Runnable task = pending.task;
                // The task runs at most once, because the field is cleared afterwards. If run
                // throws, the field stays set and a later run would try the task again.
                if (task != null) {
                    task.run();
                    pending.task = null;
                }
                return;
            }
            case 9:
                AppCompatDialogBase.runDeferred((AppCompatDialogBase) this.target);
                return;
            case 10: {
                CreateCarpoolActivity activity = (CreateCarpoolActivity) this.target;
                int defaultId = CreateCarpoolActivity.defaultId;
                activity.confirmDiscard();
                return;
            }
            case 11: {
                CreateFavorActivity activity = (CreateFavorActivity) this.target;
                // Confirmation is skipped while submitting is true. Cases 12, 13, 14, 16 and 17
                // use the same guard with their own flag, while case 10 always asks.
                if (!activity.submitting) {
                    activity.confirmExit();
                }
                return;
            }
            case 12: {
                CreateMapAlertActivity activity = (CreateMapAlertActivity) this.target;
                if (!activity.submitting) {
                    activity.confirmExit();
                }
                return;
            }
            case 13: {
                CreateRadarActivity activity = (CreateRadarActivity) this.target;
                int initialScore = CreateRadarActivity.initialScore;
                if (!activity.submitting) {
                    activity.handleBack();
                }
                return;
            }
            case 14: {
                CreateRbActivity activity = (CreateRbActivity) this.target;
                if (!activity.busy) {
                    activity.confirmExit();
                }
                return;
            }
            case 15: {
                CreateShopActivity activity = (CreateShopActivity) this.target;
                // Clearing busy lets the screen be used again after a failed image read; the hint
                // asks the user to try another picture.
                activity.busy = false;
                activity.logoHintView.setText("读取图片失败，换一张试试");
                return;
            }
            case 16: {
                CreateSupplyActivity activity = (CreateSupplyActivity) this.target;
                if (!activity.submitting) {
                    activity.confirmExit();
                }
                return;
            }
            case 17: {
                CreateTreeholeActivity activity = (CreateTreeholeActivity) this.target;
                if (!activity.submitting) {
                    activity.confirmDiscard();
                }
                return;
            }
            case 18: {
                CsChatActivity activity = (CsChatActivity) this.target;
                // The cast requires the adapter's source to be an ArrayList; size minus one is the
                // last item, so the chat jumps to its newest row.
                activity.messageList.scrollToPosition(((ArrayList) activity.messageAdapter.source).size() - 1);
                return;
            }
            case 19: {
                DatingEditActivity activity = (DatingEditActivity) this.target;
                String[] genderValues = DatingEditActivity.GENDER_VALUES;
                // Nothing is built or sent once the activity is no longer alive.
                if (activity.isAlive()) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("gender", activity.gender);
                        if (!activity.birthday.isEmpty()) {
                            object.put("birthday", activity.birthday);
                        }
                        String heightText = activity.heightInput.getText().toString().trim();
                        // Height is optional: "170" sends height_cm 170, while a blank,
                        // non-numeric or non-positive entry leaves 0 and the key is left out.
                        int height = 0;
                        try {
                            height = Integer.parseInt(heightText);
                        } catch (Exception e) {
                        }
                        if (height > 0) {
                            object.put("height_cm", height);
                        }
                        // Each free-text field is trimmed before it is handed to putIfNotEmpty.
                        DatingEditActivity.putIfNotEmpty(object, "city", activity.cityInput.getText().toString().trim());
                        DatingEditActivity.putIfNotEmpty(object, "occupation", activity.occupationInput.getText().toString().trim());
                        DatingEditActivity.putIfNotEmpty(object, "education", activity.educationInput.getText().toString().trim());
                        DatingEditActivity.putIfNotEmpty(object, "income", activity.incomeInput.getText().toString().trim());
                        if (!activity.maritalStatus.isEmpty()) {
                            object.put("marital_status", activity.maritalStatus);
                        }
                        // has_children is always sent, as the switch's boolean state.
                        object.put("has_children", activity.childrenSwitch.isChecked());
                        DatingEditActivity.putIfNotEmpty(object, "bio", activity.bioInput.getText().toString().trim());
                        DatingEditActivity.putIfNotEmpty(object, "expectation", activity.expectInput.getText().toString().trim());
                        DatingEditActivity.putIfNotEmpty(object, "contact_wechat", activity.wechatInput.getText().toString().trim());
                        JSONArray array = new JSONArray();
                        ArrayList photoList = activity.photoList;
                        int size = photoList.size();
                        while (index < size) {
                            Object item = photoList.get(index);
                            index++;
                            LocalFileEntry photo = (LocalFileEntry) item;
                            String path = photo.path;
                            // Only photos with a non-null, non-empty path are included. The photos
                            // key is always present, even when the array ends up empty.
                            if (path != null && !path.isEmpty()) {
                                array.put(photo.path);
                            }
                        }
                        object.put("photos", array);
                    } catch (Exception e) {
                        TipBar.showTip(activity, "保存失败，请重试");
                        return;
                    }
                    // The saving state is shown first; the PUT to dating/profile then carries the
                    // built object together with the two callback objects.
                    activity.setSaving("保存中…", true);
                    ApiClient api = ApiClientFactory.get(activity);
                    TypedConverter callback = new TypedConverter((byte) 26);
                    SaveCallback saveCallback = new SaveCallback(activity, (byte) 1);
                    ((HttpClient) api).request("PUT", "dating/profile", object, callback, saveCallback);
                }
                return;
            }
            case 20: {
                ChatSession session = (ChatSession) this.target;
                // The request is followed by a flush of the session's listener set.
                session.request(session.createRequest(), 1028, new ApiResponseHandler((byte) 2));
                session.listeners.flushEvents();
                return;
            }
            case 21: {
                HandlerPoster poster = (HandlerPoster) this.target;
                // The first run attaches the listener to the scheduled task if there is one,
                // removes this poster from its owner's pending set and sets isPending. Later runs
                // see the flag and do nothing.
                if (!poster.isPending) {
                    DownloadSession task = poster.scheduledTask;
                    if (task != null) {
                        task.addListener(poster.listener);
                    }
                    poster.owner.pending.remove(poster);
                    poster.isPending = true;
                }
                return;
            }
            case 22:
                ((ResultHandler) this.target).onResult(null);
                return;
            case 23:
                ((ExpandableView) this.target).setExpanded(false);
                return;
            case 24: {
                DeleteAccountActivity activity = (DeleteAccountActivity) this.target;
                activity.tickCountdown();
                return;
            }
            case 25: {
                BaseActivity activity = ((DeleteAccountCallback) this.target).activity;
                // The tip is shown only while the activity is alive; it suggests confirming with a
                // phone verification code instead.
                if (activity.isAlive()) {
                    TipBar.showTip(activity, "如果这个账号是用验证码登录的，请点下方改用手机号验证码确认");
                }
                return;
            }
            case 26: {
                DiagnosticsActivity activity = (DiagnosticsActivity) this.target;
                String[][] endpoints = DiagnosticsActivity.P;
                ArrayList list = activity.items;
                int size = list.size();
                int index2 = 0;
                int unreachable = 0;
                int clientErrors = 0;
                // Each diagnostic item is probed in order, and its status and result fields are
                // overwritten with the outcome.
                while (index2 < size) {
                    Object o = list.get(index2);
                    index2++;
                    DiagnosticItem item = (DiagnosticItem) o;
                    try {
                        String body = "";
                        HttpRequest2 request = new HttpRequest2();
                        String baseUrl = activity.baseUrl;
                        String url = item.path;
                        String method = item.method;
                        // The URL is simply baseUrl followed by the item's path. A Bearer
                        // Authorization header is added only when a token is present.
                        request.url(baseUrl + url);
                        ((Headers.Builder) request.headers).add("Accept", "application/json");
                        if (!activity.token.isEmpty()) {
                            String authHeader = "Bearer " + activity.token;
                            ((Headers.Builder) request.headers).add("Authorization", authHeader);
                        }
                        RequestBody requestBody;
                        // GET and HEAD are sent with no body; every other method gets an empty
                        // body typed as JSON.
                        if (!"GET".equalsIgnoreCase(method) && !"HEAD".equalsIgnoreCase(method)) {
                            byte[] emptyBody = new byte[0];
                            MediaType mediaType = MediaType.get("application/json; charset=utf-8");
                            Bytes.checkBounds(0L, 0L, 0L);
                            requestBody = RequestBody.create(emptyBody, mediaType, 0, 0);
                        } else {
                            requestBody = null;
                        }
                        request.method(method, requestBody);
                        HttpCallFactory factory = HttpClients.create();
                        ConnectionHolder connection = request.build();
                        // execute blocks until a response arrives or throws, which is why this
                        // case belongs off the main thread.
                        HttpResponse response = new HttpCall2(factory, connection, false).execute();
                        try {
                            item.status = response.code;
                            try {
                                ResponseBody responseBody = response.body;
                                if (responseBody != null) {
                                    // A failure while reading the body is ignored, which leaves
                                    // body empty.
                                    body = responseBody.string();
                                }
                            } catch (Exception e) {
                            }
                            // An empty body becomes a placeholder saying the response was empty. A
                            // body longer than 160 characters is cut to its first 160 plus an
                            // ellipsis, so a 500-character body becomes 161 characters.
                            if (body.isEmpty()) {
                                body = "（空响应）";
                            } else if (body.length() > 160) {
                                body = body.substring(0, 160).concat("…");
                            }
                            item.result = body;
                        } catch (Throwable e) {
                            // The response is closed on both paths. If close fails after an
                            // earlier error, that failure is attached to the original as
                            // suppressed, as try-with-resources would do.
                            try {
                                response.close();
                            } catch (Throwable e1) {
                                e.addSuppressed(e1);
                            }
                            throw e;
                        }
                        response.close();
                    } catch (Exception e) {
                        // Any exception from building, sending or closing marks the item with
                        // status -1. Its result is a "request not sent" prefix followed by the
                        // message, or the exception's simple class name when the message is null
                        // or empty.
                        item.status = -1;
                        String message = e.getMessage();
                        if (message == null || message.isEmpty()) {
                            message = e.getClass().getSimpleName();
                        }
                        item.result = "请求没发出去：".concat(message);
                    }
                    int status = item.status;
                    // For example, 200 counts toward neither total, 404 counts as a client error,
                    // and -1 or 503 count as unreachable.
                    if (status >= 0 && status < 500) {
                        if (status >= 400) {
                            clientErrors++;
                        }
                    } else {
                        unreachable++;
                    }
                    RecyclerAdapter adapter = activity.adapter;
                    Objects.requireNonNull(adapter);
                    // Each finished probe posts its own type 27 refresh, so rows update one by
                    // one; requireNonNull fails fast if no adapter is set.
                    activity.runOnUiThread(new DispatchRunnable(adapter, (byte) 27));
                }
                // The summary with both totals is posted only after every item has been probed.
                activity.runOnUiThread(new DiagnosticsSummaryRunnable(activity, unreachable, clientErrors, (byte) 0));
                return;
            }
            case 27:
                ((RecyclerAdapter) this.target).refresh();
                return;
            case 28:
                DmFragment.toLogin2((DmFragment) this.target);
                return;
            default:
                // Reached by any type outside 0 to 28; the retry runs on the holder's fragment.
                DmFragment.retryLoad2(((ActionHolder) this.target).fragment);
                return;
        }
    }
}
