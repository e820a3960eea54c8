/*
 * Fetches the choose-bank list, caches it in preferences, and holds one shared callback object.
 * loadChooseBankList takes the context from the host manager, sets up Fresco with a downsampling
 * OkHttp image pipeline when none exists yet, then subscribes to a new data source. The static
 * callback is created once and never replaced; setService only swaps its delegate, and both
 * accessors lock on the class.
 */
package unnamed;

import com.google.gson.Gson;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.lanrovan.android.sdkmanuallogin.entity.SmlChooseBankListsEntity;

import okhttp3.OkHttpClient;

public class ChooseBankLoader {

    private static final DelegatingActivityCallback fetchService = new DelegatingActivityCallback();

    public static void loadChooseBankList() {
        Context context = HostSdkManager.getInstance().getContext();
        if (!Fresco.hasBeenInitialized()) {
            ImagePipelineConfig config = OkHttpImagePipelineConfigFactory.newBuilder(context,
                    new OkHttpClient()).setDownsampleEnabled(true).build();
            Fresco.initialize(context, config);
        }

        ChooseBankListsDataSource source = new ChooseBankListsDataSource();
        source.subscribe(new BankListSubscriber() {

            @Override
            public void onNext(Object entity) {
                saveBankList((SmlChooseBankListsEntity) entity);
            }

            public void saveBankList(SmlChooseBankListsEntity e) {
                Gson jsonParser = new Gson();
                // Only the entity's list is saved, as JSON, and each emission overwrites the
                // earlier value under the same key.
                AppPreferences3.getInstance().putString("choose_bank_list", jsonParser
                        .toJson(e.list));
            }
        });
    }

    public static synchronized void setService(DelegatingActivityCallback service) {
        fetchService.setDelegate(service);
    }

    public static synchronized DelegatingActivityCallback getService() {
        return fetchService;
    }
}
