/*
 * Base class for full-width message dialogs. The constructor loads a fixed layout with a title, a
 * text body, a custom content area and two button rows, and sends all three buttons to one click
 * handler. Subclasses set a text body or add their own view, choose a button row with
 * switchButtonLayout, and override onCancel or onConfirm, which both dismiss by default.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdkebanklogin.R;

public class BaseMessageDialog extends Dialog implements View.OnClickListener {

  private final LayoutInflater inflater;
  private TextView titleText;
  private TextView contentText;
  private LinearLayout contentLayout;
  private TextView cancelButton;
  private TextView confirmButton;
  private TextView confirmLonelyButton;

  public BaseMessageDialog(Context context) {
    super(context, R.style.BAABaseDialog);
    setContentView(R.layout.baa_dig_base);
    titleText = (TextView) findViewById(R.id.tvTitle);
    contentText = (TextView) findViewById(R.id.tvContent);
    contentLayout = (LinearLayout) findViewById(R.id.llContent);
    cancelButton = (TextView) findViewById(R.id.tvCancel);
    confirmButton = (TextView) findViewById(R.id.tvConfirm);
    confirmLonelyButton = (TextView) findViewById(R.id.tvConfirmLonely);
    // The inflater is kept for addCustomView, which subclasses call from their own constructors
    // after this one has finished.
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    cancelButton.setOnClickListener(this);
    confirmButton.setOnClickListener(this);
    confirmLonelyButton.setOnClickListener(this);
    Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay();
    // Sets the window width to the full display width in pixels by editing the window's attribute
    // object.
    getWindow().getAttributes().width = display.getWidth();
  }

  /**
   * True shows the single-confirm row (llLonely) and hides the two-button row (llHappy); false
   * does the opposite.
   */
  public void switchButtonLayout(boolean isLonely) {
    if (isLonely) {
      ViewUtil.show(findViewById(R.id.llLonely));
      ViewUtil.hide(findViewById(R.id.llHappy));
    } else {
      ViewUtil.hide(findViewById(R.id.llLonely));
      ViewUtil.show(findViewById(R.id.llHappy));
    }
  }

  public void setContentText(int rId) {
    contentText.setVisibility(View.VISIBLE);
    contentText.setText(rId);
  }

  /**
   * Hides the plain text body and appends the inflated view to the content area. Calling it again
   * adds another view below the first rather than replacing it.
   */
  public void addCustomView(int layoutId) {
    View view = inflater.inflate(layoutId, null);
    if (view == null) {
      return;
    }
    contentText.setVisibility(View.GONE);
    contentLayout.setVisibility(View.VISIBLE);
    contentLayout.addView(view);
  }

  public void onCancel() {
    dismiss();
  }

  public void onConfirm() {
    dismiss();
  }

  @Override
  public void onClick(View v) {
    // Both confirm buttons reach onConfirm, so one subclass override covers either button layout.
    if (R.id.tvCancel == v.getId()) {
      onCancel();
    }
    if (R.id.tvConfirm == v.getId()) {
      onConfirm();
    }
    if (R.id.tvConfirmLonely == v.getId()) {
      onConfirm();
    }
  }
}
