package unnamed;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import com.android.volley.Request;
import com.android.volley.Response;
import com.lanrovan.android.billimport.entity.CardCountEntity;
import com.lanrovan.android.billimport.entity.ChooseBankListEntity;
import com.lanrovan.android.billimport.entity.ImportBankListEntity;
import com.lanrovan.android.billimport.entity.ListOtherBillBanner;
import com.lanrovan.android.billimport.entity.TagStrEntity;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.HashMap;

import org.json.JSONObject;

import rx.schedulers.Schedulers;

/**
 * Static calls to endpoints under ServerConfig's base URL. Every call here is a GET.
 */
public class CreditApi {

    public static Observable<ImportBankListEntity> fetchImportBankList() {

        String url = ServerConfig.getBaseUrl() + "/cd/banner/netbanklist";
        // The params map stays empty for every request in this class.
        HashMap params = new HashMap();
        // The Volley request is enqueued from the subscriber function built in
        // NetworkRequest.request, not when this method returns.
        return NetworkRequest.request(url, params, ImportBankListEntity.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<CardCountEntity> fetchCardCount() {

        String url = ServerConfig.getBaseUrl() + "/cd/card/count";
        HashMap params = new HashMap();
        return NetworkRequest.request(url, params, CardCountEntity.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<TagStrEntity> fetchTagStr() {

        String url = ServerConfig.getBaseUrl() + "/cd/banner/billStr";
        HashMap params = new HashMap();
        return NetworkRequest.request(url, params, TagStrEntity.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<ListOtherBillBanner> fetchOtherBillBanners() {

        String url = ServerConfig.getBaseUrl() + "/cd/banner/import/billTypeList";
        HashMap params = new HashMap();
        return NetworkRequest.request(url, params, ListOtherBillBanner.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<ChooseBankListEntity> fetchChooseBankList() {

        HashMap params = new HashMap();
        // The same pattern as the calls above, with the URL built inline.
        return NetworkRequest.request(ServerConfig.getBaseUrl() + "/cd/bank/bankinfo/list", params, ChooseBankListEntity.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Callback-based instead of observable: results reach listener or errorListener directly, and
     * the request goes on Volley's default queue at once.
     */
    public static void fetchEmailAgreement(Response.Listener<ListOtherBillBanner> listener, WacErrorListener errorListener) {
        JsonModelRequest<ListOtherBillBanner> request = new JsonModelRequest<>(
                Request.Method.GET,
                ServerConfig.getBaseUrl() + "/cd/banner/path/emailAgreement",
                new JSONObject(),
                ListOtherBillBanner.class,
                listener,
                errorListener);

        VolleyTools.getDefaultRequestQueue().add(request);
    }


}
