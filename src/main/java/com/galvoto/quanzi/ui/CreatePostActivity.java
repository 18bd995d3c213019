/*
 * Runs the compose screen for a post: title, body, up to nine images or one video, an optional
 * poll, board, visibility, anonymity and comment switches. onCreate binds the views, requests
 * boards and tags, prefills from a draft_json or edit_post_json extra through loadDraft or
 * loadEditPost (edit mode wins over a draft), and asks for the latest draft only when neither
 * applies. In the body, showTagSuggestions (#) and tryScheduleTagSuggest (@) share one bottom
 * sheet opened by openSheet and tracked in pickerDialog, sheetType and triggerIndex. A picked
 * entry is written back by replaceTrigger with ignoreTextChange raised. runAfterUploads uploads
 * pending images one at a time before running a follow-up action, and buildPollJson checks the
 * poll options.
 */
package com.galvoto.quanzi.ui;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Board;
import com.galvoto.quanzi.model.Tag;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.ClickActionListener;
import unnamed.ApiClientFactory;
import unnamed.ImageItem;
import unnamed.SelectionClickListener;
import unnamed.InputWatcher;
import unnamed.DispatchTask;
import unnamed.DismissClickListener;
import unnamed.InsetsListener;
import unnamed.DialogDimHelper;
import unnamed.MultiModeResultContract;
import unnamed.ConfessionRequest;
import unnamed.ViewInsetsUtil;
import unnamed.ViewInsetsHelper;
import unnamed.SpacingItemDecoration;
import unnamed.ListenerHolder;
import unnamed.ResourceUtils;
import unnamed.ErrorLogger;
import unnamed.ItemLongClickListener;
import unnamed.HttpClient;
import unnamed.ListResponseCallback;
import unnamed.TagSuggestClickListener;
import unnamed.PollToggleListener;
import unnamed.PostClickHandler;
import unnamed.CreatePostHandler;
import unnamed.ViewUtils;
import unnamed.PrepareImagesTask;
import unnamed.AppUpdateHelper;
import unnamed.OrderListAdapter;
import unnamed.AnimationUtil;
import unnamed.SwitchToggleListener;
import unnamed.DialogHost;
import unnamed.PostDialogDismissListener;
import unnamed.CreatePostCallback;
import unnamed.TipBar;

/**
 * 发布动态。
 */
public class CreatePostActivity extends BaseActivity {
    /**
     * Each row pairs the value stored in visibility and sent to the server with its label;
     * onCreate shows the label whose value matches visibility and falls back to "公开" when no row
     * matches.
     */
    public static final String[][] VISIBILITY_OPTIONS = {
            {"public", "公开：所有人可见"},
            {"friends", "仅粉丝：关注我的人可见"},
            {"private", "仅自己：只有我能看到"}
    };

    /**
     * TYPE_TOPIC and TYPE_MENTION are the values kept in sheetType and lastSuggestType, with 0
     * meaning no sheet; dismissSheetIfType compares against them so each kind of suggestion closes
     * only its own sheet.
     */
    private static final byte TYPE_TOPIC = 1;
    private static final byte TYPE_MENTION = 2;

    /**
     * Caps addPollOption, the option loop in loadDraft, the check in buildPollJson and the full
     * state in updatePollCount; the literal "/6" in updatePollCount and the "最多 6 个" tip do not
     * read this constant and would not follow a change to it.
     */
    private static final int MAX_POLL_OPTIONS = 6;

    /**
     * findBoard and showBoardPicker read boards, and a picker row's index is the index into this
     * list.
     */
    public final ArrayList<Board> boards = new ArrayList<>();
    /**
     * showTagSuggestions matches typed queries against these tags locally, without a further
     * request.
     */
    public final ArrayList<Tag> tags = new ArrayList<>();
    /**
     * This list is passed to imageAdapter, so any change must be followed by notifyDataSetChanged().
     * The counter caps it at 9.
     */
    public final ArrayList<ImageItem> selectedImages = new ArrayList<>();
    /**
     * Holds the option fields in the same order as the children of pollOptionsLayout;
     * addPollOption appends to both and loadDraft clears both together, so the list and the layout
     * must change in step.
     */
    public final ArrayList<EditText> pollOptionViews = new ArrayList<>();

    public TextView spinnerBoard;
    public EditText titleInput;
    public EditText contentInput;
    public TextView publishButton;
    public TextView countHint;
    public TextView saveDraftButton;
    public TextView titleView;

    /**
     * boardId is written only by selectBoard, which ignores ids of 0 or below, so a value above 0
     * means a board was chosen; publishDraft sends it as board_id.
     */
    public long boardId;
    /**
     * Seeds the highlighted left-column row in showBoardPicker; an out-of-range value falls back
     * to row 0 there.
     */
    public int selectedBoardIndex;
    public Board selectedBoard;
    public String boardParentName = "";
    /**
     * Comes from the "board_id" intent extra (0 when absent) and is the id fetchBoard asks for.
     */
    public long initialBoardId;

    /**
     * draftId is set by loadDraft, and a value above 0 also sets hasDraft; publishDraft puts it in
     * the request path, and onCreate resets both when an edit post id is also passed.
     */
    public long draftId;
    public long draftBoardId;
    public boolean hasDraft;

    // 草稿栏
    public View draftBar;
    public TextView draftBarText;
    public TextView draftBarAction;
    public String draftPreviewText;
    /**
     * Set by hideDraftBar and kept even when the draft bar view is missing.
     */
    public boolean draftBarHidden;

    /**
     * An edit_post_id extra above 0 sets editPostId and isEditMode in onCreate; editBoardId is
     * read from the edited post's board_id by loadEditPost.
     */
    public long editPostId;
    public boolean isEditMode;
    public long editBoardId;

    /** 程序内部改写正文时置为 true，避免触发输入监听 */
    public boolean ignoreTextChange;
    public boolean tempFlag;

    // #话题 / @粉丝 选择弹层
    public Dialog pickerDialog;
    /**
     * pickerDialog, sheetInputLayout and sheetType describe the one suggestion sheet that may be
     * open: openSheet sets them together only once the dialog is showing, and dismissSheet clears
     * them together.
     */
    public LinearLayout sheetInputLayout;
    public byte sheetType = 0;
    /**
     * Index in the body of the # or @ the open sheet answers, or -1; insertTopic passes the
     * recorded index to findTriggerPosition, which checks it against the current text.
     */
    public int triggerIndex = -1;
    /**
     * The query the open sheet was built for; openSheet stores "" when given null.
     */
    public String sheetQuery = "";
    /**
     * With lastSuggestQuery, lets showTagSuggestions and tryScheduleTagSuggest skip work when the
     * same type and trimmed query come in again; insertTopic resets lastSuggestType to 0 so a
     * later identical query is not skipped.
     */
    public byte lastSuggestType = 0;
    public String lastSuggestQuery = "";
    /**
     * Raised by dismissSheet before the dialog is dismissed, so it is already true when the
     * dismiss listener runs for that dismissal.
     */
    public boolean dismissingSheet;
    /**
     * Main-thread handler for the 200 ms @ debounce and for the task posted after a sheet closes;
     * onDestroy removes everything still queued on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single shared instance, so removeCallbacks(suggestRunnable) can cancel a queued debounce
     * before another one is posted.
     */
    public final PrepareImagesTask suggestRunnable = new PrepareImagesTask(this, (byte) 3);
    /**
     * pendingQuery holds the @ query captured for the debounced run; tryScheduleTagSuggest
     * compares lastQueryText with the new query and does not post again when they match and the
     * mention sheet is open.
     */
    public String pendingQuery = "";
    public String lastQueryText = null;
    public int destroyCount;

