/*
 * Routes callbacks from several unrelated screens through one object that implements four listener
 * interfaces. The constructor stores a context, two arguments and a kind byte. Each callback casts
 * those three objects to the types its branch expects, so a caller must pair kind with matching
 * arguments or a ClassCastException follows when the callback fires. Several branches build a JSON
 * body and send it through an HttpClient from ApiClientFactory, handing the reply to a
 * screen-specific callback object. Other branches update views, open dialogs or confirm sheets, or
 * run the stored Runnable.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.FavoriteFolder;
import com.galvoto.quanzi.model.FavoriteItem;
import com.galvoto.quanzi.model.Loudspeaker;
import com.galvoto.quanzi.model.Memory;
import com.galvoto.quanzi.model.PrivacySettings;
import com.galvoto.quanzi.ui.AccountSecurityActivity;
import com.galvoto.quanzi.ui.CarpoolDetailActivity;
import com.galvoto.quanzi.ui.CreateRbActivity;
import com.galvoto.quanzi.ui.CsListActivity;
import com.galvoto.quanzi.ui.FavoritesActivity;
import com.galvoto.quanzi.ui.LoudspeakerMineActivity;
import com.galvoto.quanzi.ui.MemoryListActivity;
import com.galvoto.quanzi.ui.PrivacyActivity;
import com.galvoto.quanzi.ui.SettingsActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Shared callback for several screens; {@link #kind} selects which action runs.
 */
public final class ActionDispatcher implements ReadyCheck, InputListener, ActionListener, MinorModeStatusListener {

    /**
     * Selects the case in isReady and onOptionSelected. onInputConfirmed and runIfPermitted
     * ignore it.
     */
    public final byte kind;
    /**
     * Holds the object a branch works on, depending on kind and on which callback fires: an
     * activity, a SelectionResolver, a ShopsResponseHandler or an OrderListAdapter.
     */
    public final Object context;
    /**
     * The meaning of firstArg and secondArg also changes per branch; for kind 1, for example, they
     * are a one-element int array holding the seat count and the message EditText.
     */
    public final Object firstArg;
    public final Object secondArg;

