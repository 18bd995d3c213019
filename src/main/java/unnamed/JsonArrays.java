package unnamed;

import com.galvoto.quanzi.model.PostLocation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Shop cards from a JSON array; cards without a positive shop id or a name are left out. */
public final class JsonArrays {
    private JsonArrays() {
    }

    public static List<PostLocation.ShopCard> toList(JSONArray array) {
        ArrayList<PostLocation.ShopCard> cards = new ArrayList<>();
        if (array == null) {
            return cards;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            PostLocation.ShopCard card = PostLocation.ShopCard.from(item);
            if (card.shopId > 0 && !card.name.isEmpty()) {
                cards.add(card);
            }
        }
        return cards;
    }
}
