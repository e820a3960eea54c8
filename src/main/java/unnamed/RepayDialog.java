package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.vo.CreditCard;
import com.lanrovan.creditcardmgr.vo.RepayResponse;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

/**
 * Repay choices for one card of the home card list and the card detail: repay through the card's
 * bank or a payment app (handed to the RepayCallback), and, unless switched off, mark the bill
 * repaid on the server (the RepayResultListener then hears the card id).
 */
public class RepayDialog extends BaseDialog {

    /**
     * Hears the card id once the server confirmed the card marked as repaid.
     */
    public interface RepayResultListener {
        void onRepayResult(long cardId);
    }

    private final Activity activity;
    private final CreditCard card;
    private final TextView markRow;
    private RepayCallback repayCallback;
    private RepayResultListener resultListener;

    public RepayDialog(Activity activity, CreditCard card, int position) {
        super(activity, com.lanrovan.android.R.style.BaseDialog);
        this.activity = activity;
        this.card = card;
        setCanceledOnTouchOutside(true);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        if (card.isCanBankCardRepay() && !StringUtils2.isNullOrEmpty(card.getBankName())) {
            addRow(content, card.getBankName(), card.getBankName());
        }
        addRow(content, "支付宝", "支付宝");
        markRow = addRow(content, "标记已还", null);
        TextView cancel = addRow(content, "取消", null);
        cancel.setTextColor(Color.GRAY);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        markRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markRepaid();
            }
        });
        setContentView(content);
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = activity.getResources().getDisplayMetrics().widthPixels;
            lp.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(lp);
        }
    }

    /** One row; a row with a way of repaying hands that way to the RepayCallback. */
    private TextView addRow(LinearLayout content, String text, final String way) {
        TextView row = new TextView(activity);
        row.setText(text);
        row.setTextColor(Color.BLACK);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setGravity(Gravity.CENTER);
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        if (way != null) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (repayCallback != null) {
                        repayCallback.onRepay(way);
                    }
                }
            });
        }
        content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private void markRepaid() {
        dismiss();
        CreditCardApi.getInstance(activity).toggleRepaid(card.getId(), "", true, card.getEntrySrc(),
                new Response.Listener<RepayResponse>() {
                    @Override
                    public void onResponse(RepayResponse response) {
                        if (response.isSuccess()) {
                            if (resultListener != null) {
                                resultListener.onRepayResult(card.getId());
                            }
                            AppGlobals.showToast("设置成功");
                        } else {
                            AppGlobals.showToast(StringUtils2.isNullOrEmpty(response.getMessage()) ? "设置失败" : response.getMessage());
                        }
                    }
                }, new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                        AppGlobals.showToast(error == null || StringUtils2.isNullOrEmpty(error.getMessage()) ? "设置失败" : error.getMessage());
                    }
                });
    }

    /** False hides the mark-repaid row (card without bill or repay day, or a state that cannot be marked). */
    public void setRepayEnabled(boolean enabled) {
        markRow.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setRepayCallback(RepayCallback callback) {
        repayCallback = callback;
    }

    public void setRepayResultListener(RepayResultListener listener) {
        resultListener = listener;
    }
}
