/*
 * Shows the detail screen for one credit card or loan account, choosing its layout, header, delete
 * controls and pager pages from the intent's "import_type" extra. CardDetailPresenter reads the
 * intent and calls back through the CreditCardDetailView methods here, which fill the header
 * views, the bottom repay view and the pager fragments. Edits and bill imports go out through
 * startActivityForResult or the URL router. Their results either trigger presenter.refresh or
 * finish with the deleted item's id, after lowering a card count kept in FileCache. Between
 * onCreate and onDestroy the activity is on the app event bus, and a FlagHolder event reloads the
 * data.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.fragment.BillDetailFragment;
import com.lanrovan.creditcardmgr.app.fragment.CardDetailDataFragment;
import com.lanrovan.creditcardmgr.app.fragment.CardDetailNewFragment;
import com.lanrovan.creditcardmgr.app.fragment.CardDetailRepayFragment;
import com.lanrovan.creditcardmgr.app.view.CardDetailNextHeader;
import com.lanrovan.creditcardmgr.app.view.CardDetailNextRepayBottom;
import com.lanrovan.creditcardmgr.app.view.CardDetailSecondHeader;
import com.lanrovan.creditcardmgr.app.view.SimpleViewPageIndicator;
import com.lanrovan.creditcardmgr.app.view.StickyNavLayout;
import com.lanrovan.creditcardmgr.vo.CreditCardDetail;
import com.lanrovan.creditcardmgr.vo.JsonBoolean;
import com.lanrovan.creditcardmgr.vo.LoanAccount;
import com.lanrovan.creditcardmgr.vo.LoanAutoDetailResponse;
import com.lanrovan.creditcardmgr.vo.ManualLoan;
import com.lanrovan.creditcardmgr.vo.TagStr;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountSession;
import unnamed.AppGlobals;
import unnamed.AppUtils;
import unnamed.BankIconResolver3;
import unnamed.BaseConfirmDialog;
import com.bumptech.glide.request.target.SimpleTarget;
import unnamed.FileCache;
import unnamed.CardDeletedEvent;
import unnamed.CardDetailPresenter;
import unnamed.CreditCardApi;
import unnamed.CreditCardDetailView;
import unnamed.DimenUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.EventTracker2;
import unnamed.FlagHolder;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.Glide;
import unnamed.NeutronError;
import unnamed.RouterCallback;
import unnamed.StatusBarHelper;
import unnamed.StringUtils2;
import unnamed.UrlRouter;

/**
 * Acts as its own click listener, but only the back button is routed here. Every other control
 * gets its own anonymous listener in initViews.
 */
public class CardDetailNextActivity extends BaseFragmentActivity implements View.OnClickListener, CreditCardDetailView {
    ImageView detailBgView;
    /**
     * Created in onCreate with this activity as its view. Most callbacks and handlers read the
     * loaded detail through it, so it must exist before any of them run.
     */
    public CardDetailPresenter presenter;
    View backBtn;

    private StickyNavLayout stickyNavLayout;
    private SimpleViewPageIndicator pageIndicator;
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;

    private BillDetailFragment billDetailFragment;
    private CardDetailNewFragment cardDetailNewFragment;
    private CardDetailDataFragment cardDetailDataFragment;
    private CardDetailRepayFragment cardDetailRepayFragment;
    private CardDetailNextHeader nextHeader;
    private CardDetailNextRepayBottom repayBottom;
    private CardDetailSecondHeader secondHeader;
    private FileCache prefs;
    /**
     * Tab titles for pager positions 0, 1 and 2. The adapter, the analytics in onPageSelected and
     * the fragment loops below all index pages in this same order.
     */
    private String[] tabTitles = new String[]{"明细", "卡片详情", "还款记录"};
    private View loadingView;
    private ImageView bankIconView;
    private TextView editCardView;
    private ImageView deleteCardView;
    private TextView bankNameTitleView;
    private TextView holderNameView;
    private TextView bankCardNumView;
    private TextView bankNameView;
    /**
     * Set to true once a delete succeeds. It is then sent back as the "isHide" result extra so the
     * caller can hide the item.
     */
    private boolean cardDeleted;

