/*
 * Bundles many unrelated UI and media callbacks into one listener class that stores a target, a
 * payload and a kind byte. Each callback casts target and payload to the types it expects.
 * onOptionSelected, onStateChanged, run and buildChildren switch on kind to choose which screen's
 * action to perform, while the other callbacks ignore kind. An instance only works for the
 * callback and kind its constructor arguments were prepared for; mismatched objects fail with
 * ClassCastException at the first cast. The actions include picker validation, menu handling,
 * clipboard and file export, the consent sheet at startup, HTTP delete and update requests, and
 * building track-entry lists for media selection.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.SplashActivity;
import com.galvoto.quanzi.model.Comment;
import com.galvoto.quanzi.model.DatingProfile;
import com.galvoto.quanzi.model.DmConversation;
import com.galvoto.quanzi.model.Favor;
import com.galvoto.quanzi.model.FavoriteFolder;
import com.galvoto.quanzi.model.FavoriteItem;
import com.galvoto.quanzi.model.Loudspeaker;
import com.galvoto.quanzi.model.Mall;
import com.galvoto.quanzi.model.Memory;
import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.ui.AccountSecurityActivity;
import com.galvoto.quanzi.ui.CheckinActivity;
import com.galvoto.quanzi.ui.ConfessionDetailActivity;
import com.galvoto.quanzi.ui.CreateFavorActivity;
import com.galvoto.quanzi.ui.CreateMemoryActivity;
import com.galvoto.quanzi.ui.CreatePostActivity;
import com.galvoto.quanzi.ui.DatingDetailActivity;
import com.galvoto.quanzi.ui.DatingListActivity;
import com.galvoto.quanzi.ui.DmFragment;
import com.galvoto.quanzi.ui.DraftListActivity;
import com.galvoto.quanzi.ui.FavorDetailActivity;
import com.galvoto.quanzi.ui.FavoritesActivity;
import com.galvoto.quanzi.ui.LoudspeakerListActivity;
import com.galvoto.quanzi.ui.LoudspeakerMineActivity;
import com.galvoto.quanzi.ui.MallActivity;
import com.galvoto.quanzi.ui.MapAlertDetailActivity;
import com.galvoto.quanzi.ui.MemoryDetailActivity;
import com.galvoto.quanzi.ui.PostDetailActivity;
import com.galvoto.quanzi.ui.RadarHomeActivity;
import com.galvoto.quanzi.ui.RbDetailActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Only four of the interface methods read kind; the rest depend purely on the runtime types of
 * target and payload, so the same three fields mean different things depending on which callback
 * the caller invokes.
 */
public final class MultiActionListener2 implements OptionClickListener, ConfirmListener, SoundStateListener, InputListener, SeekListener, ChoiceListener, DeleteListener, CancelListener, ActivityListener {
    // Selects which of the bundled actions this instance performs
    public final byte kind;
    /**
     * The object acted on, usually an activity, adapter, dialog or media object; each callback
     * casts it to its own expected type.
     */
    public final Object target;
    /**
     * The second input, such as a File, a list of option values, a Comment or a Calendar; its type
     * depends on the callback and kind.
     */
    public final Object payload;

    /**
     * The argument order (target, payload, kind) differs from the field declaration order.
     */
    public MultiActionListener2(Object obj, Object obj2, byte b) {
        this.kind = b;
        this.target = obj;
        this.payload = obj2;
    }

    /**
     * Merges the picked hour and minute into the date already held in the payload Calendar. It
     * returns a non-null message when the time is rejected and null once the time is accepted and
     * written to the activity's label.
     */
    @Override
    public String onTimeSelected(int i, int i2) {
        CreateFavorActivity createFavorActivity = (CreateFavorActivity) this.target;
        Calendar calendar = (Calendar) this.payload;
        // 11, 12 and 13 are Calendar.HOUR_OF_DAY, MINUTE and SECOND; seconds are zeroed so the
        // result falls on a whole minute. The payload calendar is changed in place, so its date
        // part carries over between calls.
        calendar.set(11, i);
        calendar.set(12, i2);
        calendar.set(13, 0);
        long timeInMillis = calendar.getTimeInMillis();
        // Rejection happens before any assignment, so expectTimeMillis keeps its previous value
        // when either check fails.
        if (timeInMillis < System.currentTimeMillis()) {
            return "期望时间要在现在之后";
        }
        // 5184000000 ms equals 60 × 24 × 3600 × 1000, which matches the 60-day limit in the
        // message; a time 60 days and one minute ahead is rejected.
        if (timeInMillis - System.currentTimeMillis() > 5184000000L) {
            return "最远只能填 60 天后";
        }
        // The value is stored before the label is built because the label code reads
        // expectTimeMillis back rather than using the local value.
        createFavorActivity.expectTimeMillis = timeInMillis;
        if (timeInMillis <= 0) {
            createFavorActivity.timeView.setText("期望时间（选填）");
            createFavorActivity.timeView.setTextColor(createFavorActivity.getResources().getColor(R.color.text_hint));
        } else {
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTimeInMillis(createFavorActivity.expectTimeMillis);
            // Calendar.MONTH (2) is zero-based, hence +1; 5 is DAY_OF_MONTH. For example, March 7
            // at 9:05 gives get(2) = 2, so the label shows 3, 7 and "09:05" through %02d.
            // Locale.US keeps the digits ASCII.
            createFavorActivity.timeView.setText(String.format(Locale.US, "期望 %d月%d日 %02d:%02d（点一下改）", Integer.valueOf(calendar2.get(2) + 1), Integer.valueOf(calendar2.get(5)), Integer.valueOf(calendar2.get(11)), Integer.valueOf(calendar2.get(12))));
            createFavorActivity.timeView.setTextColor(createFavorActivity.getResources().getColor(R.color.text_primary));
        }
        return null;
    }

