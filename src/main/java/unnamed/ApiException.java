/*
 * Unchecked exception that carries a numeric code and sub-code along with its message.
 */
package unnamed;

public class ApiException extends IllegalStateException {
    public final int code;
    public final int subCode;

    public ApiException(int code, int subCode, String message) {
        super(message);
        this.code = code;
        this.subCode = subCode;
    }
}
