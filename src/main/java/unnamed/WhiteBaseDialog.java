/*
 * Abstract full-screen dialog with a close icon. The constructor inflates the subclass's content
 * layout into a container, paints the container with the subclass's background color, and sizes
 * the window to the display.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.sdkebanklogin.R;

public abstract class WhiteBaseDialog extends Dialog implements View.OnClickListener {

  private final LayoutInflater inflater;
  private LinearLayout contentLayout;

  public WhiteBaseDialog(Context context) {
    super(context, R.style.BAAWhiteDialog);
    setContentView(R.layout.baa_dig_base_white);
    findViewById(R.id.ivClose).setOnClickListener(this);
    contentLayout = (LinearLayout) findViewById(R.id.llContent);
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // getContentLayoutId and getBackgroundColor are called from this constructor, before the
    // subclass's constructor body and field initializers run, so overrides must not depend on
    // subclass fields.
    View view = inflater.inflate(getContentLayoutId(), null);
    contentLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    contentLayout.setBackgroundColor(getBackgroundColor());
    Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
            .getDefaultDisplay();
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    layoutParams.width = display.getWidth();
    layoutParams.height = display.getHeight();
  }

  /**
   * Only the close icon is handled here; subclasses that register other views for clicks must
   * override this.
   */
  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.ivClose) {
      dismiss();
    }
  }

  protected int getBackgroundColor() {
    return getContext().getResources().getColor(R.color.baaBGDialogWhite);
  }

  protected abstract int getContentLayoutId();
}
