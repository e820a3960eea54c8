/*
 * A LinearLayout row that inflates a layout resource into itself, looks up its title, three text
 * views and three tag views, and fills them from a wrapped FpItemBean. bindData unwraps the item,
 * and bindItem routes each field through overridable resolve hooks, so subclasses can change the
 * layout, the view lookup or the text shown. The first text gets extra styling: a leading negative
 * number is coloured green, and the part after a plus sign in a sum is shrunk. Top tags become
 * styled labels appended to the title row.
 */
package com.jalvotra.financessdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotra.financessdk.R;
import com.sdk.finances.http.model.FpItemBean;
import com.sdk.finances.http.model.FpTagBean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ItemWrapper;
import unnamed.Logger2;

public class FpBaseView<K extends FpItemBean> extends LinearLayout {
    private static final String TAG = "fpBaseView";

    private View halfDivider;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView tagView1;
    private TextView tagView2;
    private TextView tagView3;
    private TextView titleView;

    private LinearLayout titleLayout;

    /**
     * Holds the layout resource inflated by inflateInto. It is 0 until the first inflate, after
     * which the value from getLayoutId is kept.
     */
    private int layoutId;
    /**
     * The AttributeSet constructors inflate nothing, so inflateInto must be called before
     * bindData. Otherwise every setter finds null views and does nothing.
     */
    public FpBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FpBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FpBaseView(ViewGroup parent) {
        super(parent.getContext());
        inflateInto(parent);
    }

    /**
     * Inflates the layout into this view as its children, not into parent, which only supplies the
     * context. It then binds the child views and returns this for chaining.
     */
    public FpBaseView inflateInto(ViewGroup parent) {
        layoutId = (layoutId == 0) ? getLayoutId() : layoutId;
        LayoutInflater.from(parent.getContext()).inflate(layoutId, this, true);

        bindViews();
        return this;
    }

    protected int getLayoutId() {
        return R.layout.fin_sdk_fp_view_item;
    }

    /**
     * Any id missing from the layout leaves its field null. setTextIfPresent and addTopTags skip
     * null views, so a layout with fewer views still works.
     */
    protected void bindViews() {
        textView1 = (TextView) findViewById(R.id.tvText1);
        textView2 = (TextView) findViewById(R.id.tvText2);
        textView3 = (TextView) findViewById(R.id.tvText3);
        tagView1 = (TextView) findViewById(R.id.tvTag1);
        tagView2 = (TextView) findViewById(R.id.tvTag2);
        tagView3 = (TextView) findViewById(R.id.tvTag3);
        titleView = (TextView) findViewById(R.id.tvTitleName);
        titleLayout = (LinearLayout) findViewById(R.id.llTitle);
        halfDivider = findViewById(R.id.halfDivider);
    }

    public TextView getTextView1() {
        return textView1;
    }

    public TextView getTextView2() {
        return textView2;
    }

    public TextView getTextView3() {
        return textView3;
    }

    public void setTitle(CharSequence title) {
        setTextIfPresent(titleView, title);
    }

    public void setText1(CharSequence text) {
        setTextIfPresent(textView1, text);
    }

    public void setText2(CharSequence text) {
        setTextIfPresent(textView2, text);
    }

    public void setText3(CharSequence text) {
        setTextIfPresent(textView3, text);
    }

    public void setTag1(String tag) {
        setTextIfPresent(tagView1, tag);
    }

    public void setTag2(String tag) {
        setTextIfPresent(tagView2, tag);
    }

    public void setTag3(String tag) {
        setTextIfPresent(tagView3, tag);
    }

