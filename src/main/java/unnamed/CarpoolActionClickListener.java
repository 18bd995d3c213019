/*
 * Routes taps on a carpool detail screen to one of several actions, chosen by the byte code passed
 * at construction, so one listener class serves many views. Each case reads the activity's current
 * carpool and then either opens another screen, finishes or reloads the activity, or opens a
 * sheet. Code 4 drives the main action button: it sends logged-out users to login, lets the owner
 * confirm a cancellation, builds an application form for other users, or deletes an existing
 * application over HTTP. Any code other than 0 to 4 opens the trip in the create screen for
 * editing.
 */
package unnamed;

import android.content.Intent;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Carpool;
import com.galvoto.quanzi.ui.CarpoolDetailActivity;
import com.galvoto.quanzi.ui.CreateCarpoolActivity;
import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.UserProfileActivity;

import java.util.Collections;

public final class CarpoolActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; 0 to 4 have their own cases and every other value, negatives
     * included, falls to default.
     */
    public final byte action;
    public final CarpoolDetailActivity activity;

    public CarpoolActionClickListener(CarpoolDetailActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        byte action = this.action;
        CarpoolDetailActivity activity = this.activity;
        switch (action) {
            case 0: {
                // Only a positive owner id opens the profile; an id of zero or less makes the tap
                // do nothing.
                if (activity.carpool.ownerId > 0L) {
                    Intent intent = new Intent(activity, UserProfileActivity.class);
                    intent.putExtra("user_id", activity.carpool.ownerId);
                    activity.startActivity(intent);
                }
                return;
            }
            case 1: {
                activity.finish();
                return;
            }
            case 2: {
                activity.loadCarpool();
                return;
            }
            case 3: {
                if (activity.carpool != null) {
                    // Nothing is shown until the carpool has loaded; the sheet offers a single
                    // option, and the choice goes to a CarpoolDialogCallback.
                    AppUpdateHelper.showOptionSheet(activity, "操作", Collections.singletonList("举报这趟行程"),
                            new CarpoolDialogCallback(activity));
                }
                return;
            }
            case 4: {
                CarpoolDetailActivity host = this.activity;
                if (host.carpool != null) {
                    // Logged-out users are sent to login and none of the branches below run, so
                    // nothing is queued for after sign-in.
                    if (!SessionManager.getInstance(host).isLoggedIn()) {
                        host.startActivity(new Intent(host, LoginActivity.class));
                    } else {
                        Carpool carpool = host.carpool;
                        // The owner cancels the trip; others apply, or withdraw a pending or accepted application.
                        if (carpool.isOwner) {
                            AppUpdateHelper.showConfirmSheet(host, "取消行程",
                                    "取消后这趟行程不再对其他人展示，已通过的报名也会失效。",
                                    "取消行程", true, new CarpoolDialogCallback(host));
                        } else if (!"pending".equals(carpool.myApplicationStatus)
                                && !"accepted".equals(host.carpool.myApplicationStatus)) {
                            // Reached only when the status is neither pending nor accepted, a null
                            // status included, so a new application is offered.
                            Carpool current = host.carpool;
                            if (current != null) {
                                // At least one seat is always offered: seatsLeft of 0 or below
                                // gives maxSeats 1, while seatsLeft 3 gives 3 and adds the seats
                                // hint below.
                                int maxSeats = Math.max(1, current.seatsLeft);
                                // A one-element array, so the minus, plus and submit listeners all
                                // share and update the same chosen count, which starts at 1.
                                int[] count = {1};
                                LinearLayout content = new LinearLayout(host);
                                content.setOrientation(LinearLayout.VERTICAL);
                                LinearLayout row = new LinearLayout(host);
                                row.setOrientation(LinearLayout.HORIZONTAL);
                                row.setGravity(Gravity.CENTER_VERTICAL);
                                TextView labelView = new TextView(host);
                                labelView.setText("报名人数");
                                labelView.setTextSize(14.0F);
                                labelView.setTextColor(host.getResources().getColor(R.color.text_primary));
                                row.addView(labelView, new LinearLayout.LayoutParams(0,
                                        LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
                                View minusButton = host.createButton("\u2212");
                                TextView countView = new TextView(host);
                                countView.setText(String.valueOf(count[0]));
                                countView.setTextSize(16.0F);
                                countView.setGravity(Gravity.CENTER);
                                countView.setTextColor(host.getResources().getColor(R.color.text_primary));
                                countView.setLayoutParams(new LinearLayout.LayoutParams(host.dpToPx(40), host.dpToPx(36)));
                                View plusButton = host.createButton("+");
                                row.addView(minusButton);
                                row.addView(countView);
                                row.addView(plusButton);
                                content.addView(row);
                                if (maxSeats > 1) {
                                    TextView seatsHintView = new TextView(host);
                                    seatsHintView.setText("这趟车还剩 " + maxSeats + " 个座位");
                                    seatsHintView.setTextSize(12.0F);
                                    seatsHintView.setTextColor(host.getResources().getColor(R.color.text_hint));
                                    seatsHintView.setPadding(0, host.dpToPx(6), 0, 0);
                                    content.addView(seatsHintView);
                                }
                                // Optional note for the owner; the field itself is handed to
                                // ActionDispatcher together with the shared count.
                                TextView messageInput = new EditText(host);
                                messageInput.setHint("给车主留句话（选填，如：两人同行）");
                                messageInput.setTextSize(14.0F);
                                messageInput.setMaxLines(3);
                                messageInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.topMargin = host.dpToPx(12);
                                content.addView(messageInput, params);
                                minusButton.setOnClickListener(new ClickActionListener(count, countView, (byte) 7));
                                // Only the plus listener also receives the host and maxSeats; the
                                // minus listener gets just the shared count and its display.
                                plusButton.setOnClickListener(
                                        new SeatClickListener(host, count, maxSeats, countView, (byte) 0));
                                AppUpdateHelper.showInputSheet(host, "报名拼车", content, "报名", false,
                                        new ActionDispatcher(host, count, messageInput, (byte) 1));
                            }
                        } else if (host.myApplicationId <= 0L) {
                            // An application exists but its id has not been loaded yet, so the
                            // carpool is reloaded instead of sending a withdrawal without an id.
                            TipBar.showTip(host, "正在获取报名信息…");
                            host.loadCarpool();
                        } else if (!host.actionPending) {
                            // Set, and the button disabled, before the request goes out, so
                            // further taps while the flag is true send no second DELETE.
                            host.actionPending = true;
                            host.actionButton.setEnabled(false);
                            ApiClient client = ApiClientFactory.get(host);
                            // Withdraws the user's application by id; for example, id 42 gives
                            // DELETE carpools/applications/42 with no body.
                            String path = "carpools/applications/" + host.myApplicationId;
                            ResponseParser parser = new ResponseParser((byte) 2);
                            CarpoolDetailCallback callback = new CarpoolDetailCallback(host, (byte) 2);
                            ((HttpApiClient) client).request("DELETE", path, null, parser, callback);
                        }
                    }
                }
                return;
            }
            default: {
                // Codes other than 0 to 4 open the trip for editing, but only once it has loaded
                // with a positive id.
                Carpool carpool = activity.carpool;
                if (carpool != null) {
                    long id = carpool.id;
                    if (id > 0L) {
                        Intent intent = new Intent(activity, CreateCarpoolActivity.class);
                        intent.putExtra("carpool_id", id);
                        activity.startActivity(intent);
                    }
                }
                return;
            }
        }
    }
}
