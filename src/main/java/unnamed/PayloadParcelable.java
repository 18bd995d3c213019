/*
 * Parcelable that also exposes a raw payload, plus attributes that can be read and written.
 */
package unnamed;

import android.os.Parcelable;

public interface PayloadParcelable extends Parcelable {
    byte[] getPayload();

    ControlPayload getAttributes();

    void setAttributes(DataWriter dataWriter);
}
