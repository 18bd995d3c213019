package unnamed;

import com.galvoto.quanzi.ui.DatingEditActivity;

/**
 * Choice chip on the dating edit screen: group 0 sets the marital status, group 1 the gender;
 * the row is redrawn so only the chosen chip is highlighted.
 */
public final class ChoiceClickListener implements Runnable {
    public final DatingEditActivity activity;
    public final String value;
    public final byte group;

    public ChoiceClickListener(DatingEditActivity activity, String value, byte group) {
        this.activity = activity;
        this.value = value;
        this.group = group;
    }

    @Override
    public final void run() {
        switch (group) {
            case 0:
                activity.maritalStatus = value;
                activity.renderMaritalChoices();
                return;
            default:
                activity.gender = value;
                activity.renderGenderChoices();
                return;
        }
    }
}
