package unnamed;

import android.databinding.BindingAdapter;
import android.view.View;
import android.widget.ImageView;

/**
 * Binding Adapter 设置
 *
 */
public class BindingAdapters {

    /**
     * 设置防抖点击事件click
     *
     * @param v     View
     * @param click OnClickListener
     */
    @BindingAdapter("onClick")
    public static void setOnClick(View v, final View.OnClickListener click) {
        // All wrapped listeners share DebouncedClickListener2's static timestamp, so throttling
        // applies across views. A null click is ignored.
        v.setOnClickListener(new DebouncedClickListener2() {
            @Override
            public void onDebouncedClick(View v) {
                if (click != null) {
                    click.onClick(v);
                }
            }
        });
    }

    /**
     * 设置可见性
     *
     * @param view    View
     * @param visible 可见性
     */
    @BindingAdapter("visible")
    public static void setVisible(View view, boolean visible) {
        // False uses GONE rather than INVISIBLE, so the view takes no layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置图片资源
     *
     * @param view ImageView
     * @param res  资源Id
     */
    @BindingAdapter("imageResId")
    public static void setImageResId(ImageView view, int res) {
        view.setImageResource(res);
    }
}
