/*
 * Runs one of three product-form jobs, chosen by type, against a CreateProductActivity. Type 1
 * gives picked images local files, clears the activity's inFlight flag, then posts a type 0
 * instance to the UI thread, which refreshes the image count. Any other type reads the form
 * fields, builds a JSON body and sends it through the HTTP client: PUT when an existing product is
 * being edited, POST otherwise. Each instance reads the activity's fields only when it runs, so
 * the form must hold its final values by then.
 */
package unnamed;

import android.net.Uri;
import android.widget.EditText;

import com.galvoto.quanzi.ui.CreateProductActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CreateProductRunnable implements Runnable {
    /**
     * Selects the job: 0 refreshes the image count, 1 copies images, and every other value
     * publishes.
     */
    public final byte type;
    public final CreateProductActivity activity;

    public CreateProductRunnable(CreateProductActivity activity, byte type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        byte type = this.type;
        CreateProductActivity activity = this.activity;
        switch (type) {
            case 0:
                activity.updateImageCount();
                return;
            case 1:
                // Copies picked images that have no local file yet into local files.
                AtomicBoolean inFlight = activity.inFlight;
                try {
                    ArrayList imageItems = activity.imageItems;
                    int size = imageItems.size();
                    for (int i = 0; i < size; i++) {
                        Object item = imageItems.get(i);
                        ImageItem imageItem = (ImageItem) item;
                        File file = imageItem.file;
                        String str = imageItem.uri;
                        // An item is copied only when its file is null or gone from disk and its
                        // uri string is non-empty. For example, an item whose cached file was
                        // deleted but whose uri is set gets a fresh copy, while an item with
                        // neither a file nor a uri is skipped.
                        boolean z = file != null && file.exists();
                        boolean z2 = z || str == null || str.isEmpty();
                        if (!z2) {
                            Uri uri = Uri.parse(str);
                            // The copy replaces the item's file in place, so a later publish pass
                            // works with the new reference.
                            File file2 = AppUpdateHelper.copyUriToCache(activity, uri);
                            imageItem.file = file2;
                        }
                    }
                    // inFlight is cleared before the UI refresh is posted, and the catch clears it
                    // as well, so a failed copy still leaves the flag unset before rethrowing.
                    inFlight.set(false);
                    type = (byte) 0;
                    activity.runOnUiThread(new CreateProductRunnable(activity, type));
                    return;
                } catch (Throwable th) {
                    inFlight.set(false);
                    throw th;
                }
            default:
                // Builds the product body and creates or updates the product.
                ArrayList tradeMethods = activity.selectedDeliveries;
                ArrayList categoryList = activity.categoryList;
                String title = ViewUtils.getTrimmedText(activity.titleInput);
                String desc = ViewUtils.getTrimmedText(activity.descInput);
                String price = ViewUtils.getTrimmedText(activity.priceInput);
                double price2;
                try {
                    // An empty or non-numeric price throws here. The publish button is then
                    // re-enabled and nothing is sent, so the user can correct the field and
                    // publish again.
                    price2 = Double.parseDouble(price);
                } catch (Exception e) {
                    activity.publishButton.setEnabled(true);
                    TipBar.showTip(activity, "请填写正确的价格");
                    return;
                }
                JSONObject body = JsonUtils.of(
                        "title", title,
                        "description", desc,
                        "price", price2,
                        "condition", CreateProductActivity.conditionKeys[activity.spareIndex],
                        "negotiable", activity.negotiableCheck.isChecked());
                int catIdx = activity.selectedCategoryIndex;
                // Index 0 and any index past the end of the list add no category, so selection 0
                // sends the product without one.
                if (catIdx > 0 && catIdx < categoryList.size()) {
                    Object cat = categoryList.get(activity.selectedCategoryIndex);
                    try {
                        body.put("category", cat);
                    } catch (Exception e2) {
                    }
                }
                EditText originalPriceInput = activity.originalPriceInput;
                String origText = originalPriceInput == null ? "" : ViewUtils.getTrimmedText(originalPriceInput);
                if (!origText.isEmpty()) {
                    try {
                        double origPrice = Double.parseDouble(origText);
                        // The original price is kept only when it is strictly above the sale
                        // price. With a price of 50, an original price of 80 is sent, while 50 or
                        // 30 is dropped with a tip. Text that fails to parse is dropped silently.
                        if (origPrice > price2) {
                            body.put("original_price", Double.valueOf(origPrice));
                        } else {
                            TipBar.showTip(activity, "购买时价格要高于售价，已忽略");
                        }
                    } catch (Exception e3) {
                    }
                }
                // An empty delivery selection leaves trade_methods out entirely rather than
                // sending an empty array.
                if (!tradeMethods.isEmpty()) {
                    JSONArray tm = new JSONArray(tradeMethods);
                    try {
                        body.put("trade_methods", tm);
                    } catch (Exception e4) {
                    }
                }
                boolean isShopMode = activity.shopMode;
                if (isShopMode) {
                    EditText stockInput = activity.stockInput;
                    if (stockInput != null) {
                        String stockText = ViewUtils.getTrimmedText(stockInput);
                        // -1 means unlimited stock
                        int stock = -1;
                        // Empty text gives -1, and non-integer text shows a tip and gives -1. A
                        // negative number such as -3 silently gives -1, and 12 gives 12. The key
                        // is sent only in shop mode, and only when a stock field exists.
                        if (!stockText.isEmpty()) {
                            try {
                                int parsedStock = Integer.parseInt(stockText);
                                if (parsedStock >= 0) {
                                    stock = parsedStock;
                                }
                            } catch (Exception e5) {
                                TipBar.showTip(activity, "库存要填整数，已按不限处理");
                            }
                        }
                        try {
                            body.put("stock", stock);
                        } catch (Exception e6) {
                        }
                    }
                }
                String contact = ViewUtils.getTrimmedText(activity.contactInput);
                if (!contact.isEmpty()) {
                    try {
                        body.put("contact", contact);
                    } catch (Exception e7) {
                    }
                }
                ArrayList imageUrls = new ArrayList();
                // URLs from pendingUrls come first. After them, in list order, comes each image
                // item whose state is 2 and whose url is non-empty; every other item is left out.
                imageUrls.addAll(activity.pendingUrls);
                ArrayList items = activity.imageItems;
                int n = items.size();
                for (int i = 0; i < n; i++) {
                    Object item = items.get(i);
                    ImageItem img = (ImageItem) item;
                    boolean isUploaded = img.state == 2;
                    if (isUploaded) {
                        String url = img.url;
                        boolean hasUrl = !url.isEmpty();
                        if (hasUrl) {
                            imageUrls.add(img.url);
                        }
                    }
                }
                // The images key is sent even when no URL qualifies, as an empty array.
                JSONArray imgs = new JSONArray(imageUrls);
                try {
                    body.put("images", imgs);
                } catch (Exception e8) {
                }
                long editProductId = activity.editProductId;
                // A positive editProductId means an edit: PUT to products/{id} with parser type 25
                // and callback type 3. Otherwise the new product is POSTed with parser type 26 and
                // callback type 4.
                if (editProductId > 0L) {
                    ApiClient api = ApiClientFactory.create(activity);
                    String path = "products/" + activity.editProductId;
                    ConfessionRequest parser = new ConfessionRequest((byte) 25);
                    CreateProductCallback2 cb = new CreateProductCallback2(activity, (byte) 3);
                    ((HttpClient) api).request("PUT", path, body, parser, cb);
                } else {
                    long shopId = activity.shopId;
                    String path2;
                    // A positive shopId files the new product under that shop, for example
                    // shops/7/products. Zero or less posts to plain products.
                    if (shopId > 0L) {
                        StringBuilder sb = new StringBuilder("shops/");
                        long sid = activity.shopId;
                        String suffix = "/products";
                        path2 = ViewUtils.appendLongAndString(sb, sid, suffix);
                    } else {
                        path2 = "products";
                    }
                    ApiClient api = ApiClientFactory.create(activity);
                    ConfessionRequest parser = new ConfessionRequest((byte) 26);
                    CreateProductCallback2 cb = new CreateProductCallback2(activity, (byte) 4);
                    ((HttpClient) api).request("POST", path2, body, parser, cb);
                }
        }
    }
}
