package unnamed;

import android.widget.EditText;

import com.galvoto.quanzi.ui.SettingsActivity;

import org.json.JSONObject;

/**
 * Confirm action of the "turn off youth mode" sheet. The guardian password must be 4 digits;
 * otherwise the field shows an error and the sheet stays open. A valid password is sent to turn
 * the mode off, and the settings screen takes the new state from the reply.
 */
public final class PasswordConfirmAction implements ReadyCheck {
    public final byte kind;
    public final SettingsActivity activity;
    public final EditText input;

    public PasswordConfirmAction(SettingsActivity activity, EditText input, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.input = input;
    }

    @Override
    public boolean isReady() {
        SettingsActivity activity = this.activity;
        String pin = ViewUtils.getTrimmedText(this.input);
        if (!YouthModeManager.isValidPin(pin)) {
            this.input.setError("请输入 4 位数字密码");
            return false;
        }
        JSONObject body = JsonUtils.build("pin", pin);
        ((HttpApiClient) ApiClientFactory.get(activity)).request("POST", "youth/disable", body, new VipStatusParser((byte) 8), new SettingsCallback(activity, (byte) 2));
        return true;
    }
}
