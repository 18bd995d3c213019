package unnamed;

/**
 * Parses the responses of product actions: kind 4 (direct-message check), 5 (like toggle) and 6
 * (favourite change, deletion) all answer with a JSON object, handed on as such.
 */
public final class ProductResponseParser implements Converter2 {
    public final byte kind;

    public ProductResponseParser(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object convert(Object obj) {
        return JsonUtils.asObject(obj);
    }
}
