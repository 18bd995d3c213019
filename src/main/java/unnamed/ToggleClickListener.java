/*
 * Footer click that asks the holder's paged loader for the next page by setting state 1 and then
 * loading, skipped while a load is running. Kind 0 ignores the loader's enabled flag; any other
 * kind also requires enabled.
 */
package unnamed;

import android.view.View;

public final class ToggleClickListener implements android.view.View.OnClickListener {
    public final byte kind;
    public final FooterHolder holder;

    public ToggleClickListener(final FooterHolder holder, byte kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 -> {
                PagedListLoader loader = this.holder.loader;
                if (!loader.loading) {
                    loader.setState(1);
                    loader.loadNextPage();
                }
            }
            default -> {
                PagedListLoader loader = this.holder.loader;
                if (!loader.loading) {
                    if (!loader.enabled) {
                        return;
                    }

                    loader.setState(1);
                    loader.loadNextPage();
                }
            }
        }

    }
}