    /**
     * Rebuilds the tag labels in the given row. Every child after the first is removed, then one
     * label is added per tag with non-empty text, so repeated binds do not pile up tags. A null
     * layout does nothing, and a null or empty list just clears the old tags.
     */
    public void addTopTags(List<FpTagBean> topTags, LinearLayout titleLayout) {
        if (titleLayout != null) {
            // Keep the first child (the title itself), drop previously added tags
            for (int i = titleLayout.getChildCount() - 1; i > 0; i--) {
                View tmp = titleLayout.getChildAt(i);
                if (tmp != null) {
                    titleLayout.removeView(tmp);
                }
            }
            if (topTags != null && topTags.size() > 0) {
                for (FpTagBean tag : topTags) {
                    if (!TextUtils.isEmpty(tag.getText())) {
                        TextView tagView = new TextView(getContext());
                        tagView.setText(tag.getText());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(getResources().getDimensionPixelSize(R.dimen.fin_sdk_size6), 0, 0, 0);
                        applyTagStyle(tagView, tag);
                        tagView.setGravity(Gravity.CENTER);
                        tagView.setSingleLine();
                        // The dimension is already in pixels, so the unit is set to PX to avoid
                        // scaling it a second time.
                        tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.fin_sdk_txtSize9));
                        tagView.setTextColor(getResources().getColor(R.color.fin_sdk_white));
                        tagView.setPadding(getResources().getDimensionPixelSize(R.dimen.fin_sdk_size4), 0, getResources().getDimensionPixelSize(R.dimen.fin_sdk_size4), 0);
                        tagView.setLayoutParams(params);
                        titleLayout.addView(tagView);
                    }
                }
            }
        }
    }

    /**
     * The wrapper must be non-null. A null item is skipped, and the view keeps whatever it showed
     * before.
     */
    public FpBaseView bindData(ItemWrapper<K> itemWrapper) {
        FpItemBean item = itemWrapper.getItem();
        if (item != null) {
            bindItem((K) item);
        }
        return this;
    }

    protected void bindItem(K item) {
        setTitle(resolveTitle(item));
        setText1(resolveText1(item));
        setText2(resolveText2(item));
        setText3(resolveText3(item));
        setTag1(item.getTag1());
        setTag2(item.getTag2());
        setTag3(item.getTag3());
        addTopTags(item.getTopTags(), titleLayout);
    }

    public void setTextIfPresent(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    protected CharSequence resolveTitle(K item){
        return item.getTitle();
    }

    protected CharSequence resolveText1(K item){
        return formatNumericText(item.getText1());
    }

    protected CharSequence resolveText2(K item){
        return item.getText2();
    }

    protected CharSequence resolveText3(K item){
        return item.getText3();
    }

    /**
     * Returns an empty string for null or empty input. The negative check runs first on the plain
     * text, and the plus step then copies that result, spans included, into a new builder, so the
     * green colour survives. Example: "-3.5%+1%" is coloured green as a whole, and then "+1%" is
     * drawn at 68% size.
     */
    protected CharSequence formatNumericText(CharSequence foldText){
        if (TextUtils.isEmpty(foldText)) {
            return "";
        } else {
            return highlightPlusExpression(highlightNegativeNumber(foldText));
        }
    }


    /**
     * Matches a run of digits, dots, or ASCII or full-width percent signs, then an ASCII or
     * full-width plus and another such run. Group 1 is the plus sign and everything after it in
     * the match.
     */
    Pattern plusPattern = Pattern.compile("[\\d\\.%％]+([\\+＋][\\d\\.%％]+)");
    /**
     * Matches only when the text starts with a minus sign directly followed by digits or dots.
     */
    Pattern negativePattern = Pattern.compile("^-[\\d|.]+.*");

    private CharSequence highlightPlusExpression(CharSequence source) {
        CharSequence maybePlusExpression = source;
        Matcher matcher = plusPattern.matcher(maybePlusExpression);
        try {
            // Only the first plus expression found is styled.
            if (matcher.find()) {
                SpannableStringBuilder styled = new SpannableStringBuilder(maybePlusExpression);
                styled.setSpan(new RelativeSizeSpan(0.68f), matcher.start(1), matcher.end(1), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                source = styled;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.debug(TAG, "getPlusExpression exception source: " + source);
        }
        return source;
    }

    private CharSequence highlightNegativeNumber(CharSequence source) {
        CharSequence maybeNegativeNumber = source;
        try {
            Matcher matcher = negativePattern.matcher(maybeNegativeNumber);
            if (matcher.find()) {

                SpannableStringBuilder styled = new SpannableStringBuilder(maybeNegativeNumber);
                // The colour covers the whole text, not just the number.
                styled.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fin_sdk_green)), 0,
                    maybeNegativeNumber.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                source = styled;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.debug(TAG, "getNegativeNumber exception source: " + source);
        }
        return source;
    }

    /**
     * Returns 0 when the string is null or not a colour Color.parseColor understands. A fully
     * transparent colour also parses to 0, so callers cannot tell it apart from a failure.
     */
    protected int parseColorOrDefault(String colorString){
        int ret=0;
        try {
            ret=Color.parseColor(colorString);
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    private void applyTagStyle(TextView tag, FpTagBean info) {
        boolean defaultBgLabel = true;
        try {
            int c = parseColorOrDefault(info.getBgColor());

            // A zero result, from either a failed parse or a transparent colour, falls back to the
            // default label drawable below.
            if (c != 0) {
                tag.setBackgroundDrawable(createTagBackground(c));
                defaultBgLabel = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (defaultBgLabel) {
            tag.setBackgroundResource(R.drawable.fin_sdk_product_list_label);
        }
    }

    private Drawable createTagBackground(int color) {
        GradientDrawable gd = new GradientDrawable();
        // Builds a rounded rectangle with a 2dp corner radius, converted to pixels for the current
        // screen density.
        gd.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        gd.setColor(color);

        return gd;
    }

}
