/*
 * Holds one channel's fixed id, name and flags alongside mutable listener, selection and count
 * fields; a null description is stored as an empty string.
 */
package unnamed;

public final class ChannelInfo {
    public final String description;
    public final boolean hidden;
    public final int id;
    public LogoutAction listener;
    public final boolean locked;
    public final String name;
    public Boolean selected;
    public int count = 0;

    public ChannelInfo(int id, String name, String description, boolean hidden, boolean locked) {
        this.id = id;
        this.name = name;
        this.description = description == null ? "" : description;
        this.hidden = hidden;
        this.locked = locked;
    }
}
