package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lanrovan.android.creditguardsdk.R;

/**
 * Picks a province, then one of its cities; the list opens on the province chosen before.
 */
public class ProvinceCityDialog {
    private final Context context;
    private final String[] entries;
    private int selected = -1;
    private OnProvinceCityChosenListener listener;

    public ProvinceCityDialog(Context context) {
        this.context = context;
        this.entries = context.getResources().getStringArray(R.array.cg_provinces);
    }

    public void setSelectedProvince(int code) {
        selected = code;
    }

    public void setOnChosenListener(OnProvinceCityChosenListener listener) {
        this.listener = listener;
    }

    public void show() {
        String[] names = new String[entries.length];
        for (int i = 0; i < entries.length; i++) {
            names[i] = new Province(i, entries[i]).getName();
        }
        new AlertDialog.Builder(context).setTitle(R.string.cg_choose_province)
                .setSingleChoiceItems(names, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showCities(new Province(which, entries[which]));
                    }
                }).show();
    }

    private void showCities(final Province province) {
        final String[] cities = province.getCities();
        new AlertDialog.Builder(context).setTitle(province.getName())
                .setItems(cities, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onChosen(province, cities[which]);
                        }
                    }
                }).show();
    }
}
