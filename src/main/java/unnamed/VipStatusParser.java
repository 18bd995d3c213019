/*
 * Converts raw JSON responses into VIP and minor-mode models, choosing the shape by a kind fixed
 * at construction: 2 parses a privilege list from an array, 3 a VipStatus from an object, 4 a
 * "status|level|expiry" string, and 5, 6, 7 and any other value a MinorModeStatus.
 */
package unnamed;

import com.galvoto.quanzi.model.VipStatus;
import com.galvoto.quanzi.ui.VipActivity;

import org.json.JSONObject;

public final class VipStatusParser implements Converter2 {

    public static void fail() {
        // Always throws, whatever state the caller is in.
        throw new ClassCastException();
    }

    public final byte kind;

    public VipStatusParser(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object convert(Object raw) {
        switch (kind) {
            case 2:
                {
                    return VipStatus.Privilege.list(JsonUtils.asArray(raw));
                }
            case 3:
                {
                    return VipStatus.from(JsonUtils.asObject(raw));
                }
            case 4:
                {
                    JSONObject data = JsonUtils.asObject(raw);
                    // vip_level defaults to 0 when it is missing, so status "active" with
                    // expires_at "x" and no level gives "active|0|x".
                    return JsonUtils.optText("status", data) + "|" + data.optInt("vip_level", 0) + "|" + JsonUtils.optText("expires_at", data);
                }
            case 5:
                return MinorModeStatus.fromJson(JsonUtils.asObject(raw));
            case 6:
                return MinorModeStatus.fromJson(JsonUtils.asObject(raw));
            case 7:
                return MinorModeStatus.fromJson(JsonUtils.asObject(raw));
            default:
                return MinorModeStatus.fromJson(JsonUtils.asObject(raw));
        }
    }
}
