package unnamed;

import com.galvoto.quanzi.model.FavoriteFolder;
import com.galvoto.quanzi.model.FavoriteItem;
import com.galvoto.quanzi.ui.FavoritesActivity;

import java.util.ArrayList;

/**
 * ResponseCallback for favorites folder requests from FavoritesActivity.
 *
 * kind == 0: creating a folder. On success the new folder is added and selected,
 *   the tabs and list are rebuilt and the tab strip scrolls to it. On error the
 *   folder list is loaded again.
 *
 * other kinds: deleting a folder. On success the folder is removed, its items
 *   move back to no folder and the selection is cleared if it pointed at it.
 */
public final class FavoriteFolderCallback implements ResponseCallback {

    public final byte kind;
    public final FavoritesActivity context;
    public final String folderName;

    public FavoriteFolderCallback(FavoritesActivity context, String folderName,
                           byte kind) {
        this.kind = kind;
        this.context = context;
        this.folderName = folderName;
    }

    @Override
    public void onSuccess(Object data) {
        FavoritesActivity host = context;
        String folderName = this.folderName;
        // Any kind other than 0 takes the delete path, so a new kind value would be treated as a
        // delete.
        switch (kind) {
            case 0: {
                Boolean created = (Boolean) data;
                // The result is dropped if the activity is gone, so views of a closed screen are
                // never touched.
                if (!host.isAlive()) {
                    return;
                }
                // The folder is added and selected before the tabs are rebuilt, so the rebuild
                // already includes and marks the new tab.
                host.folders.add(FavoriteFolder.from(folderName));
                host.currentFolder = folderName;
                host.buildFolderTabs();
                host.filterItems();
                if (host.folderTabs != null
                        && host.tabScroll != null
                        && !host.currentFolder.isEmpty()) {
                    // The scroll is posted, so it runs on a later main-thread pass, after the tabs
                    // built above. It only runs when both tab views exist and a folder is
                    // selected.
                    host.tabScroll.post(new FontLoaderTask(host, (byte) 5));
                }
                TipBar.showTip(host, "已创建「" + folderName + "」");
                break;
            }
            default: {
                Boolean deleted = (Boolean) data;
                if (!host.isAlive()) {
                    break;
                }
                java.util.ArrayList<FavoriteFolder> folderList = host.folders;
                // The loop walks backwards so that removing by index does not skip the next entry.
                // Every folder with this name is removed, duplicates included.
                for (int fi = folderList.size() - 1; fi >= 0; fi--) {
                    if (folderList.get(fi).name.equals(folderName)) {
                        folderList.remove(fi);
                    }
                }
                ArrayList<FavoriteItem> items = host.favoriteItems;
                int n = items.size();
                for (int i = 0; i < n; i++) {
                    FavoriteItem item = items.get(i);
                    // Calling equals on folderName means an item whose folder is null is skipped
                    // instead of throwing.
                    if (folderName.equals(item.folder)) {
                        item.folder = "";
                    }
                }
                // The selection is cleared before the rebuild, so the tabs and the filter never
                // point at the removed folder.
                if (folderName.equals(host.currentFolder)) {
                    host.currentFolder = "";
                }
                host.buildFolderTabs();
                host.filterItems();
                TipBar.showTip(host, "已删除收藏夹");
                break;
            }
        }
    }

    @Override
    public void onError(String msg) {
        FavoritesActivity host = context;
        switch (kind) {
            case 0: {
                TipBar.showTip(host, msg);
                // Reload the folder list after a failed create.
                ApiClient client = ApiClientFactory.client(host);
                ResponseParser3 parser = new ResponseParser3((byte) 20);
                MultiTargetCallback callback = new MultiTargetCallback(host, (byte) 1);
                ((HttpClient) client).request("GET", "favorites/folders", null, parser, callback);
                break;
            }
            default:
                TipBar.showTip(host, msg);
                break;
        }
    }

    /**
     * Failures are handled exactly like errors for every kind.
     */
    @Override
    public void onFailure(String msg, ApiException exception) {
        switch (kind) {
            case 0:
                onError(msg);
                break;
            default:
                onError(msg);
                break;
        }
    }
}
