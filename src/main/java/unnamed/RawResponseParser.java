package unnamed;

import com.galvoto.quanzi.model.Post;

/**
 * Converts a raw response body. Kind 18 reads one post (the post detail response).
 */
public final class RawResponseParser implements Converter2 {
    public final byte kind;

    public RawResponseParser(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object convert(Object raw) {
        switch (kind) {
            case 18:
            default:
                return Post.from(JsonUtils.toJsonObject(raw));
        }
    }
}