    /**
     * Runs only when eventTime.mediaPeriodId is set. It stores a new callback on the listener in
     * slot pendingVideoFormat, pendingAudioFormat or pendingTextFormat, chosen by
     * loadData.trackType.
     */
    @Override
    public void bindResult(Object obj) {
        // Here the target is the event's time record, the payload is the load data, and the
        // argument is the metrics listener that receives the update.
        androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime eventTime = (androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime) this.target;
        MediaLoadData loadData = (MediaLoadData) this.payload;
        PlaybackMetricsListener listener = (PlaybackMetricsListener) obj;
        androidx.media3.exoplayer.source.MediaSource.MediaPeriodId periodId = eventTime.mediaPeriodId;
        if (periodId != null) {
            TrackFormat format = loadData.trackFormat;
            // getClass() acts as a null check: a null format throws NullPointerException before
            // any slot is changed.
            format.getClass();
            androidx.media3.exoplayer.analytics.PlaybackSessionManager sessions = listener.sessionManager;
            androidx.media3.common.Timeline timeline = eventTime.timeline;
            periodId.getClass();
            // The session id comes from the event's timeline and period, so the stored format is
            // tied to the playback session that produced the load.
            String sessionId = sessions.getSessionForMediaPeriodId(timeline, periodId);
            TypedCallback2 update = new TypedCallback2(format, sessionId, (byte) 22);
            int i = loadData.trackType;
            // Types 0 and 2 share the first slot
            if (i != 0 && i != 2) {
                // Only type 1 goes to pendingAudioFormat and type 3 to pendingTextFormat. Every
                // other value stores nothing.
                if (i != 1) {
                    if (i != 3) {
                        return;
                    }
                    listener.pendingTextFormat = update;
                    return;
                }
                listener.pendingAudioFormat = update;
                return;
            }
            listener.pendingVideoFormat = update;
        }
    }

    /**
     * Forwards the picker's current selection as epoch milliseconds to the receiver and always
     * returns true.
     */
    @Override
    public boolean applyDeadline() {
        SelectedDateReceiver receiver = (SelectedDateReceiver) this.target;
        DatePickerState picker = (DatePickerState) this.payload;
        receiver.onDateSelected(picker.selectedDate.getTimeInMillis());
        return true;
    }

