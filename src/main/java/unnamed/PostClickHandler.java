/*
 * One click listener serves the post editor's buttons, and the action byte chosen at construction
 * selects which branch runs. Action 0 publishes. Edits and draft-backed posts go through
 * runAfterUploads with a PostSubmitTask. A new post is validated, built into a PublishTask,
 * appended to the stored PublishQueue under a lock, and handed to PublishService before the screen
 * closes. The other actions save a draft, add poll options, pick a poll deadline, choose or remove
 * a video, show tag suggestions, toggle anonymity, open the board picker, and restore or dismiss
 * the draft bar; any unlisted value asks to leave.
 */
package unnamed;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.galvoto.quanzi.model.Board;
import com.galvoto.quanzi.model.PublishTask;
import com.galvoto.quanzi.ui.CreatePostActivity;
import com.galvoto.quanzi.util.PublishService;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public final class PostClickHandler implements View.OnClickListener {
    /**
     * Branch selector: values 0 to 11 have their own case, and any other value falls to
     * confirmLeave.
     */
    public final byte action;
    public final CreatePostActivity activity;

    public PostClickHandler(CreatePostActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CreatePostActivity activity = this.activity;
        String[][] strArr = CreatePostActivity.VISIBILITY_OPTIONS;
        switch (action) {
            case 0:
                // A disallowed publish stops here, before any field is checked.
                if (!YouthModeManager.checkAllowed(activity, "publish")) {
                    return;
                }
                // Editing an existing post (positive editPostId) only requires a non-empty body,
                // and a null input counts as empty.
                if (activity.isEditMode && activity.editPostId > 0) {
                    EditText text = activity.contentInput;
                    String trimmedText = text == null ? "" : ViewUtils.getTrimmedText(text);
                    if (TextUtils.isEmpty(trimmedText)) {
                        TipBar.showTip(activity, "正文不能为空");
                        return;
                    } else {
                        // The button is disabled before the deferred submit so a second tap cannot
                        // submit again; the edit path passes mode byte 1, and the draft path at
                        // the end passes 0.
                        activity.publishButton.setEnabled(false);
                        activity.runAfterUploads(new PostSubmitTask(activity, trimmedText, (byte) 1));
                        return;
                    }
                } else if (!activity.hasDraft || activity.draftId <= 0) {
                    String trimmedText2 = ViewUtils.getTrimmedText(activity.contentInput);
                    String trimmedText3 = ViewUtils.getTrimmedText(activity.titleInput);
                    File file = activity.videoFile;
                    // z means a video file that exists on disk, and it waives both checks below:
                    // boardId 0 with such a video passes, while boardId 0 without one shows the
                    // board tip.
                    boolean z = file != null && file.exists();
                    if (activity.boardId <= 0 && !z) {
                        TipBar.showTip(activity, "请先选择板块");
                        return;
                    } else if (TextUtils.isEmpty(trimmedText2) && !z) {
                        TipBar.showTip(activity, "正文不能为空");
                        return;
                    } else {
                        ArrayList<String> extractHashtags = CreatePostActivity.extractTags(trimmedText2);
                        JSONObject jSONObject = new JSONObject();
                        // Options are added only when they differ from the defaults (comments
                        // allowed, not anonymous, no poll, public), so a plain post sends an empty
                        // extra. A JSON exception silently drops the remaining options, but
                        // publishing continues.
                        try {
                            CompoundButton compoundButton = activity.allowCommentSwitch;
                            if (compoundButton != null && !compoundButton.isChecked()) {
                                jSONObject.put("allow_comment", false);
                            }
                            CompoundButton compoundButton2 = activity.anonymousSwitch;
                            if (compoundButton2 != null && compoundButton2.isChecked()) {
                                Board board = activity.selectedBoard;
                                // Anonymity needs a selected board that allows it; this returns
                                // before the button is disabled, so the user can correct the
                                // choice.
                                if (board == null || !board.allowAnonymous) {
                                    TipBar.showTip(activity, "当前板块不支持匿名发布");
                                    return;
                                }
                                jSONObject.put("anonymous", true);
                            }
                            CompoundButton compoundButton3 = activity.pollSwitch;
                            if (compoundButton3 != null && compoundButton3.isChecked()) {
                                JSONObject c = activity.buildPollJson();
                                // A null poll returns without a tip from this code, and the button
                                // stays enabled.
                                if (c == null) {
                                    return;
                                }
                                jSONObject.put("poll", c);
                            }
                            if (!"public".equals(activity.visibility)) {
                                jSONObject.put("visibility", activity.visibility);
                            }
                        } catch (Exception unused) {
                        }
                        activity.publishButton.setEnabled(false);
                        ArrayList<String> arrayList = new ArrayList<>();
                        // Each image resolves to a path: an existing file is used directly,
                        // otherwise its uri is copied into the cache. An image with neither, or
                        // whose copy fails, is left out.
                        for (Object element : activity.selectedImages) {
                            ImageItem item = (ImageItem) element;
                            File file2 = item.file;
                            if (file2 == null || !file2.exists()) {
                                String str = item.uri;
                                if (str != null && !str.isEmpty()) {
                                    File copyUriToCache = DialogUtils.copyToCache(activity, Uri.parse(item.uri));
                                    if (copyUriToCache != null) {
                                        arrayList.add(copyUriToCache.getAbsolutePath());
                                    }
                                }
                            } else {
                                arrayList.add(item.file.getAbsolutePath());
                            }
                        }
                        // A size mismatch means some image was dropped, e.g. 3 selected with 1
                        // failed copy gives 2 ≠ 3; the publish is aborted and the button
                        // re-enabled.
                        if (arrayList.size() != activity.selectedImages.size()) {
                            activity.publishButton.setEnabled(true);
                            TipBar.showTip(activity, "有图片没能读取到，请删掉后重新选择");
                            return;
                        }
                        PublishTask publishTask = new PublishTask();
                        publishTask.boardId = activity.boardId;
                        publishTask.title = trimmedText3;
                        publishTask.content = trimmedText2;
                        publishTask.tags = extractHashtags;
                        publishTask.extra = jSONObject;
                        publishTask.localFiles = arrayList;
                        publishTask.state = 0;
                        // Video fields are filled only for an existing video file, and the cover
                        // only when its own file exists.
                        if (z) {
                            publishTask.videoFile = activity.videoFile.getAbsolutePath();
                            publishTask.videoDurationMs = activity.videoSize;
                            publishTask.videoWidth = activity.videoWidth;
                            publishTask.videoHeight = activity.videoProgress;
                            File file3 = activity.videoCoverFile;
                            if (file3 != null && file3.exists()) {
                                publishTask.coverFile = activity.videoCoverFile.getAbsolutePath();
                            }
                        }
                        CopyOnWriteArrayList queueListeners = PublishQueue.queue;
                        // Locking on PublishQueue.class makes load, check, append and save one
                        // step against other code that locks the same class.
                        synchronized (PublishQueue.class) {
                            ArrayList<PublishTask> loadTasks = PublishQueue.loadTasks(activity);
                            // at most 3 tasks may be publishing at once
                            if (PublishQueue.loadActiveTasks(activity).size() >= 3) {
                                // The limit counts active tasks while the append goes to the full
                                // loaded list; a null task carries the refusal out of the lock.
                                publishTask = null;
                            } else {
                                long j = publishTask.id;
                                // An unset id becomes the current milliseconds, and an unset
                                // createdAt copies the id, so a new task gets the same value in
                                // both.
                                if (j <= 0) {
                                    j = System.currentTimeMillis();
                                    publishTask.id = j;
                                }
                                if (publishTask.createdAt <= 0) {
                                    publishTask.createdAt = j;
                                }
                                loadTasks.add(publishTask);
                                PublishQueue.saveTasks(activity, PublishQueue.sortTasks(loadTasks));
                            }
                        }
                        if (publishTask == null) {
                            activity.publishButton.setEnabled(true);
                            TipBar.showTip(activity, "还有 3 条正在发布，等它们完成再发新的");
                            return;
                        }
                        try {
                            // On API 33 and above, notification permission is requested when the
                            // check returns nonzero; any failure is ignored, so publishing still
                            // proceeds.
                            if (Build.VERSION.SDK_INT >= 33 && AndroidCompat.checkPostNotificationPermission(activity) != 0) {
                                AndroidCompat.requestPostPermissions(activity, new String[]{"android.permission.POST_NOTIFICATIONS"});
                            }
                        } catch (Throwable unused2) {
                        }
                        PublishService.startPublishService(activity);
                        TagNavigator.tagCache = null;
                        StringBuilder sb = new StringBuilder();
                        // With 2 images the tip reads "正在后台上传 2 张图片，可返回首页"; with none it reads
                        // "已提交发布".
                        if (arrayList.isEmpty()) {
                            sb.append("已提交发布");
                        } else {
                            sb.append("正在后台上传 ");
                            sb.append(arrayList.size());
                            sb.append(" 张图片，可返回首页");
                        }
                        TipBar.showTip(activity, sb.toString());
                        // Result -1 is RESULT_OK; the screen closes while PublishService carries
                        // on.
                        activity.setResult(-1);
                        activity.finish();
                    }
                } else if (activity.boardId <= 0) {
                    TipBar.showTip(activity, "请选择板块");
                    activity.showBoardPicker();
                } else {
                    String trimmedText4 = activity.contentInput == null ? "" : ViewUtils.getTrimmedText(activity.contentInput);
                    if (trimmedText4.isEmpty()) {
                        TipBar.showTip(activity, "正文不能为空");
                        activity.contentInput.requestFocus();
                        return;
                    }
                    activity.publishButton.setEnabled(false);
                    activity.runAfterUploads(new PostSubmitTask(activity, trimmedText4, (byte) 0));
                }
                return;
            case 1:
                // Saving a draft also disables the button and defers a DraftSaveTask until uploads
                // finish.
                activity.publishButton.setEnabled(false);
                activity.runAfterUploads(new DraftSaveTask(activity, false, (byte) 1));
                return;
            case 2:
                // Poll options are capped at 6; at the cap only a tip is shown.
                if (activity.pollOptionViews.size() >= 6) {
                    TipBar.showTip(activity, "最多 6 个选项");
                    return;
                } else {
                    activity.addPollOption();
                    return;
                }
            case 3:
                Calendar instance = Calendar.getInstance();
                Calendar instance2 = Calendar.getInstance();
                // Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so
                // instance2 becomes today's midnight; now, that midnight and 0L go to the picker,
                // and the choice goes to CreatePostHandler mode 2.
                instance2.set(11, 0);
                instance2.set(12, 0);
                instance2.set(13, 0);
                instance2.set(14, 0);
                ApiClientFactory.showDatePicker(activity, "投票截止日期", instance.getTimeInMillis(), instance2.getTimeInMillis(), 0L, new CreatePostHandler(activity, (byte) 2));
                return;
            case 4:
                if (activity.videoFile != null) {
                    TipBar.showTip(activity, "已经选了视频，先移除再换");
                    return;
                } else {
                    try {
                        activity.imagePickLauncher.launch("video/*");
                        return;
                    } catch (Exception unused3) {
                        TipBar.showTip(activity, "没有找到相册");
                        return;
                    }
                }
            case 5:
                activity.removeVideo();
                return;
            case 6:
                // Suggestions are computed from the body's current full text.
                String obj = activity.contentInput.getText().toString();
                activity.tryScheduleTagSuggest(obj, false);
                activity.showTagSuggestions(obj, false);
                return;
            case 7:
                TipBar.showTip(activity, "帖子发布后不能更换板块");
                return;
            case 8:
                activity.anonymousSwitch.setChecked(!activity.anonymousSwitch.isChecked());
                return;
            case 9:
                activity.showBoardPicker();
                return;
            case 10:
                activity.hideDraftBar();
                return;
            case 11:
                // draftPreviewText holds the draft as JSON. Loading it moves the cursor to the end
                // of the body; any failure is logged, reported and the bar hidden, and an empty
                // text only hides the bar.
                String str = activity.draftPreviewText;
                if (str != null && !str.isEmpty()) {
                    try {
                        activity.loadDraft(new JSONObject(activity.draftPreviewText));
                        activity.hideDraftBar();
                        EditText text2 = activity.contentInput;
                        if (text2 != null && text2.getText() != null) {
                            EditText editText = activity.contentInput;
                            editText.setSelection(editText.getText().length());
                        }
                        TipBar.showTip(activity, "已恢复草稿");
                        return;
                    } catch (Throwable th) {
                        ErrorLogger.log(th);
                        TipBar.showTip(activity, "草稿读取失败，已忽略");
                        activity.hideDraftBar();
                        return;
                    }
                } else {
                    activity.hideDraftBar();
                    return;
                }
            default:
                activity.confirmLeave();
                return;
        }
    }
}
