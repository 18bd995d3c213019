package unnamed;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galvoto.quanzi.model.Mention;
import com.galvoto.quanzi.model.Tag;
import com.galvoto.quanzi.ui.CertInstitutionActivity;
import com.galvoto.quanzi.ui.CheckinActivity;
import com.galvoto.quanzi.ui.CreatePostActivity;
import com.galvoto.quanzi.ui.DmFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A tap on one choice of a small picker, picked by kind: 0 an institution type, 1 a missed day of
 * the check-in calendar (offers a make-up), 2 a suggested topic and 3 a new topic for the post
 * being written, 4 a person to mention in it, 6 an entry of the conversation menu, 9 a star of a
 * review score.
 */
public final class TagSuggestClickListener implements View.OnClickListener {

    public final Object target;
    public final Object value;
    public final int index;
    public final byte kind;

    public TagSuggestClickListener(Object target, Object value, int index, byte kind) {
        this.target = target;
        this.value = value;
        this.index = index;
        this.kind = kind;
    }

    public TagSuggestClickListener(Object target, int index, Object value, byte kind) {
        this(target, value, index, kind);
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                CertInstitutionActivity a = (CertInstitutionActivity) target;
                a.selectedType = index;
                a.styleTypeButtons((LinearLayout) value);
                a.refreshDocSlots();
                a.updateSubmitState();
                return;
            }
            case 1: {
                final CheckinActivity a = (CheckinActivity) target;
                Calendar day = Calendar.getInstance();
                day.set(Calendar.DAY_OF_MONTH, index);
                final String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
                AppUpdateHelper.showConfirmSheet(a, "补签 " + date + "？", "补签会用掉 1 张补签卡。", "补签", false,
                        () -> new MultiActionListener2(a, date, (byte) 4).run());
                return;
            }
            case 2: {
                CreatePostActivity a = (CreatePostActivity) target;
                replaceToken(a, index, "#" + ((Tag) value).name + " ");
                a.dismissSheet();
                return;
            }
            case 3: {
                CreatePostActivity a = (CreatePostActivity) target;
                replaceToken(a, index, "#" + value + " ");
                a.dismissSheet();
                return;
            }
            case 4: {
                CreatePostActivity a = (CreatePostActivity) target;
                Mention mention = (Mention) value;
                EditText input = a.contentInput;
                String text = input.getText() == null ? "" : input.getText().toString();
                int start = a.findMentionStart(text);
                if (start < 0) {
                    // index is the length of the typed name after '@'.
                    start = Math.max(0, input.getSelectionStart() - index - 1);
                }
                replaceToken(a, start, "@" + mention.nickname + " ");
                // The publish reads the picked person's id back from this table (MentionHelper.parseMentionIds).
                MentionHelper.userIdsByName.put(mention.nickname, mention.id);
                a.dismissSheet();
                return;
            }
            case 6:
                ((DmFragment) target).runMenuAction((Runnable[]) value, index, v);
                return;
            default: {
                // value holds the score shared with the save button; the task restyles the stars.
                ((int[]) target)[0] = index;
                ((Runnable) value).run();
                return;
            }
        }
    }

    /** Replaces the text from start up to the cursor with replacement and puts the cursor after it. */
    private static void replaceToken(CreatePostActivity a, int start, String replacement) {
        EditText input = a.contentInput;
        Editable text = input.getText();
        if (text == null) {
            return;
        }
        int cursor = Math.max(0, Math.min(input.getSelectionStart(), text.length()));
        int from = Math.max(0, Math.min(start, cursor));
        text.replace(from, cursor, replacement);
        input.setSelection(Math.min(text.length(), from + replacement.length()));
    }
}
