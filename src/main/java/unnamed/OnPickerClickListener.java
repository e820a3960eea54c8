package unnamed;

import android.view.View;

import java.util.Date;

public interface OnPickerClickListener {
    void onTimeSelect(Date date, View v);
}