    /**
     * The view lookups need the layout, so the layout is chosen before anything else. initViews
     * runs before loadFromIntent because the presenter's callbacks write into the views it binds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Import types 0, 1, 2, 3 and 6 use the card layout. Any other value falls to the loan
        // layout, whose header is a CardDetailNextHeader instead of a CardDetailSecondHeader.
        if (isCreditCardMode() || isLoanAutoMode() || isManualLoanMode()) {
            setContentView(R.layout.activity_card_detail_next);
        } else {
            setContentView(R.layout.activity_loan_detail_next);
        }

        StatusBarHelper.applyStatusBarStyle(this, true);
        getNavigator().setActionBarVisible(false);
        prefs = FileCache.get(this);
        presenter = new CardDetailPresenter(this);

        initViews();
        // Starts loading. Results come back through showCardDetail, showManualLoan,
        // showLoanAutoDetail or showLoanAccount, and a failure comes back through setLoading.
        presenter.loadFromIntent(getIntent());
        // Must follow initViews, because viewPager is only assigned there.
        setupPageListener();

        // The isRegistered check stops a second registration. onDestroy undoes this with a
        // matching unregister, so FlagHolder events reach onEventMainThread only while the
        // activity lives.
        if (!AppGlobals.getAppEventBus().isRegistered(this)) {
            AppGlobals.getAppEventBus().register(this);
        }
    }

    @Override
    public void onError2(WacError e) {

    }

    @Override
    public void showEmpty() {
        // Takes the background drawable id from the presenter rather than choosing one here.
        detailBgView.setImageResource(presenter.getBackgroundRes());
    }

    private void setupPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the fractional scroll offset to the indicator so it slides between tabs.
                // For example, position 1 with offset 0.5 puts it halfway between the second and
                // third tab.
                pageIndicator.updateIndicatorPosition(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Analytics events are logged only in credit-card mode, the only mode with three
                // pages.
                if (isCreditCardMode()) {
                    if (position == 0) {
                        EventTracker2.logEvent("PAYMENT_BILL_DETAIL");
                    } else if (position == 1) {
                        EventTracker2.logEvent("PAYMENT_CARD_DETAIL");
                    } else if (position == 2) {
                        EventTracker2.logEvent("PAYMENT_PAYMENT_RECORD");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Binds the shared views, then sets up the mode-specific header and delete handling. It
     * finishes by building the fragments and the pager. The mode checks re-read the intent extra
     * on every call.
     */
    private void initViews() {
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);

        detailBgView = (ImageView) findViewById(R.id.detail_bg);
        bankNameTitleView = (TextView) findViewById(R.id.tvBankName);

        loadingView = findViewById(R.id.rlLoading);

        bankNameView = (TextView) findViewById(R.id.bank_name_tv);
        holderNameView = (TextView) findViewById(R.id.holder_name_tv);
        bankCardNumView = (TextView) findViewById(R.id.bank_card_num_tv);
        bankIconView = (ImageView) findViewById(R.id.bank_icon_iv);
        editCardView = (TextView) findViewById(R.id.edit_card_tv);

