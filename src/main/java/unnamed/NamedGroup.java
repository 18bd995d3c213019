/*
 * Holder with final fields for a name, a label, an integer priority and a member set, which is
 * stored as it is passed in.
 */
package unnamed;

import java.util.Set;

public final class NamedGroup {
    public final Set members;
    public final String name;
    public final int priority;
    public final String label;

    public NamedGroup(String str, int i, String str2, Set set) {
        this.priority = i;
        this.name = str;
        this.label = str2;
        this.members = set;
    }
}
