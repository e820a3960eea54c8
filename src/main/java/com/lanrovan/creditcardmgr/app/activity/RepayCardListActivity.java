/*
 * Lists credit cards for repayment and opens a repayment dialog for a chosen card. A
 * CardListPresenter does the loading and reports back through the CardListCallback methods.
 * hideLoading shows a refreshing state on the reload text, showMessage shows a failure that can be
 * tapped to reload, showEmpty reveals the data scroll view, and showCards fills the not-repaid
 * list. Cards are reloaded on every resume, on a tap of the reload text, after a successful mark
 * in the dialog, and when a CardDetailRefreshEvent arrives on the app event bus. A CardInfoStore
 * event on that bus opens the dialog for its card.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.vo.CardHome;
import com.lanrovan.creditcardmgr.vo.CreditCard;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CardDetailRefreshEvent;
import unnamed.CardInfoStore;
import unnamed.CardListAdapter;
import unnamed.CardListCallback;
import unnamed.CardListPresenter;
import unnamed.CardNavigator;
import unnamed.CreditCardApi;
import unnamed.NeutronError;
import unnamed.RepaymentDialog;
import unnamed.RouterCallback;
import unnamed.StringUtils2;
import unnamed.TypeConstants;
import unnamed.UrlRouter;
import unnamed.AppGlobals;

/**
 * 还款提醒
 */
