/*
 * Maps one treasure entry between its server JSON form and the cached ServiceItem.TreasureItem
 * form, carrying hot over as isHot.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class TreasureData extends ItemBase {
    /**
     * 0: 非热门，1：热门
     */
    private int hot;

    public ServiceItem.TreasureItem toTreasureItem() {
        ServiceItem.TreasureItem item = new ServiceItem.TreasureItem();
        item.id = this.id;
        item.name = this.name;
        item.desc = this.desc;
        item.orderno = this.orderNo;
        item.url = this.url;
        item.iconUrl = this.iconUrl;
        item.status = this.status;
        // Any hot value above 0 later counts as hot in isHotItem.
        item.isHot = this.hot;

        return item;
    }

    /**
     * Missing keys fall back to 0 or "", as optLong, optInt and optString do; "description" fills
     * desc and "hot" fills hot.
     */
    public static TreasureData fromJson(JSONObject json) throws JSONException {
        TreasureData data = new TreasureData();
        data.id = json.optLong("id");
        data.name = json.optString("name");
        data.desc = json.optString("description");
        data.url = json.optString("url");
        data.iconUrl = json.optString("iconUrl");
        data.orderNo = json.optInt("orderNo");
        data.status = json.optInt("status");
        data.hot = json.optInt("hot");

        return data;
    }
}
