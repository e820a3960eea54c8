package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrovan.sdk.bindacc.protocol.vo.BAABannerInfo;

import java.util.List;

import rx.Observable;

/**
 * The choose-account screen's banners: those of the bind modules' operation config
 * (BannerProvider), in this module's type.
 */
public class BindAccService implements DataProvider {

    public Observable<List<BAABannerInfo>> getBanners() {
        return ProviderRegistry.getInstance().get(BannerProvider.class).get()
                .map(new rx.functions.Func1<Object, List<BAABannerInfo>>() {
                    @Override
                    public List<BAABannerInfo> call(Object banners) {
                        return convert(banners, new TypeToken<List<BAABannerInfo>>() { });
                    }
                });
    }

    /** The same fields read into this module's classes. */
    static <T> T convert(Object value, TypeToken<T> type) {
        Gson gson = new Gson();
        return value == null ? null : gson.<T>fromJson(gson.toJson(value), type.getType());
    }
}