public class RepayCardListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener,
        CardListCallback {

    /**
     * Serves both as the status line (refreshing or failed) and as the reload button; the
     * callbacks switch its clickability between those roles.
     */
    private TextView reloadText;
    private ScrollView dataScrollView;
    private View notRepayLayout;
    private ListView notRepayListView;
    private View hasRepayLayout;

    private RepaymentDialog currentDialog;

    private ListView hasRepayListView;
    private CardListPresenter presenter;
    private NotRepayAdapter notRepayAdapter;
    /**
     * Read from the reload text's top compound drawable on the first hideLoading and set back to
     * null in showEmpty, so the next hideLoading reads it from the view again.
     */
    AnimationDrawable refreshAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repay_card_list);
        // Created before the import check, because hasImportableCard is asked of it.
        presenter = new CardListPresenter(this);
        initActionBar();
        // On this path the activity sends the user to bill import and finishes before building
        // views or registering on the bus; onDestroy's isRegistered check covers that case.
        if (presenter.hasImportableCard()) {
            AppGlobals.showToast("需要绑卡");
            CardNavigator.openBillImport(this, "0123", -1);
            finish();
            return;
        }
        initViews();
        // The check keeps a second register call from happening for the same instance.
        if (!AppGlobals.getAppEventBus().isRegistered(this)) {
            AppGlobals.getAppEventBus().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(presenter == null){
            presenter = new CardListPresenter(this);
        }
        // Cards use the type from the launching intent, or TypeConstants.typeOne when it is
        // absent; installments and tag text are fetched alongside, on each return to the
        // foreground.
        presenter.loadCards(getIntent().getIntExtra(TypeConstants.typeKey, TypeConstants.typeOne));
        presenter.loadInstallments();
        presenter.loadTagString();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no bus event reaches a destroyed activity.
        if (AppGlobals.getAppEventBus().isRegistered(this)) {
            AppGlobals.getAppEventBus().unregister(this);
        }
        super.onDestroy();
    }

    private void initViews() {
        reloadText = (TextView) findViewById(R.id.tvReload);
        dataScrollView = (ScrollView) findViewById(R.id.data_sv);
        notRepayLayout = findViewById(R.id.not_repay_rl);
        notRepayListView = (ListView) findViewById(R.id.not_repay_listview);
        hasRepayLayout = findViewById(R.id.has_repay_rl);
        hasRepayListView = (ListView) findViewById(R.id.has_repay_listview);
        // The not-repaid adapter reports back to this activity; both lists share this activity as
        // their item-click listener.
        notRepayAdapter = new NotRepayAdapter(this);
        notRepayAdapter.setCallback(this);
        notRepayListView.setAdapter(notRepayAdapter);
        notRepayListView.setOnItemClickListener(this);
        hasRepayListView.setOnItemClickListener(this);

        /**
         * 默认先隐藏主要的数据视图
         */
        dataScrollView.setVisibility(View.GONE);

        // Runs the same three loads as onResume; the listener only fires while showMessage has
        // left the text clickable.
        reloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadCards(getIntent().getIntExtra(TypeConstants.typeKey, TypeConstants.typeOne));
                presenter.loadInstallments();
                presenter.loadTagString();
            }
        });
    }

    private void initActionBar() {
        getNavigator().setLeftItem(R.id.backMenu, 0, R.drawable.icon_arrow_black_left);
        getNavigator().setTitle("信用卡还款", R.color.globalTxtBlack);
        getNavigator().setItemBackgroundRes(R.color.white);
        getNavigator().setItemBackgroundRes(R.color.white);
        getNavigator().setRightNewIcon(R.id.addMenu, R.drawable.add_card_black);
    }


    /**
     * Back finishes the activity and add opens bill import with the same arguments as the onCreate
     * redirect; the base class result is returned in both cases.
     */
    @Override
    public boolean setItemTextColorRes(int itemResId) {
       if (itemResId == R.id.backMenu) {
           finish();
        }else if (itemResId == R.id.addMenu) {
           CardNavigator.openBillImport(this, "0123", -1);
        }
        return super.setItemTextColorRes(itemResId);
    }


    /**
     * Puts the screen in the refreshing state: the data is hidden and the red text cannot be
     * clicked while the top drawable animates.
     */
    @Override
    public void hideLoading() {
        dataScrollView.setVisibility(View.GONE);
        reloadText.setVisibility(View.VISIBLE);
        reloadText.setText(R.string.cd_is_refreshing_bill_list);
        reloadText.setTextColor(getResources().getColor(R.color.card_detail_red));
        reloadText.setClickable(false);
        if (refreshAnimation == null) {
            // Index 1 of getCompoundDrawables is the top drawable; the layout must put an
            // AnimationDrawable there, or this cast throws.
            refreshAnimation = (AnimationDrawable) reloadText.getCompoundDrawables()[1];
        }
        // Puts the cached instance back on top, because showMessage may have swapped in a static
        // image.
        reloadText.setCompoundDrawablesWithIntrinsicBounds(null, refreshAnimation, null, null);
        refreshAnimation.start();
    }

    @Override
    public void showMessage(String message) {
        dataScrollView.setVisibility(View.GONE);
        reloadText.setVisibility(View.VISIBLE);
        reloadText.setClickable(true);
        // A null or empty message becomes "", so the text is just the fixed suffix that follows
        // the newline.
        if (StringUtils2.isNullOrEmpty(message)) {
            message = "";
        }
        reloadText.setText(message.concat("\n \u70b9\u51fb\u91cd\u65b0\u52a0\u8f7d"));
        reloadText.setTextColor(getResources().getColor(R.color.black_deep));
        // Swaps in a static top image; refreshAnimation stays cached for the next hideLoading.
        reloadText.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.fail_sad, 0, 0
        );
    }

    @Override
    public void showEmpty() {
        dataScrollView.setVisibility(View.VISIBLE);
        reloadText.setVisibility(View.GONE);
        reloadText.setClickable(false);

        // Stopped before it is set to null so the drawable does not keep running unseen.
        if (refreshAnimation != null) {
            refreshAnimation.stop();
        }
        refreshAnimation = null;
    }

    @Override
    public void showCards(ArrayList<CardHome.CardInfoHomeBean> cardList) {
        ArrayList<CardHome.CardInfoHomeBean> notRepayList = new ArrayList<>();
        if (cardList.size() > 0) {
            notRepayLayout.setVisibility(View.VISIBLE);
            for (CardHome.CardInfoHomeBean cardInfo : cardList) {
                if (cardInfo.getImportType() < 3) {
                    notRepayList.add(cardInfo);
                }
            }
            // The adapter is always updated with the filtered cards, even when none passed.
            notRepayAdapter.setCards(notRepayList);
          } else {
              // An empty list hides the section, and the adapter keeps the cards it had before.
              notRepayLayout.setVisibility(View.GONE);
          }

    }

    /**
     * A null card returns at once. Otherwise the dialog gets this card's repayment status and the
     * installment list and summary the presenter holds right now, and a successful mark reloads
     * the cards.
     */
    public void showCardDialog(CardHome.CardInfoHomeBean cardInfo){
        currentDialog = null;
        if (cardInfo == null) {
            return;
        }
        RepaymentDialog dialog = new RepaymentDialog(this,
                presenter.repaymentStatusOf(cardInfo),
                cardInfo,
                presenter.getInstallmentList(), presenter.getInstallmentSummary());
        dialog.setRepayListener(new RepaymentDialog.RepayCallback() {
            @Override
            public void onMarkSucceeded() {
                presenter.loadCards(getIntent().getIntExtra(TypeConstants.typeKey, TypeConstants.typeOne));
            }
        });
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRepayPlanLoaded(long accountId, String showType, int settleType, int requestCode) {
        if (accountId < 0) {
            return;
        }
        if (!presenter.isSettleType(settleType)) {
            Intent intent = new Intent(RepayCardListActivity.this, EditCreditCardActivity.class);
            intent.putExtra("show_type", showType);
            intent.putExtra("isManual", false);
            intent.putExtra("accountId", accountId);
            startActivityForResult(intent, requestCode);
        } else {
            CreditCardApi.getInstance(AppGlobals.getContext()).getCreditCard(true, accountId, new Response.Listener<CreditCard>() {
                @Override
                public void onResponse(CreditCard response) {
                    UrlRouter.getInstance(RepayCardListActivity.this).open("nt://sdk-billimport/openManualImport?" + response.change2ManualString(), RepayCardListActivity.this, new RouterCallback() {
                        @Override
                        public void onDone(String s) {
                            // Starts as an empty object, so if parsing fails optInt returns 0 and
                            // no reload happens.
                            JSONObject result = new JSONObject();
                            try {
                                result = new JSONObject(s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Only status 666 or 671 reloads the cards; any other status, and any
                            // router error, leaves the list as it is.
                            switch (result.optInt("status")) {
                                case 666:
                                case 671:
                                    presenter.loadCards(getIntent().getIntExtra(TypeConstants.typeKey, TypeConstants.typeOne));
                                    break;
                            }
                        }

                        @Override
                        public void onError(NeutronError e) {
                        }
                    });
                }
            }, new WacErrorListener() {
                @Override
                public void onErrorResponse(WacError error) {
                    // A failed card fetch only shows a retry toast; nothing is opened.
                    AppGlobals.showToast("加载失败，请重试");
                }
            }, true);
        }
    }

    /**
     * Supplies the row layout to CardListAdapter. Its own CardListCallback methods do nothing, and
     * isActive reports false.
     */
    class NotRepayAdapter extends CardListAdapter implements CardListCallback {

        NotRepayAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_normal_repay_item;
        }

        @Override
        public void onRepayPlanLoaded(long accountId, String showType, int settleType, int requestCode) {

        }

        @Override
        public void showMessage(String message) {

        }

        @Override
        public void showCards(ArrayList<CardHome.CardInfoHomeBean> cardList) {

        }

        @Override
        public boolean isActive() {
            return false;
        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void showEmpty() {

        }
    }

    /**
     * Any non-null refresh event reloads the cards with the intent's type, on the main thread.
     */
    public void onEventMainThread(CardDetailRefreshEvent afterUpdate) {
        if (afterUpdate != null) {
            presenter.loadCards(getIntent().getIntExtra(TypeConstants.typeKey, TypeConstants.typeOne));
        }
    }



    //还款提示框显示
    public void onEventMainThread(CardInfoStore s) {
        // The dialog opens only when the event carries a card.
        if (s == null || s.getCardInfo() == null) {
            return;
        }
        showCardDialog(s.getCardInfo());
    }
}