    /**
     * i is the index of the chosen option. Cases that read from a payload list index it directly,
     * so i must be below the list size, or ArrayList.get throws IndexOutOfBoundsException.
     */
    @Override
    public void onOptionSelected(int i) {
        String str;
        String name;
        int i2 = 0;
        Object obj = this.payload;
        Object obj2 = this.target;
        switch (this.kind) {
            // Kind 0 is the data-copy export menu: option 0 shares the file, 1 saves it to
            // Downloads, and 2 copies its text to the clipboard. Other indexes do nothing. When
            // the file is missing, option 0 does nothing, option 1 shows the fallback message and
            // option 2 shows the copy-failure message.
            case 0:
                final AccountSecurityActivity accountSecurityActivity = (AccountSecurityActivity) obj2;
                File file = (File) obj;
                if (i != 0) {
                    if (i != 1) {
                        if (i == 2) {
                            if (file.exists()) {
                                try {
                                    final FileInputStream fileInputStream = new FileInputStream(file);
                                    try {
                                        // Math.min keeps the length within int range so the cast
                                        // cannot overflow for very large files.
                                        int min = (int) Math.min(file.length(), 2147483639L);
                                        byte[] bArr = new byte[min];
                                        int i4 = 0;
                                        // read() may return fewer bytes than requested, so the
                                        // loop continues until the buffer is full or the stream
                                        // ends. i4 counts the bytes actually read and bounds the
                                        // decode below, so a short read never decodes unfilled
                                        // zero bytes.
                                        while (i4 < min) {
                                            int read = fileInputStream.read(bArr, i4, min - i4);
                                            if (read <= 0) {
                                                break;
                                            } else {
                                                i4 += read;
                                            }
                                        }
                                        String str2 = new String(bArr, 0, i4, StandardCharsets.UTF_8);
                                        fileInputStream.close();
                                        ClipboardManager clipboardManager = (ClipboardManager) accountSecurityActivity.getSystemService("clipboard");
                                        if (clipboardManager != null) {
                                            clipboardManager.setPrimaryClip(ClipData.newPlainText("我的数据副本", str2));
                                            str = "已复制到剪贴板";
                                        } else {
                                            str = "复制失败";
                                        }
                                    } catch (Throwable th) {
                                        try {
                                            fileInputStream.close();
                                        } catch (Throwable th2) {
                                            th.addSuppressed(th2);
                                        }
                                        throw th;
                                    }
                                } catch (Throwable th3) {
                                    ErrorLogger.log(th3);
                                    str = "复制失败";
                                }
                            } else {
                                str = "复制失败";
                            }
                            TipBar.show(accountSecurityActivity, str);
                        }
                    } else {
                        String name2 = file.getName();
                        str = null;
                        // MediaStore.Downloads and the relative_path column need API 29 or later.
                        // On older systems str stays null, which leads to the message suggesting
                        // sharing instead.
                        if (file.exists() && Build.VERSION.SDK_INT >= 29) {
                            ContentValues contentValues = new ContentValues();
                            // These keys are the MediaStore DISPLAY_NAME, MIME_TYPE and
                            // RELATIVE_PATH columns, which place the new entry under Downloads
                            // with the original file name.
                            contentValues.put("_display_name", name2);
                            contentValues.put("mime_type", "application/json");
                            contentValues.put("relative_path", Environment.DIRECTORY_DOWNLOADS);
                            try {
                                // insert creates a new Downloads row, and the URI it returns is
                                // opened for writing.
                                OutputStream openOutputStream = accountSecurityActivity.getContentResolver().openOutputStream(accountSecurityActivity.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues));
                                if (openOutputStream != null) {
                                    try {
                                        FileInputStream fileInputStream2 = new FileInputStream(file);
                                        try {
                                            // The file is copied in 8 KB chunks until read returns
                                            // 0 or -1; each write uses only the bytes just read.
                                            byte[] bArr2 = new byte[8192];
                                            while (true) {
                                                int read2 = fileInputStream2.read(bArr2);
                                                if (read2 <= 0) {
                                                    break;
                                                } else {
                                                    openOutputStream.write(bArr2, 0, read2);
                                                }
                                            }
                                            openOutputStream.flush();
                                            fileInputStream2.close();
                                            // Builds a display path from the file name, which is
                                            // shown to the user after the stream is closed.
                                            name = "下载/" + name2;
                                        } catch (Throwable th4) {
                                            try {
                                                fileInputStream2.close();
                                            } catch (Throwable th5) {
                                                th4.addSuppressed(th5);
                                            }
                                            throw th4;
                                        }
                                    } catch (Throwable th7) {
                                        try {
                                            openOutputStream.close();
                                        } catch (Throwable th8) {
                                            th7.addSuppressed(th8);
                                        }
                                        throw th7;
                                    }
                                    // The success path closes the output stream here; the failure
                                    // paths close it in the catch blocks above.
                                    openOutputStream.close();
                                } else {
                                    // A null output stream counts as failure: name stays null, so
                                    // the fallback message is shown.
                                    name = null;
                                }
                                str = name;
                            } catch (Throwable th6) {
                                ErrorLogger.log(th6);
                            }
                        }
                        // str serves as the success flag; it is non-null only after the copy has
                        // finished and the stream has closed.
                        if (str != null) {
                            TipBar.show(accountSecurityActivity, "已保存到 ".concat(str));
                        } else {
                            TipBar.show(accountSecurityActivity, "当前系统版本无法直接写入下载目录，请改用「分享 / 发送」");
                        }
                    }
                } else if (file.exists()) {
                    try {
                        // The authority is the package name plus ".fileprovider".
                        // FileProvider.getUriForFile throws IllegalArgumentException for files
                        // outside its configured paths, and the catch below turns that into a
                        // share-failure tip.
                        Uri uri = FileProvider.getUriForFile(accountSecurityActivity, accountSecurityActivity.getPackageName() + ".fileprovider", file);
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("application/json");
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        intent.putExtra("android.intent.extra.SUBJECT", "示例应用 · 我的数据副本");
                        // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app
                        // read the content URI.
                        intent.addFlags(1);
                        accountSecurityActivity.startActivity(Intent.createChooser(intent, "分享数据副本"));
                    } catch (Throwable th7) {
                        ErrorLogger.log(th7);
                        TipBar.show(accountSecurityActivity, "分享失败，可改用「保存到下载目录」");
                    }
                }
                return;
            // Kind 10 sets post visibility. Each VISIBILITY_OPTIONS row is used as [value, label],
            // and only indexes 0 to 2 are accepted, so any other index leaves visibility
            // unchanged.
            case 10:
                final CreatePostActivity createPostActivity = (CreatePostActivity) obj2;
                TextView textView = (TextView) obj;
                String[][] strArr = CreatePostActivity.VISIBILITY_OPTIONS;
                if (i >= 0 && i < 3) {
                    String[][] strArr2 = CreatePostActivity.VISIBILITY_OPTIONS;
                    // The stored value is set even when there is no label view to refresh.
                    createPostActivity.visibility = strArr2[i][0];
                    if (textView != null) {
                        StringBuilder sb = new StringBuilder();
                        int i5 = 0;
                        // Looks up the label by scanning for the stored value rather than using
                        // row i directly, and falls back to a fixed default label if no row
                        // matches. Choosing i = 1 stores row 1's value, the scan finds row 1, and
                        // its label is shown with the edit hint appended.
                        while (true) {
                            if (i5 >= 3) {
                                name = "公开";
                                break;
                            }
                            String[] strArr3 = strArr2[i5];
                            if (strArr3[0].equals(createPostActivity.visibility)) {
                                name = strArr3[1];
                                break;
                            }
                            i5++;
                        }
                        sb.append(name);
                        sb.append("（点击修改）");
                        textView.setText(sb.toString());
                        return;
                    }
                    return;
                }
                return;
            // Kind 12 applies an age filter. The payload list holds {min, max} pairs in the same
            // order as the displayed options.
            case 12:
                DatingListActivity datingListActivity = (DatingListActivity) obj2;
                ArrayList arrayList = (ArrayList) obj;
                int[] iArr = (int[]) arrayList.get(i);
                // Both bounds are written before rebuildFilters and loadProfiles(true), so both
                // calls see the new range.
                datingListActivity.ageMin = iArr[0];
                datingListActivity.ageMax = iArr[1];
                datingListActivity.rebuildFilters();
                datingListActivity.loadProfiles(true);
                return;
            // Kind 21 is the favorite item menu: option 0 moves the item to another folder, and
            // any other index sends a DELETE for it.
            case 21:
                FavoritesActivity favoritesActivity = (FavoritesActivity) obj2;
                FavoriteItem favoriteItem = (FavoriteItem) obj;
                if (i != 0) {
                    ApiClient client = ApiClientFactory.get(favoritesActivity);
                    // The delete body identifies the favorite by target type and id; the callback
                    // receives both the activity and the item.
                    JSONObject body = JsonUtils.of("target_type", favoriteItem.targetType, "target_id", favoriteItem.targetId);
                    ResponseParser3 parser = new ResponseParser3((byte) 16);
                    TypedCallback2 typedCallback2 = new TypedCallback2(favoritesActivity, favoriteItem, (byte) 5);
                    ((HttpClient) client).request("DELETE", "favorites", body, parser, typedCallback2);
                    return;
                }
                // These are two parallel lists: displayed labels and folder values. The default
                // folder appears, with the empty-string value, only when the item is not already
                // in it.
                ArrayList arrayList2 = new ArrayList();
                ArrayList arrayList3 = new ArrayList();
                if (!favoriteItem.folder.isEmpty()) {
                    arrayList2.add("默认收藏");
                    arrayList3.add("");
                }
                ArrayList folders = favoritesActivity.folders;
                int size = folders.size();
                // Skips the folder the item is already in. For an item in folder "A" with folders
                // A and B, the labels become [default, B] and the values ["", B].
                while (i2 < size) {
                    FavoriteFolder favoriteFolder = (FavoriteFolder) folders.get(i2);
                    i2++;
                    if (!favoriteFolder.name.equals(favoriteItem.folder)) {
                        arrayList2.add(favoriteFolder.name);
                        arrayList3.add(favoriteFolder.name);
                    }
                }
                // Both lists end up empty only when the item is in the default folder and no other
                // folder exists.
                if (arrayList2.isEmpty()) {
                    TipBar.show(favoritesActivity, "还没有别的收藏夹，点上方「+ 新建」先建一个");
                    return;
                } else {
                    // The next dialog's listener receives the value list, so a chosen label index
                    // maps to the value at the same index.
                    DialogUtils.showOptions(favoritesActivity, "移动到", arrayList2, new ActionDispatcher(favoritesActivity, favoriteItem, arrayList3, (byte) 4));
                    return;
                }
            case 23:
                // The adapter's host is the list activity.
                LoudspeakerListActivity loudspeakerListActivity = (LoudspeakerListActivity) ((MultiTypeAdapter) obj2).host;
                Loudspeaker loudspeaker = (Loudspeaker) obj;
                // Option 0 reports the voice post, and option 1 deletes it after confirmation
                // through the list activity; any other index is ignored.
                if (i == 0) {
                    DateFormatter.showReport(loudspeakerListActivity, "loudspeaker", loudspeaker.id, "举报这条语音", null);
                    return;
                } else {
                    if (i == 1) {
                        LoudspeakerMineActivity.confirmDelete(loudspeakerListActivity, loudspeaker.id, new FontLoaderTask(loudspeakerListActivity, (byte) 14));
                        return;
                    }
                    return;
                }
            // Kind 25 opens a map app: the payload list holds one string per displayed option, and
            // the chosen one is passed to openMapApp.
            case 25:
                MapAlertDetailActivity mapAlertDetailActivity = (MapAlertDetailActivity) obj2;
                ArrayList arrayList4 = (ArrayList) obj;
                RadarHomeActivity.openMapApp(mapAlertDetailActivity, (String) arrayList4.get(i));
                return;
            // Kind 26 dispatches on the chosen label's prefix rather than its index, so hidden
            // options do not shift the mapping. A label matching none of the four prefixes falls
            // through to delete.
            case 26:
                MemoryDetailActivity memoryDetailActivity = (MemoryDetailActivity) obj2;
                ArrayList arrayList5 = (ArrayList) obj;
                String str3 = (String) arrayList5.get(i);
                if (str3.startsWith("编辑")) {
                    Memory memory = memoryDetailActivity.memory;
                    // Editing needs a loaded memory with a positive id; otherwise the choice does
                    // nothing.
                    if (memory != null && memory.id > 0) {
                        Intent intent2 = new Intent(memoryDetailActivity, CreateMemoryActivity.class);
                        intent2.putExtra("edit_id", memoryDetailActivity.memory.id);
                        intent2.putExtra("edit_kind", memoryDetailActivity.memory.kind);
                        intent2.putExtra("edit_title", memoryDetailActivity.memory.title);
                        intent2.putExtra("edit_content", memoryDetailActivity.memory.content);
                        // The images are put in a new ArrayList because putStringArrayListExtra
                        // requires an ArrayList.
                        intent2.putStringArrayListExtra("edit_images", new ArrayList<>(memoryDetailActivity.memory.images));
                        memoryDetailActivity.resultLauncher.launch(intent2);
                        return;
                    }
                    return;
                } else if (str3.startsWith("举报")) {
                    // Reporting uses the memoryId field, not the loaded memory object, and
                    // requires only that it be positive.
                    long j = memoryDetailActivity.memoryId;
                    if (j > 0) {
                        DateFormatter.showReport(memoryDetailActivity, "memory", j, "举报这条内容", null);
                        return;
                    }
                    return;
                } else if (str3.startsWith("下架")) {
                    // Taking the item offline goes through a confirmation dialog, while restoring
                    // it calls toggleOnline(true) directly. The two MemoryDetailListener kinds (2
                    // here, 1 for delete) select the confirmed action.
                    DialogUtils.confirm(memoryDetailActivity, "下架这条内容？", "下架后别人看不到它，评论和点赞都会保留，你可以随时重新上架。", "下架", false, new MemoryDetailListener(memoryDetailActivity, (byte) 2));
                    return;
                } else if (str3.startsWith("恢复")) {
                    memoryDetailActivity.toggleOnline(true);
                    return;
                } else if (memoryDetailActivity.memory != null) {
                    DialogUtils.confirm(memoryDetailActivity, "删除这条内容？", "删除后不可恢复。", "删除", true, new MemoryDetailListener(memoryDetailActivity, (byte) 1));
                    return;
                } else {
                    return;
                }
            // Any other kind handles the detail menu for an rb item, using the same prefix
            // dispatch: edit, report, or otherwise delete after confirmation.
            default:
                RbDetailActivity rbDetailActivity = (RbDetailActivity) obj2;
                ArrayList arrayList6 = (ArrayList) obj;
                String str4 = (String) arrayList6.get(i);
                if (str4.startsWith("编辑")) {
                    // Editing is blocked when the item has not loaded or isVoting is set.
                    if (rbDetailActivity.rb == null || rbDetailActivity.isVoting) {
                        return;
                    }
                    final EditText editText = new EditText(rbDetailActivity);
                    editText.setHint("商家名称（2-80 字）");
                    String str5 = rbDetailActivity.rb.merchantName;
                    editText.setText(str5 != null ? str5 : "");
                    final EditText editText2 = new EditText(rbDetailActivity);
                    editText2.setHint("内容（5-2000 字）");
                    String str6 = rbDetailActivity.rb.content;
                    editText2.setText(str6 != null ? str6 : "");
                    editText2.setMinLines(4);
                    editText2.setGravity(Gravity.START | Gravity.TOP);
                    // Converts 16 dp to pixels. At density 2.0 this gives 32 px, so the outer
                    // vertical padding is 16 px and each type tab's vertical padding is 10 px.
                    int round = Math.round(rbDetailActivity.getResources().getDisplayMetrics().density * 16.0f);
                    final LinearLayout linearLayout = new LinearLayout(rbDetailActivity);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    int i11 = round / 2;
                    linearLayout.setPadding(round, i11, round, i11);
                    // A one-element array holds the chosen type so the tab listeners, the restyle
                    // task and the save listener can all read and change it. Only "black" is
                    // preserved; any other stored type starts as "red".
                    final String[] strArr4 = {"black".equals(rbDetailActivity.rb.type) ? "black" : "red"};
                    final TextView textView2 = new TextView(rbDetailActivity);
                    final TextView textView3 = new TextView(rbDetailActivity);
                    LinearLayout linearLayout2 = new LinearLayout(rbDetailActivity);
                    linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout2.setPadding(0, 0, 0, i11);
                    for (TextView textView4 : new TextView[]{textView2, textView3}) {
                        int i12 = round / 3;
                        textView4.setPadding(round, i12, round, i12);
                        textView4.setTextSize(14.0f);
                    }
                    textView2.setText("红榜");
                    textView3.setText("黑榜");
                    linearLayout2.addView(textView2);
                    linearLayout2.addView(textView3);
                    // typeTask gets the shared type holder and both tabs. Each tab listener gets
                    // the holder, the task and its own index (0 or 1), and run() is called once
                    // here so the tabs show the initial choice.
                    final MediaTask typeTask = new MediaTask(rbDetailActivity, strArr4, textView2, textView3, (byte) 3);
                    final RbDetailActivity rbDetailActivity2 = rbDetailActivity;
                    textView2.setOnClickListener(new TypeOptionClickListener(strArr4, typeTask, (byte) 0));
                    textView3.setOnClickListener(new TypeOptionClickListener(strArr4, typeTask, (byte) 1));
                    typeTask.run();
                    linearLayout.addView(linearLayout2);
                    linearLayout.addView(editText);
                    linearLayout.addView(editText2);
                    // The null negative listener just lets the dialog close. The save listener
                    // receives both fields and the type holder, so it reads their values when
                    // tapped rather than when the dialog is built.
                    new AlertDialog.Builder(rbDetailActivity).setTitle("编辑爆料").setView(linearLayout).setNegativeButton("取消", null).setPositiveButton("保存", new DialogConfirmListener(rbDetailActivity2, editText, editText2, strArr4, (byte) 1)).show();
                    return;
                } else if (str4.startsWith("举报")) {
                    // Reporting requires a positive rbId.
                    long j2 = rbDetailActivity.rbId;
                    if (j2 > 0) {
                        DateFormatter.showReport(rbDetailActivity, "rb", j2, "举报这条爆料", null);
                        return;
                    }
                    return;
                } else if (rbDetailActivity.rb != null) {
                    // Delete needs a loaded item and goes through a destructive-style confirmation
                    // before DrmProvider kind 14 runs.
                    DialogUtils.confirm(rbDetailActivity, "删除这条爆料？", "删除后不可恢复。", "删除", true, new DrmProvider(rbDetailActivity, (byte) 14));
                    return;
                } else {
                    return;
                }
        }
    }

    /**
     * The dialog is dismissed first, then the index goes to the wrapped listener unchanged.
     */
    @Override
    public void onIndexChanged(int i) {
        Dialog dialog = (Dialog) this.target;
        ActivityListener activityListener = (ActivityListener) this.payload;
        dialog.dismiss();
        activityListener.onIndexChanged(i);
    }

    /**
     * Builds one child entry per item in the group. iArr must hold at least group.length values, one
     * for each item.
     */
    public AbstractReadOnlyList buildChildren(int i, TrackFormatGroup group, int[] iArr) {
        byte b = this.kind;
        Object obj = this.payload;
        TrackSelectionLimits displayOptions = (TrackSelectionLimits) this.target;
        switch (b) {
            // Kind 16 builds video entries. The payload is an int array indexed by the group index
            // i, and its value is passed to every entry in the group.
            case 16:
                int i2 = ((int[]) obj)[i];
                int i3 = displayOptions.viewportWidth;
                int i4 = displayOptions.viewportHeight;
                boolean z = displayOptions.viewportOrientationMayChange;
                // i5 stays Integer.MAX_VALUE when either viewport bound is unset, and that value
                // marks every item as within the limit.
                int i5 = Integer.MAX_VALUE;
                if (i3 != Integer.MAX_VALUE && i4 != Integer.MAX_VALUE) {
                    int i6 = Integer.MAX_VALUE;
                    // Finds the smallest pixel count among items whose size reaches at least 98%
                    // of the viewport box fitted to that item's aspect ratio. Items with a
                    // nonpositive dimension are skipped.
                    for (int i7 = 0; i7 < group.length; i7++) {
                        TrackFormat u = group.formats[i7];
                        int i8 = u.width;
                        int i9 = u.height;
                        if (i8 > 0 && i9 > 0) {
                            int viewportWidth;
                            int viewportHeight;
                            // Swap the bounds when they may rotate and their orientation differs from the item's
                            if (z && (i8 > i9) != (i3 > i4)) {
                                viewportWidth = i4;
                                viewportHeight = i3;
                            } else {
                                viewportWidth = i3;
                                viewportHeight = i4;
                            }
                            // Aspect ratios are compared by cross-multiplying to avoid division.
                            // For a 1920×1080 item in a 1280×720 viewport, both products are
                            // 1382400, so the box is 1280 × ceil(1382400/1920) = 1280×720. The
                            // item passes because 1920 ≥ 1254 and 1080 ≥ 705.
                            int i11 = i8 * viewportHeight;
                            int i12 = i9 * viewportWidth;
                            Point point = i11 >= i12 ? new Point(viewportWidth, androidx.media3.common.util.Util.ceilDivide(i12, i8)) : new Point(androidx.media3.common.util.Util.ceilDivide(i11, i9), viewportHeight);
                            int i13 = u.width;
                            int i14 = u.height;
                            int i15 = i13 * i14;
                            if (i13 >= ((int) (point.x * 0.98f)) && i14 >= ((int) (point.y * 0.98f)) && i15 < i6) {
                                i6 = i15;
                            }
                        }
                    }
                    i5 = i6;
                }
                ErrorLogger.checkNonnegative("initialCapacity", 4);
                Object[] objArr = new Object[4];
                int i16 = 0;
                int i17 = 0;
                while (i16 < group.length) {
                    TrackFormat u2 = group.formats[i16];
                    int i18 = u2.width;
                    // A -1 width or height gives an unknown pixel count of -1; such items are
                    // marked within the limit only when no limit was found.
                    int i19 = (i18 == -1 || u2.height == -1) ? -1 : i18 * u2.height;
                    // The last argument is true when there is no limit, or when the pixel count is
                    // known and at most the limit. With a 1280×720 limit (921600), a 1920×1080
                    // item (2073600) gets false.
                    VideoTrackInfo info = new VideoTrackInfo(i, group, i16, displayOptions, iArr[i16], i2, (i5 == Integer.MAX_VALUE || (i19 != -1 && i19 <= i5)));
                    int i20 = i17 + 1;
                    // The array starts at capacity 4 and is grown through expandedCapacity only
                    // when the next entry would not fit, so the count i17 can be below the array
                    // length.
                    if (objArr.length < i20) {
                        objArr = Arrays.copyOf(objArr, CollectionBuilder.expandedCapacity(objArr.length, i20));
                    }
                    objArr[i17] = info;
                    i16++;
                    i17 = i20;
                }
                // Only the first i17 slots form the list, so unused capacity is not exposed.
                return AbstractReadOnlyList.asList(i17, objArr);
            // Any other kind builds text entries, each built with the payload string in place of
            // the video limit values.
            default:
                String str = (String) obj;
                ListIndexIterator iterator = AbstractReadOnlyList.EMPTY_ITERATOR;
                ErrorLogger.checkNonnegative("initialCapacity", 4);
                Object[] objArr2 = new Object[4];
                int index = 0;
                int count = 0;
                while (index < group.length) {
                    TextTrackInfo info = new TextTrackInfo(i, group, index, displayOptions, iArr[index], str);
                    int i21 = count + 1;
                    if (objArr2.length < i21) {
                        objArr2 = Arrays.copyOf(objArr2, CollectionBuilder.expandedCapacity(objArr2.length, i21));
                    }
                    objArr2[count] = info;
                    index++;
                    count = i21;
                }
                return AbstractReadOnlyList.asList(count, objArr2);
        }
    }

    /**
     * Wraps flags together with source.eventTimes and passes the result to the listener along with
     * owner.
     */
    public void writeTo(Object obj, Wrapper flags) {
        AnalyticsEventCollector source = (AnalyticsEventCollector) this.target;
        androidx.media3.common.Player owner = (androidx.media3.common.Player) this.payload;
        PlaybackMetricsListener listener = (PlaybackMetricsListener) obj;
        // Each call builds a new wrapper that pairs the flags with source.eventTimes as read at
        // this moment, then hands it with the player to the listener.
        AsyncMediaCodecAdapter multiTaskHolder = new AsyncMediaCodecAdapter(flags, source.eventTimes);
        listener.handleEvents(owner, multiTaskHolder);
    }

    /**
     * str is the current consent version name. If it is already recorded as agreed, the deferred
     * action runs at once; otherwise a bottom consent sheet is shown that cannot be dismissed by
     * tapping outside or pressing back.
     */
    @Override
    public void onInputConfirmed(String str) {
        SplashActivity splashActivity = (SplashActivity) this.target;
        DeferredUiAction deferredUiAction = (DeferredUiAction) this.payload;
        // Returning early avoids touching preferences or showing a dialog for an activity that is
        // going away; showing a Dialog there would fail.
        if (splashActivity.isFinishing() || splashActivity.isDestroyed()) {
            return;
        }
        // Without a version name, any stored numeric version counts as agreed
        boolean agreed = str.isEmpty()
                ? splashActivity.getApplicationContext().getSharedPreferences("privacy", 0).getInt("agreed_version", 0) > 0
                : str.equals(splashActivity.getApplicationContext().getSharedPreferences("privacy", 0).getString("agreed_version_name", ""));
        if (agreed) {
            deferredUiAction.run();
            return;
        }
        if (splashActivity.isFinishing() || splashActivity.isDestroyed()) {
            return;
        }
        final Dialog dialog = new Dialog(splashActivity);
        // 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView below.
        dialog.requestWindowFeature(1);
        View inflate = LayoutInflater.from(splashActivity).inflate(R.layout.dialog_consent, null, false);
        CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.check_agree);
        TextView textView = (TextView) inflate.findViewById(R.id.btn_agree);
        TextView textView2 = (TextView) inflate.findViewById(R.id.btn_disagree);
        // The box starts unchecked, so the agree button starts disabled at 0.4 alpha;
        // ToggleListener receives the box and the button so it can follow later changes.
        checkBox.setChecked(false);
        if (textView != null) {
            boolean isChecked = checkBox.isChecked();
            textView.setEnabled(isChecked);
            textView.setAlpha(isChecked ? 1.0f : 0.4f);
        }
        checkBox.setOnCheckedChangeListener(new ToggleListener(checkBox, textView, (byte) 0));
        // The three link listeners share one class and differ only by index (0, 1, 2).
        inflate.findViewById(R.id.link_privacy).setOnClickListener(new ConsentLinkClickListener(splashActivity, (byte) 0));
        inflate.findViewById(R.id.link_agreement).setOnClickListener(new ConsentLinkClickListener(splashActivity, (byte) 1));
        inflate.findViewById(R.id.link_sdks).setOnClickListener(new ConsentLinkClickListener(splashActivity, (byte) 2));
        final CheckBox checkBox2 = checkBox;
        final SplashActivity splashActivity2 = splashActivity;
        final String str3 = str;
        final DeferredUiAction deferredUiAction2 = deferredUiAction;
        // The agree listener gets the checkbox, activity, version name, dialog and deferred
        // action; the disagree listener gets only the dialog and activity.
        textView.setOnClickListener(new ConsentAgreeClickListener(checkBox2, splashActivity2, str3, dialog, deferredUiAction2));
        textView2.setOnClickListener(new ClickActionListener(dialog, splashActivity, (byte) 13));
        // Both settings are off so the sheet can only be closed through its buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent background shows the layout's own shape. -1 and -2 are MATCH_PARENT
            // width and WRAP_CONTENT height, the sheet is docked at the bottom, and flag 2 is
            // FLAG_DIM_BEHIND at 0.45 dim.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(-1, -2);
            window.setGravity(Gravity.BOTTOM);
            window.setDimAmount(0.45f);
            window.addFlags(2);
            window.setWindowAnimations(R.style.Anim_PickerSheet);
        }
        // prepare runs before show and attach after it, both with the same root view and the same
        // 0.45 dim as the window.
        DialogDimHelper.prepare(dialog, inflate, 0.45f);
        try {
            dialog.show();
        } catch (Throwable th) {
            ErrorLogger.log(th);
            return;
        }
        DialogDimHelper.attach(dialog, inflate);
        if (window != null) {
            // The listener receives the root's bottom padding as it was before any insets, and
            // requestApplyInsets then asks for an inset pass so the listener runs.
            InsetsListener insetsListener = new InsetsListener(inflate.getPaddingBottom(), (byte) 4);
            ViewInsetsHelper.setInsetsListener(inflate, insetsListener);
            inflate.requestApplyInsets();
        }
    }

    /**
     * z2 is the success flag. Kind 2 reports the result of an unblock and any other kind the
     * result of a block; both show a tip, then pass both flags unchanged to the wrapped callback.
     */
    @Override
    public void onStateChanged(boolean z, boolean z2) {
        switch (this.kind) {
            case 2:
                ActionRequest listenerHolder2 = (ActionRequest) this.payload;
                if (z2) {
                    TipBar.show((Activity) this.target, "已取消拉黑");
                } else {
                    TipBar.show((Activity) this.target, "操作失败，请重试");
                }
                listenerHolder2.onStateChanged(z, z2);
                return;
            default:
                UserProfilePostsCallback userProfilePostsCallback = (UserProfilePostsCallback) this.payload;
                if (z2) {
                    TipBar.show((Activity) this.target, "已拉黑");
                } else {
                    TipBar.show((Activity) this.target, "拉黑失败，请重试");
                }
                userProfilePostsCallback.onStateChanged(z, z2);
                return;
        }
    }

    /**
     * Cancels the transition, then runs the deferred action. A reflection failure is rethrown as
     * IllegalStateException, so the deferred action does not run in that case.
     */
    @Override
    public void onCancel() {
        androidx.transition.Transition transition = (androidx.transition.Transition) this.target;
        DeferredActionRunnable deferredActionRunnable = (DeferredActionRunnable) this.payload;
        // Transition.cancel() is protected in androidx.transition, so it is reached by reflection.
        try {
            java.lang.reflect.Method cancel = androidx.transition.Transition.class.getDeclaredMethod("cancel");
            cancel.setAccessible(true);
            cancel.invoke(transition);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        deferredActionRunnable.run();
    }

    /**
     * Each kind fires one action: most send an HTTP request with a response parser and a callback,
     * and the rest copy text or navigate. Nothing here waits for or reads a response.
     */
    @Override
    public void run() {
        int i = this.kind;
        Object obj = this.payload;
        Object obj2 = this.target;
        switch (i) {
            // Kind 1 sends a PUT to unbind the login channel named by the payload string.
            case 1:
                AccountSecurityActivity accountSecurityActivity = (AccountSecurityActivity) obj2;
                String str = (String) obj;
                JSONObject body = JsonUtils.of("channel", str);
                ApiClient client = ApiClientFactory.get(accountSecurityActivity);
                ResponseConverter checks = new ResponseConverter((byte) 0);
                AccountSecurityCallback callback = new AccountSecurityCallback(accountSecurityActivity, (byte) 3);
                ((HttpClient) client).request("PUT", "users/me/unbind", body, checks, callback);
                return;
            // Kind 4 sends a POST to repair a check-in for the date string in the payload.
            case 4:
                CheckinActivity checkinActivity = (CheckinActivity) obj2;
                String str2 = (String) obj;
                ApiClient client2 = ApiClientFactory.get(checkinActivity);
                JSONObject body2 = JsonUtils.of("date", str2);
                ApiCallback apiCallback = new ApiResultMapper((byte) 15);
                CheckinCallback checkinCallback = new CheckinCallback(checkinActivity, (byte) 2);
                ((HttpClient) client2).request("POST", "checkin/repair", body2, apiCallback, checkinCallback);
                return;
            // Kind 5 deletes a comment through the comment panel's activity; the result callback
            // gets both the panel and the comment.
            case 5:
                CommentPanel commentPanel = (CommentPanel) obj2;
                Comment comment = (Comment) obj;
                ApiClient client3 = ApiClientFactory.get(commentPanel.activity);
                String str3 = "comments/" + comment.id;
                ResponseParser responseParser = new ResponseParser((byte) 2);
                AsyncMediaCodecAdapter holder = new AsyncMediaCodecAdapter(commentPanel, comment, (byte) 9);
                ((HttpClient) client3).request("DELETE", str3, null, responseParser, holder);
                return;
            // Kind 6 does the same comment delete from the confession detail screen, with its own
            // parser and callback kinds.
            case 6:
                ConfessionDetailActivity confessionDetailActivity = (ConfessionDetailActivity) obj2;
                Comment comment2 = (Comment) obj;
                ApiClient client4 = ApiClientFactory.get(confessionDetailActivity);
                String str4 = "comments/" + comment2.id;
                ApiCallback apiCallback2 = new ApiResultMapper((byte) 27);
                AsyncMediaCodecAdapter holder2 = new AsyncMediaCodecAdapter(confessionDetailActivity, comment2, (byte) 11);
                ((HttpClient) client4).request("DELETE", str4, null, apiCallback2, holder2);
                return;
            // Kind 8 copies contact text. Any exception is swallowed silently, and no tip appears
            // when the clipboard service is missing.
            case 8:
                Activity activity = (Activity) obj2;
                String str5 = (String) obj;
                try {
                    ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService("clipboard");
                    if (clipboardManager != null) {
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("联系方式", str5));
                        TipBar.show(activity, "已复制");
                        return;
                    }
                    return;
                } catch (Throwable unused) {
                    return;
                }
            // Kind 13 requires the wrapper's secondary object to be a DatingListActivity, which
            // the detail screen is launched from.
            case 13:
                AsyncMediaCodecAdapter multiTaskHolder = (AsyncMediaCodecAdapter) obj2;
                DatingProfile datingProfile = (DatingProfile) obj;
                DatingDetailActivity.launch((DatingListActivity) multiTaskHolder.secondary, datingProfile.id);
                return;
            // Kind 18 hands the conversation delete to the fragment's static helper.
            case 18:
                DmFragment.deleteConversationConfirmed2((DmFragment) obj2, (DmConversation) obj);
                return;
            // Kind 19 deletes a draft by post id; the callback gets only the list activity.
            case 19:
                DraftListActivity draftListActivity = (DraftListActivity) obj2;
                Post post = (Post) obj;
                ApiClient client5 = ApiClientFactory.get(draftListActivity);
                String str6 = "drafts/" + post.id;
                ApiResponseHandler responseHandler = new ApiResponseHandler((byte) 28);
                DispatchWrapper dispatchWrapper = new DispatchWrapper(draftListActivity, (byte) 28);
                ((HttpClient) client5).request("DELETE", str6, null, responseHandler, dispatchWrapper);
                return;
            // Kind 20 deletes a favor reply by id, with a callback bound to the detail activity.
            case 20:
                FavorDetailActivity favorDetailActivity = (FavorDetailActivity) obj2;
                Favor.Reply reply = (Favor.Reply) obj;
                ApiClient client6 = ApiClientFactory.get(favorDetailActivity);
                String str7 = "favors/replies/" + reply.id;
                ResponseParser3 parser = new ResponseParser3((byte) 9);
                FavorDeleteCallback replyDeleteCallback = new FavorDeleteCallback(favorDetailActivity);
                ((HttpClient) client6).request("DELETE", str7, null, parser, replyDeleteCallback);
                return;
            // Kind 24 copies the exchange fulfillment text only when it is non-null and non-empty;
            // otherwise nothing happens and no tip is shown.
            case 24:
                MallActivity mallActivity = (MallActivity) obj2;
                Mall.ExchangeResult exchangeResult = (Mall.ExchangeResult) obj;
                int i7 = MallActivity.DEFAULT_VALUE;
                String str8 = exchangeResult.fulfillment;
                ClipboardManager clipboardManager2 = (ClipboardManager) mallActivity.getSystemService("clipboard");
                if (clipboardManager2 != null && str8 != null && !str8.isEmpty()) {
                    clipboardManager2.setPrimaryClip(ClipData.newPlainText("fulfillment", str8));
                    TipBar.show(mallActivity, "已复制");
                    return;
                }
                return;
            // Any other kind deletes a post comment; the callback gets the detail activity and the
            // comment.
            default:
                PostDetailActivity postDetailActivity = (PostDetailActivity) obj2;
                Comment comment3 = (Comment) obj;
                Pattern pattern = PostDetailActivity.HTML_TAG_PATTERN;
                ApiClient client7 = ApiClientFactory.get(postDetailActivity);
                String str9 = "comments/" + comment3.id;
                ResponseParser2 responseParser2 = new ResponseParser2((byte) 18);
                TypedCallback2 typedCallback = new TypedCallback2(postDetailActivity, comment3, (byte) 26);
                ((HttpClient) client7).request("DELETE", str9, null, responseParser2, typedCallback);
                return;
        }
    }
}
