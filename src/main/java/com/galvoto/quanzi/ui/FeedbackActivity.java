/*
 * Collects a feedback form and posts it as JSON to "feedback". Type chips carry their key to a
 * ClickActionListener, the content box reports edits to an InputWatcher, and each picked image Uri
 * goes to a FeedbackCallback; uploaded URLs collect in attachments, and requestSeq counts uploads
 * still running. The text survives as a draft in DraftStore.drafts under "0:feedback": onCreate
 * reads it and onPause writes or removes it. submit checks login, content length and pending
 * uploads, then calls setSubmitting(true) before the request, whose reply goes to a
 * MultiTargetCallback.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiClientFactory;
import unnamed.ClickActionListener;
import unnamed.DraftStore;
import unnamed.FeedbackCallback;
import unnamed.HttpClient;
import unnamed.InputWatcher;
import unnamed.MultiTargetCallback;
import unnamed.ResourceUtils;
import unnamed.ResponseParser3;
import unnamed.SessionManager;
import unnamed.TipBar;

/**
 * 意见反馈：选类型、写内容（最多 1000 字）、附最多 4 张截图、留联系方式后提交。截图选中即上传，
 * 全部传完才能提交。The text is kept as a draft while the app runs and cleared after a successful
 * submit.
 */
public class FeedbackActivity extends BaseActivity {
    /** Feedback types as {key, label}, in chip order. */
    public static final String[][] feedbackTypes = {
            {"bug", "功能异常"},
            {"feature", "功能建议"},
            {"complaint", "投诉举报"},
            {"other", "其他问题"}
    };
    /**
     * Caps both pickImage and the add slot in refreshImageRow; once four images are listed, the
     * add slot is no longer drawn.
     */
    public static final int MAX_IMAGES = 4;

