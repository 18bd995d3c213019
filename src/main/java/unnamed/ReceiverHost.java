package unnamed;

import android.content.Context;

/** The owner a ReceiverHelper registers its broadcast receiver with. */
public class ReceiverHost {
    public final Context context;

    public ReceiverHost(Context context) {
        this.context = context;
    }
}
