/*
 * Base for results known only by a name: both the attributes and payload getters are final and
 * always return null, describeContents reports 0, setAttributes writes nothing, and toString gives
 * the name.
 */
package unnamed;

public abstract class AbstractResult implements PayloadParcelable {
    public final String name;

    public AbstractResult(String name) {
        this.name = name;
    }

    @Override
    public final ControlPayload getAttributes() {
        return null;
    }

    @Override
    public final byte[] getPayload() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void setAttributes(DataWriter dataWriter) {
    }

    @Override
    public String toString() {
        return this.name;
    }
}
