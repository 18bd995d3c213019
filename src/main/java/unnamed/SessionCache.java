package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.Selection;
import android.text.style.ReplacementSpan;
import android.view.inputmethod.InputConnection;

import com.galvoto.quanzi.model.FavoriteFolder;
import com.galvoto.quanzi.model.FavoriteItem;
import com.galvoto.quanzi.model.ModerationPost;
import com.galvoto.quanzi.ui.AccountSecurityActivity;
import com.galvoto.quanzi.ui.CreatePostActivity;
import com.galvoto.quanzi.ui.CreateProductActivity;
import com.galvoto.quanzi.ui.FavoritesActivity;
import com.galvoto.quanzi.ui.ModerationActivity;
import com.galvoto.quanzi.util.PublishService;

import java.util.ArrayList;

/**
 * One class in several roles, picked by the constructor.
 *
 * (target, first, second, kind) with kind 0 is a plain holder of three values (the saved receiver
 * name, phone and address, or the three views of the download dialog); any other kind is the
 * ResponseCallback of one screen's request:
 *   2  verification code sent for binding (AccountSecurityActivity, account, channel)
 *   9  a contact's phone revealed (Activity, ContactListener, target type)
 *   11 one post image uploaded (CreatePostActivity, ImageItem, next Runnable)
 *   12 one product image uploaded (CreateProductActivity, ImageItem, next Runnable)
 *   17 favorites folder renamed (FavoritesActivity, old name, new name)
 *   18 favorite moved to a folder (FavoritesActivity, FavoriteItem, folder name)
 *   23 moderation action done (ModerationActivity, ModerationPost, action)
 *   26 publish upload done (PublishService, lock, boolean[] ok)
 *   27 report sent (Activity, Dialog, Runnable)
 *
 * () is the cache of the last DRM configuration and its session manager; (extractorsFactory) holds
 * the extractor picked for a progressive stream.
 */
public final class SessionCache implements ResponseCallback {

    public final byte kind;
    public final Object target;
    public final Object first;
    public final Object second;

    // kind 0 holder: contact values, or the download dialog's views
    public Object name;
    public Object phone;
    public Object address;
    public Object progressBar;
    public Object percentView;
    public Object sizeView;

    // DRM manager cache
    public final Object lock = new Object();
    public Object cachedConfig;
    public Object cachedManager;

    // progressive extractor holder
    public Object extractorsFactory;
    public Object extractor;
    public Object cachedData;

    public SessionCache(Object target, Object first, Object second, byte kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
        if (kind == 0) {
            this.name = target;
            this.phone = first;
            this.address = second;
            this.progressBar = target;
            this.percentView = first;
            this.sizeView = second;
        }
    }

    public SessionCache() {
        this(null, null, null, (byte) -1);
    }

    public SessionCache(RendererFactory extractorsFactory) {
        this(null, null, null, (byte) -2);
        this.extractorsFactory = extractorsFactory;
    }

    /**
     * The session manager for a DRM configuration. Protected streams are not played by this app
     * (its media carry no DRM), so every configuration gets the manager that refuses DRM sessions.
     */
    public static DrmSessionManager create(DrmSettings configuration) {
        return (DrmSessionManager) DrmSessionManager.DUMMY;
    }

    /** Releases the extractor once; the cached input goes with it. */
    public final void release() {
        Extractor current = (Extractor) extractor;
        if (current != null) {
            current.release();
            extractor = null;
        }
        cachedData = null;
    }