    /**
     * The adapter is built on selectedImages itself, which is why refreshImageList must follow
     * every change to that list.
     */
    public OrderListAdapter imageAdapter;
    /**
     * uploading is true while an image upload thread started by runAfterUploads is running;
     * pendingAction keeps the action most recently passed in during that time, and a later call
     * replaces it.
     */
    public boolean uploading;
    public Runnable pendingAction;

    /**
     * The switches are looked up inside their option rows in onCreate and stay null if a row is
     * missing, which is why each use checks for null.
     */
    public SwitchCompat allowCommentSwitch;
    public SwitchCompat anonymousSwitch;
    public SwitchCompat pollSwitch;
    public SwitchCompat multipleSwitch;
    public TextView anonymousDescView;

    // 投票
    public TextView pollCountHint;
    public TextView addOptionButton;
    public TextView pollExpireButton;
    public LinearLayout pollBox;
    public LinearLayout pollOptionsLayout;
    /**
     * An empty pollExpiresAt means no deadline, and buildPollJson then sends expires_at as JSON
     * null.
     */
    public String pollExpiresAt = "";
    public String visibility = "public";

    /**
     * The launchers are registered as field initialisers, so registration happens while the
     * activity is being constructed, before it is started, as registerForActivityResult requires;
     * results go to CreatePostHandler with mode 4 for this one and mode 5 for images.
     */
    public final ActivityResultLauncher videoPickLauncher = registerForActivityResult(new MultiModeResultContract((byte) 1),
            new CreatePostHandler(this, (byte) 4));

    // 动态视频
    public File videoFile;
    /**
     * The video fields are reset together by removeVideo, and a non-null videoFile makes
     * updateCountHint show the video label instead of the image count.
     */
    public File videoCoverFile;
    public long videoSize;
    public int videoWidth;
    public int videoProgress;
    public FrameLayout videoPreviewBox;
    public ImageView videoPreview;
    public TextView videoDurationView;

    public final ActivityResultLauncher imagePickLauncher = registerForActivityResult(new MultiModeResultContract((byte) 0),
            new CreatePostHandler(this, (byte) 5));

    public final HashMap uploadTasks = new HashMap<>();
    public final AtomicBoolean submitting = new AtomicBoolean(false);

    /**
     * Fills a reusable option row; desc must not be null because isEmpty is called on it, and an
     * empty desc hides the description line. Each child view is looked up and null-checked
     * separately, so a row missing a part still binds the rest, and a tap anywhere on the row is
     * handled by a SwitchToggleListener bound to the row's switch.
     */
    public static void bindSwitchRow(View row, String title, String desc, boolean checked) {
        if (row == null) {
            return;
        }
        TextView titleText = row.findViewById(R.id.option_title);
        TextView descText = row.findViewById(R.id.option_desc);
        SwitchCompat optionSwitch = row.findViewById(R.id.option_switch);
        if (titleText != null) {
            titleText.setText(title);
        }
        if (descText != null) {
            if (desc.isEmpty()) {
                descText.setVisibility(View.GONE);
            } else {
                descText.setVisibility(View.VISIBLE);
                descText.setText(desc);
            }
        }
        if (optionSwitch != null) {
            optionSwitch.setChecked(checked);
            row.setOnClickListener(new SwitchToggleListener(optionSwitch, (byte) 0));
        }
    }

    /**
     * 触发符前是英文字母时不算触发（避免 a#b 误弹层），
     * 但该字母本身紧跟在 # 之后时仍允许触发。
     */
    public static boolean isPrecededByWord(String text, int atPosition) {
        // Examples: "a#b" at 1 has 'a' before it and no room for a second check, so it returns
        // true and the # is ignored; "#a#b" at 2 finds '#' two places back and returns false; in
        // "中#b" and "1#b" the character before is not an ASCII letter, so it returns false, and
        // position 0 returns false as well.
        if (atPosition <= 0) return false;
        char prev = text.charAt(atPosition - 1);
        if (!((prev >= 'a' && prev <= 'z') || (prev >= 'A' && prev <= 'Z'))) return false;
        if (atPosition >= 2) {
            char before = text.charAt(atPosition - 2);
            if (before == '#' || before == '＃') return false;
        }
        return true;
    }

