/*
 * Orders the MaterialButtons of one toggle group: unchecked before checked, then unpressed before
 * pressed, and finally by child index in the group, so ties keep layout order.
 */
package unnamed;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;

public final class ButtonOrderComparator implements Comparator {
    public final MaterialButtonToggleGroup group;

    public ButtonOrderComparator(MaterialButtonToggleGroup group) {
        this.group = group;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        MaterialButton materialButton = (MaterialButton) obj;
        MaterialButton materialButton2 = (MaterialButton) obj2;
        // Boolean.compareTo puts false before true, so comparing an unchecked button with a
        // checked one gives a negative result.
        int compareTo = Boolean.valueOf(materialButton.isChecked()).compareTo(materialButton2.isChecked());
        if (compareTo != 0) {
            return compareTo;
        }
        compareTo = Boolean.valueOf(materialButton.isPressed()).compareTo(materialButton2.isPressed());
        // indexOfChild returns -1 for a button that is not in the group, so such a button sorts
        // ahead of every member.
        return compareTo != 0 ? compareTo : Integer.valueOf(this.group.indexOfChild(materialButton)).compareTo(Integer.valueOf(this.group.indexOfChild(materialButton2)));
    }
}
