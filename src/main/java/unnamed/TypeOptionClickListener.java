package unnamed;

import android.view.View;

/**
 * One of the red/black list choices in the edit dialog: kind 0 picks "red", any other kind
 * "black". The choice is stored in the shared one-element array and the view refresh runs.
 */
public final class TypeOptionClickListener implements View.OnClickListener {
    public final byte kind;
    public final String[] selected;
    public final Runnable refresh;

    public TypeOptionClickListener(String[] selected, Runnable refresh, byte kind) {
        this.kind = kind;
        this.selected = selected;
        this.refresh = refresh;
    }

    @Override
    public void onClick(View v) {
        this.selected[0] = this.kind == 0 ? "red" : "black";
        this.refresh.run();
    }
}
