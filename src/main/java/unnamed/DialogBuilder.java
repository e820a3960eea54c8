package unnamed;

import android.content.Context;

/**
 * 弹出式对话框的构建器
 */
public class DialogBuilder {
    private DialogParams params;

    /**
     * One params object per builder. Every setter writes into it and returns this for chaining,
     * and unset fields keep DialogParams defaults.
     */
    public DialogBuilder(Context context, DialogContent content) {
        params = new DialogParams(1);
        params.context = context;
        params.content = content;
    }

    /**
     * The title string and setTitleResId are stored in separate fields. Neither setter clears the
     * other.
     */
    public DialogBuilder setTitle(String title) {
        params.title = title;
        return this;
    }

    public DialogBuilder setButtonText(String btnText) {
        params.buttonText = btnText;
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

    public DialogBuilder setWidth(int width) {
        params.width = width;
        return this;
    }

    public DialogBuilder setHeight(int height) {
        params.height = height;
        return this;
    }

    public DialogBuilder setGravity(int gravity) {
        params.gravity = gravity;
        return this;
    }

    public DialogBuilder setPadding(int padding) {
        params.padding = padding;
        return this;
    }

    public DialogBuilder setMargin(int margin) {
        params.margin = margin;
        return this;
    }

    public DialogBuilder setStyle(int style) {
        params.style = style;
        return this;
    }

    public DialogBuilder setOffset(int offset) {
        params.offset = offset;
        return this;
    }

    /**
     * All three labels are overwritten together, so pass the current value for any label to keep.
     */
    public DialogBuilder setLabels(String first, String second, String third) {
        params.firstLabel = first;
        params.secondLabel = second;
        params.thirdLabel = third;
        return this;
    }

    public DialogBuilder setMaxItems(int maxItems) {
        params.maxItems = maxItems;
        return this;
    }

    public DialogBuilder setMaxLines(int maxLines) {
        params.maxLines = maxLines;
        return this;
    }

    public DialogBuilder setMinItems(int minItems) {
        params.minItems = minItems;
        return this;
    }

    public DialogBuilder setDuration(int duration) {
        params.duration = duration;
        return this;
    }


    public DialogBuilder setCancelable(boolean cancelable) {
        params.cancelable = cancelable;
        return this;
    }

    /**
     * T is chosen by the caller's assignment. build() passes this builder's params object to the
     * controller.
     */
    public <T> DialogController<T> build() {
        return new DialogController<T>(params);
    }

}
