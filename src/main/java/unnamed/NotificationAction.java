package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;

/** A button of a notification: its icon (may be null), title, the intent it fires, extras and inputs. */
public final class NotificationAction {
    public final Object icon;
    public final CharSequence title;
    public final PendingIntent actionIntent;
    public final Bundle extras;
    public final ActionExtra[] inputs;

    public NotificationAction(Object icon, CharSequence title, PendingIntent actionIntent, Bundle extras, ActionExtra[] inputs) {
        this.icon = icon;
        this.title = title;
        this.actionIntent = actionIntent;
        this.extras = extras == null ? new Bundle() : extras;
        this.inputs = inputs;
    }
}
