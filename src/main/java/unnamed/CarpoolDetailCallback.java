/*
 * Shows a loaded trip on the detail screen, or reacts to the result of applying for it,
 * withdrawing an application or cancelling it, with the byte mode picking the branch in both
 * outcomes. Every branch first returns if the activity is finishing or destroyed, so a late
 * response never touches a dead screen. Action modes clear the activity's actionPending flag, and
 * their errors re-enable the action button. Successful apply and withdraw call loadCarpool to
 * refresh the screen, while a cancelled trip or a failed load closes the screen. Rendering reads
 * and writes the activity's views and fields directly, so the activity must have them created
 * before any request completes.
 */
package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Carpool;
import com.galvoto.quanzi.ui.CarpoolDetailActivity;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 行程详情页的接口回调。
 * mode 0 = 加载行程详情
 * mode 1 = 报名
 * mode 2 = 取消报名
 * 其他 = 取消行程
 */
public final class CarpoolDetailCallback implements ResponseCallback {

    /**
     * Screen that owns every view and field this callback reads or writes.
     */
    public final CarpoolDetailActivity activity;
    /**
     * Branch selector for both onError and onSuccess; any value other than 0, 1 or 2 is handled as
     * cancelling the trip.
     */
    public final byte mode;

    public CarpoolDetailCallback(CarpoolDetailActivity activity, byte mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onError(String errMsg) {
        CarpoolDetailActivity act = activity;
        switch (mode) {
            case 0:
                if (act.isFinishing() || act.isDestroyed()) return;
                TipBar.showTip(act, errMsg);
                act.finish();
                break;
            case 1:
                if (act.isFinishing() || act.isDestroyed()) return;
                act.actionPending = false;
                act.actionButton.setEnabled(true);
                TipBar.showTip(act, errMsg);
                break;
            case 2:
                if (act.isFinishing() || act.isDestroyed()) return;
                act.actionPending = false;
                act.actionButton.setEnabled(true);
                TipBar.showTip(act, errMsg);
                break;
            default:
                if (act.isFinishing() || act.isDestroyed()) return;
                act.actionPending = false;
                act.actionButton.setEnabled(true);
                TipBar.showTip(act, errMsg);
                break;
        }
    }

    @Override
    public void onFailure(String errMsg, ApiException cause) {
        onError(errMsg);
    }

    @Override
    public void onSuccess(Object data) {
        CarpoolDetailActivity act = activity;
        switch (mode) {
            case 0:
                JSONObject response = (JSONObject) data;
                if (act.isFinishing() || act.isDestroyed()) return;
                Carpool loaded = Carpool.from(response);
                // A parsed id of zero or below is treated as a missing or deleted trip, so the
                // screen closes instead of rendering empty fields.
                if (loaded.id <= 0) {
                    TipBar.showTip(act, "行程不存在或已被删除");
                    act.finish();
                    return;
                }
                JSONObject myApp = response.optJSONObject("my_application");
                // Keeps the id of the viewer's own application, or 0 when the response has no
                // "my_application" object.
                act.myApplicationId = myApp == null ? 0 : myApp.optLong("id", 0);
                // The trip is stored before any view is filled because every following line reads
                // it back through act.carpool.
                act.carpool = loaded;
                act.routeView.setText(act.carpool.routeText());
                act.departView.setText(act.carpool.departText() + " 出发");
                act.priceView.setText(act.carpool.priceText());
                act.seatsView.setText(act.carpool.seatsText());
                if (act.carpool.remark == null || act.carpool.remark.isEmpty()) {
                    act.remarkView.setVisibility(View.GONE);
                } else {
                    act.remarkView.setVisibility(View.VISIBLE);
                    act.remarkView.setText(act.carpool.remark);
                }
                act.ownerNameView.setText(act.carpool.ownerName.isEmpty() ? "车主" : act.carpool.ownerName);
                AvatarLoader.loadAvatar(act.ownerAvatarView, act.carpool.ownerAvatar);
                act.findViewById(R.id.owner_avatar).setOnClickListener(new CarpoolActionClickListener(act, (byte) 0));

                // 报名状态
                String applyState = act.carpool.myApplyText();
                // An empty apply-state text hides the status line entirely.
                act.myStateView.setVisibility(applyState.isEmpty() ? View.GONE : View.VISIBLE);
                act.myStateView.setText(applyState);

                // 车主编辑按钮
                boolean cancelled = "cancelled".equals(act.carpool.status) || "hidden".equals(act.carpool.status);
                View btnEdit = act.findViewById(R.id.btn_edit);
                // findViewById returns null when the layout has no such id, so the edit button is
                // optional; it shows only to the owner of a trip that is not cancelled.
                if (btnEdit != null) {
                    btnEdit.setVisibility(act.carpool != null && act.carpool.isOwner && !cancelled ? View.VISIBLE : View.GONE);
                }
                // 底部操作栏
                if (act.carpool.isOwner) {
                    act.bottomBar.setVisibility(View.VISIBLE);
                    act.actionButton.setBackgroundResource(R.drawable.bg_btn_danger);
                    act.actionButton.setTextColor(Color.WHITE);
                    if (cancelled) {
                        act.actionButton.setText("行程已取消");
                        act.actionButton.setEnabled(false);
                        act.actionButton.setAlpha(0.45f);
                    } else {
                        act.actionButton.setText("取消这趟行程");
                        act.actionButton.setEnabled(true);
                        act.actionButton.setAlpha(1f);
                    }
                } else {
                    // Style, enabled state and alpha are reset on every render because the same
                    // button may have been restyled or disabled by an earlier load.
                    act.bottomBar.setVisibility(View.VISIBLE);
                    act.actionButton.setBackgroundResource(R.drawable.bg_btn_brand);
                    act.actionButton.setTextColor(act.getResources().getColor(R.color.btn_primary_text));
                    act.actionButton.setEnabled(true);
                    act.actionButton.setAlpha(1f);
                    if (act.carpool.myApplicationStatus != null) {
                        // An application that is pending or accepted can be withdrawn, so the
                        // button turns white; any other status, such as rejected, offers a fresh
                        // application instead.
                        if ("pending".equals(act.carpool.myApplicationStatus) || "accepted".equals(act.carpool.myApplicationStatus)) {
                            act.actionButton.setText("取消报名");
                            act.actionButton.setBackgroundResource(R.drawable.bg_btn_white);
                            act.actionButton.setTextColor(act.getResources().getColor(R.color.text_secondary));
                        } else {
                            act.actionButton.setText("重新报名");
                        }
                    } else {
                        // Fullness is checked before status, so a full trip that is also inactive
                        // reads as full rather than cancelled.
                        if (act.carpool.isFull()) {
                            act.actionButton.setText("已满座");
                            act.actionButton.setEnabled(false);
                            act.actionButton.setAlpha(0.45f);
                        } else if (!"active".equals(act.carpool.status)) {
                            act.actionButton.setText("行程已取消");
                            act.actionButton.setEnabled(false);
                            act.actionButton.setAlpha(0.45f);
                        } else {
                            act.actionButton.setEnabled(true);
                            act.actionButton.setAlpha(1f);
                            act.actionButton.setText("报名拼车");
                        }
                    }
                }
                JSONArray apps = response.optJSONArray("applications");
                // Clearing the list first keeps repeated loads from stacking duplicate rows.
                act.applicantList.removeAllViews();
                if (apps == null || apps.length() == 0) {
                    // With no applications the section stays visible only for the owner, who sees
                    // the empty hint; the early return skips the row loop.
                    act.applicantBox.setVisibility(act.carpool != null && act.carpool.isOwner ? View.VISIBLE : View.GONE);
                    act.applicantEmptyView.setVisibility(View.VISIBLE);
                    return;
                }
                act.applicantBox.setVisibility(View.VISIBLE);
                act.applicantEmptyView.setVisibility(View.GONE);
                for (int i = 0; i < apps.length(); i++) {
                    JSONObject app = apps.optJSONObject(i);
                    // Null entries are skipped, but i still advances, so the numbered fallback
                    // name follows the array position; for example, the third element becomes "乘客
                    // 3" even when an earlier entry was null.
                    if (app == null) continue;
                    long applId = app.optLong("id", 0);
                    String s = JsonUtils.getString("status", app);
                    int seats = app.optInt("seats", 0);
                    String msg = JsonUtils.getString("message", app);

                    // 申请人信息可能放在不同的字段下：先按常见字段找，再遍历所有字段
                    JSONObject applicantUserObj = null;
                    // The fixed key list is tried in order, and a nested object counts only if it
                    // has a non-empty nickname or avatar.
                    for (String k : new String[]{"user", "applicant", "user_info", "applicant_user", "member", "author"}) {
                        JSONObject candidate = app.optJSONObject(k);
                        if (candidate != null && (!JsonUtils.getString("nickname", candidate).isEmpty()
                                || !JsonUtils.getString("avatar", candidate).isEmpty())) {
                            applicantUserObj = candidate;
                            break;
                        }
                    }
                    if (applicantUserObj == null) {
                        // Falls back to scanning every key, accepting the first nested object with
                        // a nickname or avatar; JSONObject key order is not fixed, so with several
                        // matches the choice can vary.
                        Iterator<String> keys = app.keys();
                        while (keys.hasNext()) {
                            JSONObject candidate = app.optJSONObject(keys.next());
                            if (candidate != null && (!JsonUtils.getString("nickname", candidate).isEmpty()
                                    || !JsonUtils.getString("avatar", candidate).isEmpty())) {
                                applicantUserObj = candidate;
                                break;
                            }
                        }
                        // An empty object stands in when nothing matched, so the id, name and
                        // avatar lookups below always have an object to read.
                        if (applicantUserObj == null) applicantUserObj = new JSONObject();
                    }

                    long applicantUserId = applicantUserObj.optLong("id", 0);
                    // A missing or non-positive nested id falls back to top-level id fields; 0
                    // means no user id was found, and the row then gets no click handler.
                    if (applicantUserId <= 0) {
                        applicantUserId = 0;
                        for (String k : new String[]{"user_id", "applicant_id", "uid", "userid"}) {
                            long v = app.optLong(k, 0);
                            if (v > 0) { applicantUserId = v; break; }
                        }
                    }

                    String applicantName = "";
                    // The name is taken from the nested user first and then from the application's
                    // own fields, with each candidate trimmed so a whitespace-only value counts as
                    // empty.
                    for (String k : new String[]{"nickname", "name", "username", "display_name", "real_name"}) {
                        applicantName = JsonUtils.getString(k, applicantUserObj).trim();
                        if (!applicantName.isEmpty()) break;
                    }
                    if (applicantName.isEmpty()) {
                        for (String k : new String[]{"applicant_nickname", "nickname", "applicant_name", "name", "username", "display_name"}) {
                            applicantName = JsonUtils.getString(k, app).trim();
                            if (!applicantName.isEmpty()) break;
                        }
                    }
                    if (applicantName.isEmpty())
                        applicantName = ViewUtils.concatInt("乘客 ", i + 1);

                    // The avatar follows the same order of nested user first, then the
                    // application's fields, but it is not trimmed.
                    String applicantAvatar = JsonUtils.getString("avatar", applicantUserObj);
                    if (applicantAvatar.isEmpty()) {
                        for (String k : new String[]{"applicant_avatar", "avatar", "avatar_url", "user_avatar"}) {
                            applicantAvatar = JsonUtils.getString(k, app);
                            if (!applicantAvatar.isEmpty()) break;
                        }
                    }

                    // Each row is a 34dp avatar followed by a body with weight 1 that fills the
                    // remaining width and stacks the name, the message and the actions or the
                    // result.
                    LinearLayout row = new LinearLayout(act);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setGravity(Gravity.TOP);
                    row.setPadding(0, act.dpToPx(12), 0, 0);
                    ImageView avatar = new ImageView(act);
                    LinearLayout.LayoutParams avLp = new LinearLayout.LayoutParams(act.dpToPx(34), act.dpToPx(34));
                    avLp.setMarginEnd(act.dpToPx(10));
                    AvatarLoader.loadAvatar(avatar, applicantAvatar);
                    row.addView(avatar, avLp);
                    LinearLayout body = new LinearLayout(act);
                    body.setOrientation(LinearLayout.VERTICAL);
                    row.addView(body, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                    TextView name = new TextView(act);
                    // The seat count is appended only when an applicant asks for more than one
                    // seat.
                    name.setText(applicantName + (seats > 1 ? ViewUtils.concatWithInt(seats, "（", " 人）") : ""));
                    name.setTextSize(14);
                    name.setTextColor(act.getResources().getColor(R.color.text_primary));
                    body.addView(name);
                    if (!msg.isEmpty()) {
                        TextView messageView = new TextView(act);
                        messageView.setText(msg);
                        messageView.setTextSize(12);
                        messageView.setLineSpacing(act.dpToPx(2), 1f);
                        messageView.setTextColor(act.getResources().getColor(R.color.text_secondary));
                        messageView.setPadding(0, act.dpToPx(3), 0, 0);
                        body.addView(messageView);
                    }
                    // A row click opens the applicant by user id with mode 0, while the reject and
                    // accept buttons below carry the application id with modes 1 and 2.
                    if (applicantUserId > 0) row.setOnClickListener(new CarpoolRequestClickListener(act, applicantUserId, (byte) 0));
                    // Only pending applications get reject and accept buttons; every other status
                    // gets a read-only result line.
                    if ("pending".equals(s)) {
                        LinearLayout actions = new LinearLayout(act);
                        actions.setOrientation(LinearLayout.HORIZONTAL);
                        LinearLayout.LayoutParams acLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        acLp.topMargin = act.dpToPx(8);
                        View reject = act.createTag(R.drawable.bg_btn_white, R.color.text_secondary, "拒绝");
                        reject.setOnClickListener(new CarpoolRequestClickListener(act, applId, (byte) 1));
                        actions.addView(reject);
                        View accept = act.createTag(R.drawable.bg_btn_brand, R.color.btn_primary_text, "通过");
                        LinearLayout.LayoutParams abLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        abLp.setMarginStart(act.dpToPx(8));
                        accept.setOnClickListener(new CarpoolRequestClickListener(act, applId, (byte) 2));
                        actions.addView(accept, abLp);
                        body.addView(actions, acLp);
                    } else {
                        TextView result = new TextView(act);
                        String resultText;
                        switch (s) {
                            case "accepted":  resultText = "已通过"; break;
                            case "rejected":    resultText = "已拒绝"; break;
                            case "cancelled":   resultText = "对方已取消"; break;
                            // Statuses without a mapping are shown as the raw status string.
                            default:            resultText = s;
                        }
                        result.setText(resultText);
                        result.setTextSize(12);
                        // Only accepted results use the brand color; every other result uses the
                        // hint color.
                        result.setTextColor(act.getResources().getColor("accepted".equals(s) ? R.color.brand : R.color.text_hint));
                        result.setPadding(0, act.dpToPx(4), 0, 0);
                        body.addView(result);
                    }
                    act.applicantList.addView(row);
                }
                break;
            case 1:
                // The returned object is not read; only the arrival of a success triggers the tip
                // and the reload.
                JSONObject join = (JSONObject) data;
                if (act.isFinishing() || act.isDestroyed()) return;
                act.actionPending = false;
                TipBar.showTip(act, "已报名，等待车主确认");
                act.loadCarpool();
                break;
            case 2:
                Boolean cancel = (Boolean) data;
                if (act.isFinishing() || act.isDestroyed()) return;
                act.actionPending = false;
                TipBar.showTip(act, "已取消报名");
                act.loadCarpool();
                break;
            default:
                // A cancelled trip has nothing left to act on, so the screen closes after the
                // toast.
                Boolean carpoolCancel = (Boolean) data;
                if (act.isFinishing() || act.isDestroyed()) return;
                act.actionPending = false;
                TipBar.showToastTrimmed(act, "行程已取消");
                act.finish();
                break;
        }
    }
}
