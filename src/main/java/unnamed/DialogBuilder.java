/*
 * Collects dialog settings into one DialogParams object through chainable setters, each writing
 * its own field or fields and returning the same builder. The constructor must run first because
 * it creates the params and stores the context and the content listener in them. build then passes
 * that params object to a new DialogController, whose type parameter the caller chooses.
 */
package unnamed;

import android.content.Context;

/**
 * 弹出式对话框的构建器
 */
public class DialogBuilder {
    /**
     * Single settings holder that every setter changes in place, so setters called after build
     * still write to the object that build handed out.
     */
    private DialogParams params;

    public DialogBuilder(Context context, DialogContent listener) {
        params = new DialogParams(1);
        params.context = context;
        params.listener = listener;
    }

    public DialogBuilder setSubmitText(String submitText) {
        params.submitText = submitText;
        return this;
    }

    public DialogBuilder setTitleText(String titleText) {
        params.titleText = titleText;
        return this;
    }

    public DialogBuilder setTitleResId(int title) {
        params.titleResId = title;
        return this;
    }

    public DialogBuilder setButtonResId(int buttonResId) {
        params.buttonResId = buttonResId;
        return this;
    }

    public DialogBuilder setMaskColor(int maskColor) {
        params.maskColor = maskColor;
        return this;
    }

    public DialogBuilder setHeight(int height) {
        params.height = height;
        return this;
    }

    public DialogBuilder setDividerColor(int dividerColor) {
        params.dividerColor = dividerColor;
        return this;
    }

    public DialogBuilder setTitleColor(int titleColor) {
        params.titleColor = titleColor;
        return this;
    }

    public DialogBuilder setSubmitTextSize(int submitTextSize) {
        params.submitTextSize = submitTextSize;
        return this;
    }

    public DialogBuilder setTitleSize(int titleSize) {
        params.titleSize = titleSize;
        return this;
    }

    public DialogBuilder setOffset(int offset) {
        params.offset = offset;
        return this;
    }

    /**
     * Sets all three labels together; passing null for one of them stores null instead of keeping
     * an earlier value.
     */
    public DialogBuilder setLabels(String first, String second, String third) {
        params.firstLabel = first;
        params.secondLabel = second;
        params.thirdLabel = third;
        return this;
    }

    public DialogBuilder setItemColor(int itemColor) {
        params.itemColor = itemColor;
        return this;
    }

    public DialogBuilder setTextColorOut(int textColorOut) {
        params.textColorOut = textColorOut;
        return this;
    }

    public DialogBuilder setTextColorCenter(int textColorCenter) {
        params.textColorCenter = textColorCenter;
        return this;
    }

    public DialogBuilder setSelectOption(int selectOption) {
        params.selectOption = selectOption;
        return this;
    }


    public DialogBuilder setCancelable(boolean cancelable) {
        params.cancelable = cancelable;
        return this;
    }

    /**
     * Calling build more than once gives controllers that share this one params object.
     */
    public <T> DialogController<T> build() {
        return new DialogController<T>(params);
    }

}
