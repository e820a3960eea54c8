/*
 * Exposes two LiveData flags set from RedPointManager callbacks. refreshPrimary fills the first
 * with the banner red-point check, and refreshSecondary fills the second with the result of
 * refreshing all statuses. Both flags hold no value until their first callback. Because setValue
 * is used, callbacks must arrive on the main thread.
 */
package unnamed;

import android.arch.lifecycle.MutableLiveData;

public class SwitchStateViewModel {

    private MutableLiveData<Boolean> primaryFlag = new MutableLiveData<>();
    private MutableLiveData<Boolean> secondaryFlag = new MutableLiveData<>();

    public void refreshPrimary(){
        RedPointManager.getInstance().checkBannerRedPoint(new RedPointManager.AutoUpdateCallback() {
            @Override
            public void onResult(boolean result) {
                primaryFlag.setValue(result);
            }
        });
    }

    public void refreshSecondary(){
        RedPointManager.getInstance().refreshAllStatus(new RedPointManager.AutoUpdateCallback() {
            @Override
            public void onResult(boolean result) {
                secondaryFlag.setValue(result);
            }
        });
    }

    public MutableLiveData<Boolean> getPrimaryFlag() {
        return primaryFlag;
    }

    public MutableLiveData<Boolean> getSecondaryFlag() {
        return secondaryFlag;
    }
}
