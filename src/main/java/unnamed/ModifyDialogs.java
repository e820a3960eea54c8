package unnamed;

import com.lanrovan.android.sdkmanuallogin.entity.SmlModifyData;

import java.util.Timer;

public class ModifyDialogs {
    /**
     * Callbacks for a modify dialog: code sending with its timeout, countdown timer and ticks,
     * result, loaded data and failures.
     */
    public interface ModifyListener {
        void onMessage(String message);

        void onClose();

        void onCancel();

        void onResult(Boolean result);

        void onCodeSent(String phoneNumber, Long resultTimeout);

        void onFailure(String message);

        void onDataLoaded(SmlModifyData data);

        void onTimerStarted(Timer timer);

        void onTick(int time);
    }
}
