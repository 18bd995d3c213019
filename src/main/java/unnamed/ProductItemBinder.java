package unnamed;

import com.galvoto.quanzi.model.Mall;

/**
 * Row texts of a mall product: title, picture, points price on the right, stock/limit/category
 * below, and the block reason as a badge when it cannot be exchanged.
 */
public final class ProductItemBinder implements LabelFormatter {

    public final String toLabel(Object item) {
        return ((Mall.Product) item).title;
    }

    public final String toDisplay(Object item) {
        return ((Mall.Product) item).imageUrl;
    }

    public final String toHint(Object item) {
        return ((Mall.Product) item).pointsPrice + " 积分";
    }

    public final boolean isEmpty(Object item) {
        return false;
    }

    public final boolean isEmpty2(Object item) {
        return false;
    }

    public final String toSummary(Object item) {
        Mall.Product p = (Mall.Product) item;
        StringBuilder sb = new StringBuilder(p.stockText());
        if (!p.limitText().isEmpty()) sb.append(" · ").append(p.limitText());
        if (!p.categoryName.isEmpty()) sb.append(" · ").append(p.categoryName);
        return sb.toString();
    }

    public final String toKey(Object item) {
        Mall.Product p = (Mall.Product) item;
        return p.exchangable() ? "" : p.blockReason();
    }
}
