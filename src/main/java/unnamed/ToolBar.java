package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrovan.android.messagecentersdk.R;

/**
 * The message centre's title bar: back, title and more, laid out in the given container.
 */
public class ToolBar implements View.OnClickListener {
    private final View view;
    private final TextView title;
    private ToolBarListener listener;

    public ToolBar(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.mc_lay_tool_bar, container, true);
        title = (TextView) view.findViewById(R.id.tvTitle);
        view.findViewById(R.id.ivBack).setOnClickListener(this);
        view.findViewById(R.id.ivMore).setOnClickListener(this);
    }

    public void setTitle(int titleRes) {
        title.setText(titleRes);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setBackVisible(boolean visible) {
        view.findViewById(R.id.ivBack).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setListener(ToolBarListener listener) {
        this.listener = listener;
    }

    public int getHeight() {
        return view.getHeight();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onToolBarClick(v.getId());
        }
    }
}
