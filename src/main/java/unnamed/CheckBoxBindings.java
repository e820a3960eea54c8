package unnamed;

import android.databinding.InverseBindingListener;

import android.databinding.BindingAdapter;
import android.databinding.BindingMethods;
import android.databinding.InverseBindingMethods;
import android.support.annotation.RestrictTo;
import android.widget.CompoundButton;

/**
 * Data binding adapters for a two-way "checkedValue" attribute on CompoundButton.
 */
@InverseBindingMethods({})
@BindingMethods({})
@RestrictTo({RestrictTo.Scope.LIBRARY})
public class CheckBoxBindings {

    @BindingAdapter({"checkedValue"})
    public static void setCheckedValue(CompoundButton view, boolean checked) {
        // Setting the state only when it differs avoids firing the change listener and the inverse
        // callback again, which would loop.
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }

    // With requireAll = false, either attribute may be absent. With an action, the user listener
    // runs first and then action.onChange(); without one, the listener is set directly, even if it is
    // null.
    @BindingAdapter(value = {"android:onCheckedChanged", "checkedValueAttrChanged"}, requireAll = false)
    public static void setCheckedListener(CompoundButton view, CompoundButton.OnCheckedChangeListener listener ,
                                          final InverseBindingListener action) {
        if (action == null) {
            view.setOnCheckedChangeListener(listener);
        } else {
            view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (null != listener){
                        listener.onCheckedChanged(buttonView , isChecked);
                    }
                    action.onChange();
                }

            });
        }
    }
}
