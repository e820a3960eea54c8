package unnamed;

import android.app.Activity;
import android.support.annotation.StringRes;

public class StringHelper {

    public interface StringProvider {
        String getStringById(@StringRes int id);
        String getTitleOf(Activity activity);
    }

    public interface TextListener {
        void onTextSelected(String text);
        void onSelected();
    }
}
