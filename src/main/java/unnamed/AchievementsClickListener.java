package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.AchievementsActivity;

/** Achievements screen: 0 back, 1 show all, 2 show only unlocked (a re-tap does nothing). */
public final class AchievementsClickListener implements View.OnClickListener {
    public final byte kind;
    public final AchievementsActivity activity;

    public AchievementsClickListener(AchievementsActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AchievementsActivity a = activity;
        if (kind == 0) {
            a.finish();
            return;
        }
        boolean unlocked = kind == 2;
        if (a.unlockedOnly == unlocked) {
            return;
        }
        a.unlockedOnly = unlocked;
        a.updateFilterChips();
        a.loadAchievements();
    }
}
