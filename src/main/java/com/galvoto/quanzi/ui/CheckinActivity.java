/*
 * Runs the check-in screen: onCreate binds the views, wires four click listeners told apart by a
 * byte code (back, check-in, previous month, next month) and requests the check-in status. Monthly
 * history is keyed by selectedMonth in zero-padded year-month form. loadHistory updates the header
 * and arrow buttons, then requests that month's records and parses them into CheckinRecord
 * objects. shiftMonth moves selectedMonth by a number of months and reloads, refusing to pass the
 * current month.
 */
package com.galvoto.quanzi.ui;

import android.os.Bundle;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.CheckinRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiCallback;
import unnamed.JsonUtils;
import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.CheckinCallback;
import unnamed.CheckinClickListener;
import unnamed.HttpClient;
import unnamed.ResponseParser;
import unnamed.ResultDispatcher;
import unnamed.ViewUtils;

public class CheckinActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;

    public TextView daysText;
    public TextView tipsText;
    public TextView checkinButton;

    public TextView monthTitle;
    public TextView pointsText;
    public TextView cardsText;
    public GridLayout calendarGrid;

    public TextView historyMonthText;
    public TextView historyEmptyText;
    public TextView historyPrevButton;
    public TextView historyNextButton;
    public LinearLayout historyBox;

    /**
     * Empty until a month is chosen; while it is empty, loadHistory does nothing and shiftMonth is
     * a no-op because addMonths cannot parse it.
     */
    public String selectedMonth = "";
    /**
     * Incremented on every history request; the new value goes to the result dispatcher along with
     * that request.
     */
    public int requestSeq;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin);

        daysText = findViewById(R.id.days);
        tipsText = findViewById(R.id.tips);
        checkinButton = findViewById(R.id.btn_checkin);

        monthTitle = findViewById(R.id.month_title);
        pointsText = findViewById(R.id.points);
        cardsText = findViewById(R.id.cards);
        calendarGrid = findViewById(R.id.calendar);

        historyMonthText = findViewById(R.id.history_month);
        historyEmptyText = findViewById(R.id.history_empty);
        historyPrevButton = findViewById(R.id.history_prev);
        historyNextButton = findViewById(R.id.history_next);
        historyBox = findViewById(R.id.history_box);

        findViewById(R.id.btn_back).setOnClickListener(new CheckinClickListener(this, (byte) 0));
        checkinButton.setOnClickListener(new CheckinClickListener(this, (byte) 1));
        historyPrevButton.setOnClickListener(new CheckinClickListener(this, (byte) 2));
        historyNextButton.setOnClickListener(new CheckinClickListener(this, (byte) 3));

        loadStatus();
    }

    /** 查询签到状态。 */
    private void loadStatus() {
        ApiClient api = ApiClientFactory.of(this);
        String path = "checkin/status";
        // The factory's client must be an HttpClient at runtime, or this cast throws
        // ClassCastException.
        HttpClient inner = (HttpClient) api;
        CheckinCallback cb = new CheckinCallback(this, (byte) 0);
        inner.request("GET", path, null, new ResponseParser((byte) 3), cb);
    }

    /** 加载所选月份的签到记录。 */
    public final void loadHistory() {
        if (selectedMonth.isEmpty()) return;
        final int seq = ++requestSeq;

        historyMonthText.setText(formatMonthLabel(selectedMonth));
        // 下月按钮：只能看当月及之前；当月禁用
        boolean atCurrent = selectedMonth.compareTo(currentMonth()) >= 0;
        historyNextButton.setAlpha(atCurrent ? 0.3f : 1f);
        historyNextButton.setEnabled(!atCurrent);
        historyPrevButton.setAlpha(1f);
        // Previous is always re-enabled; there is no lower bound on past months.
        historyPrevButton.setEnabled(true);

        ApiClient api = ApiClientFactory.of(this);
        ResultDispatcher loadTask = new ResultDispatcher(this, seq, (byte) 2);
        HttpClient inner = (HttpClient) api;
        String path = ViewUtils.appendTwoStrings(new StringBuilder("checkin/history?month="), selectedMonth, "&limit=50");
        // Turns the response into records, skipping any array element that is not a JSON object.
        ApiCallback historyCb = obj -> {
            JSONArray array = JsonUtils.asArray(obj);
            ArrayList<CheckinRecord> records = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) records.add(CheckinRecord.from(item));
            }
            return records;
        };
        inner.request("GET", path, null, historyCb, loadTask);
    }

    public final void shiftMonth(int delta) {
        String next = addMonths(selectedMonth, delta);
        if (next.isEmpty()) return;
        // 不前进到未来月份
        if (next.compareTo(currentMonth()) > 0) return;
        selectedMonth = next;
        loadHistory();
    }

    public static String currentMonth() {
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, hence the +1; Locale.US keeps ASCII digits whatever the
        // device locale.
        return String.format(Locale.US, "%04d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
    }

    private static String addMonths(String ym, int delta) {
        try {
            int y = Integer.parseInt(ym.substring(0, 4));
            int m = Integer.parseInt(ym.substring(5, 7));
            Calendar c = Calendar.getInstance();
            // Clearing the calendar and pinning day 1 means adding months never clips a day of the
            // month, and Calendar carries the year over: "2024-01" with -1 gives "2023-12".
            c.clear();
            c.set(y, m - 1, 1);
            c.add(Calendar.MONTH, delta);
            return String.format(Locale.US, "%04d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        } catch (Exception e) {
            return "";
        }
    }

    private static String formatMonthLabel(String ym) {
        try {
            String y = ym.substring(0, 4);
            String m = ym.substring(5, 7);
            // parseInt drops leading zeros, so "2024-03" becomes "2024 年 3 月"; unparsable input is
            // shown unchanged.
            return Integer.parseInt(y) + " 年 " + Integer.parseInt(m) + " 月";
        } catch (Exception e) {
            return ym;
        }
    }

    public final int dpToPx(int dp) {
        // Truncates toward zero: 22 dp at density 2.75 gives 60 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