    /**
     * null becomes "", which fails to parse like any non-numeric or out-of-range text, and every
     * such failure returns 0, so a result of 0 cannot be told apart from a real "0"; surrounding
     * spaces are trimmed first, so " 42 " gives 42.
     */
    public static long parseLongSafe(String value) {
        try {
            return Long.parseLong(value == null ? "" : value.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    /** 从正文中提取 #话题，最多 5 个，忽略大小写去重 */
    public static ArrayList<String> extractTags(String text) {
        // Example: "hi #Cat and #cat #dog_1!" yields [Cat, dog_1], because "#cat" matches "Cat"
        // ignoring case and the name after the last # stops at '!'. The cap of 5 counts names kept
        // after deduplication, and scanning stops as soon as it is reached.
        ArrayList<String> result = new ArrayList<>();
        if (text != null && !text.isEmpty()) {
            int i = 0;
            while (i < text.length() && result.size() < 5) {
                char c = text.charAt(i);
                if (c != '#' && c != '＃') {
                    i++;
                    continue;
                }
                int start = i + 1;
                int end;
                // A name runs over letters and digits of any script plus '_' and ends at the first
                // other character, so another '#' ends it too.
                for (end = start; end < text.length(); end++) {
                    char ch = text.charAt(end);
                    if (!Character.isLetterOrDigit(ch) && ch != '_') {
                        break;
                    }
                }
                boolean precededByWord = isPrecededByWord(text, i);
                // end == start means nothing usable follows the trigger, as in "# " or "##", so no
                // name is taken there.
                if (end > start && !precededByWord) {
                    String name = text.substring(start, end);
                    if (isValidTagName(name)) {
                        boolean exists = false;
                        for (String existing : result) {
                            if (existing.equalsIgnoreCase(name)) {
                                exists = true;
                                break;
                            }
                        }
                        if (!exists) {
                            result.add(name);
                        }
                    }
                }
                // Max(end, start) moves the scan at least one step past the trigger, so "##a"
                // moves on to the second '#' and takes "a", since the character before that '#' is
                // not a letter.
                i = Math.max(end, start);
            }
        }
        return result;
    }

    public static boolean isValidTagName(String name) {
        // name must not be null; after trimming it must be 1 to 20 UTF-16 characters with no inner
        // whitespace and no # or ＃. extractTags only passes names that already meet the character
        // rule, while showTagSuggestions passes raw typed text.
        String trimmed = name.trim();
        if (trimmed.length() < 1 || trimmed.length() > 20) {
            return false;
        }
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if (Character.isWhitespace(c) || c == '#' || c == '＃') {
                return false;
            }
        }
        return true;
    }

    public final void addPollOption() {
        // Does nothing when the option layout is missing or six options exist. The hint numbers
        // the new field by its position, so with two fields the next one reads "选项 3", and only
        // fields after the first get an 8dp top margin.
        if (pollOptionsLayout == null) {
            return;
        }
        if (pollOptionViews.size() >= MAX_POLL_OPTIONS) {
            return;
        }
        EditText input = new EditText(this);
        input.setHint("选项 " + (pollOptionViews.size() + 1));
        input.setTextSize(14f);
        input.setSingleLine(true);
        input.setBackgroundResource(R.drawable.bg_input);
        input.setPadding(dpToPx(14), 0, dpToPx(14), 0);
        input.setTextColor(getResources().getColor(R.color.text_primary));
        input.setHintTextColor(getResources().getColor(R.color.text_hint));
        // Each option is limited to 80 characters.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(80)});
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, dpToPx(44));
        if (pollOptionViews.size() > 0) {
            lp.topMargin = dpToPx(8);
        }
        input.setOnLongClickListener(new ItemLongClickListener(this, input, (byte) 3));
        pollOptionViews.add(input);
        pollOptionsLayout.addView(input, lp);
        // Refreshes the "n/6" counter; adding the sixth field disables the add button there.
        updatePollCount();
    }

    public final void addSheetRow(LinearLayout container, View row) {
        // Suggestion rows fill the sheet's width, with an 8dp gap below each.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = dpToPx(8);
        container.addView(row, lp);
    }

    public final void loadDraft(JSONObject draft) {
        // A missing or non-positive id ends loading at once and leaves hasDraft false, so none of
        // the draft's fields are applied.
        draftId = draft.optLong("id", 0L);
        if (draftId <= 0L) {
            return;
        }
        hasDraft = true;
        if (publishButton != null) {
            publishButton.setText("发布");
        }
        draftBoardId = draft.optLong("board_id", 0L);
        String content = draft.optString("content", "");
        if (contentInput != null && !content.isEmpty()) {
            ignoreTextChange = true;
            contentInput.setText(content);
            // The cursor goes to the end of the restored body.
            contentInput.setSelection(content.length());
            ignoreTextChange = false;
        }
        if (titleInput != null) {
            String title = draft.optString("title", "");
            if (!title.isEmpty()) {
                titleInput.setText(title);
            }
        }
        // Images are only added while fewer than nine are selected; each is marked state 2,
        // already on the server, so runAfterUploads skips it, and the list is refreshed once after
        // the loop.
        JSONArray images = draft.optJSONArray("images");
        if (images != null && imageAdapter != null) {
            for (int i = 0; i < images.length(); i++) {
                if (selectedImages.size() >= 9) {
                    break;
                }
                String url = images.optString(i, "");
                if (!url.isEmpty()) {
                    ImageItem item = new ImageItem(url);
                    item.url = url;
                    // 2：已在服务器上
                    item.state = 2;
                    selectedImages.add(item);
                }
            }
            refreshImageList();
        }
        if (anonymousSwitch != null && draft.optBoolean("anonymous", false)) {
            anonymousSwitch.setChecked(true);
        }
        JSONObject poll = draft.optJSONObject("poll");
        if (poll != null && pollSwitch != null) {
            pollSwitch.setChecked(true);
            JSONArray options = poll.optJSONArray("options");
            // Existing option fields are cleared only when the draft has at least one option, and
            // options past the sixth are dropped.
            if (options != null && options.length() > 0) {
                pollOptionViews.clear();
                pollOptionsLayout.removeAllViews();
                for (int i = 0; i < options.length() && i < MAX_POLL_OPTIONS; i++) {
                    String option = options.optString(i, "");
                    addPollOption();
                    // addPollOption appends, so the newest field is the last in the list.
                    EditText input = pollOptionViews.get(pollOptionViews.size() - 1);
                    if (input != null) {
                        input.setText(option);
                    }
                }
                updatePollCount();
            }
            if (multipleSwitch != null) {
                multipleSwitch.setChecked(poll.optBoolean("multiple", false));
            }
            String expiresAt = poll.optString("expires_at", "");
            if (!expiresAt.isEmpty()) {
                pollExpiresAt = expiresAt;
                // The deadline is stored whatever its length, but the button label changes only
                // when it has at least 10 characters: it shows the first 10 followed by a fixed "
                // 23:59".
                if (pollExpireButton != null && expiresAt.length() >= 10) {
                    pollExpireButton.setText("截止时间：" + expiresAt.substring(0, 10) + " 23:59");
                }
            }
        }
    }

    public final void loadEditPost(JSONObject post) {
        // Prefills body, title and images the same way loadDraft does; allow_comment defaults to
        // true when the post lacks it, and poll and anonymity are not read because onCreate hides
        // those rows in edit mode.
        String content = post.optString("content", "");
        if (contentInput != null && !content.isEmpty()) {
            contentInput.setText(content);
            contentInput.setSelection(content.length());
        }
        if (titleInput != null) {
            String title = post.optString("title", "");
            if (!title.isEmpty()) {
                titleInput.setText(title);
            }
        }
        JSONArray images = post.optJSONArray("images");
        if (images != null && imageAdapter != null) {
            for (int i = 0; i < images.length(); i++) {
                if (selectedImages.size() >= 9) {
                    break;
                }
                String url = images.optString(i, "");
                if (!url.isEmpty()) {
                    ImageItem item = new ImageItem(url);
                    item.url = url;
                    item.state = 2;
                    selectedImages.add(item);
                }
            }
            refreshImageList();
        }
        editBoardId = post.optLong("board_id", 0L);
        if (allowCommentSwitch != null) {
            allowCommentSwitch.setChecked(post.optBoolean("allow_comment", true));
        }
    }

    /** 未开启投票返回 null；选项不合法时提示并返回 null */
    public final JSONObject buildPollJson() {
        // Returns null both when the poll is off and when it is invalid, so a caller has to check
        // pollSwitch to tell the two apart.
        JSONObject poll = null;
        if (pollSwitch != null && pollSwitch.isChecked()) {
            ArrayList<String> options = new ArrayList<>();
            for (EditText input : pollOptionViews) {
                String option = ViewUtils.getTrimmedText(input);
                // Blank options are skipped rather than rejected and do not count; for example,
                // "A", "", "B" gives ["A", "B"], which passes the minimum of two.
                if (option.isEmpty()) {
                    continue;
                }
                // Duplicates are compared after trimming but with case, so "A" and "a" are both
                // kept, while "A" and " A" give the repeat tip.
                if (options.contains(option)) {
                    TipBar.showTip(this, "选项不能重复：".concat(option));
                    return null;
                }
                options.add(option);
            }
            if (options.size() < 2) {
                TipBar.showTip(this, "投票至少要有 2 个选项");
                return null;
            }
            if (options.size() > MAX_POLL_OPTIONS) {
                TipBar.showTip(this, "投票最多 6 个选项");
                return null;
            }
            poll = new JSONObject();
            try {
                poll.put("options", new JSONArray(options));
                poll.put("multiple", multipleSwitch != null && multipleSwitch.isChecked());
                // A set deadline is sent as given and returns at once; otherwise expires_at is
                // sent as an explicit JSON null.
                if (pollExpiresAt != null && !pollExpiresAt.isEmpty()) {
                    poll.put("expires_at", pollExpiresAt);
                    return poll;
                }
                poll.put("expires_at", JSONObject.NULL);
            } catch (Exception ignore) {
            }
        }
        return poll;
    }

    public final void removeVideo() {
        // The picked video file is deleted from disk, and any error from that is ignored so the
        // fields are reset anyway.
        if (videoFile != null) {
            try {
                videoFile.delete();
            } catch (Throwable ignore) {
            }
        }
        videoFile = null;
        videoCoverFile = null;
        videoSize = 0L;
        videoWidth = 0;
        videoProgress = 0;
        if (videoPreviewBox != null) {
            videoPreviewBox.setVisibility(View.GONE);
            videoPreview.setImageDrawable(null);
        }
        // With videoFile now null, the hint goes back to the image count.
        updateCountHint();
    }

    /** 关闭通用 picker sheet */
    public final void dismissSheet() {
        // The queued @ debounce is cancelled first so it cannot reopen a sheet after the close,
        // and triggerIndex is cleared even when no dialog is open.
        mainHandler.removeCallbacks(suggestRunnable);
        triggerIndex = -1;
        if (pickerDialog == null) {
            sheetInputLayout = null;
            sheetType = 0;
            return;
        }
        dismissingSheet = true;
        pickerDialog.dismiss();
        pickerDialog = null;
        sheetInputLayout = null;
        sheetType = 0;
        // After the dialog is dismissed and the fields are cleared, a PrepareImagesTask with mode
        // 1 is posted to run on a later pass of the main loop.
        mainHandler.post(new PrepareImagesTask(this, (byte) 1));
    }

    public final void dismissSheetIfType(int type) {
        // Closes the sheet only when it is of the given type, so a topic check never closes an
        // open mention sheet, and the other way round.
        if (sheetType == type) dismissSheet();
    }

    public final void publishDraft(String content) {
        // anonymous is only added when switched on, so the body leaves it out rather than sending
        // false.
        JSONObject body = new JSONObject();
        try {
            body.put("board_id", boardId);
            body.put("content", content);
            body.put("visibility", visibility);
            if (anonymousSwitch != null && anonymousSwitch.isChecked()) {
                body.put("anonymous", true);
            }
        } catch (Exception ignore) {
        }
        // The publish button is disabled before the request is sent; the request path is built
        // from draftId between "drafts/" and "/publish".
        publishButton.setEnabled(false);
        ApiClient api = ApiClientFactory.getClient(this);
        String path = ViewUtils.buildString(new StringBuilder("drafts/"), draftId, "/publish");
        ((HttpClient) api).request("POST", path, body, new ConfessionRequest((byte) 22),
                new CreatePostCallback(this, (byte) 6));
    }

    public final int dpToPx(int dp) {
        // Rounds to the nearest pixel; for example, 8dp at density 2.75 is 22px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public final Board findBoard(long id) {
        // Linear scan that returns the first board with that id, or null.
        for (Board board : boards) {
            if (board.id == id) {
                return board;
            }
        }
        return null;
    }

    /** 光标前最近的 @ 位置；中间遇到空白或标点、或 @ 前紧挨英文字母数字时返回 -1 */
    public final int findMentionStart(String text) {
        // Example: in "hi @bob" with the cursor at the end, the scan goes back over "bob" and
        // returns 3. In "mail a@b" the '@' follows an ASCII letter, so it returns -1 and mail
        // addresses do not trigger, while in "你好@小明" the preceding character is not ASCII, so it
        // returns 3. contentInput must exist; a cursor of 0 or an unset selection (-1) returns -1.
        if (text == null || text.isEmpty()) {
            return -1;
        }
        int cursor = Math.min(contentInput.getSelectionStart(), text.length());
        if (cursor <= 0) {
            return -1;
        }
        for (int i = cursor - 1; i >= 0; i--) {
            char c = text.charAt(i);
            if (c == '@' || c == '＠') {
                if (i > 0) {
                    char prev = text.charAt(i - 1);
                    if (prev < 0x80 && Character.isLetterOrDigit(prev)) {
                        return -1;
                    }
                }
                return i;
            }
            if (Character.isWhitespace(c)) {
                return -1;
            }
            if ("，。、；：！？,.!?;:（）()【】[]{}<>《》「」『』“”\"'…~".indexOf(c) >= 0) {
                return -1;
            }
        }
        return -1;
    }

    public final void hideDraftBar() {
        // The flag is set even when the bar view is missing.
        draftBarHidden = true;
        if (draftBar != null) {
            draftBar.setVisibility(View.GONE);
        }
    }

    public final void insertTopic(String name, int index) {
        // index is the trigger position recorded when the suggestions were shown;
        // findTriggerPosition checks it again because the text may have changed since then. isTag
        // is false here, so a letter before the # does not reject it.
        String text = contentInput != null && contentInput.getText() != null ? contentInput.getText().toString() : "";
        int position = findTriggerPosition(index, text, "#＃", false);
        if (position < 0) {
            dismissSheet();
            TipBar.showTip(this, "没找到要替换的 #，请重新输入 # 再选");
            return;
        }
        replaceTrigger("#" + name, position);
        dismissSheet();
        // Cleared so that typing the same query again later still shows suggestions.
        lastSuggestType = 0;
        if (contentInput == null) {
            return;
        }
        contentInput.requestFocus();
        // The follow-up task is posted on the field so it runs after the new text has been laid
        // out.
        contentInput.post(new PrepareImagesTask(this, (byte) 4));
    }

    public final void fetchBoard() {
        // Requests "boards/" followed by initialBoardId; CreatePostCallback mode 1 handles the
        // response.
        ApiClient api = ApiClientFactory.getClient(this);
        ((HttpClient) api).request("GET", "boards/" + initialBoardId, null, new ConfessionRequest((byte) 23),
                new CreatePostCallback(this, (byte) 1));
    }

    public final int findTriggerPosition(int preferredIndex, String text, String triggerChars, boolean isTag) {
        // Tries three ways in turn. It uses the preferred index if a trigger character is still
        // there; then it scans back from the cursor, stopping at whitespace or punctuation; then
        // it scans back from the end of the text, giving up at the first whitespace. For example,
        // after "去 #猫" becomes "去 ！#猫", preferred index 2 now holds '！', and the second scan
        // returns 3.
        if (text == null || text.isEmpty()) return -1;
        if (preferredIndex >= 0 && preferredIndex < text.length()) {
            char at = text.charAt(preferredIndex);
            if (triggerChars.indexOf(at) >= 0) return preferredIndex;
        }
        // 回退：搜索光标位置之前最近的触发符
        int cursor = contentInput == null ? -1 : Math.min(contentInput.getSelectionStart(), text.length());
        for (int i = cursor - 1; i >= 0; i--) {
            char c = text.charAt(i);
            if (triggerChars.indexOf(c) >= 0) {
                if (isTag && i > 0) {
                    char prev = text.charAt(i - 1);
                    // With isTag, a trigger right after an ASCII letter or digit is rejected; here
                    // that only ends the cursor scan, and the scan from the end of the text still
                    // runs.
                    if (prev < 0x80 && Character.isLetterOrDigit(prev)) break;
                }
                return i;
            }
            // 遇到空白或标点停止
            if (Character.isWhitespace(c)
                    || "，。、；：！？,.!?;:（）()【】[]{}<>《》「」『』“”\"'…~".indexOf(c) >= 0) break;
        }
        // 最后兜底：从文末往前扫描，遇到空白即放弃
        for (int i = text.length() - 1; i >= 0; i--) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) return -1;
            if (triggerChars.indexOf(c) >= 0) {
                if (isTag && i > 0) {
                    char prev = text.charAt(i - 1);
                    if (prev < 0x80 && Character.isLetterOrDigit(prev)) return -1;
                }
                return i;
            }
        }
        return -1;
    }

    public final void confirmLeave() {
        // Leaves without asking in edit mode, when a draft was loaded, or when title, body and
        // images are all empty and the poll is off; otherwise it shows a two-choice sheet whose
        // answer is handled by CreatePostHandler mode 0.
        if (isEditMode) { finish(); return; }
        if (hasDraft) { finish(); return; }
        String text = contentInput == null ? "" : ViewUtils.getTrimmedText(contentInput);
        String title = titleInput != null ? ViewUtils.getTrimmedText(titleInput) : "";
        boolean empty = text.isEmpty() && title.isEmpty() && selectedImages.isEmpty();
        if (empty && (pollSwitch == null || !pollSwitch.isChecked())) { finish(); return; }

        AppUpdateHelper.showOptionSheet(this, "还没发布",
                "点「存为草稿」会保存到「设置 → 草稿箱」；点「直接退出」什么都不留",
                Arrays.asList(new String[]{"存为草稿", "直接退出"}), -1, true, true,
                new CreatePostHandler(this, (byte) 0));
    }

    /** 打开（或复用同类型的）建议弹层，返回承载建议项的容器；弹层未能显示时返回 null */
    public final LinearLayout openSheet(int type, String title, String query) {
        // Reuse path: when a sheet of this type is still showing, its rows are cleared and its
        // title and query updated, and the same container is returned for the caller to refill.
        if (sheetType == type && pickerDialog != null && pickerDialog.isShowing() && sheetInputLayout != null) {
            sheetInputLayout.removeAllViews();
            sheetQuery = query == null ? "" : query;
            View sheetTitle = pickerDialog.findViewById(R.id.sheet_title);
            if (sheetTitle instanceof TextView) {
                ((TextView) sheetTitle).setText(title);
            }
            return sheetInputLayout;
        }
        // Any other sheet, of either type, is closed first, so at most one sheet exists at a time.
        dismissSheet();
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        DialogHost sheet = AppUpdateHelper.createSheetDialog(this);
        View root = (View) sheet.rootView;
        sheet.getTitleView().setText(title);
        AppUpdateHelper.setOptionalText(sheet.getSubtitleView(), null);
        // The rows container goes into the sheet's input area, and the sheet's buttons are hidden
        // because a tap on a row does the work.
        LinearLayout inputArea = root.findViewById(R.id.sheet_input);
        if (inputArea != null) {
            inputArea.setVisibility(View.VISIBLE);
            inputArea.setPadding(0, AppUpdateHelper.dpToPx(this, 4), 0, 0);
            inputArea.addView(container);
        }
        View buttons = root.findViewById(R.id.sheet_buttons);
        if (buttons != null) {
            buttons.setVisibility(View.GONE);
        }
        Dialog dialog;
        if (AppUpdateHelper.showSheet(sheet)) {
            dialog = (Dialog) sheet.dialog;
        } else {
            dialog = null;
        }
        // The fields are only set once the dialog is really showing; otherwise sheetType is reset
        // and null returned, and callers such as showTagSuggestions must stop on null.
        if (dialog != null && dialog.isShowing()) {
            pickerDialog = dialog;
            sheetInputLayout = container;
            sheetType = (byte) type;
            sheetQuery = query == null ? "" : query;
            // The dismiss listener is given this dialog and its type.
            dialog.setOnDismissListener(new PostDialogDismissListener(this, dialog, type));
            return container;
        }
        sheetType = 0;
        return null;
    }

    public final void showBoardPicker() {
        // Shows a two-column bottom sheet: the left column lists boards, with the child count
        // added when above 0, for example "校园（3）", and the right column is filled for the selected
        // left row.
        if (boards.isEmpty()) {
            TipBar.showTip(this, "当前没有可以发帖的板块");
            return;
        }
        ArrayList<String> items = new ArrayList<>();
        for (Board board : boards) {
            items.add(board.name);
        }
        int defaultIndex = selectedBoardIndex;
        CreatePostCallback listener = new CreatePostCallback(this, (byte) 2);
        CreatePostHandler dismissListener = new CreatePostHandler(this, (byte) 1);
        if (items.isEmpty()) {
            return;
        }
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_picker_two, null, false);

        TextView pickerTitle = contentView.findViewById(R.id.picker_title);
        pickerTitle.setText("选择板块");
        TextView subtitleView = contentView.findViewById(R.id.picker_subtitle);
        subtitleView.setVisibility(View.VISIBLE);
        subtitleView.setText("发到对应的板块，更容易被看到");

        LinearLayout leftColumn = contentView.findViewById(R.id.left_column);
        LinearLayout rightColumn = contentView.findViewById(R.id.right_column);
        TextView rightHint = contentView.findViewById(R.id.right_hint);

        // A one-element array so the row click listeners and the right-column binder share and
        // update the same selected index; an out-of-range selectedBoardIndex starts at row 0.
        int[] selectedLeft = new int[]{defaultIndex < 0 || defaultIndex >= items.size() ? 0 : defaultIndex};

        // 左右高度自适应：最大不超过屏幕高度 42%，最小 194dp
        MaxHeightScrollView leftScroll = contentView.findViewById(R.id.left_scroll);
        MaxHeightScrollView rightScroll = contentView.findViewById(R.id.right_scroll);
        // Each column is capped at 42% of the screen height, at least 194dp; on a screen 2400px
        // tall the cap is 1008px.
        int maxH = (int) (getResources().getDisplayMetrics().heightPixels * 0.42f);
        int minH = ErrorLogger.dpToPx(this, 194);
        if (leftScroll != null) {
            leftScroll.setMaxHeight(maxH);
            leftScroll.setMinHeightPx(minH);
        }
        if (rightScroll != null) {
            rightScroll.setMaxHeight(maxH);
            rightScroll.setMinHeightPx(minH);
        }

        for (int j = 0; j < items.size(); j++) {
            final int idx = j;
            Board b = boards.get(j);
            String label = b.childCount > 0 ? items.get(j) + "（" + b.childCount + "）" : items.get(j);
            View row = ErrorLogger.createPickerItem(this, label);
            row.setOnClickListener(new SelectionClickListener(selectedLeft, idx, leftColumn, items, listener,
                    this, rightColumn, rightHint, dialog, dismissListener));
            LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (idx > 0) rp.topMargin = ErrorLogger.dpToPx(this, 6);
            leftColumn.addView(row, rp);
        }
        ErrorLogger.highlightSelected(leftColumn, items, selectedLeft[0]);

        View btnCancel = contentView.findViewById(R.id.picker_cancel);
        btnCancel.setOnClickListener(new DismissClickListener(dialog, (byte) 0));

        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        Window w = dialog.getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(0));
            w.setLayout(-1, -2);
            w.setGravity(Gravity.BOTTOM);
            w.setDimAmount(0.35f);
            w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            w.setWindowAnimations(R.style.Anim_PickerSheet);
        }
        DialogDimHelper.applyDim(dialog, contentView, 0.35f);
        // If show() throws, the error is logged and the insets listener and right column are never
        // set up.
        try {
            dialog.show();
        } catch (Throwable th) {
            ErrorLogger.logError(th);
            return;
        }
        DialogDimHelper.removeDim(dialog, contentView);
        if (w != null) {
            // The insets listener starts from the view's current bottom padding.
            int base = contentView.getPaddingBottom();
            InsetsListener insetsListener = new InsetsListener(base, (byte) 8);
            ViewInsetsHelper.setInsetsListener(contentView, insetsListener);
            ViewInsetsUtil.requestInsets(contentView);
        }
        // 绑定右侧内容
        ErrorLogger.bindPickerItems(this, rightColumn, rightHint, selectedLeft[0], items, listener, dialog, dismissListener);
    }

    public final void refreshImageList() {
        // Must follow every change to selectedImages, because the adapter shares that list; it
        // also refreshes the count hint.
        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
        updateCountHint();
    }

    /** @粉丝 建议：0.2s 防抖后展示 */
    public final void tryScheduleTagSuggest(String text, boolean tagOnly) {
        // Every call cancels the queued debounce first, so only the last keystroke within a 200 ms
        // window runs a suggestion.
        mainHandler.removeCallbacks(suggestRunnable);
        int at = findMentionStart(text);
        if (at < 0) {
            dismissSheetIfType(TYPE_MENTION);
            return;
        }
        // The query is the text between the @ and the cursor: "hi @bo" with the cursor at the end
        // gives "bo", and a query longer than 20 characters closes the mention sheet.
        String query = text.substring(at + 1, Math.min(contentInput.getSelectionStart(), text.length()));
        if (query.length() > 20) {
            dismissSheetIfType(TYPE_MENTION);
            return;
        }
        // With tagOnly, only a mention sheet that is already open is updated, and no new one is
        // started.
        if (tagOnly && sheetType != TYPE_MENTION) return;
        // 避免重复触发完全相同的查询
        if (lastSuggestType == TYPE_MENTION && lastSuggestQuery.equals(query.trim())) {
            return;
        }
        lastSuggestType = 0;
        triggerIndex = at;
        pendingQuery = query;
        // triggerIndex and pendingQuery are updated before this check, so the open sheet stays
        // tied to the current @ even when no new run is posted.
        if (query.equals(lastQueryText) && sheetType == TYPE_MENTION) return;
        mainHandler.postDelayed(suggestRunnable, 200L);
    }

    public final void showTagSuggestions(String text, boolean tagOnly) {
        // 正在输入 @ 时不展示话题建议
        int mentionIdx = findMentionStart(text);
        // An @ being typed takes priority, and the topic sheet is closed.
        if (mentionIdx >= 0) {
            dismissSheetIfType(TYPE_TOPIC);
            return;
        }
        int cursor = Math.min(contentInput.getSelectionStart(), text.length());
        if (cursor < 0) { dismissSheetIfType(TYPE_TOPIC); return; }
        String triggerChars = "#＃";
        int hashIndex = -1;
        // Scans back from the cursor to the nearest # or ＃; whitespace ends the search,
        // punctuation does not, and a # after an ASCII letter ends it without a match.
        for (int i = cursor - 1; i >= 0; i--) {
            char c = text.charAt(i);
            if (triggerChars.indexOf(c) >= 0) {
                boolean k = isPrecededByWord(text, i);
                if (k) break;
                hashIndex = i;
                break;
            }
            if (Character.isWhitespace(c)) break;
        }
        if (hashIndex < 0) {
            dismissSheetIfType(TYPE_TOPIC);
            return;
        }
        // 提取 # 到光标之间的文本作为查询
        String query = text.substring(hashIndex + 1, cursor);
        // 查询过长不再弹层
        if (query.length() > 12) { dismissSheetIfType(TYPE_TOPIC); return; }

        if (tagOnly && sheetType != TYPE_TOPIC) return;
        if (lastSuggestType == TYPE_TOPIC && lastSuggestQuery.equals(query.trim())) return;
        lastSuggestType = 0;
        triggerIndex = hashIndex;
        String tagQuery = query.trim();
        // 本地匹配已有标签
        ArrayList<Tag> matched = new ArrayList<>();
        // Matching is a case-insensitive substring test, and an empty query (just "#") matches
        // every loaded tag.
        String queryLower = tagQuery.toLowerCase();
        for (Tag tag : tags) {
            if (queryLower.isEmpty() || tag.name.toLowerCase().contains(queryLower)) {
                matched.add(tag);
            }
        }
        // 空查询时不显示"创建"行
        boolean exactExists = false;
        for (Tag t : matched) { if (t.name.equalsIgnoreCase(tagQuery)) { exactExists = true; break; } }
        // Example: with tags Cat and Category, "#cat" matches both and finds an exact match, so no
        // create row is shown; "#ca" matches both without an exact match, so "＋ #ca" is offered as
        // well.
        boolean canCreate = !tagQuery.isEmpty() && !exactExists && isValidTagName(tagQuery);
        if (matched.isEmpty() && !canCreate) { dismissSheetIfType(TYPE_TOPIC); return; }
        // The title depends on the case: an empty query gives a plain prompt, an exact match says
        // it is an existing topic, and anything else says the topic will be created.
        String title = tagQuery.isEmpty() ? "选择话题"
                : (exactExists ? "已是现成话题，点一下加入正文"
                : ViewUtils.concat("「#", tagQuery, "」是新话题，发布后自动创建"));
        LinearLayout container = openSheet(TYPE_TOPIC, title, tagQuery);
        if (container == null) return;

        // At most eight matches are listed, in the order of the tags list, followed by the create
        // row when allowed.
        int topLimit = Math.min(matched.size(), 8);
        for (int idx = 0; idx < topLimit; idx++) {
            Tag t = matched.get(idx);
            addSheetRow(container, buildSuggestItem(
                "#" + t.name,
                 null, false,
                new TagSuggestClickListener(this, t, hashIndex, (byte) 2)));
        }

        // 创建新标签选项
        if (canCreate) {
            addSheetRow(container, buildSuggestItem(
                    "＋ #".concat(tagQuery), "发布后自动创建", true,
                    new TagSuggestClickListener(this, tagQuery, hashIndex, (byte) 3)));
        }
    }

    public final void updatePollCount() {
        // Example: three option fields show "3/6" with the add button enabled; at six it is
        // disabled and dimmed to 0.45.
        if (pollCountHint == null) {
            return;
        }
        pollCountHint.setText(pollOptionViews.size() + "/6");
        boolean full = pollOptionViews.size() >= MAX_POLL_OPTIONS;
        if (addOptionButton != null) {
            addOptionButton.setEnabled(!full);
            addOptionButton.setAlpha(full ? 0.45f : 1.0f);
        }
    }

    /** 把 index 处的触发符及其后的词替换为 replacement，并在其后补一个空格 */
    public final void replaceTrigger(String replacement, int index) {
        // Quietly does nothing unless index points at a #, ＃, @ or ＠. Example: "hi #ca" with index
        // 3 and replacement "#cat" becomes "hi #cat " with the cursor at 3 + 4 + 1 = 8, right
        // after the added space.
        Editable editable = contentInput.getText();
        if (editable == null) {
            return;
        }
        String text = editable.toString();
        if (index < 0 || index >= text.length()) {
            return;
        }
        char c = text.charAt(index);
        if (c != '#' && c != '＃' && c != '@' && c != '＠') {
            return;
        }
        int end;
        // The replaced word ends at whitespace, punctuation or the next trigger character, so text
        // after it is kept.
        for (end = index + 1; end < text.length(); end++) {
            char ch = text.charAt(end);
            if (Character.isWhitespace(ch)
                    || "，。、；：！？,.!?;:（）()【】[]{}<>《》「」『』“”\"'…~".indexOf(ch) >= 0
                    || ch == '#' || ch == '＃' || ch == '@' || ch == '＠') {
                break;
            }
        }
        String updated = new StringBuilder(text.substring(0, index)).append(replacement).append(" ")
                .append(text.substring(Math.min(end, text.length()))).toString();
        // The flag is raised around setText and setSelection and lowered afterwards, so only this
        // rewrite is marked as coming from the program.
        ignoreTextChange = true;
        contentInput.setText(updated);
        contentInput.setSelection(Math.min(replacement.length() + index + 1, updated.length()));
        ignoreTextChange = false;
    }

    public final void selectBoard(Board board, String parentName) {
        // A null board or an id of 0 or below is ignored and leaves the current choice unchanged;
        // spinnerBoard must already be bound.
        if (board == null) {
            return;
        }
        long id = board.id;
        if (id <= 0L) {
            return;
        }
        selectedBoard = board;
        boardId = id;
        if (parentName == null) {
            parentName = "";
        }
        boardParentName = parentName;
        // With a parent the label reads "parent / child", otherwise just the board name.
        spinnerBoard.setText(parentName.isEmpty() ? board.name : boardParentName + " / " + board.name);
        if (anonymousSwitch != null) {
            // Anonymity follows the board: when it is not allowed, the switch is turned off and
            // disabled, and the row is dimmed to 0.5 with its click handler removed.
            boolean allowed = selectedBoard != null && selectedBoard.allowAnonymous;
            anonymousSwitch.setEnabled(allowed);
            if (!allowed && anonymousSwitch.isChecked()) {
                anonymousSwitch.setChecked(false);
            }
            View anonRow = findViewById(R.id.row_anonymous);
            if (anonRow != null) {
                anonRow.setAlpha(allowed ? 1.0f : 0.5f);
                anonRow.setEnabled(allowed);
                anonRow.setOnClickListener(allowed ? new PostClickHandler(this, (byte) 8) : null);
            }
            if (anonymousDescView != null) {
                anonymousDescView.setText(allowed
                        ? "隐藏你的身份；仅支持匿名的板块可用"
                        : "当前板块不支持匿名发布");
            }
        }
    }

    public final LinearLayout buildSuggestItem(String text, String hint, boolean highlight, View.OnClickListener listener) {
        // Vertical row with a 15sp label, blue when highlight is set, and a 12sp hint line only
        // when the hint is non-empty.
        LinearLayout item = new LinearLayout(this);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setBackgroundResource(R.drawable.bg_picker_option);
        item.setPadding(dpToPx(14), dpToPx(12), dpToPx(14), dpToPx(12));
        item.setOnClickListener(listener);
        AnimationUtil.applyPressEffect(item);
        TextView label = new TextView(this);
        label.setText(text);
        label.setTextSize(15f);
        label.setTextColor(ResourceUtils.getColor(this, highlight ? R.color.topic_blue : R.color.text_primary));
        item.addView(label);
        if (hint != null && !hint.isEmpty()) {
            TextView hintView = new TextView(this);
            hintView.setText(hint);
            hintView.setTextSize(12f);
            hintView.setTextColor(ResourceUtils.getColor(this, R.color.text_hint));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = dpToPx(3);
            item.addView(hintView, lp);
        }
        return item;
    }

    public final void updateCountHint() {
        // A video takes priority and shows "视频 · 1"; otherwise the image count out of nine is
        // shown, for example "4/9".
        if (countHint == null) {
            return;
        }
        if (videoFile != null) {
            countHint.setText("视频 · 1");
            return;
        }
        countHint.setText(selectedImages.size() + "/9");
    }

    /** 逐张上传本地图片，全部完成后执行 action；上传进行中时只记下最新的 action */
    public final void runAfterUploads(Runnable action) {
        // While an upload runs, the action is only stored, and a later call replaces it.
        if (uploading) {
            pendingAction = action;
            return;
        }
        // A stored action that differs from the one passed in runs in its place, and the stored
        // slot is cleared.
        Runnable pending = pendingAction;
        if (pending != null && pending != action) {
            pendingAction = null;
            action = pending;
        }
        ImageItem next = null;
        // Picks the first image not in state 2; for example, with three images where only the
        // first is on the server, the second is uploaded next.
        for (ImageItem img : selectedImages) {
            if (img.state != 2) {
                next = img;
                break;
            }
        }
        // With nothing left to upload, the action runs and then any action stored meanwhile,
        // unless it is the same object, so the same action does not run twice.
        if (next == null) {
            refreshImageList();
            uploading = false;
            Runnable deferred = pendingAction;
            pendingAction = null;
            if (action != null) action.run();
            if (deferred != null && deferred != action) deferred.run();
            return;
        }
        // Each call starts at most one upload thread and marks that image state 1 before it
        // starts.
        uploading = true;
        // 1：上传中
        next.state = 1;
        refreshImageList();
        new Thread(new DispatchTask(this, next, action, (byte) 1)).start();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Layout and views come first, then listeners, the image grid, switch rows and requests;
        // the draft and edit extras are read last, so isEditMode and hasDraft are still false
        // during the earlier view setup.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_post);
        spinnerBoard = findViewById(R.id.spinner_board);
        spinnerBoard.setOnClickListener(new PostClickHandler(this, (byte) 9));
        // 默认板块 ID
        initialBoardId = getIntent().getLongExtra("board_id", 0L);
        titleInput = findViewById(R.id.input_title);
        contentInput = findViewById(R.id.input_content);
        publishButton = findViewById(R.id.btn_publish);
        saveDraftButton = findViewById(R.id.btn_save_draft);
        titleView = findViewById(R.id.title);
        countHint = findViewById(R.id.count_hint);

        draftBar = findViewById(R.id.draft_bar);
        draftBarText = findViewById(R.id.draft_bar_text);
        draftBarAction = findViewById(R.id.draft_bar_action);
        if (findViewById(R.id.draft_bar_close) != null) {
            findViewById(R.id.draft_bar_close).setOnClickListener(new PostClickHandler(this, (byte) 10));
        }
        if (draftBarAction != null) {
            draftBarAction.setOnClickListener(new PostClickHandler(this, (byte) 11));
        }

        // btn_cancel, addOptionButton and pollExpireButton are used without null checks, so the
        // layout must contain them.
        findViewById(R.id.btn_cancel).setOnClickListener(new PostClickHandler(this, (byte) 12));
        publishButton.setOnClickListener(new PostClickHandler(this, (byte) 0));
        if (saveDraftButton != null) {
            saveDraftButton.setOnClickListener(new PostClickHandler(this, (byte) 1));
        }

        // The back callback is tied to this activity's lifecycle and goes through ListenerHolder
        // mode 2.
        getOnBackPressedDispatcher().addCallback(this, new ListenerHolder(this, (byte) 2));

        // 图片网格
        RecyclerView gridImages = findViewById(R.id.grid_images);
        // Three-column grid with 8dp spacing, built directly on selectedImages.
        gridImages.setLayoutManager(new GridLayoutManager(this, 3));
        int gap = dpToPx(8);
        gridImages.addItemDecoration(new SpacingItemDecoration(gap));
        CreatePostCallback imageCb = new CreatePostCallback(this, (byte) 4);
        imageAdapter = new OrderListAdapter(selectedImages, imageCb);
        gridImages.setAdapter(imageAdapter);
        ResourceUtils.configureList(gridImages, true, true);
        refreshImageList();

        // 视频预览
        videoPreviewBox = findViewById(R.id.video_preview_box);
        videoPreview = findViewById(R.id.video_preview);
        videoDurationView = findViewById(R.id.video_preview_duration);
        View btnAddVideo = findViewById(R.id.btn_add_video);
        if (btnAddVideo != null) {
            // At this point neither flag has been set yet, so the add-video button is shown here
            // and hidden again further down once a draft or edit post has been loaded.
            if (isEditMode || hasDraft) {
                btnAddVideo.setVisibility(View.GONE);
            } else {
                btnAddVideo.setVisibility(View.VISIBLE);
                btnAddVideo.setOnClickListener(new PostClickHandler(this, (byte) 4));
            }
        }
        View btnRemoveVideo = findViewById(R.id.btn_remove_video);
        if (btnRemoveVideo != null) {
            btnRemoveVideo.setOnClickListener(new PostClickHandler(this, (byte) 5));
        }

        contentInput.addTextChangedListener(new InputWatcher(this, (byte) 3));
        contentInput.setOnClickListener(new PostClickHandler(this, (byte) 6));

        pollCountHint = findViewById(R.id.poll_count_hint);
        addOptionButton = findViewById(R.id.btn_add_option);
        pollExpireButton = findViewById(R.id.btn_poll_expire);
        pollBox = findViewById(R.id.poll_box);
        pollOptionsLayout = findViewById(R.id.poll_options);

        bindSwitchRow(findViewById(R.id.row_allow_comment), "允许评论", "关闭后别人不能在这条动态下评论", true);
        View allowCommentRow = findViewById(R.id.row_allow_comment);
        // Each switch is read from its row after bindSwitchRow has set its initial state.
        allowCommentSwitch = allowCommentRow == null ? null : allowCommentRow.findViewById(R.id.option_switch);
        bindSwitchRow(findViewById(R.id.row_anonymous), "匿名发布", "隐藏你的身份；仅支持匿名的板块可用", false);
        View anonRow = findViewById(R.id.row_anonymous);
        anonymousSwitch = anonRow == null ? null : anonRow.findViewById(R.id.option_switch);
        anonymousDescView = anonRow == null ? null : anonRow.findViewById(R.id.option_desc);
        bindSwitchRow(findViewById(R.id.row_poll), "发起投票", "让大家投票；选项创建后不可修改", false);
        View pollRow = findViewById(R.id.row_poll);
        pollSwitch = pollRow == null ? null : pollRow.findViewById(R.id.option_switch);
        View visibilityRow = findViewById(R.id.row_visibility);
        if (visibilityRow != null) {
            TextView vTitle = visibilityRow.findViewById(R.id.option_title);
            TextView vDesc = visibilityRow.findViewById(R.id.option_desc);
            View swEntry = visibilityRow.findViewById(R.id.option_switch);
            // The visibility row reuses the switch row layout with its switch hidden, and shows
            // the current choice as its description.
            if (swEntry != null) swEntry.setVisibility(View.GONE);
            if (vTitle != null) vTitle.setText("谁可以看");
            if (vDesc != null) {
                vDesc.setVisibility(View.VISIBLE);
                String desc = "公开";
                for (String[] o : VISIBILITY_OPTIONS) if (o[0].equals(visibility)) { desc = o[1]; break; }
                vDesc.setText(desc + "（点击修改）");
            }
            visibilityRow.setOnClickListener(new ClickActionListener(this, vDesc, (byte) 14));
        }
        bindSwitchRow(findViewById(R.id.row_poll_multiple), "允许多选", "开启后每人可以选多项", false);
        View multipleRow = findViewById(R.id.row_poll_multiple);
        multipleSwitch = multipleRow == null ? null : multipleRow.findViewById(R.id.option_switch);
        if (pollSwitch != null) {
            pollSwitch.setOnCheckedChangeListener(new PollToggleListener(this, (byte) 4));
        }

        addOptionButton.setOnClickListener(new PostClickHandler(this, (byte) 2));
        pollExpireButton.setOnClickListener(new PostClickHandler(this, (byte) 3));
        updatePollCount();

        // The board list and tag list are each requested once, with up to 100 entries.
        ApiClient api = ApiClientFactory.getClient(this);
        ((HttpClient) api).request("GET", "boards?limit=100", null,
                new ListResponseCallback((byte) 19),
                new CreatePostCallback(this, (byte) 0));

        // 标签列表，只取一页
        ApiClient tagApi = ApiClientFactory.getClient(this);
        ((HttpClient) tagApi).request("GET", "tags?limit=100", null, new ConfessionRequest((byte) 18),
                new CreatePostCallback(this, (byte) 7));

        String draftJson = getIntent().getStringExtra("draft_json");
        if (draftJson != null && !draftJson.isEmpty()) {
            try {
                JSONObject draft = new JSONObject(draftJson);
                loadDraft(draft);
            } catch (Throwable th) {
                ErrorLogger.logError(th);
            }
        }

        // 编辑模式：从 Intent 获取动态数据
        long editPostId = getIntent().getLongExtra("edit_post_id", 0L);
        if (editPostId > 0) {
            // When both a draft and an edit post are passed, the draft is dropped and the conflict
            // is logged, so edit mode wins.
            if (hasDraft) {
                hasDraft = false;
                draftId = 0L;
                ErrorLogger.logError(new IllegalStateException("CreatePostActivity: 同时传入草稿与编辑帖子，已按编辑帖子处理"));
            }
            this.editPostId = editPostId;
            isEditMode = true;
            if (publishButton != null) {
                publishButton.setText("保存修改");
            }
            if (titleView != null) {
                titleView.setText("编辑动态");
            }
            String editJson = getIntent().getStringExtra("edit_post_json");
            if (editJson != null && !editJson.isEmpty()) {
                try {
                    JSONObject post = new JSONObject(editJson);
                    loadEditPost(post);
                } catch (Throwable th) {
                    ErrorLogger.logError(th);
                }
            }
            // 编辑模式隐藏投票和匿名开关
            View rowAnon = findViewById(R.id.row_anonymous);
            if (rowAnon != null) rowAnon.setVisibility(View.GONE);
            View rowPoll = findViewById(R.id.row_poll);
            if (rowPoll != null) rowPoll.setVisibility(View.GONE);
            View rowMultiple = findViewById(R.id.row_poll_multiple);
            if (rowMultiple != null) rowMultiple.setVisibility(View.GONE);
            View pollBox = findViewById(R.id.poll_box);
            if (pollBox != null) pollBox.setVisibility(View.GONE);
            // 板块选择器在编辑模式下置灰
            if (spinnerBoard != null) {
                spinnerBoard.setAlpha(0.6f);
                // In edit mode the board selector is dimmed to 0.6 and its tap goes to
                // PostClickHandler mode 7 instead of mode 9.
                spinnerBoard.setOnClickListener(new PostClickHandler(this, (byte) 7));
            }
        }

        View addVideoButton = findViewById(R.id.btn_add_video);
        // Checked again now that a draft or edit post may have been loaded, which the earlier
        // setup could not see.
        if (addVideoButton != null && (isEditMode || hasDraft)) {
            addVideoButton.setVisibility(View.GONE);
        }

        // 检查是否有草稿
        if (!hasDraft && !isEditMode) {
            ApiClient draftApi = ApiClientFactory.getClient(this);
            ((HttpClient) draftApi).request("GET", "drafts?limit=1&page=1", null, new ConfessionRequest((byte) 17),
                    new CreatePostCallback(this, (byte) 5));
        }
    }

    @Override
    public final void onDestroy() {
        // Removing every queued message also drops a pending @ debounce and any task queued after
        // a sheet closed; the open sheet is dismissed so no dialog outlives the activity.
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
        destroyCount++;
        if (pickerDialog != null) {
            pickerDialog.dismiss();
            pickerDialog = null;
        }
    }
}
