package unnamed;

import android.databinding.Bindable;
import android.databinding.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the card data tab: a title and its value. visible marks a row whose value is
 * missing (the hint shows instead), clickable a row that can be tapped to fill it in, highlighted
 * a value shown with its icon.
 */
public class FilterItem implements Observable {
    /** Change codes that the row binding listens for. */
    static final int VISIBLE = 16;
    static final int VALUE = 19;
    static final int CLICKABLE = 27;

    private final String title;
    private String value;
    private boolean visible;
    private boolean clickable = true;
    private boolean highlighted;

    public FilterItem(String title) {
        this.title = title;
    }

    @Bindable
    public String getTitle() {
        return title;
    }

    @Bindable
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        notifyPropertyChanged(VALUE);
    }

    @Bindable
    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyPropertyChanged(VISIBLE);
    }

    @Bindable
    public boolean getClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
        notifyPropertyChanged(CLICKABLE);
    }

    @Bindable
    public boolean getHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        notifyPropertyChanged(0);
    }

    private final transient List<OnPropertyChangedCallback> callbacks = new ArrayList<>();

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }

    /** Tells the bindings watching this model which property changed (0: all). */
    void notifyPropertyChanged(int propertyId) {
        for (OnPropertyChangedCallback callback : new ArrayList<>(callbacks)) {
            callback.onPropertyChanged(this, propertyId);
        }
    }
}
