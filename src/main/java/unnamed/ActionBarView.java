/*
 * Binds the action bar widgets inside a root view and turns taps on them into ItemSelectListener
 * callbacks that carry a caller-chosen item id rather than the widget id. The constructor looks up
 * the widgets, rejects a null root, a null listener or a missing core view, registers itself for
 * clicks and tab changes, and shows the bar. The setters store one id per slot and update text,
 * icon, color or background. onClick maps the tapped widget back to its stored id. A tab tap is
 * reported only after the radio group has signalled a check change.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalvotra.creditcard.R;

@SuppressWarnings({"unused", "ResourceAsColor"})
public class ActionBarView implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ActionBarController {

    /**
     * 根View
     */
    private View rootView;
    /**
     * ActionBar View
     */
    private View actionBar, statusBar, dividerView;
    /**
     * 左选择项
     */
    private TextView leftItemView;
    /**
     * 右选择项
     */
    private TextView rightItemView;
    /**
     * 标题View
     */
    private TextView titleView, titleHintView;
    /**
     * Context
     */
    private Context context;
    /**
     * 点击事件监听器
     */
    private ItemSelectListener listener;
    // Each id stays 0 until its setter runs, so a tap before then reports 0; rightItemId is
    // written by three setters, and the last call wins.
    private int leftItemId, rightItemId, leftNewId, rightNewId;

    /**
     * 是否显示ActionBar
     */
    private boolean actionBarVisible;

    private RadioGroup tabGroup;

    private RadioButton leftTabButton, rightTabButton;

    // Tab taps report these view ids themselves, not ids chosen by callers.
    private int leftTabId = R.id.rbItemLeft, rightTabId = R.id.rbItemRight;

    // Set by onCheckedChanged, which fires before the tap's onClick, and cleared when a tab tap is
    // reported. Tapping the tab that is already checked causes no check change, so that tap is not
    // reported.
    private boolean tabChecked = false;

    private ImageView leftNewBadge, rightNewBadge;

    /**
     * 初始化ActionBar
     */
    public ActionBarView(View rootView, ItemSelectListener listener) {
        this.rootView = rootView;
        this.listener = listener;

        // Failing here lets the setters and onClick use both references without checks.
        if (this.rootView == null || this.listener == null) {
            throw new NullPointerException("can't be null!");
        }

        // Used by the color setters to resolve color resources.
        context = this.rootView.getContext();

        // 通过findViewById获取相应View
        actionBar = this.rootView.findViewById(R.id.actionBar);
        leftItemView = ((TextView) this.rootView.findViewById(R.id.ivLiftItem));
        rightItemView = ((TextView) this.rootView.findViewById(R.id.ivRightItem));
        titleView = ((TextView) this.rootView.findViewById(R.id.tvTitle));
        titleHintView = ((TextView) this.rootView.findViewById(R.id.tvTitleHint));

        tabGroup = ((RadioGroup) this.rootView.findViewById(R.id.rgTitleTab));
        leftTabButton = ((RadioButton) this.rootView.findViewById(R.id.rbItemLeft));
        rightTabButton = ((RadioButton) this.rootView.findViewById(R.id.rbItemRight));

        leftNewBadge = ((ImageView) this.rootView.findViewById(R.id.ivLeftNew));
        rightNewBadge = ((ImageView) this.rootView.findViewById(R.id.ivRightNew));

        statusBar = this.rootView.findViewById(R.id.statusBar);
        dividerView = this.rootView.findViewById(R.id.vBarDivider);

        // Only these four views are checked; the others are used as found.
        if (actionBar == null || leftItemView == null || rightItemView == null
                || titleView == null) {
            throw new NullPointerException("can't be null!");
        }

        // 给按钮设置监听器
        rightItemView.setOnClickListener(this);
        leftItemView.setOnClickListener(this);

        tabGroup.setOnCheckedChangeListener(this);
        leftTabButton.setOnClickListener(this);
        rightTabButton.setOnClickListener(this);
        leftNewBadge.setOnClickListener(this);
        rightNewBadge.setOnClickListener(this);

        // The bar starts visible whatever the layout XML sets.
        setActionBarVisible(true);
    }

    /**
     * 是否显示ActionBar
     * 
     * @param isVisible
     *            是或否在ActionBar中显示，（true为会显示）
     */
    @Override
    public void setActionBarVisible(boolean isVisible) {
        // Hiding also hides the status bar view, but showing does not make it visible again.
        actionBarVisible = isVisible;
        if (actionBarVisible) {
            actionBar.setVisibility(View.VISIBLE);
        } else {
            actionBar.setVisibility(View.GONE);
            statusBar.setVisibility(View.GONE);
        }
    }
    
    
    /**
     * 给ActionBar左项设置内容(功能)
     * 
     * @param itemId
     *            左项Id
     * @param textRes
     *            左项显示内容，为0不显示
     * @param iconRes
     *            左项图标，为0时不显示
     */
    @Override
    public void setLeftItem(int itemId, int textRes, int iconRes) {
        // The unsigned shift keeps the top byte of the resource id, its package part. App ids such
        // as 0x7f0a0012 give 0x7f and pass; 0 and framework ids such as 0x01020002 give 0 or 1 and
        // throw.
        if ((itemId >>> 24) < 0x2) {
            throw new IllegalArgumentException(
                    "The itemId must be an application-specific resource id.");
        }
        leftItemId = itemId;
        // Zero or negative text and icon ids clear the old value instead of keeping it.
        if (textRes>0) {
            leftItemView.setText(textRes);
        }else {
            leftItemView.setText("");
        }
        if (iconRes>0) {
            // The icon goes in the left drawable slot; the right item uses the right slot.
            leftItemView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        }else {
            leftItemView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
    
    @Override
    public void setLeftItemVisible(boolean visible) {
        leftItemView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRightItemVisible(boolean visible) {
        rightItemView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRightNewIcon(int itemId, int iconRes) {
        // A non-positive icon keeps the badge's current image but still records the id.
        if ((itemId >>> 24) < 0x2) {
            throw new IllegalArgumentException(
                    "The itemId must be an application-specific resource id.");
        }
        rightNewId = itemId;

        if(iconRes>0){
            rightNewBadge.setImageResource(iconRes);
        }
    }

    /**
     * 给ActionBar右项设置内容(功能)
     *
     * @param itemId
     *            右项Id
     * @param textRes
     *            右项显示内容，为0不显示
     * @param iconRes
     *            右项图标，为0时不显示
     */
    @Override
    public void setRightItem(int itemId, int textRes, int iconRes) {
        if ((itemId >>> 24) < 0x2) {
            throw new IllegalArgumentException(
                    "The itemId must be an application-specific resource id.");
        }
        rightItemId = itemId;
        if (textRes>0) {
            rightItemView.setText(textRes);
        }else {
            rightItemView.setText("");
        }
        if (iconRes>0) {
            rightItemView.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0);
        }else {
            rightItemView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void setRightItemTextColor(int itemId, int color) {
        if ((itemId >>> 24) < 0x2) {
            throw new IllegalArgumentException(
                    "The itemId must be an application-specific resource id.");
        }
        // Replaces the id that a tap on the right item reports.
        rightItemId = itemId;
        rightItemView.setTextColor(color);
    }

    @Override
    public void setRightItemWithText(int itemId, String text, int iconRes) {
        if ((itemId >>> 24) < 0x2) {
            throw new IllegalArgumentException(
                    "The itemId must be an application-specific resource id.");
        }
        rightItemId = itemId;
        // Null text clears the item instead of failing.
        if (text!=null) {
            rightItemView.setText(text);
        }else {
            rightItemView.setText("");
        }
        if (iconRes>0) {
            rightItemView.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0);
        }else {
            rightItemView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void setItemTextColorRes(int colorRes) {
        ColorStateList list;
        // Any failure, such as an unknown resource id, is swallowed, and both item colors stay
        // unchanged.
        try {
            list = context.getResources().getColorStateList(colorRes);
            leftItemView.setTextColor(list);
            rightItemView.setTextColor(list);
        } catch (Exception e) {
        }
    }
    
    @Override
    public void setItemBackgroundRes(int backgroundRes) {
        leftItemView.setBackgroundResource(backgroundRes);
        rightItemView.setBackgroundResource(backgroundRes);
    }

    /**
     * 标题
     * 
     * @param title
     *            标题
     * @param colorRes
     *            标题颜色
     */
    @Override
    public void setTitle(String title, int colorRes) {
        titleView.setText(title);
        // Only a positive color id changes the color; 0 keeps the current one.
        if(colorRes>0) {
            titleView.setTextColor(context.getResources().getColor(colorRes));
        }
    }
    
    /**
     * 标题
     * 
     * @param titleRes
     *            标题文字Id
     * @param colorRes
     *            标题颜色Id，为0时不用设置
     */
    @Override
    public void setTitleRes(int titleRes, int colorRes) {
        titleView.setText(titleRes);
        if (colorRes>0) {
            titleView.setTextColor(context.getResources().getColor(colorRes));
        }
    }

    /**
     * ActionBar item监听器，并且返回item id
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id and passes the stored id, so tapping R.id.ivLiftItem
        // reports whatever id was given to setLeftItem. The listener's boolean result is ignored.
        int iId = v.getId();
        if (R.id.ivLiftItem == iId) {
            listener.setItemTextColorRes(leftItemId);
        } else if (R.id.ivRightItem == iId) {
            listener.setItemTextColorRes(rightItemId);
        }else if (R.id.rbItemLeft == iId && tabChecked){
            // Clearing the flag stops another tap on the same tab, which changes nothing, from
            // being reported again.
            tabChecked=false;
            listener.setItemTextColorRes(leftTabId);
        }else if (R.id.rbItemRight == iId && tabChecked){
            tabChecked=false;
            listener.setItemTextColorRes(rightTabId);
        }else if (R.id.ivLeftNew == iId){
            listener.setItemTextColorRes(leftNewId);
        }else if (R.id.ivRightNew == iId){
            listener.setItemTextColorRes(rightNewId);
        }
    }

    /**
     * @param backgroundRes
     * actionBar 背景
     */
    @Override
    public void setBarBackgroundRes(int backgroundRes) {
        actionBar.setBackgroundResource(backgroundRes);
        // The status bar view gets the same background so the two read as one strip.
        statusBar.setBackgroundResource(backgroundRes);
    }


    // Receives the stored id of the tapped item; ActionBarView ignores the boolean it returns.
    public interface ItemSelectListener {
        /**
         * ActionBar item 点击回调
         * @param itemId 被点击项的Id
         */
        boolean setItemTextColorRes(int itemId);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only raises the flag; checkedId is unused, and the click that follows does the
        // reporting.
        tabChecked = true;
    }
}
