/*
 * Maps one banner entry between its server JSON form and the cached ServiceItem.BannerItem form.
 * fromJson reads the fields, and toBannerItem copies them, with type and expireTime, into a new
 * item that ServiceWindowData merges and saves.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerData2 extends ItemBase {
    protected int type;
    protected int expireTime;

    public ServiceItem.BannerItem toBannerItem() {
        ServiceItem.BannerItem i = new ServiceItem.BannerItem();
        i.id = id;
        i.name = name;
        i.desc = desc;
        i.orderno = orderNo;
        i.url = url;
        i.iconUrl = iconUrl;
        i.expireTime = expireTime;
        i.type = type;
        i.status = status;

        return i;
    }

    /**
     * Missing keys give 0 or an empty string, because optLong, optInt and optString fall back to
     * those; the "description" key fills desc.
     */
    public static BannerData2 fromJson(JSONObject json) throws JSONException {
        BannerData2 data = new BannerData2();
        data.id = json.optLong("id");
        data.name = json.optString("name");
        data.desc = json.optString("description");
        data.url = json.optString("url");
        data.iconUrl = json.optString("iconUrl");
        data.orderNo = json.optInt("orderNo");
        data.status = json.optInt("status");
        data.type = json.optInt("type");
        data.expireTime = json.optInt("expireTime");

        return data;
    }
}