    /**
     * Starts at the first row's key, "bug", so a form sent without touching a chip goes out with
     * that type.
     */
    public String selectedType = feedbackTypes[0][0];
    public LinearLayout typeRow;
    public EditText contentInput;
    public EditText contactInput;
    public TextView countHint;
    public LinearLayout imageRow;
    public TextView submitButton;
    /** Images picked, in order. */
    public final ArrayList<Uri> imageUris = new ArrayList<>();
    /** URLs of the uploaded images, in upload order. */
    public final ArrayList<String> attachments = new ArrayList<>();
    /** Uploads still running. */
    public int requestSeq;
    /**
     * Written only through setSubmitting; submit returns at once while it is true, so a second tap
     * during a request sends nothing.
     */
    public boolean submitting;
    /** Key of this form's draft in DraftStore slot 0. */
    public final String draftKey = "feedback";
    /**
     * Assigned in onCreate, before the activity starts, as registerForActivityResult requires.
     */
    public ActivityResultLauncher<String> imagePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // GetContent hands back the chosen Uri, or null if the picker is closed without a choice;
        // each result goes to a new FeedbackCallback bound to this activity.
        imagePicker = registerForActivityResult(new ActivityResultContracts.GetContent(),
                uri -> new FeedbackCallback(this).onResult(uri));
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_history).setOnClickListener(
                v -> startActivity(new Intent(this, MyFeedbackActivity.class)));
        typeRow = findViewById(R.id.type_row);
        contentInput = findViewById(R.id.input_content);
        contactInput = findViewById(R.id.input_contact);
        countHint = findViewById(R.id.count_hint);
        imageRow = findViewById(R.id.image_row);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(v -> submit());

        // One chip per feedbackTypes row: the label is shown, the key is kept as the tag and
        // passed to the listener with code 24, and the chip whose key equals selectedType starts
        // bold on the "on" background.
        for (String[] type : feedbackTypes) {
            TextView chip = new TextView(this);
            chip.setText(type[1]);
            chip.setTag(type[0]);
            chip.setTextSize(13);
            chip.setGravity(Gravity.CENTER);
            chip.setPadding(dp(12), dp(6), dp(12), dp(6));
            boolean selected = type[0].equals(selectedType);
            chip.setBackgroundResource(selected ? R.drawable.bg_type_on : R.drawable.bg_upload_slot);
            chip.setTextColor(ResourceUtils.getColor(this, selected ? R.color.brand : R.color.text_secondary));
            chip.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            chip.setOnClickListener(new ClickActionListener(this, type[0], (byte) 24));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMarginEnd(dp(8));
            typeRow.addView(chip, lp);
        }

        // The watcher is attached before the draft is restored, so the setText below also reaches
        // it; with no draft no text is set, and the hint is written by hand instead.
        contentInput.addTextChangedListener(new InputWatcher(this, (byte) 7));
        String draft;
        // Every read and write of DraftStore.drafts in this class holds its lock, and the key is
        // "0:" plus draftKey.
        synchronized (DraftStore.drafts) {
            draft = DraftStore.drafts.get("0:" + draftKey);
        }
        if (draft != null) {
            contentInput.setText(draft);
            // Puts the cursor after the restored text.
            contentInput.setSelection(draft.length());
        } else {
            countHint.setText("0/1000");
        }
        refreshImageRow();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps unsent text as the draft; an empty box leaves no draft.
        String text = contentInput == null ? "" : contentInput.getText().toString();
        synchronized (DraftStore.drafts) {
            if (text.trim().isEmpty()) {
                DraftStore.drafts.remove("0:" + draftKey);
            } else {
                DraftStore.drafts.put("0:" + draftKey, text);
            }
        }
    }

    /** Rebuilds the screenshot row: one thumbnail per image (tap removes it) and an add slot. */
    public void refreshImageRow() {
        if (imageRow == null) {
            return;
        }
        // Rebuilt from scratch on each call. Thumbnails whose index is below attachments.size()
        // get the done background, because URLs arrive in the same order as the images; with 3
        // images and 2 URLs, the first two show done and the third does not.
        imageRow.removeAllViews();
        int size = dp(72);
        for (int i = 0; i < imageUris.size(); i++) {
            Uri uri = imageUris.get(i);
            ImageView thumb = new ImageView(this);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumb.setBackgroundResource(i < attachments.size() ? R.drawable.bg_upload_slot_done : R.drawable.bg_upload_slot);
            thumb.setImageURI(uri);
            // Each thumbnail captures its own index; after a removal the row is rebuilt, so the
            // indices again match both lists.
            final int index = i;
            thumb.setOnClickListener(v -> removeImage(index));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMarginEnd(dp(8));
            imageRow.addView(thumb, lp);
        }
        // The add slot follows the thumbnails and appears only while fewer than MAX_IMAGES images
        // are listed.
        if (imageUris.size() < MAX_IMAGES) {
            TextView add = new TextView(this);
            add.setText("+");
            add.setTextSize(26);
            add.setGravity(Gravity.CENTER);
            add.setTextColor(0xFF999999);
            add.setBackgroundResource(R.drawable.bg_upload_slot);
            add.setOnClickListener(v -> pickImage());
            imageRow.addView(add, new LinearLayout.LayoutParams(size, size));
        }
    }

    private void removeImage(int index) {
        // An image still uploading cannot be removed, since its URL has not arrived yet.
        if (index >= attachments.size()) {
            TipBar.showTip(this, "图片上传中，请稍候");
            return;
        }
        // The same index is taken from both lists so image i keeps URL i.
        imageUris.remove(index);
        attachments.remove(index);
        refreshImageRow();
    }

    private void pickImage() {
        // Guards the limit a second time, in case the add slot is tapped when the list is already
        // full.
        if (imageUris.size() >= MAX_IMAGES) {
            return;
        }
        // The MIME filter limits the picker to images of any type.
        imagePicker.launch("image/*");
    }

    public void setSubmitting(boolean on) {
        submitting = on;
        submitButton.setEnabled(!on);
        // Button state and label follow the flag, so one call switches all three together.
        submitButton.setText(on ? "提交中…" : "提交");
    }

    private void submit() {
        if (submitting) {
            return;
        }
        // Login is checked before the form, so a logged-out user is sent to LoginActivity with the
        // text left in place, and onPause then keeps it as the draft.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        String content = contentInput.getText().toString().trim();
        if (content.isEmpty()) {
            TipBar.showTip(this, "请描述一下遇到的问题或建议");
            return;
        }
        // The limit applies to the trimmed text, so 1000 characters padded with spaces still pass.
        if (content.length() > 1000) {
            TipBar.showTip(this, "内容最多 1000 字");
            return;
        }
        // Any upload still running blocks submit, so the images array never goes out short of a
        // picked image's URL.
        if (requestSeq > 0) {
            TipBar.showTip(this, "图片上传中，请稍候");
            return;
        }
        // Contact may be an empty string; images is a JSON array of the uploaded URLs in upload
        // order, empty when none were picked.
        JSONObject body = new JSONObject();
        try {
            body.put("type", selectedType);
            body.put("content", content);
            body.put("contact", contactInput.getText().toString().trim());
            body.put("images", new JSONArray(attachments));
        } catch (JSONException ignored) {
            // Plain values cannot fail here.
        }
        // The flag is set before the request leaves, so taps made while it runs stop at the guard
        // at the top.
        setSubmitting(true);
        ((HttpClient) ApiClientFactory.create(this)).request("POST", "feedback", body,
                new ResponseParser3((byte) 26), new MultiTargetCallback(this, (byte) 3));
    }
}
