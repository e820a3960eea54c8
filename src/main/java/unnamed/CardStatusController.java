package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.vo.MonthBillGroupBean;

import java.util.List;

/**
 * The bill area of the card detail: while loading the refresh button reads "refreshing"; with
 * content the empty view shows only when no bill is there, a hand-entered card offering the mail
 * and online-bank imports; after an error it offers a refresh. The background picks the text
 * colour of the card's theme.
 */
public class CardStatusController {

    private final Activity activity;
    private final TextView refreshButton;
    private final View emptyView;
    private final TextView amountText;
    private final TextView emailButton;
    private final TextView netbankButton;
    private boolean manual;
    private boolean hasBills;

    public CardStatusController(Activity activity, TextView refreshButton, View emptyView, TextView amountText,
                                TextView emailButton, TextView netbankButton) {
        this.activity = activity;
        this.refreshButton = refreshButton;
        this.emptyView = emptyView;
        this.amountText = amountText;
        this.emailButton = emailButton;
        this.netbankButton = netbankButton;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    public void showLoading(int background) {
        tint(background);
        refreshButton.setText(R.string.cd_is_refreshing_bill_list);
        refreshButton.setVisibility(View.VISIBLE);
        emailButton.setVisibility(View.GONE);
        netbankButton.setVisibility(View.GONE);
        amountText.setText("");
        emptyView.setVisibility(hasBills ? View.GONE : View.VISIBLE);
    }

    public void showContent(int background) {
        tint(background);
        if (hasBills) {
            emptyView.setVisibility(View.GONE);
            return;
        }
        emptyView.setVisibility(View.VISIBLE);
        amountText.setText(manual ? "手动添加的卡片没有账单，导入账单后可查看" : "暂无账单");
        refreshButton.setText("刷新账单");
        refreshButton.setVisibility(manual ? View.GONE : View.VISIBLE);
        emailButton.setVisibility(manual ? View.VISIBLE : View.GONE);
        netbankButton.setVisibility(manual ? View.VISIBLE : View.GONE);
    }

    public void showError(int background) {
        tint(background);
        emptyView.setVisibility(View.VISIBLE);
        amountText.setText("账单加载失败");
        refreshButton.setText("重新加载");
        refreshButton.setVisibility(View.VISIBLE);
        emailButton.setVisibility(View.GONE);
        netbankButton.setVisibility(View.GONE);
    }

    public void bindBills(List<MonthBillGroupBean> groups, int background) {
        hasBills = groups != null && !groups.isEmpty();
        showContent(background);
    }

    private void tint(int background) {
        int color = activity.getResources().getColor(background == 2 ? R.color.card_detail_green
                : background == 3 ? R.color.card_detail_yellow
                : background == 4 ? R.color.card_detail_red : R.color.card_detail_blue);
        refreshButton.setTextColor(color);
        emailButton.setTextColor(color);
        netbankButton.setTextColor(color);
    }
}
