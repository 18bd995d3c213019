/*
 * Formats a Misc.Achievement for display. Every method except toDisplay and isEmpty2 casts its
 * argument to Misc.Achievement, so any other type throws ClassCastException. A hidden achievement
 * that is still locked gets fixed placeholder text for its label and summary and an empty key, so
 * its title, description and reward stay hidden.
 */
package unnamed;

import com.galvoto.quanzi.model.Misc;

public final class AchievementTextProvider implements LabelFormatter {
    @Override
    public final String toLabel(Object item) {
        Misc.Achievement a = (Misc.Achievement) item;
        if (a.hidden && !a.unlocked) {
            return "\u795e\u79d8\u6210\u5c31";
        }
        String icon = a.icon != null ? a.icon.trim() : "";
        // An icon that is blank or starts with http is dropped; any other icon text goes before
        // the title, separated by one space.
        return (icon.isEmpty() || icon.startsWith("http")) ? a.title : icon + " " + a.title;
    }

    @Override
    public final String toDisplay(Object item) {
        return "";
    }

    @Override
    public final String toHint(Object item) {
        Misc.Achievement a = (Misc.Achievement) item;
        if (a.unlocked && !a.unlockedAt.isEmpty()) {
            // Shows at most the first 10 characters of unlockedAt, and shorter values appear
            // whole; unlockedAt must be non-null, since isEmpty is called on it.
            return a.unlockedAt.length() >= 10 ? a.unlockedAt.substring(0, 10) : a.unlockedAt;
        }
        return a.unlocked ? "\u5df2\u89e3\u9501" : "\u672a\u89e3\u9501";
    }

    @Override
    public final boolean isEmpty2(Object item) {
        return false;
    }

    @Override
    public final String toSummary(Object item) {
        Misc.Achievement a = (Misc.Achievement) item;
        if (a.hidden && !a.unlocked) {
            return "\u89e3\u9501\u540e\u63ed\u6653";
        }
        String desc = a.description;
        return a.conditionValue > 0 ? desc + "\uff08\u76ee\u6807 " + a.conditionValue + "\uff09" : desc;
    }

    @Override
    public final String toKey(Object item) {
        Misc.Achievement a = (Misc.Achievement) item;
        return (a.hidden && !a.unlocked) ? "" : a.rewardText();
    }
}
