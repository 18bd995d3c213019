/*
 * Turns server replies for the check-in screen into UI updates, with kind choosing one of three
 * roles. A status reply (kind 0) fills the counters, title, button, tip and a day grid for the
 * current month, then loads history. A check-in reply (kind 1) or make-up reply (any other kind)
 * shows a tip and then sends a new status request that uses a kind 0 callback, so every successful
 * action ends by redrawing the whole screen. Failures of every kind end in onError, which shows
 * the message as a tip.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.CheckinStatus;
import com.galvoto.quanzi.ui.CheckinActivity;

import java.util.Calendar;
import java.util.HashSet;

public final class CheckinCallback implements ResponseCallback {

    // 0: check-in status, 1: check-in result, otherwise make-up check-in result
    public final byte kind;
    public final CheckinActivity activity;

    /**
     * The kind byte is fixed here, and every later call dispatches on it, so one instance always
     * handles exactly one type of reply.
     */
    public CheckinCallback(CheckinActivity checkinActivity, byte kind) {
        this.kind = kind;
        this.activity = checkinActivity;
    }

    @Override
    public final void onError(String str) {
        // Kind 1 turns the check-in button back on so the user can retry. The other kinds only
        // show the message.
        switch (this.kind) {
            case 0: {
                TipBar.showTip(this.activity, str);
                return;
            }
            case 1:
                CheckinActivity checkinActivity = this.activity;
                checkinActivity.checkinButton.setEnabled(true);
                TipBar.showTip(checkinActivity, str);
                return;
            default: {
                TipBar.showTip(this.activity, str);
                return;
            }
        }
    }

    @Override
    public final void onFailure(String str, ApiException apiException) {
        // The ApiException is ignored for every kind, so a failure looks the same to the user as a
        // plain error.
        switch (this.kind) {
            case 0:
                onError(str);
                return;
            case 1:
                onError(str);
                return;
            default:
                onError(str);
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        TextView tipsView;
        byte b = this.kind;
        CheckinActivity checkinActivity = this.activity;
        // The cast of obj depends on kind: a CheckinStatus for 0, an Integer for 1 and a String
        // otherwise. A mismatch throws ClassCastException.
        switch (b) {
            case 0: {
                CheckinStatus checkinStatus = (CheckinStatus) obj;
                int points = checkinStatus.points;
                checkinActivity.daysText.setText(String.valueOf(checkinStatus.continuousDays));
                checkinActivity.pointsText.setText("我的积分：" + checkinStatus.points);
                StringBuilder cards = new StringBuilder("补签卡：");
                cards.append(checkinStatus.repairCards);
                cards.append(" 张");
                checkinActivity.cardsText.setText(cards.toString());
                StringBuilder title = new StringBuilder("本月签到");
                String monthSuffix;
                // The month goes in full-width parentheses after the title only when the server
                // sent one. With an empty month the title is the bare label.
                if (checkinStatus.month.isEmpty()) {
                    monthSuffix = "";
                } else {
                    monthSuffix = ViewUtils.appendTwoStrings(new StringBuilder("（"), checkinStatus.month, "）");
                }
                title.append(monthSuffix);
                checkinActivity.monthTitle.setText(title.toString());
                boolean checkedToday = checkinStatus.checkedToday;
                String tipText;
                // Each branch sets the button text, alpha, background and text color together, so
                // that a repeated status reply fully overwrites the previous look.
                if (checkedToday) {
                    checkinActivity.checkinButton.setText("今日已签到");
                    checkinActivity.checkinButton.setAlpha(0.65f);
                    checkinActivity.checkinButton.setBackgroundResource(R.drawable.bg_btn_ghost_on);
                    checkinActivity.checkinButton.setTextColor(ResourceUtils.getColor(checkinActivity, R.color.text_secondary));
                    tipsView = checkinActivity.tipsText;
                    tipText = "明天再来，连续签到达 7 天有额外奖励";
                } else {
                    checkinActivity.checkinButton.setText("立即签到");
                    checkinActivity.checkinButton.setAlpha(1.0f);
                    checkinActivity.checkinButton.setBackgroundResource(R.drawable.bg_btn_brand);
                    checkinActivity.checkinButton.setTextColor(ResourceUtils.getColor(checkinActivity, R.color.btn_primary_text));
                    StringBuilder reward = new StringBuilder("每日签到 +");
                    reward.append(checkinStatus.baseReward);
                    reward.append(" 积分");
                    tipsView = checkinActivity.tipsText;
                    tipText = reward.toString();
                }
                tipsView.setText(tipText);
                // The grid is cleared first, because each status reply rebuilds every cell and
                // would otherwise add a second set of days.
                checkinActivity.calendarGrid.removeAllViews();
                // The lookup uses boxed Integer keys, so a day matches only if monthDays holds
                // Integer values equal to it.
                HashSet checkedDays = new HashSet<>(checkinStatus.monthDays);
                // Field 5 of Calendar is the day of the month. The grid therefore follows the
                // device's current month and its length, not checkinStatus.month.
                int today = Calendar.getInstance().get(5);
                int actualMaximum = Calendar.getInstance().getActualMaximum(5);
                int cellSize = checkinActivity.dpToPx(38);
                for (int day = 1; day <= actualMaximum; day++) {
                    TextView dayView = new TextView(checkinActivity);
                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                    layoutParams.width = cellSize;
                    layoutParams.height = cellSize;
                    layoutParams.setMargins(checkinActivity.dpToPx(2), checkinActivity.dpToPx(2), checkinActivity.dpToPx(2), checkinActivity.dpToPx(2));
                    dayView.setLayoutParams(layoutParams);
                    dayView.setGravity(Gravity.CENTER);
                    dayView.setText(String.valueOf(day));
                    dayView.setTextSize(12.0f);
                    // A checked-in day takes priority over today. Example for a 30-day month with
                    // today as 12 and no check-in yet: day 12 gets the brand-colored chip,
                    // unchecked days 1 to 11 become tappable for a make-up, and days 13 to 30 stay
                    // plain with no listener. If day 12 were already checked it would show the
                    // bold chip instead.
                    if (checkedDays.contains(day)) {
                        dayView.setBackgroundResource(R.drawable.bg_chip);
                        dayView.setTextColor(checkinActivity.getResources().getColor(R.color.text_secondary));
                        dayView.setTypeface(null, Typeface.BOLD);
                    } else if (day == today) {
                        dayView.setBackgroundResource(R.drawable.bg_chip);
                        dayView.setTextColor(checkinActivity.getResources().getColor(R.color.brand));
                    } else {
                        dayView.setTextColor(checkinActivity.getResources().getColor(R.color.text_secondary));
                        // Past days that were missed can be made up
                        if (day < today) {
                            dayView.setOnClickListener(new TagSuggestClickListener(checkinActivity, checkinStatus, day, (byte) 1));
                        }
                    }
                    checkinActivity.calendarGrid.addView(dayView);
                }
                // The selected month is filled only when still empty, so a refresh after checking
                // in keeps whatever month the user picked. It falls back to the device's current
                // month when the server sent none.
                if (checkinActivity.selectedMonth.isEmpty()) {
                    checkinActivity.selectedMonth = checkinStatus.month.isEmpty() ? CheckinActivity.currentMonth() : checkinStatus.month;
                }
                checkinActivity.loadHistory();
                return;
            }
            case 1: {
                Integer reward = (Integer) obj;
                // The button is enabled again here, and the following status reply restyles it to
                // the checked-in look.
                checkinActivity.checkinButton.setEnabled(true);
                TipBar.showTip(checkinActivity, "签到成功，+" + reward + " 积分");
                ApiClient apiClient = ApiClientFactory.create(checkinActivity);
                HttpClient httpClient = (HttpClient) apiClient;
                // A fresh kind 0 callback receives the status reply, so the points, streak and
                // calendar reflect the reward just granted.
                httpClient.send("GET", "checkin/status", null, new ResponseParser((byte) 3), new CheckinCallback(checkinActivity, (byte) 0));
                return;
            }
            default: {
                String message = (String) obj;
                // An empty server message falls back to a fixed success text, so the tip is never
                // blank.
                if (message.isEmpty()) {
                    message = "补签成功";
                }
                TipBar.showTip(checkinActivity, message);
                ApiClient apiClient = ApiClientFactory.create(checkinActivity);
                HttpClient httpClient = (HttpClient) apiClient;
                httpClient.send("GET", "checkin/status", null, new ResponseParser((byte) 3), new CheckinCallback(checkinActivity, (byte) 0));
                return;
            }
        }
    }
}
