/*
 * Edits the signed-in user's profile. Anonymous users are sent to LoginActivity and the screen
 * finishes. Otherwise onCreate binds the form, attaches EditProfileClickListener with tags 0 to 4
 * to the gender, message-permission, cancel, save and avatar-pick controls, and requests users/me
 * so EditProfileCallbacks can fill the form. Gender and direct-message permission are stored as
 * indexes into parallel label and value arrays. refreshPermissionView and showAvatar redraw those
 * choices from the fields.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.UserProfile;

import unnamed.ApiClientFactory;
import unnamed.EditProfileCallbacks;
import unnamed.EditProfileClickListener;
import unnamed.EditProfileListener;
import unnamed.HttpClient;
import unnamed.ImageLoader;
import unnamed.MultiModeResultContract;
import unnamed.ResourceUtils;
import unnamed.ResponseParser3;
import unnamed.SessionManager;

public class EditProfileActivity extends BaseActivity {

    public EditText nicknameInput;
    public EditText bioInput;
    public EditText birthdayInput;
    public TextView genderView;
    public TextView permissionView;
    public TextView permissionHintView;
    public TextView saveButton;
    public ImageView avatarView;
    public TextView pickAvatarButton;

    // 头像地址，为空时显示默认头像
    public String avatarUrl = "";
    public UserProfile profile;

    /**
     * Index into genderLabels and genderValues. The initial 0 means 保密 / "unknown".
     */
    public int genderIndex = 0;
    /**
     * Index into the three permission arrays. 0 is "all", 1 "followers" and 2 "none".
     */
    public int permissionIndex = 0; // 默认 all

    public boolean saving = false;

    /**
     * Registered as a field initializer so registration happens before the activity starts, which
     * the Activity Result API requires. Picked results go to EditProfileListener tag 0.
     */
    public final androidx.activity.result.ActivityResultLauncher avatarPickerLauncher = (androidx.activity.result.ActivityResultLauncher) registerForActivityResult(new MultiModeResultContract((byte) 0), new EditProfileListener(this, (byte) 0));

    /**
     * genderLabels and genderValues are parallel: the same index gives the shown label and the
     * stored value.
     */
    public static final String[] genderLabels = new String[]{"保密", "男", "女"};
    public static final String[] genderValues = new String[]{"unknown", "male", "female"};
    /**
     * permissionValues, permissionLabels and permissionHints share one index order, so reordering
     * one array means reordering all three.
     */
    public static final String[] permissionValues = new String[]{"all", "followers", "none"};
    public static final String[] permissionLabels = new String[]{"所有人", "仅粉丝", "关闭私信"};
    public static final String[] permissionHints = new String[]{
            "任何人都可以给你发私信",
            "只有关注了你的人可以给你发私信",
            "任何人都无法给你发私信（已建立的会话仍可继续）"
    };

    /**
     * Returns quietly while the views are unbound. The index is clamped to 0..2, so 5 shows 关闭私信
     * and -1 shows 所有人. The hint turns the danger colour only for the "none" value.
     */
    public final void refreshPermissionView() {
        if (permissionView != null) {
            int index = Math.max(0, Math.min(permissionIndex, 2));
            permissionView.setText(permissionLabels[index]);
            TextView hintView = permissionHintView;
            if (hintView != null) {
                hintView.setText(permissionHints[index]);
                permissionHintView.setTextColor(ResourceUtils.getColor(this,
                        "none".equals(permissionValues[index]) ? R.color.danger : R.color.text_hint));
            }
        }
    }

    public final void showAvatar() {
        ImageView view = avatarView;
        // The default image is set first, so an empty URL shows it and a previous avatar never
        // lingers while a new one loads.
        view.setImageResource(R.drawable.ic_person);
        if (!avatarUrl.isEmpty()) {
            ImageLoader.loadInto(avatarView, avatarUrl, 0, true, 0);
        }
    }

    /** Same as {@link #showAvatar()}. */
    public final void loadAvatar() {
        showAvatar();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        // Checked before any view is bound. finish plus return stops the rest of onCreate for
        // anonymous users.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        nicknameInput = findViewById(R.id.input_nickname);
        bioInput = findViewById(R.id.input_bio);
        birthdayInput = findViewById(R.id.input_birthday);
        genderView = findViewById(R.id.spinner_gender);
        permissionView = findViewById(R.id.spinner_dm_permission);
        permissionHintView = findViewById(R.id.hint_dm_permission);
        saveButton = findViewById(R.id.btn_save);
        avatarView = findViewById(R.id.avatar);
        pickAvatarButton = findViewById(R.id.btn_pick_avatar);

        // Shows the label for genderIndex, 0 at this point, before the profile response arrives.
        genderView.setText(genderLabels[genderIndex]);
        genderView.setOnClickListener(new EditProfileClickListener(this, (byte) 0));

        // Called only after permissionView and permissionHintView are bound, so both null checks
        // pass.
        refreshPermissionView();
        permissionView.setOnClickListener(new EditProfileClickListener(this, (byte) 1));

        findViewById(R.id.btn_cancel).setOnClickListener(new EditProfileClickListener(this, (byte) 2));
        saveButton.setOnClickListener(new EditProfileClickListener(this, (byte) 3));
        pickAvatarButton.setOnClickListener(new EditProfileClickListener(this, (byte) 4));

        ((HttpClient) ApiClientFactory.get(this)).request(
                "GET",
                "users/me",
                null,
                new ResponseParser3((byte) 1),
                new EditProfileCallbacks(this, (byte) 1)
        );
    }

}
