/*
 * Handles every button on the create-shop screen, choosing its branch by an action code fixed at
 * construction: 0 closes the screen, 1 checks and submits the form, 2 and 3 set the shop type, 4
 * opens the logo image picker, and any other value opens the category picker. The submit path
 * reads the activity's inputs and shared fields (loading, busy, editShopId, shopType, categories,
 * selectedCategoryIndex, logoUrl) and builds one JSON body from them. It sends that body as PUT to
 * shops/{id} when an existing shop is being edited, or as POST to shops/apply otherwise, and hands
 * the reply to a ShopApplyCallback.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.CreateShopActivity;

import java.util.ArrayList;

import org.json.JSONObject;

// Clicks for the create-shop flow: back, shop type, logo, category, and submit.
public final class CreateShopClickListener implements View.OnClickListener {

    /**
     * Screen whose inputs and state every branch reads, and whose submit button, dirty flag and
     * category list onClick also changes.
     */
    public final CreateShopActivity activity;
    /**
     * Branch selector for onClick; values 0 to 4 have their own cases and every other value falls
     * to the category picker.
     */
    public final byte action;

    public CreateShopClickListener(CreateShopActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                (activity).finish();
                break;
            case 1:
                // Submits are dropped while the page loads or while a request is in flight. The
                // button is disabled below before the request goes out, so a double tap sends once.
                if (((activity).loading || !(activity).submitButton.isEnabled()) ? false : true) {
                    // Local copy of the activity shadows the field for the rest of the submit
                    // branch.
                    CreateShopActivity activity = this.activity;
                    String name = ViewUtils.getTrimmedText(activity.nameInput);
                    // Length counts UTF-16 chars, so a name must be 2 to 40 chars after trimming;
                    // a 1-char name only shows a tip and nothing is sent.
                    if (name.length() < 2) {
                        TipBar.showTip(activity, "店铺名称至少 2 个字");
                        break;
                    } else if (name.length() > 40) {
                        TipBar.showTip(activity, "店铺名称最多 40 个字");
                        break;
                    } else if (!activity.busy) {
                        // The dirty flag and the disabled button are set before the request is
                        // built, so a second tap is already dropped by the check above.
                        activity.dirty = true;
                        activity.submitButton.setEnabled(false);
                        String statusText;
                        // A positive editShopId means an existing shop is being edited; the same
                        // test later picks PUT or POST and the wording passed to the callback.
                        if (activity.editShopId > 0) {
                            statusText = "保存中";
                        } else {
                            statusText = "提交中";
                        }
                        activity.submitButton.setText(statusText);
                        String verb;
                        if (activity.editShopId > 0) {
                            verb = "保存";
                        } else {
                            verb = "提交";
                        }
                        JSONObject body = JsonUtils.objectOf("name", name);
                        // The shop type is only sent for new applications.
                        if (activity.editShopId <= 0) {
                            String shopType = activity.shopType;
                            // JSONObject.put declares a checked JSONException; if it is thrown
                            // here the field is left out and the submit still goes ahead.
                            try {
                                body.put("type", shopType);
                            } catch (Exception e) {
                            }
                        }
                        int selectedCategoryIndex = activity.selectedCategoryIndex;
                        ArrayList<String> categories = activity.categories;
                        String category;
                        // Index 0 is never sent because it is the placeholder entry added by the
                        // picker branch; for example index 3 in a list of 5 sends
                        // categories.get(3), while 0 or an out-of-range index sends no category
                        // key.
                        if (selectedCategoryIndex > 0 && selectedCategoryIndex < categories.size()) {
                            category = categories.get(selectedCategoryIndex);
                        } else {
                            category = "";
                        }
                        if (!category.isEmpty()) {
                            try {
                                body.put("category", category);
                            } catch (Exception e) {
                            }
                        }
                        // Description, announcement and contact all go through putTrimmed, each
                        // under its own key.
                        CreateShopActivity.putTrimmed(body, "description", activity.descInput);
                        CreateShopActivity.putTrimmed(body, "announcement", activity.noticeInput);
                        CreateShopActivity.putTrimmed(body, "contact", activity.contactInput);
                        String logoUrl = activity.logoUrl;
                        // The logo key is only added once an uploaded URL exists, so a shop can be
                        // submitted without a logo.
                        if (!logoUrl.isEmpty()) {
                            try {
                                body.put("logo", logoUrl);
                            } catch (Exception e) {
                            }
                        }
                        // Edits go to the shop's own path by PUT with response parser 2 and
                        // callback mode 0; new shops go by POST to the apply path with parser 3
                        // and mode 1.
                        if (activity.editShopId > 0) {
                            HttpClient api = ApiClientFactory.from(activity);
                            String path = "shops/" + activity.editShopId;
                            TypedConverter parser = new TypedConverter((byte) 2);
                            ShopApplyCallback callback = new ShopApplyCallback(activity, verb, (byte) 0);
                            api.request("PUT", path, body, parser, callback);
                        } else {
                            HttpClient api = ApiClientFactory.from(activity);
                            TypedConverter parser = new TypedConverter((byte) 3);
                            ShopApplyCallback callback = new ShopApplyCallback(activity, verb, (byte) 1);
                            api.request("POST", "shops/apply", body, parser, callback);
                        }
                        break;
                    } else {
                        TipBar.showTip(activity, "Logo 还在上传，稍等一下");
                        break;
                    }
                } else {
                    // A dropped submit ends here without a tip.
                    break;
                }
            case 2:
                // Cases 2 and 3 differ only in the type string passed to setShopType.
                activity.setShopType("personal");
                break;
            case 3:
                activity.setShopType("enterprise");
                break;
            case 4:
                // The picker is filtered to image MIME types; if launching it throws, the tip says
                // no gallery was found and nothing else changes.
                if (!(activity).loading) {
                    try {
                        (activity).logoPicker.launch("image/*");
                    } catch (Exception ex) {
                        TipBar.showTip(activity, "没有找到相册");
                        break;
                    }
                }
                break;
            default:
                CreateShopActivity host = this.activity;
                ArrayList<String> categoryList = host.categories;
                if (!host.loading) {
                    // An empty list gets the "no category" placeholder at index 0, which is why
                    // the submit path treats index 0 as no choice; the entry is added to the
                    // activity's own list, so it stays for later opens.
                    if (categoryList.isEmpty()) {
                        categoryList.add("不选分类");  // "no category"
                    }
                    // The picker opens on the current selection and reports the choice to a
                    // CategoryPickCallback bound to the same activity.
                    ErrorLogger.showPicker(host, "选择经营分类", "选填，让顾客更容易找到你的店", categoryList, host.selectedCategoryIndex, new CategoryPickCallback(host));
                }
                break;
        }
    }
}
