/*
 * Bank list split into two sections, banks marked as having a card and other banks, each with a
 * side label drawn by CustomTextView. refresh clears the adapter and loads banks asynchronously
 * through BanksCallback. layoutSections then sizes the labels from the adapter count and
 * haveCardCount, and shows the divider only when the card section has entries. resolveBankIcon
 * finds a drawable id by reflection.
 */
package com.jalvotra.creditcard.bank;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalvotra.creditcard.R;
import com.jalvotra.creditcard.data.BankRecord;
import com.jalvotra.creditcard.utils.CommonUtils;
import com.jalvotra.uiframe.BaseView;

import java.lang.reflect.Field;

public class BankInfoView extends BaseView implements View.OnClickListener {

    public BankInfoView(Context context) {
        super(context);
    }

    /**
     * Entries counted in the card section; the remaining count - haveCardCount entries form the
     * other-bank section.
     */
    int haveCardCount;
    ListView bankListView;
    int itemHeight;
    int dividerHeight;

    // Looks up a drawable id by field name, falling back to the default bank icon
    public static int resolveBankIcon(Class cls, String name) {
        // Any failure, such as no public field with that name or a non-int field, keeps the
        // default, so an unknown name returns bank_10. getInt(null) reads a static field.
        int ret = R.drawable.bank_10;
        try {
            Field f = cls.getField(name);
            ret = f.getInt(null);
        } catch (Exception e) {
        }
        return ret;
    }

    final void layoutSections() {

        Context context = getContext();

        ListAdapter adapter = bankListView.getAdapter();
        int haveCardHeight;
        int otherCardHeight;
        int count = adapter.getCount();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        int actualWindowHeight = context.getResources().getDisplayMetrics().heightPixels;

        CustomTextView haveCardText, otherBankText;
        haveCardText = (CustomTextView) findViewById(R.id.tvHasCard);
        otherBankText = (CustomTextView) findViewById(R.id.tvOtherBank);

        LinearLayout.LayoutParams haveCardParams, otherParams;
        haveCardParams = (LinearLayout.LayoutParams) haveCardText
                .getLayoutParams();
        otherParams = (LinearLayout.LayoutParams) otherBankText
                .getLayoutParams();

        // Rows plus the dividers between them: two entries at 75 px with 2 px dividers give 150 +
        // 4 - 2 = 152.
        haveCardParams.height = itemHeight * haveCardCount + dividerHeight
                * haveCardCount - dividerHeight;
        haveCardHeight = haveCardParams.height;
        otherParams.height = itemHeight * (count - haveCardCount);
        otherCardHeight = otherParams.height;

        // The other-bank label stretches when everything fits on screen; when that section is
        // empty, the card label fills instead.
        if (otherParams.height != 0) {
            if (haveCardParams.height + otherParams.height + dividerHeight < actualWindowHeight) {
                otherParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            }
        } else {
            haveCardParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        haveCardText.setLayoutParams(haveCardParams);
        otherBankText.setLayoutParams(otherParams);

        // The 75 dp label column width is passed as the padding that layoutText uses to center the
        // characters horizontally.
        float padding = CommonUtils.dpToPx(context, 75);

        haveCardText.layoutText(context, haveCardCount, R.string.haveCard,
                padding, haveCardHeight);
        otherBankText.layoutText(context, count - haveCardCount,
                R.string.otherBank, padding, otherCardHeight);

        if (haveCardCount > 0) {
            findViewById(R.id.vDivider).setVisibility(View.VISIBLE);
        } else
            findViewById(R.id.vDivider).setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bank_list;
    }

    @Override
    protected void initUI() {
        super.initUI();

        DisplayMetrics displayMetrics = getContext().getResources()
                .getDisplayMetrics();
        float density = displayMetrics.density;

        itemHeight = (int) (50 * density + 0.5f);
        dividerHeight = (int) (1 * density + 0.5f);

        findViewById(R.id.vSetting).setOnClickListener(this);

        bankListView = (ListView) findViewById(R.id.lvBanklist);

        bankListView.setOnItemClickListener(new BankListItemListener(this));
        bankListView.setOnScrollListener(new BankListScrollListener(this));
    }

    @Override
    protected void refresh() {
        // Clears the adapter first so the old list is not shown while the new one loads.
        bankListView.setAdapter(null);
        BankRecord.getBanksAsync(new BanksCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vSetting:
                performBack();
                break;
            default:
                break;
        }
    }
}