        stickyNavLayout = (StickyNavLayout) findViewById(R.id.stickyNavLayout);
        if (isCreditCardMode() || isLoanAutoMode() || isManualLoanMode()) {
            // Loan-auto branch: it fixes the sticky top view at 197dp, converted to pixels for the
            // device density. It shows a delete icon, hides the edit link and hides the tab
            // indicator row.
            if (isLoanAutoMode()) {
                RelativeLayout topView = (RelativeLayout) findViewById(R.id.id_stickynavlayout_topview);
                ViewGroup.LayoutParams params = topView.getLayoutParams();
                params.height = DimenUtils.dpToPx(CardDetailNextActivity.this, 197.0f);
                topView.setLayoutParams(params);

                secondHeader = (CardDetailSecondHeader) findViewById(R.id.secondHeader);
                deleteCardView = (ImageView) findViewById(R.id.delete_card);
                deleteCardView.setVisibility(View.VISIBLE);
                deleteCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks for confirmation first. Only onConfirm sends the delete request,
                        // keyed by the loaded detail's id.
                        BaseConfirmDialog baseConfirmDialog = new BaseConfirmDialog(CardDetailNextActivity.this, "删除", "确认删除该花呗账单吗", false);
                        baseConfirmDialog.setCancelText("取消");
                        baseConfirmDialog.setConfirmText("确认");
                        baseConfirmDialog.setListener(new BaseConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                CreditCardApi.getInstance(CardDetailNextActivity.this).deleteCardById(presenter.getDetail().getId(), new Response.Listener<JsonBoolean>() {
                                    @Override
                                    public void onResponse(JsonBoolean result) {
                                        AppGlobals.showToast(AppUtils.getStringById(R.string.delete_card_success));
                                        cardDeleted = true;
                                        if (isCreditCardMode()) {
                                            Intent resultIntent = new Intent();
                                            resultIntent.putExtra("item_id", presenter.getDetail().getId());
                                            resultIntent.putExtra("isHide", cardDeleted);
                                            // The stored card count is lowered by one but never
                                            // below zero. A value of 3 becomes 2, and 0 or a
                                            // negative value becomes 0. It is written back as a
                                            // string, and the import flag is cleared.
                                            int cardSize = prefs.getInt("ALL_CARD_NUM");
                                            if (cardSize <= 0) {
                                                cardSize = 0;
                                            } else {
                                                cardSize--;
                                            }
                                            prefs.putString("ALL_CARD_NUM", cardSize + "");
                                            prefs.putBoolean("HAS_IMPORT_CARD_THIS_TIME", false);
                                            setResult(RESULT_OK, resultIntent);
                                            finish();
                                        } else {
                                            // Outside credit-card mode this path marks the
                                            // presenter as updating, so the overridden finish()
                                            // reports RESULT_OK.
                                            exitWithError();
                                        }
                                    }
                                }, new WacErrorListener() {
                                    @Override
                                    public void onErrorResponse(WacError error) {
                                        // A failed delete shows the server's message and keeps the
                                        // screen open.
                                        AppGlobals.showToast(error.getErrMsg());
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        baseConfirmDialog.show();
                    }
                });
                editCardView.setVisibility(View.GONE);
                findViewById(R.id.id_stickynavlayout_indicator_ll).setVisibility(View.GONE);

            } else if (isCreditCardMode()) {
                secondHeader = (CardDetailSecondHeader) findViewById(R.id.secondHeader);
                editCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editCard(null);
                    }
                });
                //监听滚动
                stickyNavLayout.setmListener(new StickyNavLayout.OnScrollListener() {
                    @Override
                    public void onScrollProgress(double progress) {
                        // Fades the collapsed title in as the header scrolls away. The 0 to 1
                        // progress becomes alpha 0 to 255, so 0.5 gives alpha 127 on white text.
                        bankNameTitleView.setTextColor(Color.argb((int) (progress * 255), 255, 255, 255));
                    }
                });
            } else if (isManualLoanMode()) {
                secondHeader = (CardDetailSecondHeader) findViewById(R.id.secondHeader);
                deleteCardView = (ImageView) findViewById(R.id.delete_card);
                deleteCardView.setVisibility(View.VISIBLE);
                deleteCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseConfirmDialog baseConfirmDialog = new BaseConfirmDialog(CardDetailNextActivity.this, "删除账单", "所有账单数据将会删除，确认删除账单？", false);
                        baseConfirmDialog.setCancelText("取消");
                        baseConfirmDialog.setConfirmText("确认删除");
                        baseConfirmDialog.setListener(new BaseConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                CreditCardApi.getInstance(CardDetailNextActivity.this).deleteAccount(presenter.getCardModel().getAccountId(), null, new Response.Listener<JsonBoolean>() {
                                    @Override
                                    public void onResponse(JsonBoolean result) {
                                        AppGlobals.showToast(AppUtils.getStringById(R.string.delete_card_success));
                                        cardDeleted = true;
                                        if (isCreditCardMode()) {
                                            Intent resultIntent = new Intent();
                                            resultIntent.putExtra("item_id", presenter.getDetail().getId());
                                            resultIntent.putExtra("isHide", cardDeleted);
                                            int cardSize = prefs.getInt("ALL_CARD_NUM");
                                            if (cardSize <= 0) {
                                                cardSize = 0;
                                            } else {
                                                cardSize--;
                                            }
                                            prefs.putString("ALL_CARD_NUM", cardSize + "");
                                            prefs.putBoolean("HAS_IMPORT_CARD_THIS_TIME", false);
                                            setResult(RESULT_OK, resultIntent);
                                            finish();
                                        } else {
                                            exitWithError();
                                        }
                                    }
                                }, new WacErrorListener() {
                                    @Override
                                    public void onErrorResponse(WacError error) {
                                        AppGlobals.showToast(error.getErrMsg());
                                    }
                                }, presenter.getImportType());
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        baseConfirmDialog.show();
                    }
                });
                editCardView.setVisibility(View.GONE);
                findViewById(R.id.id_stickynavlayout_indicator_toptext).setVisibility(View.VISIBLE);
                findViewById(R.id.id_stickynavlayout_indicator_ll).setVisibility(View.GONE);
            }
        } else {
            // Loan layout: here the header itself performs the delete and reports back through
            // onCardDeleted. It also offers an add-card action.
            nextHeader = (CardDetailNextHeader) findViewById(R.id.id_stickynavlayout_topview);
            nextHeader.setOnCardClick(new CardDetailNextHeader.CardClickListener() {
                @Override
                public void onCardDeleted() {
                    AppGlobals.showToast(AppUtils.getStringById(R.string.delete_card_success));
                    cardDeleted = true;
                    if (isCreditCardMode()) {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("item_id", presenter.getDetail().getId());
                        resultIntent.putExtra("isHide", cardDeleted);
                        int cardSize = prefs.getInt("ALL_CARD_NUM");
                        if (cardSize <= 0) {
                            cardSize = 0;
                        } else {
                            cardSize--;
                        }
                        prefs.putString("ALL_CARD_NUM", cardSize + "");
                        prefs.putBoolean("HAS_IMPORT_CARD_THIS_TIME", false);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    } else {
                        exitWithError();
                    }
                }

                @Override
                public void onAddCardClick() {
                    // Import type 2 details are completed through the bill-import route. Other
                    // types open CompleteCardActivity under request code 11123, the same code the
                    // editor uses, so onActivityResult handles both alike.
                    if (presenter.getDetail().getImportType() == 2) {
                        openBillImport("show_cardNum");
                    } else {
                        Intent editIntent = new Intent(CardDetailNextActivity.this, CompleteCardActivity.class);
                        editIntent.putExtra("accountId", presenter.getDetail().getId());
                        editIntent.putExtra("isManual", false);
                        Bundle bundle = new Bundle();
                        // Passes an AFTER_FINISH value of FINISH to the card-completion screen.
                        bundle.putString("AFTER_FINISH", "FINISH");
                        editIntent.putExtras(bundle);
                        startActivityForResult(editIntent, 11123);
                    }
                }
            });
        }
        repayBottom = (CardDetailNextRepayBottom) findViewById(R.id.card_detail_bottom);
        // Gives the bottom view the coupon text from the intent. A pull to refresh there reloads
        // everything through the presenter using the original intent.
        repayBottom.setDetailContext(this, getIntent().getStringExtra("repay_coupon_text"));
        repayBottom.setOnCardRefresh(new CardDetailNextRepayBottom.OnCardRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh(getIntent());
            }
        });
        billDetailFragment = new BillDetailFragment();
        cardDetailNewFragment = new CardDetailNewFragment();
        cardDetailDataFragment = new CardDetailDataFragment();
        // Actions inside the card-data page go straight to editCard, and the action type selects
        // the editor section.
        cardDetailDataFragment.setListener(new CardDetailDataFragment.OnActionListener() {
            @Override
            public void onAction(String controlType) {
                editCard(controlType);
            }
        });
        cardDetailRepayFragment = new CardDetailRepayFragment();
        viewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        pageIndicator = (SimpleViewPageIndicator) findViewById(R.id.id_stickynavlayout_indicator);
        pageIndicator.setTitles(tabTitles);
        // Only credit-card mode has more than one page, so the tab indicator is hidden in every
        // other mode.
        if (!isCreditCardMode()) {
            pageIndicator.setVisibility(View.GONE);
        }
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // Credit-card mode gets three pages, one per tab title, and every other mode gets
                // one.
                return isCreditCardMode() ? tabTitles.length : 1;
            }

            // Left empty so the default detach never runs. The fragment instances held in fields
            // stay attached, and their views persist as pages scroll away.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            @Override
            public Fragment getItem(int position) {
                // Credit-card pages in order are bill detail, card data and repay record, and any
                // other position falls back to bill detail. Loan-auto shows bill detail, and the
                // remaining modes show CardDetailNewFragment.
                if (isCreditCardMode()) {
                    if (position == 0) {
                        return billDetailFragment;
                    } else if (position == 1) {
                        return cardDetailDataFragment;
                    } else if (position == 2) {
                        return cardDetailRepayFragment;
                    } else {
                        return billDetailFragment;
                    }

                } else if (isLoanAutoMode()) {
                    return billDetailFragment;
                } else {
                    return cardDetailNewFragment;
                }
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // Opens on page 0. Attaching the indicator afterwards lets it start from that page.
        viewPager.setCurrentItem(0);
        pageIndicator.setViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            // When this screen is the only one in its task, going back would leave the app. So the
            // launch screen is started before finishing.
            if (isTaskRoot()) {
                startActivity(new Intent(this, LaunchActivity.class));
            }
            finishWithCancel();
        }
    }

    /**
     * Reports RESULT_CANCELED with an empty intent. finish() may still replace this with RESULT_OK
     * if the presenter is marked updating.
     */
    private void finishWithCancel() {
        Intent host = new Intent();
        setResult(RESULT_CANCELED, host);
        finish();
    }

    /**
     * Credit-card callback: it hides the loading cover and fills the name, holder and number
     * views. It then passes the same detail to the header, the bottom view and each of the three
     * pages.
     */
    @Override
    public void showCardDetail(CreditCardDetail detail) {
        loadingView.setVisibility(View.GONE);
        bankNameTitleView.setText(detail.getBank());
        bankNameView.setText(detail.getBank());
        // Import type 6 gets a fixed icon from BankIconResolver3.getHuabeiIconRes() and no top
        // divider. Other types look up the icon by bank id.
        if (detail.getImportType() == 6) {
            findViewById(R.id.card_detal_top_line).setVisibility(View.GONE);
            bankIconView.setImageResource(BankIconResolver3.getHuabeiIconRes());
        } else {
            bankIconView.setImageResource(BankIconResolver3.getBankIconRes(detail.getBankId()));
        }
        holderNameView.setText(detail.getHolder());
        bankCardNumView.setText(detail.getCardNo());
        //设置headerView数据
        secondHeader.setHeaderData(detail);
        // Header actions carry a section type, which editCard turns into the editor's show_type
        // extra.
        secondHeader.setOnClick(new CardDetailSecondHeader.HeaderActionListener() {
            @Override
            public void onAction(String actionType) {
                editCard(actionType);
            }
        });
        //bottom折叠图挂卡
        if (isLoanAutoMode()) {
            repayBottom.bindCreditCard(detail);
        } else {
            repayBottom.bindCreditCardStatus(detail);
        }
        // The loop with index checks just calls each page's setter once, in tab order.
        for (int i = 0; i < tabTitles.length; i++) {
            if (i == 0) {
                //明细界面
                billDetailFragment.updateDetail(detail);
            } else if (i == 1) {
                cardDetailDataFragment.setDetail(detail);
            } else if (i == 2) {
                //还款记录
                cardDetailRepayFragment.setCreditCardDetail(detail);
            }
        }
    }

    /**
     * Manual-loan callback: the title shows the product name. Outside credit-card mode the header
     * is handed the activity and the loan, and the first page gets the loan.
     */
    @Override
    public void showManualLoan(ManualLoan loan) {
        loadingView.setVisibility(View.GONE);
        bankNameTitleView.setText(loan.getLoanDetail().getProductName());
        //设置headerView数据
        if (!isCreditCardMode()) {
            nextHeader.setActivity(this);
            nextHeader.setHeaderData(loan);
        }
        //bottom折叠图挂卡
        repayBottom.bindManualLoan(loan);
        for (int i = 0; i < tabTitles.length; i++) {
            if (i == 0) {
                //明细界面
                cardDetailNewFragment.setManualLoan(loan);
            }
        }
    }

    /**
     * Loan-auto callback: it fills the title from the product name, the header outside credit-card
     * mode and the bottom view.
     */
    @Override
    public void showLoanAutoDetail(LoanAutoDetailResponse loan) {
        loadingView.setVisibility(View.GONE);
        bankNameTitleView.setText(loan.getLoanAutoDetail().getProductName());

        //设置headerView数据
        if (!isCreditCardMode()) {
            nextHeader.setActivity(this);
            nextHeader.setHeaderData(loan);
        }

        //bottom折叠图挂卡
        repayBottom.bindLoanAutoDetail(loan);

        for (int i = 0; i < tabTitles.length; i++) {


        }
    }

    /**
     * Loan-account callback: with no icon URL it shows the default loan icon at once. Otherwise
     * Glide fetches the icon asynchronously, keeping the source image in its disk cache.
     */
    @Override
    public void showLoanAccount(final LoanAccount loan) {
        if (StringUtils2.isNullOrEmpty(loan.getLoanAccount().getIcon())) {
            bankIconView.setImageResource(R.drawable.loan_default);
        } else {
            Glide.with(CardDetailNextActivity.this).load(loan.getLoanAccount().getIcon()).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    // Clears any background so only the downloaded icon shows.
                    bankIconView.setBackground(null);
                    bankIconView.setImageDrawable(resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // A failed download falls back to the same default icon as a missing URL.
                    bankIconView.setImageResource(R.drawable.loan_default);
                }
            });
        }
        loadingView.setVisibility(View.GONE);
        holderNameView.setText(loan.getLoanAccount().getHolder());
        bankNameView.setText(loan.getLoanAccount().getProductName());
        //设置headerView数据
        secondHeader.setHeaderData(loan.getLoanAccount());
        secondHeader.setOnClick(new CardDetailSecondHeader.HeaderActionListener() {
            @Override
            public void onAction(String actionType) {
                editCard(actionType);
            }
        });
        //bottom折叠图挂卡
        repayBottom.bindLoanAccount(loan);
        for (int i = 0; i < tabTitles.length; i++) {
            if (i == 0) {
                //明细界面
                cardDetailNewFragment.setLoanAccount(loan);
            }
        }
    }

    /**
     * Always hides the loading cover. A true flag is treated as a load failure: it shows a toast
     * and closes the screen.
     */
    @Override
    public void setLoading(boolean pending) {
        loadingView.setVisibility(View.GONE);
        if (pending) {
            AppGlobals.showToast("卡片详情加载失败，请稍后重试");
            finish();
        }
    }

    /**
     * Shows the loading cover, sets the presenter's title in both name views and clears the pages
     * before a reload.
     */
    @Override
    public void hideEmpty() {
        loadingView.setVisibility(View.VISIBLE);
        bankNameTitleView.setText(presenter.getCardTitle());
        bankNameView.setText(presenter.getCardTitle());
        for (int i = 0; i < tabTitles.length; i++) {
            // When the presenter reports pending, the three tab fragments are reset in tab order.
            // Otherwise only CardDetailNewFragment is reset, once per loop pass.
            if (presenter.isPending()) {
                if (i == 0) {
                    //明细界面
                    billDetailFragment.onReset();
                } else if (i == 1) {
                    cardDetailDataFragment.onReset();
                } else if (i == 2) {
                    //还款记录
                    cardDetailRepayFragment.onReset();
                }
            } else {
                cardDetailNewFragment.onReset();
            }
        }
    }

    @Override
    public void showTags(ArrayList<TagStr> tagStrList) {
        //显示出交易标签和分期提醒
        repayBottom.setCreditInstallment(tagStrList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the bottom card each time the screen returns to the foreground, such as after
        // the editor closes.
        repayBottom.refreshCard();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 11123 covers the edit and complete-card screens. A true isHide extra means the
        // card was deleted there, so the count is lowered by one, floored at zero, and the screen
        // closes with the id. Any other OK result just reloads.
        if (requestCode == 11123 && resultCode == RESULT_OK) {
            if (data != null && data.getBooleanExtra("isHide", false)) {
                cardDeleted = true;
                Intent resultIntent = new Intent();
                resultIntent.putExtra("item_id", presenter.getDetail().getId());
                resultIntent.putExtra("isHide", cardDeleted);
                int cardSize = prefs.getInt("ALL_CARD_NUM");
                if (cardSize <= 0) {
                    cardSize = 0;
                } else {
                    cardSize--;
                }
                prefs.putString("ALL_CARD_NUM", cardSize + "");
                prefs.putBoolean("HAS_IMPORT_CARD_THIS_TIME", false);
                setResult(RESULT_OK, resultIntent);
                finish();
            } else {
                presenter.refresh(getIntent());
            }
        } else if (requestCode == 1012 && resultCode == RESULT_OK) {
            // A null data intent counts as not hidden and leads to a reload, not an exit.
            boolean has = data != null && data.getBooleanExtra("isHide", false);
            if (has) {
                exitWithError();
            } else
                presenter.refresh(getIntent());
        } else if (requestCode == 1013 && resultCode == RESULT_OK) {
            presenter.refresh(getIntent());
        }
    }

    /**
     * Marks the presenter as updating so the overridden finish() sets RESULT_OK on the way out.
     */
    private void exitWithError() {
        presenter.setUpdating(true);
        finish();
    }

    /**
     * Does nothing until a detail has loaded. Import type 2 goes through the bill-import route.
     * Otherwise it opens EditCreditCardActivity under request 11123.
     */
    public void editCard(String showType) {
        if (presenter.getDetail() == null) return;
        if (presenter.getDetail().getImportType() == 2) {
            openBillImport(showType);
        } else {
            Intent editIntent = new Intent(this, EditCreditCardActivity.class);
            editIntent.putExtra("accountId", presenter.getDetail().getId());
            editIntent.putExtra("isManual", false);
            // With no explicit type, the editor jumps to the first missing field checked in this
            // order: limit, repay day, bill day. If both the limit and the bill day are missing it
            // opens at show_limit. If nothing is missing, no show_type is sent.
            if (TextUtils.isEmpty(showType)) {
                if (presenter.getDetail().getUnKnowList().isLimit()) {
                    editIntent.putExtra("show_type", "show_limit");
                } else if (presenter.getDetail().getUnKnowList().isRepayDay()) {
                    editIntent.putExtra("show_type", "show_repayday");
                } else if (presenter.getDetail().getUnKnowList().isBillDay()) {
                    editIntent.putExtra("show_type", "show_billday");
                }
            } else {
                editIntent.putExtra("show_type", showType);
            }
            startActivityForResult(editIntent, 11123);
        }
    }

    /**
     * Builds a router URL from the detail's change2ManualString output plus the requested
     * show_type. The router later reports back through onDone as a JSON string.
     */
    private void openBillImport(String showType) {
        StringBuilder url = new StringBuilder("nt://sdk-billimport/openManualImport?");
        url.append(presenter.getDetail().change2ManualString());
        //显示缺失信息的页面
        url.append("&show_type=" + showType);
        UrlRouter.getInstance(CardDetailNextActivity.this).open(url.toString(), CardDetailNextActivity.this, new RouterCallback() {
            @Override
            public void onDone(String value) {
                // Starts from an empty object so that a parse failure leaves optInt returning 0,
                // and neither status branch runs.
                JSONObject json = new JSONObject();
                try {
                    json = new JSONObject(value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (json.optInt("status") == 666) {
                    // Status 666 posts FlagHolder. This activity is itself registered, so its
                    // onEventMainThread reloads the detail.
                    AppGlobals.getAppEventBus().post(new FlagHolder());
                } else if (json.optInt("status") == 671) {
                    //删除
                    AppGlobals.getAppEventBus().post(new CardDeletedEvent());
                    // Status 671 means deleted. Other listeners get a CardDeletedEvent, and this
                    // screen closes with the account id and isHide set.
                    finishWithAccount(true);
                }
            }

            @Override
            public void onError(NeutronError error) {
            }

        });
    }

    /**
     * Reloads only when a detail has already loaded and a user is logged in. Otherwise the event
     * is ignored.
     */
    public void onEventMainThread(FlagHolder flagHolder) {
        if (flagHolder != null) {
            if (presenter.getDetail() == null) {
                return;
            }
            if (AccountSession.getInstance().isLoggedIn()) {
                presenter.refresh(getIntent());
            } else {
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The matching unregister for onCreate, so the bus holds no reference after destruction.
        if (AppGlobals.getAppEventBus().isRegistered(this)) {
            AppGlobals.getAppEventBus().unregister(this);
        }
    }

    /**
     * Returns OK with the detail's id under "accountId". isHide is added only when true.
     */
    private void finishWithAccount(boolean isHide) {
        Intent host = new Intent();
        host.putExtra("accountId", presenter.getDetail().getId());
        if (isHide)
            host.putExtra("isHide", true);

        setResult(RESULT_OK, host);
        finish();
    }

    public boolean isCreditCardMode() {
        int type = getIntent().getExtras().getInt("import_type");
        // Import types 0, 1 and 2 count as credit-card mode. The single | binds tighter than ||,
        // which gives the same result here. Each call reads the intent extras again.
        return type == 0 || type == 2 | type == 1;
    }

    public boolean isLoanAutoMode() {
        int type = getIntent().getExtras().getInt("import_type");
        return type == 6;
    }

    public boolean isManualLoanMode() {
        int type = getIntent().getExtras().getInt("import_type");
        return type == 3;
    }

    /**
     * If the presenter is marked updating, the result becomes RESULT_OK. setResult(int) also drops
     * any data intent set earlier, including the cancel or deletion extras.
     */
    @Override
    public void finish() {
        if (presenter.isUpdating()) {
            setResult(RESULT_OK);
        }
        super.finish();
    }
}
