/*
 * Adapter for a track selection list inside a PlaybackControlView. Row 0 is a fixed row labelled
 * exo_track_selection_auto when kind is 0 and exo_track_selection_none otherwise, and each later
 * row shows one ResultEntry from tracks. setTracks replaces the list and updates the subtitle
 * button. Binding reads the player's display options and each entry's selected flag to decide
 * which check marks show.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.media3.common.Player;

import com.galvoto.quanzi.R;

import java.util.ArrayList;
import java.util.List;

public final class TrackSelectionAdapter extends RecyclerAdapter {
    public final byte kind;
    public List tracks;
    public final PlaybackControlView controls;
    /**
     * controls and controlsRef always refer to the same PlaybackControlView, the one passed to the
     * constructor.
     */
    public final PlaybackControlView controlsRef;

    public TrackSelectionAdapter(PlaybackControlView controlsRef, byte kind) {
        super();
        this.kind = kind;
        this.tracks = new ArrayList();
        this.controls = controlsRef;
        this.controlsRef = controlsRef;
    }

    private final void onTrackSelection(String subtext) {
    }

    @Override
    public final int getItemCount() {
        // The fixed row appears only when there is at least one track, e.g. 3 tracks give 4 rows
        // and an empty list gives 0.
        return this.tracks.isEmpty() ? 0 : this.tracks.size() + 1;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int index) {
        // Every kind binds the same way, through bindTrackItem.
        switch (this.kind) {
            default: {
                this.bindTrackItem((TrackViewHolder) baseViewHolder, index);
                return;
            }
            case 1:
        }
        this.bindTrackItem((TrackViewHolder) baseViewHolder, index);
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        return new TrackViewHolder(LayoutInflater.from(this.controlsRef.getContext())
                .inflate(R.layout.exo_styled_sub_settings_list_item, viewGroup, false));
    }

    public boolean hasSelectedTrack(DisplayOptions parameters) {
        for (int i = 0; i < this.tracks.size(); ++i) {
            // Returns true at the first listed entry whose track group has an override in
            // parameters; an empty list gives false.
            if (!parameters.overrides.containsKey(((ResultEntry) this.tracks.get(i)).entry.trackGroup)) continue;
            return true;
        }
        return false;
    }

    /**
     * Updates the subtitle button's icon and description from whether any given entry is selected,
     * then replaces the list. The argument must be a RegularFrozenList because of the cast.
     */
    public void setTracks(List list) {
        boolean bl = false;
        ImageView imageView = this.controls.subtitleButton;
        int n = 0;
        while (n < ((RegularFrozenList) list).count) {
            ResultEntry resultEntry = (ResultEntry) list.get(n);
            // The scan stops at the first selected entry; if none is selected, the button gets the
            // off drawable and description.
            if (resultEntry.entry.selected[resultEntry.position]) {
                bl = true;
                break;
            }
            ++n;
        }
        // Without a subtitle button, only the list is replaced.
        if (imageView != null) {
            Drawable drawable = bl ? this.controls.subtitleOnDrawable : this.controls.subtitleOffDrawable;
            imageView.setImageDrawable(drawable);
            CharSequence charSequence = bl ? this.controls.subtitleOnDescription : this.controls.subtitleOffDescription;
            imageView.setContentDescription(charSequence);
        }
        this.tracks = list;
    }

    public void bindTrackItem(TrackViewHolder trackViewHolder, int n) {
        switch (this.kind) {
            default: {
                this.bindItemContent(trackViewHolder, n);
                return;
            }
            case 1: 
        }
        // For rows past 0, the check set inside bindItemContent is then replaced by one based on
        // the selected flag alone, so whether an override exists no longer counts.
        this.bindItemContent(trackViewHolder, n);
        // Only track rows have an entry, and n - 1 maps the row to its entry. Hidden checks are
        // invisible, so they keep their space.
        if (n > 0) {
            ResultEntry resultEntry = (ResultEntry) this.tracks.get(n - 1);
            View view = trackViewHolder.checkView;
            ResultItem trackGroupState = resultEntry.entry;
            int n2 = resultEntry.position;
            int n3 = trackGroupState.selected[n2] ? View.VISIBLE : View.INVISIBLE;
            view.setVisibility(n3);
        }
    }

    public final void bindItemContent(TrackViewHolder trackViewHolder, int n) {
        Player player = this.controlsRef.player;
        // With no player nothing is bound, so a recycled row keeps whatever it showed before.
        if (player == null) {
            return;
        }
        if (n == 0) {
            switch (this.kind) {
                case 0: {
                    trackViewHolder.textView.setText(R.string.exo_track_selection_auto);
                    Player auto = this.controls.player;
                    auto.getClass();
                    boolean hasOverride = this.hasSelectedTrack(((ExoPlayerInstance) auto).getDisplayOptions());
                    // The kind 0 row is checked only while no listed track group has an override.
                    trackViewHolder.checkView.setVisibility(!hasOverride ? View.VISIBLE : View.INVISIBLE);
                    trackViewHolder.itemView.setOnClickListener(new ClickAction(this, (byte) 21));
                    break;
                }
                default: {
                    trackViewHolder.textView.setText(R.string.exo_track_selection_none);
                    // The other fixed row is checked only while no listed entry is selected.
                    boolean noneSelected = true;
                    for (int i = 0; i < this.tracks.size(); ++i) {
                        ResultEntry resultEntry = (ResultEntry) this.tracks.get(i);
                        if (resultEntry.entry.selected[resultEntry.position]) {
                            noneSelected = false;
                            break;
                        }
                    }
                    trackViewHolder.checkView.setVisibility(noneSelected ? View.VISIBLE : View.INVISIBLE);
                    trackViewHolder.itemView.setOnClickListener(new ClickAction(this, (byte) 23));
                    break;
                }
            }
            return;
        }
        // Row n shows tracks[n - 1], because row 0 is the fixed row.
        ResultEntry resultEntry = (ResultEntry) this.tracks.get(n - 1);
        TrackGroup trackGroup = resultEntry.entry.trackGroup;
        // A row is checked only when its group has an override and the entry's own selected flag
        // is set.
        boolean checked = ((ExoPlayerInstance) player).getDisplayOptions().overrides.get(trackGroup) != null
                && resultEntry.entry.selected[resultEntry.position];
        trackViewHolder.textView.setText(resultEntry.label);
        trackViewHolder.checkView.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        trackViewHolder.itemView.setOnClickListener(new ActionClickListener(this, player, trackGroup, resultEntry, (byte) 1));
    }
}
