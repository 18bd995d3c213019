package unnamed;

import android.content.Intent;

/**
 * What a screen started for a result sent back: its result code (-1 is RESULT_OK) and data.
 */
public final class ActivityResultWrapper {

    public final Intent data;
    public final int resultCode;

    public ActivityResultWrapper(Intent data, int resultCode) {
        this.data = data;
        this.resultCode = resultCode;
    }

    @Override
    public String toString() {
        return "ActivityResult{resultCode=" + resultCode + ", data=" + data + '}';
    }
}
