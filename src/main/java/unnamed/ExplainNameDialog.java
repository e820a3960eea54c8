/*
 * Supplies one fixed content layout to the white base dialog and adds no behavior of its own.
 */
package unnamed;

import com.sdkebanklogin.R;

public class ExplainNameDialog extends WhiteBaseDialog {
    @Override
    protected int getContentLayoutId() {
        return R.layout.baa_dig_explain_name;
    }

    protected ExplainNameDialog() {
        super(null);
    }
}
