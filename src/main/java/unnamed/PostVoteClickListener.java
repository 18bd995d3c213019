/*
 * Each kind casts host, item and view to its own types, so the objects given to the constructor
 * must match the kind, or the click fails with a ClassCastException. Any kind other than 0, 1 and
 * 3 takes the privacy branch. In that branch onClick passes this object to the option sheet as its
 * ActionListener, and onOptionSelected then writes the chosen value back to the setting, the
 * pending changes and the value view.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.model.Board;
import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.model.PrivacySettings;
import com.galvoto.quanzi.ui.CreateProductActivity;
import com.galvoto.quanzi.ui.PrivacyActivity;

import java.util.ArrayList;

/**
 * Tap handler shared by several lists, picked by kind:
 * 0 follow or unfollow a board (BoardListAdapter, Board, holder), at most one request per board;
 * 1 toggle a delivery method pill (CreateProductActivity, name, pill), keeping at least one;
 * 3 like a post (PostListAdapter, Post, holder);
 * 4 pick the value of a privacy setting (PrivacyActivity, item, value view).
 */
public final class PostVoteClickListener implements View.OnClickListener, ActionListener {
    public final Object host;
    public final Object item;
    public final Object view;
    public final byte kind;

    public PostVoteClickListener(Object host, Object item, Object view, byte kind) {
        this.host = host;
        this.item = item;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                BoardListAdapter adapter = (BoardListAdapter) host;
                Board board = (Board) item;
                // Set.add returns false when the board id is already pending, so further taps do
                // nothing until that id leaves pendingIds.
                if (!adapter.pendingIds.add(board.id)) {
                    return;
                }
                // The button is disabled and dimmed while the request runs; the requested state is
                // the opposite of board.followed.
                v.setEnabled(false);
                v.setAlpha(0.5f);
                adapter.fragment.onFollow(board, !board.followed);
                return;
            }
            case 1: {
                CreateProductActivity a = (CreateProductActivity) host;
                String name = (String) item;
                ArrayList<String> selected = a.selectedDeliveries;
                if (selected.contains(name)) {
                    // Removing the only selected method is refused with a tip, so this path never
                    // leaves selectedDeliveries empty.
                    if (selected.size() <= 1) {
                        TipBar.showTip(a, "至少选择一种交易方式");
                        return;
                    }
                    selected.remove(name);
                } else {
                    selected.add(name);
                }
                // The pill is styled from membership after the change: with [A, B] selected,
                // tapping A leaves [B] and shows A as unselected.
                a.stylePill((TextView) view, selected.contains(name));
                return;
            }
            case 3: {
                PostListAdapter adapter = (PostListAdapter) host;
                if (adapter.postCallback != null) {
                    adapter.postCallback.onPostLiked((Post) item);
                }
                return;
            }
            default: {
                PrivacyActivity a = (PrivacyActivity) host;
                PrivacySettings.Item setting = (PrivacySettings.Item) item;
                // No sheet opens when the setting has no options or a save is already running.
                if (setting.options == null || setting.options.length == 0 || a.saving) {
                    return;
                }
                ArrayList<String> labels = new ArrayList<>();
                int selected = -1;
                // Each option is a pair of stored value at [0] and label at [1]; selected stays -1
                // when no value matches, and with duplicate values the last match wins.
                for (int i = 0; i < setting.options.length; i++) {
                    labels.add(setting.options[i][1]);
                    if (setting.options[i][0].equals(setting.value)) {
                        selected = i;
                    }
                }
                AppUpdateHelper.showOptionSheet(a, setting.title, setting.desc, labels, selected, false, true, this);
                return;
            }
        }
    }

    /** Kind 4: the chosen option becomes the setting's pending value. */
    @Override
    public void onOptionSelected(int index) {
        PrivacyActivity a = (PrivacyActivity) host;
        PrivacySettings.Item setting = (PrivacySettings.Item) item;
        // An index outside the options is ignored.
        if (index < 0 || index >= setting.options.length) {
            return;
        }
        String newValue = setting.options[index][0];
        // Picking the value already set records nothing, so changes and the save button stay as
        // they are.
        if (newValue.equals(setting.value)) {
            return;
        }
        setting.value = newValue;
        try {
            a.changes.put(setting.key, newValue);
        } catch (Exception ignored) {
        }
        TextView valueView = (TextView) view;
        valueView.setText(setting.valueText());
        // The save button follows whether changes holds at least one key.
        a.saveButton.setVisibility(a.changes.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
