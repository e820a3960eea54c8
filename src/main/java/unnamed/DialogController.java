package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-column options picker: a single-choice dialog over the items. Choosing one reports its
 * index to the builder's OnOptionsSelectListener and closes the dialog.
 */
public class DialogController<T> {
    private final DialogParams params;
    private List<T> items = new ArrayList<>();

    public DialogController(DialogParams params) {
        this.params = params;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void show() {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        new AlertDialog.Builder(params.context)
                .setTitle(params.titleText)
                .setCancelable(params.cancelable)
                .setSingleChoiceItems(labels, params.selectOption, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        params.selectOption = which;
                        ((OnOptionsSelectListener) params.listener).onOptionsSelect(which, 0, 0, null);
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