    public ActionDispatcher(Object context, Object firstArg, Object secondArg, byte kind) {
        this.kind = kind;
        this.context = context;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public void onInputConfirmed(String str) {
        // Expects the account security screen as context, the channel as firstArg and the account
        // as secondArg.
        AccountSecurityActivity activity = (AccountSecurityActivity) this.context;
        String channel = (String) this.firstArg;
        String account = (String) this.secondArg;
        String trim = str.trim();
        // The trimmed length is the one check made here: " 12345 " trims to five characters and
        // gets the tip with no request sent, and any six characters pass.
        if (trim.length() != 6) {
            TipBar.showTip(activity, "请填写 6 位验证码");
        } else {
            // The body carries channel, account and code and is sent as PUT to users/me/bind, with
            // ResponseConverter kind 1 and AccountSecurityCallback kind 2 handed to the request.
            JSONObject build = JsonUtils.build("channel", channel, "account", account, "code", trim);
            HttpClient create = ApiClientFactory.create(activity);
            ResponseConverter responseConverter = new ResponseConverter((byte) 1);
            AccountSecurityCallback accountSecurityCallback = new AccountSecurityCallback(activity, (byte) 2);
            ((HttpClient) create).request("PUT", "users/me/bind", build, responseConverter, accountSecurityCallback);
        }
    }

    @Override
    public void runIfPermitted(MinorModeStatus status) {
        Context context = (Context) this.context;
        String str = (String) this.firstArg;
        Runnable runnable = (Runnable) this.secondArg;
        // A null status skips the restriction check and runs the action at once. Otherwise
        // firstArg goes to showRestrictionIfBlocked, and the action is dropped when that returns
        // true.
        if (status != null && YouthModeManager.showRestrictionIfBlocked(context, str)) {
            return;
        }
        runnable.run();
    }

    @Override
    public boolean isReady() {
        switch (this.kind) {
            case 1: {
                CarpoolDetailActivity activity = (CarpoolDetailActivity) this.context;
                // The seat count is read from the one-element array when isReady runs, so a value
                // written into it after this object was built is the one sent.
                int[] iArr = (int[]) this.firstArg;
                EditText editText = (EditText) this.secondArg;
                int seats = iArr[0];
                String trimmedText = ViewUtils.getTrimmedText(editText);
                // While actionPending is set, further actions return true without sending anything.
                // The reply (CarpoolDetailCallback) clears it.
                if (activity.actionPending) {
                    return true;
                }
                // The flag and the disabled button are both set before the request goes out, so no
                // second tap can slip in between the check and the send.
                activity.actionPending = true;
                activity.actionButton.setEnabled(false);
                // The message key is added only for non-empty trimmed text. Two seats with a blank
                // field send {"seats":2}, and with "hi" they send {"seats":2,"message":"hi"}.
                JSONObject body = JsonUtils.build("seats", Integer.valueOf(seats));
                if (!trimmedText.isEmpty()) {
                    body = JsonUtils.build("seats", Integer.valueOf(seats), "message", trimmedText);
                }
                HttpClient create = ApiClientFactory.create(activity);
                // The path joins "carpools/", the carpool id and "/apply", so id 42 gives
                // carpools/42/apply. The POST reply goes to CarpoolDetailCallback kind 1.
                String path = ViewUtils.appendLongAndString(new StringBuilder("carpools/"), activity.carpoolId, "/apply");
                ModelConverter apiCallback = new ModelConverter((byte) 10);
                CarpoolDetailCallback carpoolDetailCallback = new CarpoolDetailCallback(activity, (byte) 1);
                ((HttpClient) create).request("POST", path, body, apiCallback, carpoolDetailCallback);
                return true;
            }
            case 3: {
                CsListActivity activity2 = (CsListActivity) this.context;
                EditText editText2 = (EditText) this.firstArg;
                EditText editText3 = (EditText) this.secondArg;
                String trimmedText2 = ViewUtils.getTrimmedText(editText2);
                String trimmedText3 = ViewUtils.getTrimmedText(editText3);
                // The title needs at least two characters after trimming. A one-character title
                // shows a tip, focuses the title field and returns false without sending.
                if (trimmedText2.length() >= 2) {
                    JSONObject jSONObject = new JSONObject();
                    // A failed put is swallowed, and the ticket is still posted with whatever
                    // fields were set. An empty description is left out rather than sent as "".
                    try {
                        jSONObject.put("title", trimmedText2);
                        if (!trimmedText3.isEmpty()) {
                            jSONObject.put("description", trimmedText3);
                        }
                    } catch (Exception unused) {
                    }
                    // Posts to cs/tickets, with TypedConverter kind 19 and CsListCallback2 kind 1
                    // given to the request.
                    HttpClient create2 = ApiClientFactory.create(activity2);
                    TypedConverter typedConverter = new TypedConverter((byte) 19);
                    CsListCallback2 csListCallback2 = new CsListCallback2(activity2, (byte) 1);
                    ((HttpClient) create2).request("POST", "cs/tickets", jSONObject, typedConverter, csListCallback2);
                    return true;
                }
                TipBar.showTip(activity2, "标题至少 2 个字");
                editText2.requestFocus();
                return false;
            }
            case 8: {
                SettingsActivity activity3 = (SettingsActivity) this.context;
                EditText editText4 = (EditText) this.firstArg;
                EditText editText5 = (EditText) this.secondArg;
                String trimmedText4 = ViewUtils.getTrimmedText(editText4);
                String trimmedText5 = ViewUtils.getTrimmedText(editText5);
                // Both fields must pass isValidPin and must differ. The first failing check sets
                // an error on its own field and returns false, so nothing is submitted.
                if (!YouthModeManager.isValidPin(trimmedText4)) {
                    editText4.setError("请输入 4 位数字密码");
                    return false;
                } else if (!YouthModeManager.isValidPin(trimmedText5)) {
                    editText5.setError("请输入 4 位数字密码");
                    return false;
                } else if (trimmedText4.equals(trimmedText5)) {
                    editText5.setError("新密码不能和旧密码相同");
                    return false;
                } else {
                    SettingsCallback settingsCallback = new SettingsCallback(activity3, (byte) 0);
                    if (YouthModeManager.isValidPin(trimmedText4) && YouthModeManager.isValidPin(trimmedText5)) {
                        if (trimmedText4.equals(trimmedText5)) {
                            settingsCallback.onFailure("新密码不能和旧密码相同", null);
                        } else {
                            // The error texts mark the second field as the new PIN. enablePin
                            // receives that one first, then the first field's PIN, and reports
                            // through SettingsCallback kind 0.
                            YouthModeManager.enablePin(activity3, trimmedText5, trimmedText4, settingsCallback);
                        }
                    } else {
                        settingsCallback.onFailure("密码需为 4 位数字", null);
                    }
                    return true;
                }
            }
            default: {
                // Every kind other than 1, 3 and 8 lands here. Context must be a
                // SelectionResolver, firstArg a two-int array and secondArg a TextView or null.
                SelectionResolver resolver = (SelectionResolver) this.context;
                int[] iArr2 = (int[]) this.firstArg;
                TextView textView = (TextView) this.secondArg;
                // Both array entries go to resolve. A non-empty result is shown in the TextView
                // when there is one, and false is returned. A null or "" result returns true.
                String resolve = resolver.resolve(iArr2[0], iArr2[1]);
                if (resolve != null && !resolve.isEmpty()) {
                    if (textView != null) {
                        textView.setText(resolve);
                        textView.setVisibility(View.VISIBLE);
                        return false;
                    }
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * Receives the chosen index i. The default branch range-checks it, while the other branches
     * use it directly as a list index.
     */
    @Override
    public void onOptionSelected(int i) {
        switch (this.kind) {
            case 2: {
                // Kind 2 reads ids (firstArg) and names (secondArg) as parallel lists at the same
                // index. For example, ids [0, 7] with i = 1 set shopId 7 and label the field with
                // names[1] in the primary colour. An id of 0 or less restores the hint text and
                // colour.
                ShopsResponseHandler handler = (ShopsResponseHandler) this.context;
                ArrayList arrayList = (ArrayList) this.firstArg;
                ArrayList arrayList2 = (ArrayList) this.secondArg;
                CreateRbActivity createRbActivity = handler.activity;
                createRbActivity.shopId = (Long) arrayList.get(i);
                createRbActivity.shopName = i == 0 ? "" : (String) arrayList2.get(i);
                if (createRbActivity.shopId > 0) {
                    createRbActivity.shopInput.setText("关联店铺：" + createRbActivity.shopName + "（点一下更换）");
                    createRbActivity.shopInput.setTextColor(createRbActivity.getResources().getColor(R.color.text_primary));
                    return;
                }
                createRbActivity.shopInput.setText("关联我的店铺（选填）");
                createRbActivity.shopInput.setTextColor(createRbActivity.getResources().getColor(R.color.text_hint));
                return;
            }
            case 4: {
                FavoritesActivity activity = (FavoritesActivity) this.context;
                FavoriteItem favoriteItem = (FavoriteItem) this.firstArg;
                ArrayList arrayList3 = (ArrayList) this.secondArg;
                // Kind 4 takes the chosen folder name from secondArg. With the item's target type
                // and id it forms the body for a PUT to favorites/folder, and SessionCache kind 18
                // gets the item and folder.
                String str = (String) arrayList3.get(i);
                HttpClient create = ApiClientFactory.create(activity);
                JSONObject moveBody = FavoriteFolder.moveBody(favoriteItem.targetType, favoriteItem.targetId, str);
                ResponseParser3 responseParser3 = new ResponseParser3((byte) 16);
                SessionCache sessionCache = new SessionCache(activity, favoriteItem, str, (byte) 18);
                ((HttpClient) create).request("PUT", "favorites/folder", moveBody, responseParser3, sessionCache);
                return;
            }
            case 5: {
                OrderListAdapter adapter = (OrderListAdapter) this.context;
                ArrayList arrayList4 = (ArrayList) this.firstArg;
                Loudspeaker loudspeaker = (Loudspeaker) this.secondArg;
                LoudspeakerMineActivity activity2 = (LoudspeakerMineActivity) adapter.host;
                String str2 = (String) arrayList4.get(i);
                // Menu entries are matched by exact label text. A label matching none of these
                // branches does nothing.
                if ("修改识别文字".equals(str2) || "补充识别文字".equals(str2)) {
                    // The field starts with the current transcript, with null shown as empty, and
                    // the cursor at its end. Padding is 16 dp in pixels: density 2.0 gives 32 px,
                    // and 2.75 gives 44.
                    EditText editText = new EditText(activity2);
                    String str3 = loudspeaker.transcript;
                    if (str3 == null) {
                        str3 = "";
                    }
                    editText.setText(str3);
                    editText.setHint("听不清楚可以先留空");
                    editText.setSelection(editText.getText().length());
                    int round = Math.round(activity2.getResources().getDisplayMetrics().density * 16.0f);
                    editText.setPadding(round, round, round, round);
                    new AlertDialog.Builder(activity2).setTitle("修改识别文字").setView(editText).setNegativeButton("取消", null).setPositiveButton("保存", new TranscriptSaveListener(adapter, editText, loudspeaker)).show();
                    return;
                } else if ("重新识别文字".equals(str2)) {
                    int i3 = LoudspeakerMineActivity.DEFAULT_VALUE;
                    TipBar.showTip(activity2, "正在识别…");
                    HttpClient create2 = ApiClientFactory.create(activity2);
                    // The tip shows before the request. The POST to loudspeaker/{id}/transcribe
                    // (id 5 gives loudspeaker/5/transcribe) has no body, and TypedCallback2 kind
                    // 19 gets the activity and item.
                    String path = ViewUtils.appendLongAndString(new StringBuilder("loudspeaker/"), loudspeaker.id, "/transcribe");
                    RequestDescriptor requestDescriptor = new RequestDescriptor((byte) 4);
                    TypedCallback2 errorCallback = new TypedCallback2(activity2, loudspeaker, (byte) 19);
                    ((HttpClient) create2).request("POST", path, null, requestDescriptor, errorCallback);
                    return;
                } else if ("删除".equals(str2)) {
                    LoudspeakerMineActivity.confirmDelete(activity2, loudspeaker.id, new FontLoaderTask(activity2, (byte) 15));
                    return;
                } else {
                    return;
                }
            }
            case 6: {
                MemoryListActivity activity3 = (MemoryListActivity) this.context;
                ArrayList arrayList5 = (ArrayList) this.firstArg;
                Memory memory = (Memory) this.secondArg;
                String str4 = (String) arrayList5.get(i);
                // Restoring calls toggleOnline(memory, true) at once with no confirmation. Taking
                // offline and deleting both go through a confirm sheet first.
                if (str4.equals("恢复上架")) {
                    activity3.toggleOnline(memory, true);
                    return;
                }
                if (str4.equals("下架")) {
                    AppUpdateHelper.showConfirmSheet(activity3, "下架这条内容？", "下架后别人看不到它，评论和点赞都会保留，你可以随时重新上架。", "下架", false, new MemoryActionTask(activity3, memory, (byte) 1));
                    return;
                } else {
                    // Any label other than the two above falls to the delete sheet, flagged
                    // destructive, with MemoryActionTask kind 0; taking offline uses kind 1 and a
                    // non-destructive sheet.
                    AppUpdateHelper.showConfirmSheet(activity3, "删除这条内容？", "删除后不可恢复，评论和点赞也会一起消失。", "删除", true, new MemoryActionTask(activity3, memory, (byte) 0));
                    return;
                }
            }
            default:
                PrivacyActivity privacyActivity = (PrivacyActivity) this.context;
                PrivacySettings.Item item = (PrivacySettings.Item) this.firstArg;
                TextView textView = (TextView) this.secondArg;
                // An index outside the item's options is ignored. The stored value is column 0 of
                // the chosen row, so i = 1 takes options[1][0].
                if (i >= 0 && i < item.options.length) {
                    item.value = item.options[i][0];
                    textView.setText(item.valueText());
                    textView.setTextColor(privacyActivity.getResources().getColor(com.galvoto.quanzi.R.color.text_secondary));
                    try {
                        // Keyed by item.key, so choosing again for the same item replaces its
                        // entry in changes rather than adding one.
                        privacyActivity.changes.put(item.key, item.value);
                    } catch (Exception unused) {
                    }
                    // The save button shows while changes holds at least one key and hides when it
                    // is empty.
                    privacyActivity.saveButton.setVisibility(privacyActivity.changes.length() > 0 ? View.VISIBLE : View.GONE);
                    return;
                }
                return;
        }
    }
}
