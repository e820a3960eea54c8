package unnamed;

import android.view.View;

public interface OnOptionsSelectListener extends DialogContent {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
