/*
 * Handles taps on the carpool form, with the action byte picking the branch: 0 asks the activity
 * to confirm discarding, 1 checks the trimmed inputs and submits them as JSON, and any other value
 * opens the departure date picker. The checks run in a fixed order and stop at the first failure,
 * which shows a tip and, where the field has an input, focuses it. The activity's id decides
 * whether the request updates an existing carpool or creates a new one.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.ui.CreateCarpoolActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Click handler for the carpool form: action 0 confirms discarding, action 1 validates and
 * submits the form, any other action opens the departure date picker.
 */
public final class CreateCarpoolClickListener implements View.OnClickListener {
    public final CreateCarpoolActivity activity;
    /**
     * Every value other than 0 and 1 falls through to the date picker branch.
     */
    public final byte action;

    public CreateCarpoolClickListener(CreateCarpoolActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.confirmDiscard();
                return;
            case 1: {
                final CreateCarpoolActivity activity = this.activity;
                final String origin = ViewUtils.getTrimmedText(activity.originInput);
                final String destination = ViewUtils.getTrimmedText(activity.destinationInput);
                final String seatsRaw = ViewUtils.getTrimmedText(activity.seatsInput);
                final String priceRaw = ViewUtils.getTrimmedText(activity.priceInput);
                final String contact = ViewUtils.getTrimmedText(activity.contactInput);
                final String remark = ViewUtils.getTrimmedText(activity.remarkInput);

                // Lengths are counted on trimmed text. Empty text gets a "required" tip, and any
                // other length outside 2 to 80 gets a length tip. The same pattern applies to the
                // destination and contact checks.
                if (origin.length() < 2 || origin.length() > 80) {
                    TipBar.showTip(activity, origin.isEmpty() ? "请填写出发地" : "出发地需 2~80 个字");
                    activity.originInput.requestFocus();
                    return;
                }
                if (destination.length() < 2 || destination.length() > 80) {
                    TipBar.showTip(activity, destination.isEmpty() ? "请填写目的地" : "目的地需 2~80 个字");
                    activity.destinationInput.requestFocus();
                    return;
                }
                // A value of zero or below means no departure time has been chosen yet. There is
                // no input to focus, so only the tip is shown.
                if (activity.timestamp <= 0) {
                    TipBar.showTip(activity, "请选择出发时间");
                    return;
                }
                // Blank or non-numeric text leaves seats at 0, which the range check below
                // rejects. So "", "abc" and "9" all end in the same tip.
                int seats = 0;
                try {
                    seats = Integer.parseInt(seatsRaw);
                } catch (Exception ignored) {}
                if (seats < 1 || seats > 8) {
                    TipBar.showTip(activity, "可载人数需 1~8");
                    activity.seatsInput.requestFocus();
                    return;
                }
                if (contact.length() < 2 || contact.length() > 190) {
                    TipBar.showTip(activity, contact.isEmpty() ? "请填写联系方式" : "联系方式需 2~190 个字");
                    activity.contactInput.requestFocus();
                    return;
                }
                // Price is optional, and empty text keeps it at 0. Unparsable text is set to -1 so
                // that the range check rejects it, for example "abc" becomes -1 and shows the tip.
                double price = 0;
                if (!priceRaw.isEmpty()) {
                    try {
                        price = Double.parseDouble(priceRaw);
                    } catch (Exception ignored) {
                        price = -1;
                    }
                    if (price < 0 || price > 9999) {
                        TipBar.showTip(activity, "费用需在 0~9999 之间");
                        activity.priceInput.requestFocus();
                        return;
                    }
                }

                JSONObject body = new JSONObject();
                try {
                    body.put("origin", origin);
                    body.put("destination", destination);
                    // The departure time is formatted in the device's default locale and time
                    // zone, with seconds included.
                    String departAt = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss",
                            Locale.getDefault())
                            .format(new Date(activity.timestamp));
                    body.put("depart_at", departAt);
                    body.put("seats", seats);
                    body.put("price", price);
                    body.put("contact", contact);
                    // When the remark is blank, the key is left out entirely rather than sent
                    // empty.
                    if (!remark.isEmpty()) body.put("remark", remark);
                } catch (Exception ignored) {}

                // This disables the submit button to block repeat taps while the request is
                // pending. Nothing in this method enables it again.
                activity.findViewById(R.id.btn_submit).setEnabled(false);
                // An id above 0 means an existing carpool. For example, id 42 sends PUT to
                // carpools/42, while id 0 sends POST to carpools.
                final boolean isEdit = activity.id > 0;
                String method = isEdit ? "PUT" : "POST";
                String path = isEdit ? "carpools/" + activity.id : "carpools";
                ((HttpApiClient) ApiClientFactory.getClient(activity)).request(
                        method, path, body, new ConfessionRequest((byte) 5),
                        new TypedCallback(activity, isEdit, (byte) 4));
                return;
            }
            default: {
                final CreateCarpoolActivity activity = this.activity;
                Calendar c = Calendar.getInstance();
                // The picker opens at the chosen time if one exists, and otherwise at now. The
                // same Calendar is handed to CarpoolTimePicker.
                if (activity.timestamp > 0) c.setTimeInMillis(activity.timestamp);
                // The start of today (00:00:00.000 local time) is passed to the picker as its
                // minimum value.
                final Calendar min = Calendar.getInstance();
                min.set(Calendar.HOUR_OF_DAY, 0);
                min.set(Calendar.MINUTE, 0);
                min.set(Calendar.SECOND, 0);
                min.set(Calendar.MILLISECOND, 0);
                ApiClientFactory.showDatePicker(activity, "出发日期", c.getTimeInMillis(), min.getTimeInMillis(), 0L,
                        new CarpoolTimePicker(activity, c));
            }
        }
    }
}
