package unnamed;

import android.view.View;

import com.galvoto.quanzi.model.Loudspeaker;

public final class LoudspeakerClickListener implements View.OnClickListener {
    public final MultiTypeAdapter adapter;
    public final Loudspeaker loudspeaker;
    public final LoudspeakerViewHolder holder;
    public final byte kind;

    public LoudspeakerClickListener(MultiTypeAdapter multiTypeAdapter, Loudspeaker loudspeaker, LoudspeakerViewHolder loudspeakerViewHolder, byte kind) {
        this.kind = kind;
        this.adapter = multiTypeAdapter;
        this.loudspeaker = loudspeaker;
        this.holder = loudspeakerViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // Both kinds behave the same: play the bound item with this holder's icon and container.
        // The adapter source must be a LoudspeakerPlayer, or the cast throws.
        switch (this.kind) {
            case 0:
                ((LoudspeakerPlayer) this.adapter.source).play(this.loudspeaker, this.holder.icon, this.holder.container);
                return;
            default:
                ((LoudspeakerPlayer) this.adapter.source).play(this.loudspeaker, this.holder.icon, this.holder.container);
                return;
        }
    }
}
