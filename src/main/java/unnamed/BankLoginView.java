/*
 * Screen contract driven by BankLoginPresenter: display, progress, captcha and result callbacks,
 * plus getters that supply the typed name, value and input type to submitLogin.
 */
package unnamed;

import com.lanrovan.creditcardmgr.vo.nbkimport.LoginVerification;

import rx.Observable;
import com.lanrovan.lib.link.vo.TDBindNbkBankData;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkAccessInputLoginType;

public interface BankLoginView {
    <T> Observable<T> bindRequest(Observable<T> observable);
    void showBankLoadError();
    void showEmptyState();
    void showProgressMessage(String message);
    void hideProgress();
    void clearEntry();
    void refreshAccess();
    void setBankName(String bankName);
    /**
     * The flag is true only for the second item when at least three types exist.
     */
    void addLoginTypeItem(int position, BACNbkAccessInputLoginType item, boolean isUnsupported);
    void setTabCount(int count);
    void setLoginTypeVisible(boolean visible);
    void setEntryName(String name);
    void setPasswordText(String password);
    void setPasswordVisible(boolean visible);
    void setPasswordEnabled(boolean enabled);
    void setInputEnabled(boolean enabled);
    void setErrorText(String text);
    void showUnsupportedMessage(String message);
    void setSupportCreditCard(boolean enable);
    void setCreditCardEnabled(boolean enable);
    void showVerification(LoginActuator actuator);
    void showDialog(LoginVerification verification, String bankName, String phone, ExecutorStatus executorStatus);
    void showCaptchaInput();
    void hideCaptchaInput();
    void clearCaptcha();
    void clearPasswordInput();
    void resetFields();
    void showValidationError(int resId);
    void showLoginError(LoginActuator actuator, String errorMsg);
    void returnResult(TDBindNbkBankData data);
    /**
     * Used when verification is required; it also passes the actuator's entry id and bank id.
     */
    void returnResultWithIds(TDBindNbkBankData data, Long entryId, long bankId);
    void showToast(String text);
    String getInputName();
    String getInputValue();
    /**
     * 0 means the typed value is used as the password.
     */
    int getInputType();
    boolean isPasswordSaved();
    boolean isCardInputRequired();
}
