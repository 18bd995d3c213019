package unnamed;

import com.galvoto.quanzi.model.LegalDoc;

/**
 * Maps a response body for the start and the carpool detail screen; type picks the mapping.
 * 3: legal/documents to the version of the privacy policy ("" when there is none), which the
 * consent check compares with the version the user agreed to. 29: the carpool object, which its
 * callback parses itself.
 */
public final class ResponseMapper implements Converter2 {
    public final byte type;

    public ResponseMapper(byte type) {
        this.type = type;
    }

    @Override
    public Object convert(Object obj) {
        switch (type) {
            case 3:
                for (LegalDoc doc : LegalDoc.list(JsonUtils.asObject(obj).optJSONArray("documents"))) {
                    if (LegalDoc.TYPE_PRIVACY.equals(doc.type)) {
                        return doc.version;
                    }
                }
                return "";
            default:
                return JsonUtils.asObject(obj);
        }
    }
}
