package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.jalvotra.financessdk.app.fragment.OtherFinanceFragment;
import com.jalvotra.financessdk.widget.FpBaseView;
import com.jalvotra.financessdk.widget.FpTimeView;

import java.lang.ref.WeakReference;

/** The other-finance list's rows; a product whose sale has not started shows its countdown in the third text, which the fragment ticks. */
public class OtherFinanceListAdapter extends FpListAdapter {

    public OtherFinanceListAdapter(OtherFinanceFragment fragment) {
        super(fragment);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ItemWrapper item = getItem(position);
        if (item instanceof CountDownItem) {
            FpBaseView view = (FpBaseView) row;
            view.getTextView3().setText(FpTimeView.formatCountDown(((CountDownItem) item).getCountDownTime()));
            OtherFinanceFragment.getTimeViews((OtherFinanceFragment) fragment).put(item.hashCode(), new WeakReference<>(view.getTextView3()));
        }
        return row;
    }
}
