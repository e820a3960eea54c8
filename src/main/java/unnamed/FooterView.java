package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;

/**
 * The last row of the home card list: bind another card (its place in the list, e.g. "第4张"),
 * and apply for one, each with a title and a line under it.
 */
public class FooterView {
    private final View view;
    private final TextView bindTitle;
    private final TextView bindDesc;
    private final TextView applyTitle;
    private final TextView applyDesc;
    private final TextView count;

    public FooterView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.item_add_card_footer, null);
        bindTitle = (TextView) view.findViewById(R.id.footer_bind_title);
        bindDesc = (TextView) view.findViewById(R.id.footer_bind_desc);
        applyTitle = (TextView) view.findViewById(R.id.footer_apply_title);
        applyDesc = (TextView) view.findViewById(R.id.footer_apply_desc);
        count = (TextView) view.findViewById(R.id.footer_count);
    }

    public View getView() {
        return view;
    }

    public void setCount(int number) {
        count.setText("第" + number + "张");
    }

    public void setBindTitle(String title) {
        bindTitle.setText(title);
    }

    public void setBindDesc(String desc) {
        bindDesc.setText(desc);
    }

    public void setApplyTitle(String title) {
        applyTitle.setText(title);
    }

    public void setApplyDesc(String desc) {
        applyDesc.setText(desc);
    }
}
