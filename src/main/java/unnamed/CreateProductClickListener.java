/*
 * Handles clicks for CreateProductActivity, with a byte mode saying which control was tapped. Mode
 * 0 toggles the negotiable check, mode 1 closes the screen, and mode 2 validates the inputs before
 * starting the upload chain. Mode 3 opens the condition picker and any other mode opens the
 * category picker. Each picker reports the chosen item back through a CreateProductCallback, using
 * mode 1 for condition and mode 0 for category.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.CreateProductActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CreateProductClickListener implements View.OnClickListener {
    public final CreateProductActivity activity;
    public final byte mode;

    public CreateProductClickListener(CreateProductActivity activity, byte b) {
        this.mode = b;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte b = this.mode;
        CreateProductActivity createProductActivity = this.activity;
        switch (b) {
            case 0:
                String[] strArr = CreateProductActivity.conditionLabels;
                createProductActivity.negotiableCheck.toggle();
                return;
            case 1:
                String[] strArr2 = CreateProductActivity.conditionLabels;
                createProductActivity.finish();
                return;
            case 2:
                String[] strArr3 = CreateProductActivity.conditionLabels;
                String trimmedText = ViewUtils.getTrimmedText(createProductActivity.titleInput);
                String trimmedText2 = ViewUtils.getTrimmedText(createProductActivity.descInput);
                String trimmedText3 = ViewUtils.getTrimmedText(createProductActivity.priceInput);
                // Lengths are measured on trimmed text. The title needs at least 2 characters and
                // the description at least 5. Only the first failing check shows its tip, so a
                // one-letter title stops here whatever the description holds.
                if (trimmedText.length() < 2) {
                    TipBar.showTip(createProductActivity, "标题至少 2 个字");
                    return;
                }
                if (trimmedText2.length() < 5) {
                    TipBar.showTip(createProductActivity, "描述至少 5 个字");
                    return;
                }
                // The price is only checked for parsing as a double, and the parsed value is
                // discarded; empty or non-numeric text such as "abc" shows the tip.
                try {
                    Double.parseDouble(trimmedText3);
                } catch (Exception unused) {
                    TipBar.showTip(createProductActivity, "请填写正确的价格");
                    return;
                }
                // The button is disabled before the upload begins, so another tap cannot start a
                // second publish while this one runs.
                createProductActivity.publishButton.setEnabled(false);
                createProductActivity.uploadNext(new CreateProductRunnable(createProductActivity, (byte) 2));
                return;
            case 3:
                List asList = Arrays.asList(CreateProductActivity.conditionLabels);
                CreateProductActivity createProductActivity2 = this.activity;
                // The dialog lists the condition labels with the item at spareIndex preselected.
                ErrorLogger.showChoiceDialog(createProductActivity2, "选择成色", null, asList, createProductActivity2.spareIndex, new CreateProductCallback(createProductActivity2, (byte) 1));
                return;
            default:
                String[] strArr4 = CreateProductActivity.conditionLabels;
                CreateProductActivity createProductActivity3 = this.activity;
                ArrayList<String> arrayList = createProductActivity3.categoryList;
                // An empty list is seeded with a single "no category" entry, so the dialog always
                // has at least one option.
                if (arrayList.isEmpty()) {
                    arrayList.clear();
                    arrayList.add("不选分类");
                }
                // The hint differs by shopMode: shop products mention customers, and second-hand
                // items mention buyers. The item at selectedCategoryIndex is preselected.
                ErrorLogger.showChoiceDialog(createProductActivity3, "选择商品分类", createProductActivity3.shopMode ? "选填，方便顾客找到你的商品" : "选填，方便买家找到你的闲置", arrayList, createProductActivity3.selectedCategoryIndex, new CreateProductCallback(createProductActivity3, (byte) 0));
                return;
        }
    }
}
