package unnamed;

import android.app.Activity;

/**
 * Confirmed reveal of a full contact: loads it for the given target. Kind 0 is one's own content,
 * kind 1 another user's (the server records that view); the request is the same.
 */
public final class ContactRevealListener implements DeleteAction {
    public final Activity activity;
    public final String type;
    public final long id;
    public final ContactListener callback;
    public final byte kind;

    public ContactRevealListener(Activity activity, String type, long id, ContactListener callback, byte kind) {
        this.activity = activity;
        this.type = type;
        this.id = id;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        ContactUtils.loadPhone(activity, type, id, callback);
    }
}
