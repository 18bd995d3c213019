package unnamed;

import org.json.JSONObject;

/**
 * Parses the answer to a status change: the status the server reports, or the requested one when
 * the answer does not name it.
 */
public final class SmsCodeQuery implements Converter2 {
    public final String requested;
    public final byte kind;

    public SmsCodeQuery(String requested, byte kind) {
        this.requested = requested;
        this.kind = kind;
    }

    @Override
    public Object convert(Object obj) {
        JSONObject json = JsonUtils.asObject(obj);
        String status = json == null ? "" : json.optString("status", "");
        return status.isEmpty() ? requested : status;
    }
}
