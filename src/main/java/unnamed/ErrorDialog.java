/*
 * Error dialog with a message, a dismiss button and an optional left button whose meaning depends
 * on the chosen Action. setAction shows or hides the left button and sets its label. The left
 * button's click handler reads the same action field when tapped, so the bank contact or the
 * forgot-password link should be set before the user taps. Contact-bank dials the stored number
 * and dismisses even when the number is empty. Forgot-password starts a host session on the stored
 * link and leaves the dialog open.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.sdkebanklogin.R;

public class ErrorDialog extends Dialog {

  private TextView errorText;
  private TextView leftButton;
  /**
   * Starts as DEFAULT, under which a click on the left button does nothing.
   */
  private Action action = Action.DEFAULT;
  private String forgetPwdUrl;
  private String bankContact;

  public ErrorDialog(final Activity activity) {
    this(activity, false);
  }

  /**
   * The back key cannot cancel the dialog unless cancelable is true; the one-argument constructor
   * passes false.
   */
  public ErrorDialog(final Activity activity, boolean cancelable) {
    super(activity, R.style.BAABaseDialog);
    setContentView(R.layout.baa_dig_error);
    errorText = (TextView) findViewById(R.id.tvError);
    leftButton = (TextView) findViewById(R.id.tvLeft);
    findViewById(R.id.tvIKnow).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    findViewById(R.id.tvLeft).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The action is read at click time rather than when this handler is built, so a later
        // setAction changes what the button does.
        switch (action) {
          case CONTACT_BANK:
            if (!StringUtils3.isEmpty((CharSequence) bankContact)) {
              CallPhoneHelper.callPhone(activity, bankContact);
            }
            dismiss();
            break;
          case FORGET_PWD:
            if (!StringUtils3.isEmpty((CharSequence) forgetPwdUrl)) {
              SdkCore.getSessionHandler().startSession(activity, forgetPwdUrl);
            }
            break;
          default:
            break;
        }
      }
    });
    setCancelable(cancelable);
  }

  public void setErrorMessage(String errorMessage) {
    errorText.setText(errorMessage);
  }

  public void setAction(Action action) {
    this.action = action;
    switch (action) {
      case CONTACT_BANK:
        setLeftButtonVisible(true);
        // The two labels read "contact bank" and "forgot password" in Chinese.
        setLeftButtonText("联系银行");
        break;
      case FORGET_PWD:
        setLeftButtonVisible(true);
        setLeftButtonText("忘记密码");
        break;
      case DEFAULT:
        setLeftButtonVisible(false);
        break;
      default:
        break;
    }
  }

  public void setLeftButtonVisible(boolean visible) {
    if (visible) {
      findViewById(R.id.divideLine).setVisibility(View.VISIBLE);
      leftButton.setVisibility(View.VISIBLE);
    } else {
      findViewById(R.id.divideLine).setVisibility(View.GONE);
      leftButton.setVisibility(View.GONE);
    }
  }

  public void setLeftButtonText(String text) {
    leftButton.setText(text);
  }

  public void setBankContact(String bankContact) {
    this.bankContact = bankContact;
  }

  public void setForgetPwdUrl(String forgetPwdUrl) {
    this.forgetPwdUrl = forgetPwdUrl;
  }

  @Override
  public void dismiss() {
    super.dismiss();
  }
  public enum Action {
    DEFAULT, CONTACT_BANK, FORGET_PWD
  }
}
