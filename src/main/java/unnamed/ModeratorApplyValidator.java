/*
 * Checks a moderator application form and sends it as a JSON POST for the activity's board. The
 * reason is required and length-checked, while experience and contact are optional and included
 * only when not empty. The activity's busy flag decides whether a request starts at all.
 */
package unnamed;

import android.widget.EditText;

import com.galvoto.quanzi.ui.BoardAboutActivity;

import org.json.JSONObject;

public final class ModeratorApplyValidator implements ReadyCheck {
    public final EditText contactInput;
    public final EditText experienceInput;
    public final BoardAboutActivity activity;
    public final EditText reasonInput;

    public ModeratorApplyValidator(BoardAboutActivity activity, EditText reasonInput, EditText experienceInput, EditText contactInput) {
        this.activity = activity;
        this.reasonInput = reasonInput;
        this.experienceInput = experienceInput;
        this.contactInput = contactInput;
    }

    /**
     * The trimmed reason must be 10 to 500 UTF-16 chars; errors show on that field. Only the first
     * passing check sends the application, because busy is set before the request. Later
     * checks return true without resending.
     */
    @Override
    public final boolean isReady() {
        String reason = ViewUtils.getTrimmedText(reasonInput);
        if (reason.length() < 10) {
            reasonInput.setError("申请理由至少 10 个字");
            return false;
        }
        if (reason.length() > 500) {
            reasonInput.setError("申请理由不能超过 500 字");
            return false;
        }

        // Experience and contact are read with the same trimming but get no length limit.
        String experience = ViewUtils.getTrimmedText(experienceInput);
        String contact = ViewUtils.getTrimmedText(contactInput);

        BoardAboutActivity activity = this.activity;
        if (activity.busy) {
            return true;
        } else {
            activity.busy = true;

            JSONObject payload = new JSONObject();
            // A failed put is swallowed, so the request still goes out with whatever fields were
            // set before it.
            try {
                payload.put("reason", reason);
                if (!experience.isEmpty()) payload.put("experience", experience);
                if (!contact.isEmpty()) payload.put("contact", contact);
            } catch (Exception ignored) {
            }

            // The response is parsed by ResponseConverter variant 15 and handed to
            // BoardAboutCallback variant 2 on the same activity.
            ApiClient client = ApiClientFactory.create(activity);
            // Builds boards/<boardId>/moderator/apply, for example boards/42/moderator/apply for
            // board 42.
            String path = ViewUtils.concat(new StringBuilder("boards/"), activity.boardId, "/moderator/apply");
            ((HttpApiClient) client).request("POST", path, payload, new ResponseConverter((byte) 15),
                    new BoardAboutCallback(activity, (byte) 2));

            return true;
        }
    }

}
