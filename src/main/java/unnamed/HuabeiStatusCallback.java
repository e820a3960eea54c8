/*
 * Callback for a crawl's lifecycle: start, finish, loaded bill status, error message and
 * cancellation.
 */
package unnamed;

import com.lanrovan.android.sdkhuabeiimport.data.ShbBilltatus;

public interface HuabeiStatusCallback {
  public void onCrawlStart();

  public void onCrawlFinish();

  public void onStatusLoaded(ShbBilltatus shbBillStatus);

  public void onError(String errMsg);

  public void onCancel();
}