    /**
     * A delete next to an emoji (a replacement span) removes the whole emoji. Returns false when
     * nothing was handled, so the caller deletes as usual.
     */
    public static boolean handleDeleteSurroundingText(InputConnection connection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        if (editable == null || connection == null) return false;
        if (beforeLength < 0 || afterLength < 0) return false;
        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) return false;
        int start;
        int end;
        if (inCodePoints) {
            start = codePointIndexBackward(editable, selectionStart, beforeLength);
            end = codePointIndexForward(editable, selectionEnd, afterLength);
            if (start == -1 || end == -1) return false;
        } else {
            start = Math.max(selectionStart - beforeLength, 0);
            end = Math.min(selectionEnd + afterLength, editable.length());
        }
        ReplacementSpan[] spans = editable.getSpans(start, end, ReplacementSpan.class);
        if (spans == null || spans.length == 0) return false;
        for (ReplacementSpan span : spans) {
            start = Math.min(editable.getSpanStart(span), start);
            end = Math.max(editable.getSpanEnd(span), end);
        }
        start = Math.max(start, 0);
        end = Math.min(end, editable.length());
        connection.beginBatchEdit();
        editable.delete(start, end);
        connection.endBatchEdit();
        return true;
    }

    private static int codePointIndexBackward(CharSequence text, int from, int count) {
        int index = from;
        while (count > 0) {
            if (index <= 0) return 0;
            index--;
            char c = text.charAt(index);
            if (Character.isLowSurrogate(c)) {
                if (index == 0 || !Character.isHighSurrogate(text.charAt(index - 1))) return -1;
                index--;
            } else if (Character.isHighSurrogate(c)) {
                return -1;
            }
            count--;
        }
        return index;
    }

    private static int codePointIndexForward(CharSequence text, int from, int count) {
        int length = text.length();
        int index = from;
        while (count > 0) {
            if (index >= length) return length;
            char c = text.charAt(index);
            index++;
            if (Character.isHighSurrogate(c)) {
                if (index >= length || !Character.isLowSurrogate(text.charAt(index))) return -1;
                index++;
            } else if (Character.isLowSurrogate(c)) {
                return -1;
            }
            count--;
        }
        return index;
    }

    @Override
    public void onSuccess(Object result) {
        switch (kind) {
            case 2: {
                AccountSecurityActivity activity = (AccountSecurityActivity) target;
                String account = (String) first;
                String channel = (String) second;
                if (activity.isFinishing()) return;
                // The code goes to the bind request together with the channel and account.
                AppUpdateHelper.showInputSheet(activity, "输入验证码", "验证码已发送至 " + account, "", "绑定",
                        new ActionDispatcher(activity, channel, account, (byte) 0));
                return;
            }
            case 9: {
                Activity activity = (Activity) target;
                ContactListener listener = (ContactListener) first;
                if (activity.isFinishing()) return;
                String contact = result instanceof String ? (String) result : "";
                if (contact.isEmpty()) {
                    TipBar.showTip(activity, "对方没有留联系电话");
                    return;
                }
                listener.setContactInfo(contact);
                return;
            }
            case 11: {
                CreatePostActivity activity = (CreatePostActivity) target;
                ImageItem item = (ImageItem) first;
                Runnable next = (Runnable) second;
                item.url = ((UploadResult) result).url;
                item.state = ImageItem.STATE_UPLOADED;
                activity.uploading = false;
                // The next pending image is uploaded, or next runs when none is left.
                activity.runAfterUploads(next);
                return;
            }
            case 12: {
                CreateProductActivity activity = (CreateProductActivity) target;
                ImageItem item = (ImageItem) first;
                Runnable next = (Runnable) second;
                item.url = ((UploadResult) result).url;
                item.state = ImageItem.STATE_UPLOADED;
                activity.uploading = false;
                activity.uploadNext(next);
                return;
            }
            case 17: {
                FavoritesActivity host = (FavoritesActivity) target;
                String oldName = (String) first;
                String newName = (String) second;
                if (!host.isAlive()) return;
                ArrayList<FavoriteFolder> folders = host.folders;
                for (FavoriteFolder folder : folders) {
                    if (folder.name.equals(oldName)) folder.name = newName;
                }
                ArrayList<FavoriteItem> items = host.favoriteItems;
                for (FavoriteItem item : items) {
                    if (oldName.equals(item.folder)) item.folder = newName;
                }
                if (oldName.equals(host.currentFolder)) host.currentFolder = newName;
                host.buildFolderTabs();
                host.filterItems();
                TipBar.showTip(host, "已重命名为「" + newName + "」");
                return;
            }
            case 18: {
                FavoritesActivity host = (FavoritesActivity) target;
                FavoriteItem item = (FavoriteItem) first;
                String folder = (String) second;
                if (!host.isAlive()) return;
                item.folder = folder;
                host.buildFolderTabs();
                host.filterItems();
                TipBar.showTip(host, folder.isEmpty() ? "已移回默认收藏" : "已移动到「" + folder + "」");
                return;
            }
            case 23: {
                ModerationActivity activity = (ModerationActivity) target;
                ModerationPost post = (ModerationPost) first;
                activity.moderating = false;
                if (activity.isFinishing()) return;
                // The handled post leaves the list; the list is loaded again so the filter stays right.
                activity.postAdapter.items.remove(post);
                activity.postAdapter.notifyDataSetChanged();
                activity.updateCount();
                TipBar.showTip(activity, "已处理");
                activity.loadPosts();
                return;
            }
            case 26: {
                PublishService service = (PublishService) target;
                Object lock = first;
                boolean[] ok = (boolean[]) second;
                synchronized (lock) {
                    service.uploadUrl = result == null ? "" : ((UploadResult) result).url;
                    ok[0] = true;
                    lock.notifyAll();
                }
                return;
            }
            case 27: {
                Activity activity = (Activity) target;
                Dialog dialog = (Dialog) first;
                Runnable done = (Runnable) second;
                if (dialog.isShowing()) dialog.dismiss();
                TipBar.showTip(activity, "举报已提交，我们会尽快处理");
                if (done != null) done.run();
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onError(String message) {
        switch (kind) {
            case 11: {
                CreatePostActivity activity = (CreatePostActivity) target;
                ImageItem item = (ImageItem) first;
                item.state = ImageItem.STATE_FAILED;
                activity.uploading = false;
                activity.pendingAction = null;
                activity.refreshImageList();
                TipBar.showTip(activity, message);
                return;
            }
            case 12: {
                CreateProductActivity activity = (CreateProductActivity) target;
                ImageItem item = (ImageItem) first;
                item.state = ImageItem.STATE_FAILED;
                activity.uploading = false;
                activity.pendingCallback = null;
                activity.updateImageCount();
                TipBar.showTip(activity, message);
                return;
            }
            case 23: {
                ModerationActivity activity = (ModerationActivity) target;
                activity.moderating = false;
                if (activity.isFinishing()) return;
                TipBar.showTip(activity, message);
                return;
            }
            case 26: {
                PublishService service = (PublishService) target;
                Object lock = first;
                synchronized (lock) {
                    service.uploadError = message == null || message.isEmpty() ? "上传失败" : message;
                    lock.notifyAll();
                }
                return;
            }
            case 2:
            case 9:
            case 17:
            case 18:
            case 27: {
                Activity activity = (Activity) target;
                if (activity.isFinishing()) return;
                TipBar.showTip(activity, message);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onFailure(String message, ApiException error) {
        onError(error != null && error.getMessage() != null ? error.getMessage() : "操作失败");
    }
}
