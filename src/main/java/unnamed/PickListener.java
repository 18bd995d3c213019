package unnamed;

import com.galvoto.quanzi.model.Sticker;

/**
 * Receives the sticker picked in the sticker panel.
 */
public interface PickListener {
    void onPick(Sticker sticker);
}
