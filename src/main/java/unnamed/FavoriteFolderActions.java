package unnamed;

import com.galvoto.quanzi.model.FavoriteFolder;
import com.galvoto.quanzi.ui.FavoritesActivity;

import org.json.JSONObject;

/**
 * Implements the folder options, rename and delete.
 */
public final class FavoriteFolderActions implements ActionListener, ActionCallback, DeleteAction {

    public final FavoritesActivity activity;
    public final String folderName;

    public FavoriteFolderActions(FavoritesActivity activity, String folderName) {
        this.activity = activity;
        this.folderName = folderName;
    }

    @Override
    public void onOptionSelected(int index) {
        FavoritesActivity activity = this.activity;
        String folderName = this.folderName;
        // Index 0 opens the rename sheet and every other index opens the delete confirmation. Each
        // sheet gets a fresh instance bound to the same activity and folder, and that instance's
        // onInputConfirmed or run handles the result.
        if (index == 0) {
            AppUpdateHelper.showInputSheet(activity, "重命名收藏夹", null, folderName, "保存", new FavoriteFolderActions(activity, folderName));
        } else {
            AppUpdateHelper.showConfirmSheet(activity, "删除收藏夹", ViewUtils.concatThree("「", folderName, "」里如果有收藏，会保留内容但归回默认收藏。"), "删除", true, new FavoriteFolderActions(activity, folderName));
        }
    }

    /** Validates the new name and forwards the rename. */
    @Override
    public void onInputConfirmed(String newName) {
        FavoritesActivity activity = this.activity;
        String oldName = folderName;
        // An unchanged name sends no request.
        if (newName.equals(oldName)) return;
        // A name another folder already uses shows a tip and sends nothing.
        if (activity.hasFolder(newName)) {
            TipBar.showTip(activity, "已有同名收藏夹");
            return;
        }
        ((HttpApiClient) ApiClientFactory.get(activity)).request("PUT", "favorites/folders", FavoriteFolder.renameBody(oldName, newName), new ResponseParser3((byte) 16), new SessionCache(activity, oldName, newName, (byte) 17));
    }

    /** Forwards the delete request. */
    @Override
    public void run() {
        FavoritesActivity activity = this.activity;
        String folderName = this.folderName;
        ((HttpApiClient) ApiClientFactory.get(activity)).request("DELETE", "favorites/folders", FavoriteFolder.deleteBody(folderName), new ResponseParser3((byte) 16), new FavoriteFolderCallback(activity, folderName, (byte) 1));
    }
}
