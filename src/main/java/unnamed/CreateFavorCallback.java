/*
 * Handles callbacks for the favor-creation screen and writes their results back into the activity
 * it holds. Picked image Uris are appended to the activity's pending list. A chosen date is merged
 * with a time of day before a time picker opens, and the run action closes the screen. Activity
 * results arrive through onActivityResult and take the same path as onResult.
 */
package unnamed;

import androidx.activity.result.ActivityResultCallback;

import android.net.Uri;

import com.galvoto.quanzi.ui.CreateFavorActivity;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public final class CreateFavorCallback implements DialogCallback, DeleteAction, DateSelectedListener, ActivityResultCallback {
    public final CreateFavorActivity activity;

    public CreateFavorCallback(CreateFavorActivity createFavorActivity) {
        this.activity = createFavorActivity;
    }

    @Override // unnamed.DialogCallback
    public void onResult(Object uris) {
        List picked = (List) uris;
        List list = this.activity.pendingUris;
        if (picked != null) {
            Iterator it = picked.iterator();
            while (it.hasNext()) {
                Uri uri = (Uri) it.next();
                // Stops once the list holds 9 Uris, so with 7 already pending and 4 picked only
                // the first 2 are added; the row is still refreshed.
                if (list.size() >= 9) {
                    break;
                }
                list.add(uri);
            }
            this.activity.refreshImageRow();
        }
    }

    @Override // unnamed.DateSelectedListener
    public void onDateSelected(long timestamp) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(timestamp);
        // Defaults to 18:00; when the activity already has an expected time, its hour and minute
        // are reused instead.
        int hour = 18;
        int minute = 0;
        if (this.activity.expectTimeMillis > 0) {
            Calendar instance2 = Calendar.getInstance();
            instance2.setTimeInMillis(this.activity.expectTimeMillis);
            hour = instance2.get(11);
            minute = instance2.get(12);
        }
        // Fields 11, 12 and 13 are Calendar.HOUR_OF_DAY, MINUTE and SECOND, so the picked day
        // keeps its date and gets the chosen time with seconds zeroed.
        instance.set(11, hour);
        instance.set(12, minute);
        instance.set(13, 0);
        // The picker opens at the same hour and minute, and the prepared calendar goes to the
        // listener.
        JsonUtils.showTimePicker(this.activity, "期望时间", hour, minute, new MultiActionListener2(this.activity, instance, (byte) 9));
    }

    @Override // unnamed.DeleteAction
    public void run() {
        this.activity.finish();
    }

    /** Delivered by the activity result API; handled as onResult. */
    @Override
    public void onActivityResult(Object result) {
        onResult(result);
    }
}
