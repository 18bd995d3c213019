package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.model.Rb;
import com.galvoto.quanzi.ui.RbDetailActivity;
import com.galvoto.quanzi.ui.RbHomeActivity;

/**
 * Taps on one red/black list card: kind 0 opens its detail page, kind 1 votes it up and any other
 * kind votes it down, through the adapter's vote handler.
 */
public final class RbClickListener implements View.OnClickListener {
    public final byte kind;
    public final MultiTypeAdapter adapter;
    public final Rb rb;

    public RbClickListener(MultiTypeAdapter adapter, Rb rb, byte kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.rb = rb;
    }

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            case 0: {
                RbHomeActivity activity = (RbHomeActivity) this.adapter.host;
                Intent intent = new Intent(activity, RbDetailActivity.class);
                intent.putExtra("rb_id", this.rb.id);
                activity.startActivity(intent);
                return;
            }
            case 1:
                ((RbHomeVoteHandler) this.adapter.primary).onVote(this.rb, 1);
                return;
            default:
                ((RbHomeVoteHandler) this.adapter.primary).onVote(this.rb, -1);
                return;
        }
    }
}
