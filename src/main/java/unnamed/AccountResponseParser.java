package unnamed;

/**
 * Result of a verification-code request: a one-element array naming where the code went (the
 * account it was sent to).
 */
public final class AccountResponseParser implements Converter2 {
    public final String account;
    public final byte kind;

    public AccountResponseParser(String account, byte kind) {
        this.account = account;
        this.kind = kind;
    }

    @Override
    public Object convert(Object obj) {
        return new String[]{account == null ? "" : account};
    }
}
