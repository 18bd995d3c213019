/*
 * Handles the network results and image-grid events of the product creation screen, with the mode
 * byte choosing what each result does. onSuccess and onError branch on that mode. Loading an
 * existing product fills the form, and loading categories feeds the category list. Saving or
 * submitting re-enables the publish button, reports the outcome and closes the screen with
 * RESULT_OK. onFailure ignores the exception and routes through onError, while the image callbacks
 * work on the activity's imageItems list: removing an item, opening the viewer, resetting upload
 * state or launching the gallery picker.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.galvoto.quanzi.model.Product;
import com.galvoto.quanzi.ui.CheckView;
import com.galvoto.quanzi.ui.CreateProductActivity;
import com.galvoto.quanzi.ui.ImageViewerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class CreateProductCallback2 implements ItemChangeListener, ResponseCallback
{

    /**
     * Compared against the int constants below; a value matching none of them takes the submit
     * branch through default.
     */
    public final byte mode;
    public final CreateProductActivity activity;

    // CreateProductActivity 的几种请求共用一个回调，mode 决定成功/失败时的处理。
    private static final int LOAD_EDIT = 1;     // 拉取待编辑商品，回填表单
    private static final int LOAD_CATEGORY = 2; // 拉分类列表
    private static final int SUBMIT = 0;        // 发布（区分待审核/上架/发布成功三种提示）
    private static final int SAVE_DRAFT = 3;    // 保存

    public CreateProductCallback2(CreateProductActivity activity, byte mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onError(String message)
    {
        CreateProductActivity a = activity;
        switch (mode) {
            case LOAD_EDIT:
                TipBar.showTip(a, message);
                break;
            case LOAD_CATEGORY:
                // 分类拉不到时按空列表处理
                a.setCategories(new ArrayList<String>());
                break;
            case SUBMIT:
            case SAVE_DRAFT:
            default:
                // Submit and draft errors re-enable publishButton so the user can try again after
                // the failure.
                a.publishButton.setEnabled(true);
                TipBar.showTip(a, message);
                break;
        }
    }

    /**
     * Every mode forwards just the message to onError, so the ApiException is dropped and the
     * outcome is the same as onError for that mode.
     */
    @Override
    public void onFailure(String message, ApiException t)
    {
        switch (mode) {
            case LOAD_EDIT:
                onError(message);
                break;
            case LOAD_CATEGORY:
                onError(message);
                break;
            case SUBMIT:
            case SAVE_DRAFT:
            default:
                onError(message);
                break;
        }
    }

    @Override
    public void onSuccess(Object result)
    {
        CreateProductActivity a = activity;
        switch (mode) {
            case LOAD_EDIT: {
                Product p = (Product) result;
                // Stops before touching any views once the activity is no longer alive, since the
                // response can arrive after the screen has closed.
                if (!a.isAlive()) return;
                // A non-positive id is treated as a missing or deleted product: a tip is shown and
                // the screen closes without filling the form.
                if (p.id <= 0) {
                    TipBar.showTip(a, "商品不存在或已删除");
                    a.finish();
                    return;
                }
                a.titleInput.setText(p.title);
                a.descInput.setText(p.description);
                a.priceInput.setText(Product.trim(p.price));
                // The original price field may be absent from the layout and is only filled for a
                // positive value, so zero leaves it blank.
                if (p.originalPrice > 0 && a.originalPriceInput != null)
                    a.originalPriceInput.setText(Product.trim(p.originalPrice));
                ContactUtils.setMaskedText(a.contactInput, p.contact, "联系方式（可选）");
                if (a.negotiableCheck instanceof CheckView)
                    ((CheckView) a.negotiableCheck).setCheckedSilently(p.negotiable);
                else
                    a.negotiableCheck.setChecked(p.negotiable);
                // Stock is written only when positive, so a stored stock of zero leaves the input
                // empty.
                if (a.stockInput != null && p.stock > 0)
                    a.stockInput.setText(String.valueOf(p.stock));
                // 编辑的商品若已绑定店铺，切换到店铺模式
                if (!a.shopMode && p.shopId > 0) {
                    a.shopMode = true;
                    a.configureShopLayout();
                }
                // Matches the saved condition against the four known keys and stores the match's
                // position in spareIndex; a null or unknown condition leaves spareIndex and the
                // spinner text unchanged.
                for (int i = 0; i < 4; i++)
                    if (CreateProductActivity.conditionKeys[i].equals(p.condition)) {
                        a.spareIndex = i;
                        a.conditionSpinner.setText(CreateProductActivity.conditionLabels[i]);
                        break;
                    }
                // Category and image URLs are parked in pendingCategory and pendingUrls rather
                // than applied here; a null category becomes an empty string and a null image list
                // leaves pendingUrls empty.
                a.pendingCategory = p.category == null ? "" : p.category;
                a.pendingUrls.clear();
                if (p.images != null) a.pendingUrls.addAll(p.images);
                // The counter shows the restored image total against the nine-image cap; for
                // example, 3 saved URLs display as 3/9.
                a.countHint.setText(a.pendingUrls.size() + "/9");
                break;
            }
            case LOAD_CATEGORY: {
                List<String> list = (List<String>) result;
                if (a.isAlive()) a.setCategories(list);
                break;
            }
            case SAVE_DRAFT: {
                // The Boolean value itself is not checked; any success response counts as saved.
                Boolean ok = (Boolean) result;
                if (a.isAlive()) {
                    a.publishButton.setEnabled(true);
                    TipBar.showTip(a, "已保存");
                    a.setResult(android.app.Activity.RESULT_OK);
                    a.finish();
                }
                break;
            }
            case SUBMIT:
            default: {
                String status = (String) result;
                if (a.isAlive()) {
                    a.publishButton.setEnabled(true);
                    // pending 表示待审核；否则店铺模式提示已上架，普通模式提示发布成功
                    String msg = "pending".equals(status) ? "已提交，等待审核"
                            : (a.shopMode ? "已上架" : "发布成功");
                    TipBar.showTip(a, msg);
                    a.setResult(android.app.Activity.RESULT_OK);
                    a.finish();
                }
                break;
            }
        }
    }

    @Override
    public void onItemStart(ImageItem item)
    {
        // 从列表移除该图片并刷新计数
        activity.imageItems.remove(item);
        activity.updateImageCount();
    }

    @Override
    public void onItemEnd(ImageItem item)
    {
        // Builds the viewer's path list from items that have a usable source, preferring an
        // existing local file over the uri and skipping entries with neither, so index is the
        // tapped item's position in the filtered list; items A (local file), B (no file, empty
        // uri) and tapped C give paths [A, C] and index 1.
        ArrayList<String> paths = new ArrayList<>();
        int index = 0;
        for (ImageItem current : activity.imageItems) {
            String path = current.file != null && current.file.exists() ? current.file.getAbsolutePath() : current.uri;
            if (path == null || path.isEmpty()) continue;
            if (current == item) {
                index = paths.size();
            }
            paths.add(path);
        }
        // If the tapped item was skipped, index stays 0 and the viewer opens on the first path;
        // with no usable paths nothing opens.
        if (paths.isEmpty()) return;
        ImageViewerActivity.open(activity, paths, index);
    }

    @Override
    public void onItemChanged(ImageItem item)
    {
        // 重置进度与已上传地址，刷新列表
        item.progress = 0;
        item.url = "";
        activity.updateImageCount();
    }

    @Override
    public void onClear()
    {
        // "添加"格：最多 9 张，否则打开相册选图
        CreateProductActivity a = activity;
        // The count covers every entry in imageItems, so nine or more blocks another pick.
        if (a.imageItems.size() >= 9) {
            TipBar.showTip(a, "最多选 9 张");
            return;
        }
        try {
            // Asks the picker for any image type; a launch exception is reported as no gallery
            // found instead of propagating.
            a.pickImageLauncher.launch("image/*");
        } catch (Exception e) {
            TipBar.showTip(a, "没有找到相册");
        }
    }
}
