/*
 * Handles the tag list screen's clicks: kind 0 closes the activity, and any other kind reloads
 * tags through loadTags, so one class serves both the back and retry controls.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.TagListActivity;

public final class TagListClickListener implements View.OnClickListener {
    public final byte kind;
    public final TagListActivity activity;

    public TagListClickListener(TagListActivity tagListActivity, byte b) {
        this.kind = b;
        this.activity = tagListActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.activity.finish();
                break;
            default:
                this.activity.loadTags();
                break;
        }
    }
}
