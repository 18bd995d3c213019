/*
 * Handles the callbacks of the post-creation screen and writes the results back into the shared
 * fields of CreatePostActivity. These are board selection, picked images or video (split by mode),
 * filtering of the boards the user may post in, the save-draft dialog and the poll deadline date.
 * Picked images are appended to the activity's list and prepared on a background thread. Only one
 * such thread is started at a time, guarded by the activity's submitting flag.
 */
package unnamed;

import android.net.Uri;

import com.galvoto.quanzi.model.Board;
import com.galvoto.quanzi.ui.CreatePostActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发帖页的回调：板块选择、选图/选视频结果（按 {@link #mode} 区分）、可发帖板块的筛选、
 * 保存草稿对话框以及截止日期选择。
 */
public final class CreatePostHandler implements DateSelectedListener, PickResultCallback, Converter2,
        ActionListener {

    public final CreatePostActivity activity;

    public final byte mode;

    public CreatePostHandler(CreatePostActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * A negative childPosition, or one that has no matching entry in the child list stored under
     * the group's id, selects the group itself with an empty parent name. A valid child position
     * selects that child, with the group's name passed as the parent.
     */
    public void onBoardSelected(int groupPosition, int childPosition) {
        CreatePostActivity p = activity;
        com.galvoto.quanzi.model.Board group = p.boards.get(groupPosition);
        p.selectedBoardIndex = groupPosition;
        if (childPosition < 0) {
            p.selectBoard(group, "");
            return;
        }
        java.util.List<com.galvoto.quanzi.model.Board> child = (java.util.List<com.galvoto.quanzi.model.Board>) p.uploadTasks.get(group.id);
        if (child == null || childPosition >= child.size()) {
            p.selectBoard(group, "");
            return;
        }
        p.selectBoard(child.get(childPosition), group.name);
    }

    @Override
    public void onImagesPicked(java.lang.Object obj) {
        // Mode 4 receives a list of image Uris. Every other mode receives a single video Uri.
        switch (mode) {
            case 4: {
                @SuppressWarnings("unchecked")
                java.util.List<android.net.Uri> uris = (java.util.List<android.net.Uri>) obj;
                CreatePostActivity p = activity;
                final java.util.List<ImageItem> selectedImages = p.selectedImages;
                if (uris == null || uris.isEmpty()) return;
                // The list is capped at nine images. Example: with 7 already selected and 5
                // picked, remain is 2, so the first 2 are added and the tip is shown. If the list
                // already holds 9 or more, use is zero or negative, so nothing is added.
                final int remain = 9 - selectedImages.size();
                final int use = Math.min(remain, uris.size());
                for (int i = 0; i < use; i++) {
                    selectedImages.add(new ImageItem(uris.get(i).toString()));
                }
                if (uris.size() > remain) {
                    TipBar.showTip(p, "最多选 9 张，多余的已忽略");
                }
                p.refreshImageList();
                // 只在没有预处理线程在跑时启动一个
                if (p.submitting.compareAndSet(false, true)) {
                    new Thread(new PrepareImagesTask(p, (byte) 0),
                            "pick-prepare").start();
                }
                return;
            }
            default: {
                Uri uri = (Uri) obj;
                CreatePostActivity p = activity;
                if (uri != null) {
                    TipBar.showTip(p, "正在读取视频…");
                    new Thread(new CallbackTask(p, uri, (byte) 6), "post-video-pick").start();
                }
                return;
            }
        }
    }

    @Override
    public java.lang.Object convert(java.lang.Object result) {
        // Entries that are not JSON objects are skipped. A board is kept only if its id is
        // positive and it allows posting at the user's current VIP level.
        final JSONArray arr = JsonUtils.toJsonArray(result);
        final ArrayList<Board> all = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            if (o != null) all.add(Board.from(o));
        }
        final int vipLevel = SessionManager.getInstance(activity).getVipLevel();
        final ArrayList<Board> out = new ArrayList<>();
        for (Board b : all) {
            if (b.id > 0 && b.canPost(vipLevel)) out.add(b);
        }
        return out;
    }

    @Override
    public void onOptionSelected(int which) {
        CreatePostActivity p = activity;
        // Option 0 disables publishing and saves the draft once pending uploads finish. Any other
        // option closes the screen without saving.
        if (which == 0) {
            p.publishButton.setEnabled(false);
            p.runAfterUploads(new DraftSaveTask(p, true, (byte) 1));
        } else {
            p.finish();
        }
    }

    @Override
    public void onDateSelected(long selection) {
        // 截止时间取所选日期当天的 23:59:59
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selection);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        // Example: picking a date gives a deadline of 23:59:59.000 local time on that day. If that
        // moment has already passed, the value is rejected and nothing is stored.
        calendar.set(Calendar.MILLISECOND, 0);
        long deadline = calendar.getTimeInMillis();
        long now = System.currentTimeMillis();
        CreatePostActivity p = activity;
        if (deadline <= now) {
            TipBar.showTip(p, "截止时间要晚于现在");
            return;
        }
        // Locale.US keeps the stored digits ASCII. The button shows only the first 10 characters,
        // which are the yyyy-MM-dd part.
        p.pollExpiresAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(calendar.getTime());
        p.pollExpireButton.setText("截止时间：" + p.pollExpiresAt.substring(0, 10) + " 23:59");
    }
}
