package unnamed;

import android.view.View;

import com.galvoto.quanzi.model.PostLocation;
import com.galvoto.quanzi.ui.LocationCard;

/**
 * A tap on the location card's map (kind 1) or address row (kind 0): both show the location.
 */
public final class LocationClickListener implements View.OnClickListener {
    public final LocationCard card;
    public final PostLocation location;
    public final byte kind;

    public LocationClickListener(LocationCard card, PostLocation location, byte kind) {
        this.card = card;
        this.location = location;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        card.showLocation(location);
    }
}
