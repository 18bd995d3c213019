/*
 * Handles clicks on a profile edit screen, with the action byte picking the behaviour: open an
 * image picker, close, save, confirm hiding the profile, or open a birthday picker. Saving first
 * collects photos that have a local file but no path and uploads them through the activity. The
 * save action runs directly when nothing needs uploading and is otherwise handed to the upload. A
 * save already in progress, or an empty gender, stops the save.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.DatingEditActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public final class DatingEditClickListener implements View.OnClickListener {

    public final DatingEditActivity activity;
    /**
     * 0 is the picker, 1 closes, 2 saves, 3 asks to hide, and any other value opens the birthday
     * picker.
     */
    public final byte action;

    public DatingEditClickListener(DatingEditActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        byte action = this.action;
        DatingEditActivity activity = this.activity;

        switch (action) {
            case 0:
                String[] global = DatingEditActivity.GENDER_VALUES;
                try {

                    // Any exception thrown by launch, such as no app handling the image type, is
                    // caught and shown as a tip instead of crashing.
                    activity.pickImageLauncher.launch("image/*");
                } catch (Exception e) {
                    TipBar.showTip(activity, "没有找到相册");
                }
                break;
            case 1:

                String[] global_back = DatingEditActivity.GENDER_VALUES;
                activity.finish();
                break;
            case 2:
                String[] global_save = DatingEditActivity.GENDER_VALUES;
                // The saving flag blocks a second save while one runs, and gender must be chosen
                // before anything is uploaded.
                if (!activity.saving) {
                    if (activity.gender.isEmpty()) {
                        TipBar.showTip(activity, "请先选择性别");
                    } else {
                        // Built up front so the same save action can run immediately or be passed
                        // to uploadPhotos.
                        DispatchRunnable doSave = new DispatchRunnable(activity, (byte) 19);

                        PhotoUploadCallback cb = new PhotoUploadCallback(activity);
                        ArrayList<LocalFileEntry> need = new ArrayList<>();
                        Iterator<LocalFileEntry> it = activity.photoList.iterator();
                        while (it.hasNext()) {
                            LocalFileEntry item = it.next();
                            // An entry needs upload when it has no path yet but has a file. For
                            // example, entries (path set), (no path, file) and (no path, no file)
                            // give one entry to upload.
                            if ((item.path == null || item.path.isEmpty()) && item.file != null) {
                                need.add(item);
                            }
                        }
                        if (need.isEmpty()) {
                            doSave.run();
                        } else {
                            // Upload begins at index 0 of the collected list.
                            activity.uploadPhotos(need, 0, doSave, cb);
                        }
                    }
                }
                break;
            case 3:
                String[] global_hidden = DatingEditActivity.GENDER_VALUES;
                AppUpdateHelper.showConfirmSheet(
                        activity,
                        "隐藏我的资料",
                        "隐藏后你不会出现在交友列表里，也没人能对你心动。重新保存一次资料即可恢复。",
                        "隐藏",
                        true,
                        new PhotoUploadCallback(activity)
                );
                break;
            default:
                String[] global_bd = DatingEditActivity.GENDER_VALUES;
                Calendar maxCal = Calendar.getInstance();
                // The date passed to the picker is the saved birthday, or else the current date
                // moved back 25 years.
                maxCal.add(Calendar.YEAR, -25);
                int i = maxCal.get(Calendar.YEAR);
                int j = maxCal.get(Calendar.MONTH);
                int k = maxCal.get(Calendar.DAY_OF_MONTH);

                // A birthday is parsed only in the 10-character form with year, month and day at
                // offsets 0, 5 and 8. For example, 1998-03-07 gives year 1998, month index 2 and
                // day 7. Any parse failure leaves the default date.
                if (activity.birthday.length() == 10) {
                    try {
                        int y = Integer.parseInt(activity.birthday.substring(0, 4));
                        int m2 = Integer.parseInt(activity.birthday.substring(5, 7));
                        int d2 = Integer.parseInt(activity.birthday.substring(8, 10));
                        // Calendar months are zero-based, hence m2 - 1.
                        maxCal.set(y, m2 - 1, d2);
                    } catch (Exception e2) {
                    }
                }
                long today = System.currentTimeMillis();
                // The chosen date in milliseconds is passed along with 0L and the current time.
                ApiClientFactory.showDatePicker(activity, "生日", maxCal.getTimeInMillis(), 0L, today, new PhotoUploadCallback(activity));

                break;
        }
    }
}
