package unnamed;

import android.content.Context;

/**
 * 路由处理器
 */
public interface RouteProcessor {

    /**
     * 处理url跳转
     *
     * @param context 上下文
     * @param data    data
     * @param link    URL地址
     */
    RouteResult process(Context context, String link, Object data);
}
