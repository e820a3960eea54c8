/*
 * Static entry points that open the picture viewer and picture selector screens, passing image
 * paths, a selection limit and a start index as Intent extras. Before opening a screen, initFresco
 * initializes Fresco once. It uses a bitmap memory cache of a quarter of the maximum heap, RGB_565
 * bitmaps and downsampling, plus an optional network fetcher. It then turns off further
 * initialization by replacing the stored config. The config sits in a static field and is built
 * with default settings on first read.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.lanrovan.lib.imagepicker.exhibition.PicExhibition;
import com.lanrovan.lib.imagepicker.selector.PicSelector;

import java.util.ArrayList;
import java.util.List;

public class ImagePicker2 {

    /**
     * 影响图片显示的缓存大小
     */
    public static final long MAX_CACHE_SIZE = Runtime.getRuntime().maxMemory() >> 2;


    /**
     * Shared by every call; initFresco replaces it with a copy that has initialization turned off.
     */
    private static ImagePickerConfig config;

    /**
     * 图片浏览Activity
     *
     * @param allData            全部图片地址集合
     * @param selectData         已选择的图片地址集合
     * @param selectNumMaxLimit  选择图片的最大数量
     * @param selectNumStartItem 从第几项开始显示图片
     * @param requestCode        RequestCode
     */
    public static void startPicExhibition(Activity activity, List<String> allData, List<String> selectData,
                                          int selectNumMaxLimit, int selectNumStartItem, int requestCode) {
        initFresco(activity);

        Intent intent = new Intent(activity, PicExhibition.class);
        // allData and selectData must be ArrayList instances or null, because they are cast before
        // being stored in the Intent.
        intent.putStringArrayListExtra("ExtraAllData", (ArrayList<String>) allData);
        intent.putStringArrayListExtra("ExtraSelectData", (ArrayList<String>) selectData);
        intent.putExtra("ExtraSelectNumMax", selectNumMaxLimit);
        intent.putExtra("ExtraSelectIndex", selectNumStartItem);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 图片浏览Activity
     *
     * @param allData     全部图片地址集合
     * @param selectData  已选择的图片地址集合
     * @param requestCode RequestCode
     */
    public static void startPicExhibition(Activity activity, List<String> allData, List<String> selectData, int requestCode) {
        // Defaults to at most 4 selected images and starts the display at index 0.
        startPicExhibition(activity, allData, selectData, 4, 0, requestCode);
    }


    /**
     * 图片浏览Activity
     *
     * @param allData     图片地址集合
     * @param startItem   从第几项开始显示图片
     */
    public static void startPicExhibition(Context context, List<String> allData,  int startItem) {
        // This variant starts the viewer without expecting a result and sends no selection data or
        // limit.
        initFresco(context);

        Intent intent = new Intent(context, PicExhibition.class);
        intent.putStringArrayListExtra("ExtraAllData", (ArrayList<String>) allData);
        intent.putExtra("ExtraSelectIndex", startItem);
        context.startActivity(intent);
    }

    /**
     * 图片选择Activity
     *
     * @param selectData        已选择的图片地址集合
     * @param selectNumMaxLimit 选择图片的最大数量
     * @param requestCode       RequestCode
     */
    public static void startPicSelector(Activity activity, List<String> selectData, int selectNumMaxLimit, int requestCode) {
        initFresco(activity);

        Intent intent = new Intent(activity, PicSelector.class);
        intent.putStringArrayListExtra("ExtraSelectData", (ArrayList<String>) selectData);
        intent.putExtra("ExtraSelectNumMax", selectNumMaxLimit);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 图片选择Activity
     *
     * @param selectNumMaxLimit 选择图片的最大数量
     * @param requestCode       RequestCode
     */
    public static void startPicSelector(Activity activity, int selectNumMaxLimit, int requestCode) {
        // A null selection list means nothing is preselected; the null is still put into the
        // Intent.
        startPicSelector(activity, null, selectNumMaxLimit, requestCode);
    }

    /**
     * 初始化图片缓存
     */
    private static void initFresco(Context context) {
        // Skips all setup once disabled, whether by the caller's config or by the update at the
        // end of this method.
        if (!getConfig().isInitFrescoEnabled()) {
            return;
        }

        // Entry counts and entry size are left unbounded, so only the total byte size limits the
        // cache.
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
                (int) MAX_CACHE_SIZE,          // Max total size of elements in the cache
                Integer.MAX_VALUE,                              // Max entries in the cache
                (int) MAX_CACHE_SIZE,          // Max total size of elements in eviction queue
                Integer.MAX_VALUE,                              // Max entries in eviction queue
                Integer.MAX_VALUE);                             // Max cache entry size

        Supplier<MemoryCacheParams> mSupplierMemoryCacheParams = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return bitmapCacheParams;
            }
        };

        ImagePipelineConfig.Builder configBuild = ImagePipelineConfig.newBuilder(context)

                .setBitmapMemoryCacheParamsSupplier(mSupplierMemoryCacheParams)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setDownsampleEnabled(true);

        // A custom fetcher is set only when the config provides one; otherwise Fresco keeps its
        // default.
        if (getConfig().getNetworkFetcher() != null) {
            configBuild.setNetworkFetcher(getConfig().getNetworkFetcher());
        }

        ImagePipelineConfig config = configBuild.build();
        Fresco.initialize(context.getApplicationContext(), config);

        //初始化之后关闭后续的初始化
        setConfig(getConfig().toBuilder().setInitFrescoEnabled(false).build());
    }

    /**
     * @param config 配置图片选择模块
     */
    public static void setConfig(ImagePickerConfig config) {
        // Passing a config that has initialization enabled after Fresco was set up makes the next
        // start call initialize it again.
        ImagePicker2.config = config;
    }

    /**
     * @return 当前图片选择模块配置
     */
    public static ImagePickerConfig getConfig() {
        // Built lazily with defaults; the check and assignment are not synchronized.
        if (config == null) {
            config = ImagePickerConfig.newBuilder().build();
        }
        return config;
    }

}
