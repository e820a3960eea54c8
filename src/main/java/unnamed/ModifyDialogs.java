package unnamed;

import com.lanrovan.android.sdkmanuallogin.entity.SmlModifyData;

import java.util.Timer;

public class ModifyDialogs {
    /**
     * What the card presenter tells the manual card page: messages, save and delete done, the
     * submit state, the bank found for a card number, a bank mismatch, loaded data and a timer.
     */
    public interface ModifyListener {
        void showMessage(String message);

        void onSaveSuccess();

        void onDeleteSuccess();

        void setSubmitEnabled(Boolean enabled);

        void onBankSelected(String bankName, Long bankId);

        void showCardMismatch(String bankName);

        void fillData(SmlModifyData smlModifyData);

        void setTimer(Timer timer);

        void showMessage(int messageId);
    }
}
