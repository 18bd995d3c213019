/*
 * Routes taps from many screens through one click listener: the kind byte picks which screen type
 * the target is cast to, and position is the index of the tapped tab, row or image. Tab-style
 * cases change the selection and reload only when the tap picks a different index. Image-removal
 * cases do nothing while that screen's submitting or busy flag is set. Image cases open the
 * full-screen viewer at the tapped index. Any kind not handled by cases 0 to 16 falls to the
 * default branch and is treated as a treehole detail screen.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.model.Board;
import com.galvoto.quanzi.ui.BoardPostsActivity;
import com.galvoto.quanzi.ui.CreateFavorActivity;
import com.galvoto.quanzi.ui.CreateMapAlertActivity;
import com.galvoto.quanzi.ui.CreateRbActivity;
import com.galvoto.quanzi.ui.DatingDetailActivity;
import com.galvoto.quanzi.ui.DatingEditActivity;
import com.galvoto.quanzi.ui.DatingLikesActivity;
import com.galvoto.quanzi.ui.FavorDetailActivity;
import com.galvoto.quanzi.ui.ImageViewerActivity;
import com.galvoto.quanzi.ui.MapAlertDetailActivity;
import com.galvoto.quanzi.ui.MemoryDetailActivity;
import com.galvoto.quanzi.ui.MyProductsActivity;
import com.galvoto.quanzi.ui.RadarDetailActivity;
import com.galvoto.quanzi.ui.RbDetailActivity;
import com.galvoto.quanzi.ui.StickerPanel;
import com.galvoto.quanzi.ui.TreeholeDetailActivity;

import java.io.File;
import java.util.ArrayList;

public final class ClickDispatcher2 implements View.OnClickListener {
    /**
     * Selects the branch in onClick; target must be the type that branch casts to, or the click
     * throws a ClassCastException.
     */
    public final byte kind;
    public final Object target;
    /**
     * Index of the item this listener was built for; whether it is a tab, list entry or image
     * depends on kind.
     */
    public final int position;

    public ClickDispatcher2(Object target, int position, byte kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        byte kind = this.kind;
        int position = this.position;
        Object target = this.target;
        switch (kind) {
            case 0: {
                BoardPostsActivity activity = (BoardPostsActivity) target;
                ArrayList boards = activity.boards;
                // Ignores out-of-range indexes and taps on the sub tab that is already active. On
                // a change it stores the new board id, redraws the tabs, clears the post list and
                // hides the empty view before loading, so posts from the previous board are not
                // left on screen.
                if (position >= 0 && position < boards.size() && position != activity.sub_active) {
                    activity.sub_active = position;
                    activity.currentBoardId = ((Board) boards.get(position)).id;
                    activity.renderSubTabs();
                    activity.postAdapter.setPosts(null);
                    activity.setEmptyVisible(false);
                    activity.loadPosts();
                    return;
                }
                return;
            }
            case 1: {
                CreateFavorActivity activity = (CreateFavorActivity) target;
                // The image list is only changed while no submit is in progress; a tap during
                // submit does nothing.
                if (!activity.submitting) {
                    // Removes by index with no bounds check here, then redraws the thumbnail row.
                    activity.pendingUris.remove(position);
                    activity.refreshImageRow();
                    return;
                }
                return;
            }
            case 2: {
                CreateMapAlertActivity activity = (CreateMapAlertActivity) target;
                if (!activity.submitting) {
                    activity.imageUris.remove(position);
                    activity.refreshImages();
                    return;
                }
                return;
            }
            case 3: {
                CreateRbActivity activity = (CreateRbActivity) target;
                // Same rule as the other image editors, gated on the busy flag instead.
                if (!activity.busy) {
                    activity.selectedImages.remove(position);
                    activity.refreshImages();
                    return;
                }
                return;
            }
            case 4:
            {
                CalendarPicker picker = ((YearPickerAdapter) target).model;
                // Position 0 is maxYear. The shown month is kept and the picker returns to the
                // date view.
                picker.selectMonth(picker.maxYear - position, picker.displayedCalendar.get(java.util.Calendar.MONTH));
                picker.setViewMode(0);
                return;
            }
            case 5: {
                DatingDetailActivity activity = (DatingDetailActivity) target;
                // Any failure opening the viewer is logged and shown as a tip rather than escaping
                // the click handler.
                try {
                    ImageViewerActivity.open(activity, activity.profile.photos, position);
                    return;
                } catch (Throwable t) {
                    ErrorLogger.log(t);
                    ToastUtil.showTip(activity, "打不开大图");
                    return;
                }
            }
            case 6: {
                DatingEditActivity activity = (DatingEditActivity) target;
                String[] genderValues = DatingEditActivity.GENDER_VALUES;
                ArrayList photos = activity.photoList;
                // Bounds-checked removal. The removed entry's local file is deleted as well,
                // ignoring any error, and the photos are redrawn even when the index was out of
                // range.
                if (position >= 0 && position < photos.size()) {
                    LocalFileEntry removed = (LocalFileEntry) photos.remove(position);
                    if (removed != null) {
                        File file = removed.file;
                        if (file != null) {
                            try {
                                file.delete();
                            } catch (Throwable th) {
                            }
                        }
                    }
                }
                activity.renderPhotos();
                return;
            }
            case 7: {
                DatingLikesActivity activity = (DatingLikesActivity) target;
                String[] tabTitles = DatingLikesActivity.TAB_TITLES;
                // Reloads likes only when a different tab is tapped; tapping the current tab does
                // nothing.
                if (activity.selectedTab != position) {
                    activity.selectedTab = position;
                    activity.renderTabs();
                    activity.loadLikes();
                    return;
                }
                return;
            }
            case 8: {
                FavorDetailActivity activity = (FavorDetailActivity) target;
                ImageViewerActivity.open(activity, activity.favor.images, position);
                return;
            }
            case 9: {
                MapAlertDetailActivity activity = (MapAlertDetailActivity) target;
                ImageViewerActivity.open(activity, activity.alert.images, position);
                return;
            }
            case 10: {
                MemoryDetailActivity activity = (MemoryDetailActivity) target;
                ImageViewerActivity.open(activity, activity.memory.images, position);
                return;
            }
            case 11: {
                MyProductsActivity activity = (MyProductsActivity) target;
                String[] categoryKeys = MyProductsActivity.categoryKeys;
                // On a new category the counts are reloaded, the product list is cleared and the
                // empty box hidden before the paginator refreshes.
                if (position != activity.selectedCategory) {
                    activity.selectedCategory = position;
                    activity.loadCounts();
                    activity.productAdapter.setItems(null);
                    activity.emptyBox.setVisibility(View.GONE);
                    activity.paginator.refresh();
                    return;
                }
                return;
            }
            case 12:
                ((MultiActionListener2) target).onIndexChanged(position);
                return;
            case 13: {
                OptionSheet sheet = (OptionSheet) target;
                PlayerControlPanel control = sheet.owner;
                // Applies the chosen option only when it differs from the current one; the dialog
                // is dismissed in both cases.
                if (position != sheet.selectedIndex) {
                    PlayerControlPanel.selectOption(control, sheet.options[position]);
                }
                control.dialog.dismiss();
                return;
            }
            case 14: {
                RadarDetailActivity activity = (RadarDetailActivity) target;
                ImageViewerActivity.open(activity, activity.radarPost.images, position);
                return;
            }
            case 15: {
                RbDetailActivity activity = (RbDetailActivity) target;
                int initialValue = RbDetailActivity.initialValue;
                ImageViewerActivity.open(activity, activity.rb.images, position);
                return;
            }
            case 16: {
                StickerPanel panel = (StickerPanel) target;
                ArrayList allStickers = StickerPanel.allStickers;
                // Switching tabs rebuilds the tab strip first, then renders the contents of the
                // newly selected tab.
                if (position != panel.selectedTab) {
                    panel.selectedTab = position;
                    panel.rebuildTabs();
                    panel.renderCurrentTab();
                    return;
                }
                return;
            }
            default: {
                // Catches every kind not listed above, so a new kind added without its own case
                // would be cast here.
                TreeholeDetailActivity activity = (TreeholeDetailActivity) target;
                ImageViewerActivity.open(activity, activity.treehole.images, position);
                return;
            }
        }
    }
}
