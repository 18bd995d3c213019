/*
 * Edits the logged-in user's own dating profile. onCreate sends logged-out users to login.
 * Otherwise it binds the views, draws the gender and marital chips, the photo strip and the
 * birthday from the current fields, then requests the user's profile. The public state fields
 * (gender, maritalStatus, birthday, photoList, saving) feed the render methods, so changing one
 * needs the matching render call to show it. uploadPhotos handles one photo index per call while
 * setSaving shows progress on the save button, and putIfNotEmpty lets body-building code skip
 * blank values.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.TypedConverter;
import unnamed.ChoiceClickListener;
import unnamed.ClickDispatcher2;
import unnamed.ContextColors;
import unnamed.DatingEditClickListener;
import unnamed.DispatchRunnable;
import unnamed.HttpClient;
import unnamed.ImageLoader;
import unnamed.LocalFileEntry;
import unnamed.MultiModeResultContract;
import unnamed.PhotoUploadCallback;
import unnamed.RunnableClickListener;
import unnamed.SaveCallback;
import unnamed.SessionManager;
import unnamed.UploadCallback;
import unnamed.ViewUtils2;
import androidx.activity.result.ActivityResultLauncher;

/** 编辑交友资料。 */
public class DatingEditActivity extends BaseActivity {

    /**
     * Caps the photo strip: the add tile appears only while fewer than six photos are held, and
     * the counter reads e.g. "2/6".
     */
    private static final int MAX_PHOTOS = 6;
    /**
     * Parallel arrays: index i of the values pairs with index i of the labels, and the render
     * loops index the labels by the length of the values.
     */
    public static final String[] GENDER_VALUES = {"female", "male"};
    public static final String[] GENDER_LABELS = {"女", "男"};
    /**
     * The empty value pairs with the "不填" label, so the default empty maritalStatus shows that
     * chip selected. Gender has no empty entry, so no gender chip is highlighted until gender is
     * set.
     */
    public static final String[] MARITAL_VALUES = {"", "single", "divorced", "widowed"};
    public static final String[] MARITAL_LABELS = {"不填", "未婚", "离异", "丧偶"};

    public String gender = "";
    public String maritalStatus = "";
    public String birthday = "";
    public boolean childrenValue;
    /**
     * Set by setSaving together with the save button's enabled state, alpha and text.
     */
    public boolean saving;
    /**
     * An entry may carry a remote path, a local file, or both; renderPhotos prefers the path and
     * uploadPhotos needs the file.
     */
    public final ArrayList<LocalFileEntry> photoList = new ArrayList<>();

    public LinearLayout genderRow;
    public LinearLayout maritalRow;
    public LinearLayout photoRow;
    public TextView photoCountView;
    public TextView hintNew;
    public TextView birthdayView;
    public EditText heightInput;
    public EditText cityInput;
    public EditText occupationInput;
    public EditText educationInput;
    public EditText incomeInput;
    public EditText bioInput;
    public EditText expectInput;
    public EditText wechatInput;
    public SwitchCompat childrenSwitch;
    public TextView hideButton;
    public TextView saveButton;

