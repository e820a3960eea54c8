package unnamed;

/**
 * primaryFlag takes the result of checkBannerRedPoint and secondaryFlag takes the result of
 * refreshAllStatus. Each refresh overwrites its own flag when the callback fires.
 */
public class SwitchStateViewModel {

    private LiveValue<Boolean> primaryFlag = new LiveValue<>();
    private LiveValue<Boolean> secondaryFlag = new LiveValue<>();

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

    public LiveValue<Boolean> getPrimaryFlag() {
        return primaryFlag;
    }

    public LiveValue<Boolean> getSecondaryFlag() {
        return secondaryFlag;
    }
}
