package unnamed;

import com.sdk.finances.http.model.FpItemBean;

/** A product row whose sale starts later: the service's clock (nowTime, advanced each second) and the start. */
public class CountDownItem extends ItemWrapper<FpItemBean> {
    public long nowTime;
    public final long startTime;

    public CountDownItem(int viewType, FpItemBean bean) {
        super(viewType, bean);
        nowTime = bean.getNowTime();
        startTime = bean.getStartTime();
    }

    /** Milliseconds until the sale starts. */
    public long getCountDownTime() {
        return Math.max(0, startTime - nowTime);
    }
}
