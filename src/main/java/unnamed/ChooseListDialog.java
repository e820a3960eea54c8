/*
 * Shows a full-screen popup with a title, a close icon and a list of strings, and reports the
 * tapped row to a DialogInterface.OnClickListener. Every static show method ends in
 * showWithItemsChecked, which builds a new instance and displays it at once. The constructor wires
 * all the views, and display attaches the popup to the Activity window. The back key, a tap on the
 * root view, the close icon and a row tap all end in dismiss.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanrovan.lib.imagepicker.R;

public class ChooseListDialog implements DialogInterface {

    /**
     * Holds the most recently shown dialog; each show call overwrites it without dismissing the
     * previous one.
     */
    private static ChooseListDialog currentDialog;
    private PopupWindow popupWindow;
    private Context context;
    private OnClickListener listener;

    public static void showWithResId(final Context context, int res, final OnClickListener listener) {
        // Passes -1 for the title resource and the checked item, so the default title is used and
        // the adapter gets -1 as the checked index.
        showWithResArray(context, -1, res, -1, listener);
    }

    public static void showWithItems(final Context context, CharSequence title, String[] items, final OnClickListener listener) {
        showWithItemsChecked(context, title, items, -1, listener);
    }

    public static void showWithResArray(final Context context, int titleRes, int res, int checkedItem, final OnClickListener listener) {
        // Only positive ids are looked up; -1 or 0 gives a null title, which the constructor
        // replaces with the p_choose_operate string.
        CharSequence title = titleRes > 0 ? context.getString(titleRes) : null;
        String[] items = context.getResources().getStringArray(res);
        showWithItemsChecked(context, title, items, checkedItem, listener);
    }

    public static void showWithItemsChecked(final Context context, CharSequence title, String[] items, int checkedItem, final OnClickListener listener) {
        currentDialog = new ChooseListDialog(context, title, items, checkedItem, listener);
        currentDialog.display();
    }


    public ChooseListDialog(final Context context, CharSequence title, String[] items, int checkedItem, final OnClickListener listener) {
        this.context = context;
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.p_dialog_choose_list, null);
        // The root must be focusable in touch mode to receive the back key below; the popup itself
        // is made focusable in the last step.
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        // A tap that reaches the root view itself closes the dialog.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView titleView = (TextView) contentView.findViewById(R.id.title);
        if (title != null && title.length() > 0) {
            titleView.setText(title);
        } else {
            titleView.setText(R.string.p_choose_operate);
        }
        contentView.findViewById(R.id.iv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ListView listView = (ListView) contentView.findViewById(R.id.itemList);
        listView.setAdapter(new ChooseListAdapter(context, R.layout.p_item_dialog_choose_list, items, checkedItem));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // The listener is called before dismiss, with the row index as its which argument;
                // with a null listener the tap only dismisses.
                if (listener != null) {
                    listener.onClick(ChooseListDialog.this, i);
                }
                dismiss();
            }
        });
        // Match-parent in both directions makes the popup cover the window, and being focusable
        // lets it take key events such as back.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
    }

    public void display() {
        // The context must be an Activity or this cast throws ClassCastException; if the window
        // has no decor view yet, nothing is shown and no error is raised.
        View view = ((Activity) context).getWindow().peekDecorView();
        if (view != null) {
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void cancel() {
        dismiss();
    }

    @Override
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