    /**
     * Registering in a field initializer puts the launcher in place before the activity starts,
     * which androidx requires of registerForActivityResult.
     */
    public final ActivityResultLauncher pickImageLauncher =
            (ActivityResultLauncher) registerForActivityResult(new MultiModeResultContract((byte) 1), new PhotoUploadCallback(this));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dating_edit);
        // Returning after the redirect skips every bind, render and request.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        bindViews();
        // The form is drawn from the default fields before the profile request is made, so it
        // shows something at once.
        renderGenderChoices();
        renderMaritalChoices();
        renderPhotos();
        renderBirthday();
        loadProfile();
    }

    private void bindViews() {
        genderRow = (LinearLayout) findViewById(R.id.gender_row);
        maritalRow = (LinearLayout) findViewById(R.id.marital_row);
        photoRow = (LinearLayout) findViewById(R.id.photo_row);
        photoCountView = (TextView) findViewById(R.id.count_photo);
        hintNew = (TextView) findViewById(R.id.hint_new);
        birthdayView = (TextView) findViewById(R.id.row_birthday);
        heightInput = (EditText) findViewById(R.id.input_height);
        cityInput = (EditText) findViewById(R.id.input_city);
        occupationInput = (EditText) findViewById(R.id.input_occupation);
        educationInput = (EditText) findViewById(R.id.input_education);
        incomeInput = (EditText) findViewById(R.id.input_income);
        bioInput = (EditText) findViewById(R.id.input_bio);
        expectInput = (EditText) findViewById(R.id.input_expect);
        wechatInput = (EditText) findViewById(R.id.input_wechat);
        childrenSwitch = (SwitchCompat) findViewById(R.id.switch_children);
        hideButton = (TextView) findViewById(R.id.btn_hide);
        saveButton = (TextView) findViewById(R.id.btn_save);
        findViewById(R.id.btn_back).setOnClickListener(new DatingEditClickListener(this, (byte) 1));
        saveButton.setOnClickListener(new DatingEditClickListener(this, (byte) 2));
        hideButton.setOnClickListener(new DatingEditClickListener(this, (byte) 3));
        birthdayView.setOnClickListener(new DatingEditClickListener(this, (byte) 4));
    }

    /** 拉取本人资料。 */
    private void loadProfile() {
        ApiClient c = ApiClientFactory.create(this);
        String path = "dating/profile/me";
        TypedConverter ok = new TypedConverter((byte) 27);
        SaveCallback err = new SaveCallback(this, (byte) 0);
        ((HttpClient) c).request("GET", path, null, ok, err);
    }

    public final void renderGenderChoices() {
        // Chips are rebuilt on every call, so calling this again after gender changes moves the
        // highlight.
        genderRow.removeAllViews();
        for (int i = 0; i < GENDER_VALUES.length; i++) {
            final String value = GENDER_VALUES[i];
            // Selection is by string equality with the current field, so a value not in the array
            // highlights nothing.
            addChoiceChip(genderRow, GENDER_LABELS[i], value.equals(gender),
                    new ChoiceClickListener(this, value, (byte) 1));
        }
    }

    public final void renderMaritalChoices() {
        // Rebuilt like the gender row; calling again after maritalStatus changes moves the
        // highlight.
        maritalRow.removeAllViews();
        for (int i = 0; i < MARITAL_VALUES.length; i++) {
            final String value = MARITAL_VALUES[i];
            addChoiceChip(maritalRow, MARITAL_LABELS[i], value.equals(maritalStatus),
                    new ChoiceClickListener(this, value, (byte) 0));
        }
    }

    /** 渲染已选照片，未满上限时追加添加按钮。 */
    public final void renderPhotos() {
        photoRow.removeAllViews();
        photoCountView.setText(photoList.size() + "/" + MAX_PHOTOS);
        int sizePx = dp(76);
        for (int i = 0; i < photoList.size(); i++) {
            final int idx = i;
            LocalFileEntry p = photoList.get(i);
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setContentDescription("照片 " + (i + 1));
            if (p.path != null && !p.path.isEmpty()) {
                // 有远程地址时用远程地址，否则用本地文件。
                ImageLoader.displayRounded(iv, ViewUtils2.resolveUrl(p.path), 8);
            } else if (p.file != null) {
                ImageLoader.displayRounded(iv, p.file.getAbsolutePath(), 8);
            }
            // The tile's position goes to the listener, so a tap is tied to that photo's index in
            // photoList.
            iv.setOnClickListener(new ClickDispatcher2(this, idx, (byte) 6));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(sizePx, sizePx);
            lp.setMarginEnd(dp(8));
            photoRow.addView(iv, lp);
        }
        // At six photos the add tile is left out, so the strip offers no way to add more.
        if (photoList.size() < MAX_PHOTOS) {
            TextView add = new TextView(this);
            add.setText("＋");
            add.setTextSize(26);
            add.setGravity(Gravity.CENTER);
            add.setBackgroundResource(R.drawable.bg_add_image);
            add.setTextColor(ContextColors.getColor(this, R.color.brand));
            add.setContentDescription("添加照片");
            add.setOnClickListener(new DatingEditClickListener(this, (byte) 0));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(sizePx, sizePx);
            lp.setMarginEnd(dp(8));
            photoRow.addView(add, lp);
        }
    }

    public final void renderBirthday() {
        // An empty birthday shows only the label; otherwise the value follows a full-width space
        // after it.
        birthdayView.setText(birthday.isEmpty() ? "生日" : "生日　" + birthday);
        birthdayView.setTextColor(ContextColors.getColor(this,
                birthday.isEmpty() ? R.color.text_primary : R.color.text_secondary));
    }

    /**
     * A null banner falls back to "保存中…". Leaving the saving state always restores "保存", whatever
     * banner was passed.
     */
    public final void setSaving(String banner, boolean state) {
        saving = state;
        saveButton.setEnabled(!state);
        saveButton.setAlpha(state ? 0.6f : 1f);
        saveButton.setText(state ? (banner == null ? "保存中…" : banner) : "保存");
    }

    /**
     * The chip's click runs clickAction through a RunnableClickListener wrapper. Selected chips
     * get a different background, brand colour and bold text.
     */
    public final void addChoiceChip(LinearLayout row, String label, boolean on, Runnable clickAction) {
        TextView chip = new TextView(this);
        chip.setText(label);
        chip.setTextSize(14);
        chip.setGravity(Gravity.CENTER);
        int pad = dp(7);
        chip.setPadding(dp(16), pad, dp(16), pad);
        chip.setBackgroundResource(on ? R.drawable.bg_type_on : R.drawable.bg_glass_chip);
        chip.setTextColor(ContextColors.getColor(this, on ? R.color.brand : R.color.text_secondary));
        if (on) {
            chip.setTypeface(null, Typeface.BOLD);
        }
        chip.setOnClickListener(new RunnableClickListener(clickAction, (byte) 3));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMarginEnd(dp(8));
        row.addView(chip, lp);
    }

    /**
     * Same rounding dp-to-pixel conversion as the other screens: dp(76) at density 3 is 228px.
     */
    public final int dp(int value) {
        float d = getResources().getDisplayMetrics().density;
        return Math.round(value * d);
    }

    /** 逐张上传照片，全部完成后执行 done。 */
    public final void uploadPhotos(ArrayList<LocalFileEntry> list, int idx, DispatchRunnable done,
                                   PhotoUploadCallback bridge) {
        // Reaching the end of the list, including an empty list at index 0, is the only path in
        // this method that runs done.
        if (idx >= list.size()) {
            done.run();
            return;
        }
        LocalFileEntry p = list.get(idx);
        // A missing or deleted local file stops the chain with an error through bridge, and done
        // is not run.
        if (p.file == null || !p.file.exists()) {
            bridge.showError("有一张照片的本地文件已失效，请重新选择");
            return;
        }
        // Progress is shown one-based: index 1 of a 3-photo list shows "上传照片 2/3".
        setSaving("上传照片 " + (idx + 1) + "/" + list.size(), true);
        ApiClient c = ApiClientFactory.create(this);
        // This call handles a single index. The callback receives the list, the index and done, so
        // any move to the next photo starts from there.
        UploadCallback cb = new UploadCallback(this, bridge, p, list, idx, done);
        ((HttpClient) c).uploadFile(p.file, cb);
    }

    public static void putIfNotEmpty(JSONObject body, String key, String value) {
        // Null and empty values are skipped, but whitespace-only strings are still written. Any
        // exception from put is caught, so the caller keeps building the body.
        if (value != null && !value.isEmpty()) {
            try {
                body.put(key, value);
            } catch (Exception e) {
                // ignore
            }
        }
    }
}
