/*
 * Drives the home screen that lists a user's cards, simple accounts and loans, acting as the view
 * for HomeCardPresenter2. The presenter fetches data and calls back into the HomeView methods
 * here, such as updateCardHome, showCardHome, onLoadError, onRepaySuccess and showBanner. Those
 * fill the HomeCardAdapter and the red list header, or switch to the no-card view. Row actions
 * wired in bindViews open dialogs, start activities for result, or follow router links. Their
 * outcomes return through onActivityResult, RouterCallbacks or event-bus events and usually end in
 * another presenter load. Extras on the activity Intent act as shared state across resumes, and a
 * 200 ms touch lock lets the adapter swallow taps that follow a finger lift or a swipe close.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.activity.CardDetailNextActivity;
import com.lanrovan.creditcardmgr.app.activity.EditCreditCardActivity;
import com.lanrovan.creditcardmgr.app.view.CardInfoRedHeader;
import com.lanrovan.creditcardmgr.ui.banner.BannerData;
import com.lanrovan.creditcardmgr.ui.banner.BannerList;
import com.lanrovan.creditcardmgr.ui.view.HomeLoadingView;
import com.lanrovan.creditcardmgr.ui.view.NoCardView;
import com.lanrovan.creditcardmgr.vo.CardHome;
import com.lanrovan.creditcardmgr.vo.CreditCardDetail;
import com.lanrovan.creditcardmgr.vo.CreditInstallmentList;
import com.lanrovan.creditcardmgr.vo.HomeAd;
import com.lanrovan.creditcardmgr.vo.JsonBoolean;
import com.lanrovan.creditcardmgr.vo.JsonString;
import com.lanrovan.creditcardmgr.vo.ListData.ListCardTopBanner;
import com.lanrovan.creditcardmgr.vo.RepayResponse;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppGlobals;
import unnamed.AppUtils;
import unnamed.BankLoginNavigator;
import unnamed.BaseConfirmDialog;
import unnamed.BillImportHelper;
import unnamed.BillImportManager;
import unnamed.BillStatusHelper;
import com.daimajia.swipe.util.Attributes;
import unnamed.CardDeletedEvent;
import unnamed.CardItemViewModel;
import unnamed.CardNavigator;
import unnamed.CardSummaryHelper;
import unnamed.CommonUtils;
import unnamed.CreditCardApi;
import unnamed.DateUtils;
import unnamed.DialogStyles;
import unnamed.EventDialog;
import unnamed.EventTracker2;
import unnamed.ExtJsonObject;
import unnamed.FlagHolder;
import unnamed.HomeCardAdapter;
import unnamed.HomeCardPresenter2;
import unnamed.HomeView;
import unnamed.HostSdkManager;
import unnamed.KeyValueStore;
import unnamed.LoadingDialogHelper;
import unnamed.LoginNavigator;
import unnamed.LoginSuccessBridge;
import unnamed.LongestFreeDayDialog;
import unnamed.Logger;
import unnamed.NeutronError;
import unnamed.NoticeDialog;
import unnamed.OverdueQaDialog;
import unnamed.RecordInfo;
import unnamed.RepayLoanDialog;
import unnamed.RepaymentDialog;
import unnamed.RouterCallback;
import unnamed.ServerTimeManager;
import unnamed.StringUtils2;
import unnamed.UrlRouter;
import unnamed.UrlRouter2;
import unnamed.WacErrorDisplay;
import unnamed.AccountSession;
import unnamed.BannerManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Implements HomeView so the presenter can push results here, and OnTouchListener so every finger
 * lift on the list can start the touch lock that the adapter's click interceptor reads.
 */
public class HasCardFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, HomeView {
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private CardInfoRedHeader redHeader;
    private NoCardView noCardView;
    /**
     * Set true by hideLoading and cleared by hideRefreshing; while it is true, onRefresh starts no
     * new reload, so repeated pulls during one load do not stack requests.
     */
    private boolean refreshPending;
    /**
     * Records whether the last swipe action asked to mark a bill paid, because the repay result
     * arrives later and showUnpaidError uses this flag to pick its dialog title.
     */
    private boolean markingPaid;
    /**
     * Holds the flags and counters written on load outcomes: need_loaded, ALL_CARD_NUM and
     * BANK_CARD_COUNT.
     */
    private KeyValueStore preferences;

    private HomeCardAdapter cardAdapter;
    /**
     * Gets the card list in showCardHome; its free-days text becomes the banner item in the red
     * header.
     */
    CardSummaryHelper homeCardStats;
    /**
     * Added to BillImportManager in onCreateView and again in onResume, and removed in onPause, so
     * import-status updates reach the list only while the fragment is in the foreground.
     */
    private RouterCallback statusCallback;
    private HomeLoadingView loadingView;
    private HomeCardPresenter2 presenter;
    private View bannerView;
    /**
     * Built on first use in showFreeCardDialog and then reused with new cards; it is dismissed
     * when the detail screen started with request 1007 returns.
     */
    private LongestFreeDayDialog freeCardDialog;
    /**
     * Sentinel passed to the header as a banner "url"; the header click listener compares against
     * it to open the free-days dialog instead of routing a link.
     */
    private final String freeDialogTag = "jump_freeDialog";
    /**
     * Volatile because background timer threads write it while the UI thread reads it in the click
     * interceptor.
     */
    private volatile boolean touchLocked = false;
    /**
     * Goes up on each lock. An unlock clears the lock only if it carries the latest value, so an
     * older timer cannot end a newer lock early. Example: a lift at 0 ms takes seq 1 and a swipe
     * close at 150 ms takes seq 2. Timer 1 wakes at 200 ms, sees 1 ≠ 2 and leaves the lock on.
     * Timer 2 clears it at 350 ms.
     */
    private int touchLockSeq = 0;
    private boolean hasLoaded = false;
    /**
     * Copied from each CardHome the presenter delivers and passed to the detail screen as
     * couponMoney; it stays "0" until a CardHome arrives.
     */
    private String repayCouponAmount = "0";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_has_card, container, false);
        preferences = KeyValueStore.get(getActivity());
        // The presenter and stats helper are created before bindViews, because the listeners set
        // there call into the presenter.
        presenter = new HomeCardPresenter2(this);
        homeCardStats = new CardSummaryHelper();
        bindViews(view);
        // Polling starts only when the host reports a logged-in user; the banner list loads in
        // either case.
        if (HostSdkManager.getInstance().getHostInfo().isLoggedIn()) {
            presenter.startPolling();
        }
        presenter.loadBannerList();

        // Guarded so a re-created view does not register twice; onDestroyView unregisters.
        // Registration is what delivers the onEventMainThread handlers below.
        if (!AppGlobals.getAppEventBus().isRegistered(this)) {
            AppGlobals.getAppEventBus().register(this);
        }
        // Import-status results may arrive off the main thread, so onDone hops to the UI thread
        // and does nothing once the fragment is detached. Any exception from parsing the result or
        // refreshing rows is caught, so a result that fails to parse leaves the visible rows
        // unchanged.
        statusCallback = new RouterCallback() {
            @Override
            public void onDone(final String result) {
                final Activity activity = getActivity();
                if (activity == null){
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Logger.warn("allStatusBack", result == null ? "null" : result);
                            if (cardAdapter != null) {
                                cardAdapter.refreshVisibleItems(listView, new ExtJsonObject(result));
                            }
                        } catch (Exception e) {
                        }
                    }
                });

            }

            @Override
            public void onError(NeutronError error) {
                // A null error is logged with the fallback text 未知错误 (unknown error).
                Logger.warn("allStatusBack error", error == null ? "未知错误" : error.getMessage());
            }
        };

        BillImportManager.getInstance().addListener(statusCallback);
        EventTracker2.logEventWithSource(HasCardFragment.class.getName(), "", new HashMap<String, String>());
        if (loadingView != null) {
            loadingView.getIsUserHavePaid();
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Always written, so whenever saved state comes back, onViewStateRestored reloads the card
        // home rather than trusting restored views.
        savedInstanceState.putBoolean("need_refresh", true);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // A first-time creation passes null here, and then no reload is started.
        if (savedInstanceState == null) {
            return;
        }

        if (savedInstanceState.getBoolean("need_refresh", false)) {
            // Passes false, unlike the pull-to-refresh path, which passes true.
            presenter.reloadCardHome(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops a running pull spinner and clears refreshPending, so the fragment does not return
        // with a stale spinner or a blocked refresh.
        hideRefreshing();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the addListener in onResume, so status callbacks are not delivered while the
        // fragment is paused.
        BillImportManager.getInstance().removeListener(statusCallback);
    }

    /**
     * Wires every child view and adapter callback. It runs once per onCreateView, so each
     * anonymous listener captures this fragment and reads presenter and other fields at the time
     * of the event.
     */
    private void bindViews(View view) {
        noCardView = (NoCardView) view.findViewById(R.id.nocard_view);
        noCardView.setActivity(new WeakReference<>(getActivity()));
        // Callbacks from the empty state: onRetry shows the load-failure dialog; onRefreshDone
        // hides the overlays and refreshes the cards; the other three open import, banner or URL
        // targets.
        noCardView.setNoCardInterFace(new NoCardView.NoCardCallback() {
            @Override
            public void onRetry() {
                showLoadFailure();
            }

            @Override
            public void onRefreshDone() {
                showNoCardView();
            }

            @Override
            public void onEmptyState() {
                if (getActivity() == null) {
                    return;
                }
                // The empty-state entry passes "0,1,2", while openImportPage passes "0,1,2,3".
                CardNavigator.openBillImport(getActivity(), "0,1,2", -1);
            }

            @Override
            public void onBannerClick(BannerData bannerData) {
                if (getActivity() == null) {
                    return;
                }
                // Banner actions run only for a logged-in user. Otherwise login is launched with
                // an empty ready callback, so the tapped banner is not replayed after login.
                if (HostSdkManager.getInstance().getHostInfo().isLoggedIn()) {
                    BannerManager.Companion.getInstance().handleBannerClick(getActivity(), bannerData);
                } else {
                    LoginNavigator.launchLogin(getActivity(), new LoginSuccessBridge() {
                        @Override
                        public void onLoginReady() {
                        }
                    });
                }
            }

            @Override
            public void onUrlClick(@NotNull String url) {
                if (getActivity() == null){
                    return;
                }
                CardNavigator.openUrl(getActivity(), url);
            }
        });

        loadingView = (HomeLoadingView) view.findViewById(R.id.homeloading_view);
        // The loading view reports back here: onProgress switches to the no-card state of the
        // given type, and onRetry runs showNoCardView, which hides the overlays and loads the
        // cards.
        loadingView.setHomeLoadingInterface(new HomeLoadingView.HomeLoadingListener() {
            @Override
            public void onProgress(int nocardType) {
                showNoCard(nocardType);
            }

            @Override
            public void onRetry() {
                showNoCardView();
            }

            @Override
            public void onCardsLoaded(ArrayList<CardHome.CardInfoHomeBean> cards) {
                onCardListChanged(cards);
            }
        });

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        redHeader = new CardInfoRedHeader(getActivity());
        redHeader.setFromHasCard(true);
        redHeader.setOnClickToUrl(new CardInfoRedHeader.UrlClickListener() {
            @Override
            public void onClick(String url) {
                // The header sends freeDialogTag for its free-days item, which opens the sorted
                // free-days dialog; any other value is routed as a normal link.
                if (freeDialogTag.equals(url)) {
                    showFreeCardDialog(presenter.getCardHome().getCardList());
                } else {
                    UrlRouter2.openUrl(getActivity(), url);
                }
            }
        });

        cardAdapter = new HomeCardAdapter(getActivity());
        // Single mode keeps at most one row's swipe menu open at a time, which is what
        // hasSelection and clearSelection track below.
        cardAdapter.setSelectionListener(Attributes.Mode.Single);
        // Hands the adapter this fragment, so row actions can call HomeView methods such as
        // showCardInfo directly.
        cardAdapter.setCardOperationHandler(this);

        // Picks the bill action by import kind. An auto-import card opens its repay URL only when
        // the presenter reports one, and otherwise nothing happens. Credit-card and email imports
        // get the RepayLoanDialog, and all others get the RepaymentDialog with the cached string.
        cardAdapter.setBillSetListener(new HomeCardAdapter.BillSetListener() {
            @Override
            public void onBillSet(CardHome.CardInfoHomeBean cardBean, BillStatusHelper.PaymentState billState) {
                if (cardBean == null) {
                    return;
                }

                if (presenter.isAutoImport(cardBean)) {
                    if (presenter.hasRepayUrl(cardBean)) {
                        openLink(cardBean.getRepayUrl());
                    }
                } else if (presenter.isCreditCardImport(cardBean) || presenter.isEmailImport(cardBean)) {
                    showCardDialog(cardBean, billState);
                } else {
                    showCardStatus(cardBean, billState, presenter.getCachedString());
                }
            }
        });

        cardAdapter.setRepayListener(new HomeCardAdapter.RepayListener() {
            @Override
            public void onRepay(long accountId, String accountUrl, BillStatusHelper.PaymentState status, int importType) {
                if (presenter.isSetPaidAction(status)) {
                    EventTracker2.logEvent("MAIN_SCROLL_SET_PAID");
                } else {
                    EventTracker2.logEvent("MAIN_SCROLL_SET_NOPAID");
                }
                // Set before repayBill because the outcome arrives asynchronously through
                // onRepaySuccess or onError4, and showUnpaidError reads this flag then.
                markingPaid = presenter.isSetPaidAction(status);
                presenter.repayBill(accountId, accountUrl, status, importType);
            }
        });

        cardAdapter.setCardActionListener(new HomeCardAdapter.CardActionListener() {
            @Override
            public void onBillClick(CardHome.CardInfoHomeBean cardInfoHomeBean) {
                // Import types 0 and 1 open the import page when the bill day is known and
                // otherwise ask for it first. Type 2 offers the import dialog, and any other type
                // does nothing.
                switch (cardInfoHomeBean.getImportType()) {
                    case 0:
                    case 1:
                        if (presenter.isBillDayKnown(cardInfoHomeBean)) {
                            openCardPage(cardInfoHomeBean);
                        } else {
                            showBillDayDialog(cardInfoHomeBean, cardInfoHomeBean.getId());
                        }
                        break;
                    case 2:
                        showImportDialog();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onEbankClick(CardHome.SimpleCardBean cardBean) {
                BankLoginNavigator.openLoginByBankIdAndCard(getActivity(), cardBean.getBankId(), cardBean.getId());
            }

            @Override
            public void onCardListClick(ArrayList<CardHome.SimpleCardBean> cardList) {
                CardNavigator.openSimpleCardList(getActivity(), cardList);
            }

            @Override
            public void onManualClick(CardHome.SimpleCardBean cardBean) {
                // Opens manual import for this account through the router. On return, a body that
                // fails to parse leaves an empty object, whose optInt gives 0, so nothing happens.
                // Status 666 or 671 runs a full onRefresh, which also closes the open row and
                // respects refreshPending; any other status is ignored.
                UrlRouter.getInstance(HasCardFragment.this.getActivity())
                        .open("nt://sdk-billimport/openManualImport?" + cardBean.getManualString(), HasCardFragment.this.getActivity(),
                                new RouterCallback() {
                                    @Override
                                    public void onDone(String data) {
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject = new JSONObject(data);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (jsonObject.optInt("status") == 666) {
                                            onRefresh();
                                        } else if (jsonObject.optInt("status") == 671) {
                                            onRefresh();
                                        }
                                    }

                                    @Override
                                    public void onError(NeutronError error) {

                                    }
                                }
                        );
            }
        });
        // After a swipe closes, touch is locked for 200 ms on a background thread so the tap that
        // ends the swipe is not taken as a row click. If the sleep is interrupted, the flag is set
        // again and stays on until a later lock's timer clears it.
        cardAdapter.setSwipeStateListener(new HomeCardAdapter.SwipeStateListener() {
            @Override
            public void onSwipeClosed() {
                final int seq = lockTouch();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(200);
                            unlockTouch(seq);
                        } catch (InterruptedException e) {
                            touchLocked = true;
                        }

                    }
                }).start();
            }

            @Override
            public void onSwipeOpening() {
                // bannerView is handed to showBannerView, which does nothing when the view is null
                // or not visible.
                showBannerView(bannerView);
            }
        });
        // Consumes a click when a row is swiped open or the touch lock is active, closing the open
        // row. The first tap after a swipe therefore only closes it, and a later tap reaches the
        // row.
        cardAdapter.setClickInterceptor(new HomeCardAdapter.ClickInterceptor() {
            @Override
            public boolean shouldIntercept() {
                Logger.warn("checkSwipe isClosing", "" + touchLocked);
                if (cardAdapter != null && (cardAdapter.hasSelection() || touchLocked)) {
                    cardAdapter.clearSelection();
                    return true;
                }
                return false;
            }
        });
        cardAdapter.setCardInfoClickListener(new HomeCardAdapter.CardInfoClickListener() {
            @Override
            public void onCardInfoClick(final CardHome.CardInfoHomeBean cardInfoHomeBean) {
                EventTracker2.logEvent("MAIN_OVERDUE_REMINDING");
                OverdueQaDialog overdueQaDialog = new OverdueQaDialog(getActivity(), cardInfoHomeBean);
                overdueQaDialog.setManualRepayListener(new OverdueQaDialog.ManualRepayListener() {
                    @Override
                    public void onManualRepay() {
                        presenter.loadCardHomeForKey(cardInfoHomeBean.getImportType(), cardInfoHomeBean.getId());
                    }
                });
                overdueQaDialog.show();
            }
        });
        cardAdapter.setSimpleCardClickListener(new HomeCardAdapter.SimpleCardClickListener() {
            @Override
            public void onSimpleCardClick(final CardHome.SimpleCardBean simpleCardBean) {
                // The delete request runs from onConfirm, and onCancel does nothing.
                BaseConfirmDialog baseConfirmDialog = new BaseConfirmDialog(getContext(), "", "您确定要删除此账单吗？", false);
                baseConfirmDialog.setConfirmText("取消");
                baseConfirmDialog.setCancelText("确定");
                baseConfirmDialog.setListener(new BaseConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Success shows a toast and reloads the whole card home. The returned
                        // JsonBoolean's value is not read, so any successful response is handled
                        // as a deletion. A failure only shows the 删除失败 toast.
                        CreditCardApi.getInstance(getContext()).deleteSimpleAccount(simpleCardBean.getId(), new Response.Listener() {
                            @Override
                            public void onResponse(Object response) {
                                handleDeleted((JsonBoolean) response);
                            }

                            public void handleDeleted(JsonBoolean jb) {
                                AppGlobals.showToast("删除成功");
                                presenter.loadCardHomeOnly();
                            }
                        }, new WacErrorListener() {
                            @Override
                            public void onErrorResponse(WacError error) {
                                AppGlobals.showToast("删除失败");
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

        listView = (ListView) view.findViewById(R.id.listview);
        // The header is added before setAdapter; ListView on older Android releases throws if a
        // header is added after an adapter is set.
        listView.addHeaderView(redHeader);
        listView.setAdapter(cardAdapter);
        // The adapter handles row clicks itself, after its click interceptor has had the chance to
        // swallow them.
        listView.setOnItemClickListener(cardAdapter);
        // Observes touches only: onTouch returns false, so scrolling and clicks still reach the
        // list.
        listView.setOnTouchListener(this);

        refreshPending = false;

        refreshLayout.setColorSchemeResources(R.color.title_red, R.color.gala_red,
                R.color.index_card_red, R.color.add_card_yellow, R.color.card_detail_yellow);

        // The pull must travel 300 pixels before a refresh starts.
        refreshLayout.setDistanceToTriggerSync(300);
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);

        //SwipeRefreshLayout add onRefresh
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Closes any open row first. When no refresh is pending, hideLoading marks one pending and the
     * presenter reloads with true. The flag is cleared again in hideRefreshing, after
     * updateCardHome or onLoadError.
     */
    @Override
    public void onRefresh() {
        if (cardAdapter != null && cardAdapter.hasSelection()) {
            cardAdapter.clearSelection();
        }

        if (!refreshPending) {
            hideLoading();
            presenter.reloadCardHome(true);
        }
    }

    /**
     * Builds the longest-free-days list: it keeps import types 0, 1, 2 and 6, sorts them by free
     * days with the largest first, and trims zero-day cards from the end. Example: free days [0,
     * 12, 30, 0] sort to [30, 12, 0, 0] and trim to [30, 12]. If nothing is left, no dialog is
     * shown.
     */
    private void showFreeCardDialog(ArrayList<CardHome.CardInfoHomeBean> cards) {
        ArrayList<CardHome.CardInfoHomeBean> filteredCards = new ArrayList<>();
        if (CommonUtils.isCollectionEmpty(cards)) {
            return;
        }
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getImportType() == 1 || cards.get(i).getImportType() == 2 || cards.get(i).getImportType() == 0 || cards.get(i).getImportType() == 6)
                filteredCards.add(cards.get(i));
        }
        ArrayList<CardHome.CardInfoHomeBean> sortedCards = new ArrayList<>();
        try {
            // The clone is a shallow copy, so sorting reorders only the new list and not the cards
            // list passed in.
            sortedCards = (ArrayList<CardHome.CardInfoHomeBean>) filteredCards.clone();
            int n = sortedCards.size();
            CardHome.CardInfoHomeBean temp;
            // Bubble sort that swaps neighbours when the left one has fewer free days, leaving the
            // order descending.
            for (int i = 0; i < n - 1; i++) {
                for (int j = 0; j < n - i - 1; j++) {
                    if (sortedCards.get(j).getFreeDays() < sortedCards.get(j + 1).getFreeDays()) {
                        temp = sortedCards.get(j);
                        sortedCards.set(j, sortedCards.get(j + 1));
                        sortedCards.set(j + 1, temp);
                    }

                }
            }
            // Walks back from the end and stops at the first non-zero value, so only the trailing
            // run of zero-day cards is removed.
            for (int i = n - 1; i >= 0; i--) {
                if (sortedCards.get(i).getFreeDays() == 0) {
                    sortedCards.remove(i);
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (CommonUtils.isCollectionEmpty(sortedCards)) {
            return;
        }
        // One dialog instance serves all calls; a later call only replaces its cards before
        // showing it again.
        if (freeCardDialog == null) {
            freeCardDialog = new LongestFreeDayDialog(getActivity(), sortedCards);
            freeCardDialog.setSelectListener(new LongestFreeDayDialog.OnCardSelectListener() {
                @Override
                public void onCardSelected(CardHome.CardInfoHomeBean card) {
                    // Choosing a card opens its detail screen. For most import types this uses
                    // request 1007, whose return also dismisses this dialog.
                    showCardInfo(card);
                }
            });
        } else {
            freeCardDialog.setCards(sortedCards);
        }
        freeCardDialog.show();
    }

    public void showCardStatus(final CardHome.CardInfoHomeBean card, BillStatusHelper.PaymentState billStatus, String cacheString) {
        if (card == null) {
            return;
        }

        // The dialog gets the installment tags stored by showInstallmentList and the string stored
        // by showText.
        RepaymentDialog repaymentDialog = new RepaymentDialog(getActivity(), billStatus, card, presenter.getTags(), cacheString);

        repaymentDialog.setRepayListener(new RepaymentDialog.RepayCallback() {
            @Override
            public void onMarkSucceeded() {
                // A successful mark reloads only this card, keyed by its import type and id.
                presenter.loadCardHomeForKey(card.getImportType(), card.getId());
            }

        });
        repaymentDialog.show();
    }

    public void showCardDialog(CardHome.CardInfoHomeBean card, BillStatusHelper.PaymentState paymentState) {
        if (card == null) {
            return;
        }

        // Unlike showCardStatus, a success here reloads the whole card home.
        RepayLoanDialog repayLoanDialog = new RepayLoanDialog(getActivity(), card.getId(), card.getOrderNo(), card.getImportType(), card.getProductCode(), paymentState);
        repayLoanDialog.setSuccessListener(new RepayLoanDialog.SuccessListener() {
            @Override
            public void onSuccess() {
                presenter.loadCardHomeOnly();
            }
        });
        repayLoanDialog.show();
    }

    private void openImportPage() {
        CardNavigator.openBillImport(getActivity(), "0,1,2,3", -1);
    }

    /**
     * Whatever the argument, it writes refresh_index as false on the activity Intent, and
     * showNoCardView later reads that extra for refreshCardHome.
     */
    @Override
    public void setRefreshing(boolean isRefreshing) {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            getActivity().setIntent(intent.putExtra("refresh_index", false));
        }
    }

    @Override
    public void showBannerView(final View banner) {
        // Acts only on a visible banner: it records in the profile that the banner is hidden,
        // fades it from alpha 1 to 0 over 500 ms, then sets it GONE. The end and cancel callbacks
        // both set GONE, so an interrupted fade still hides the banner.
        if (banner != null && banner.getVisibility() == View.VISIBLE) {
            AppGlobals.getAppProfile().setBannerHidden(true);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(banner, "alpha", 1.0f, 0f);
            objectAnimator.setDuration(500);
            objectAnimator.start();
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    banner.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    banner.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }

    /**
     * Synchronized with unlockTouch, so the counter increment on the UI thread and the compare on
     * a timer thread cannot interleave.
     */
    private synchronized int lockTouch() {
        touchLocked = true;
        return ++touchLockSeq;
    }

    private synchronized void unlockTouch(int seq) {
        // Only the most recent lock's timer may clear the flag; see touchLockSeq.
        if (seq == touchLockSeq) {
            touchLocked = false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each finger lift on the list starts a fresh 200 ms lock, in the same way as
        // onSwipeClosed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            final int seq = lockTouch();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(200);
                        unlockTouch(seq);
                    } catch (InterruptedException e) {
                        touchLocked = true;
                    }

                }
            }).start();

        }
        return false;
    }

    @Override
    public void showCardHome(CardHome cardHome) {
        // A null CardHome skips all view updates but is still passed to saveCardHome below.
        if (cardHome != null) {
            repayCouponAmount = cardHome.getRepayCouponAmount();
            // Passes all four sources to the adapter in one call: full cards, the same-holder
            // flag, simple accounts, loans and the moka bean.
            cardAdapter.setCardData(cardHome.getCardList(), cardHome.isSameHolder(), cardHome.getSimpleList(), cardHome.getLoanCardList(),cardHome.getMokaBean());
            // An empty or null total unpaid amount shows as an empty string in the header.
            if (StringUtils2.isNullOrEmpty(cardHome.getSumUnpaidAmount())) {
                redHeader.setUnRepayMoney("");
            } else {
                redHeader.setUnRepayMoney(cardHome.getSumUnpaidAmount());
            }
            homeCardStats.setCards(cardHome.getCardList());

            // Clears the header's right image on every render.
            redHeader.setRightImageView(null);

            // The free-days text goes to the header together with freeDialogTag, so tapping it
            // opens the free-days dialog.
            redHeader.bindBannerItem(homeCardStats.getFreeDaysText(), freeDialogTag,0);
        }
        presenter.saveCardHome(cardHome);
    }

    @Override
    public void showText(JsonString jsonString) {
        if (getActivity() == null) {
            return;
        }

        // Null or empty text is ignored, so an earlier stored string stays in use for
        // RepaymentDialog and the repay_coupon_text extra.
        if (jsonString==null||TextUtils.isEmpty(jsonString.getString())){
            return;
        }
        presenter.setSomeString(jsonString.getString());
    }

    @Override
    public void showInstallmentList(CreditInstallmentList instalList) {
        if (getActivity() == null) {
            return;
        }
        // An empty installment list leaves the previous tags in place.
        if (instalList == null || CommonUtils.isCollectionEmpty(instalList.getCreditInstallmentList())) {
            return;
        }
        presenter.setTags(instalList.getCreditInstallmentList());
    }

    /**
     * Handles a fresh card-home load. It stamps the daily refresh time, saves the data, and clears
     * the presenter cache. It then shows either the empty state or the list, and always ends by
     * dismissing the loading dialog and the spinner.
     */
    @Override
    public void updateCardHome(CardHome cardHome) {
        if (getActivity() == null) {
            return;
        }

        if (cardHome == null) {
            return;
        }
        repayCouponAmount = cardHome.getRepayCouponAmount();
        // Uses server time, not device time, for the daily add_card_refresh_time stamp.
        DateUtils.saveDailyTimestamp("add_card_refresh_time",
                ServerTimeManager.getInstance().getCurrentTime().longValue());
        presenter.saveCardHome(cardHome);
        presenter.clearCardHomeCache();

        // The empty state needs all four parts to be absent: no cards, no simple accounts, no
        // loans, and a null moka bean. Any one of them present shows the list.
        if (CommonUtils.isCollectionEmpty(cardHome.getCardList()) && CommonUtils.isCollectionEmpty(cardHome.getSimpleList()) && CommonUtils.isCollectionEmpty(cardHome.getLoanCardList()) && cardHome.getMokaBean()==null) {
            showNoCard(4);
            // need_loaded is reset whenever the user has nothing to show.
            preferences.putBoolean("need_loaded", false);
        } else {
            noCardView.setVisibility(View.GONE);
            showCardHome(cardHome);
        }

        hideLoading2();
        hideRefreshing();
    }

    /**
     * Repay request failure: the loading dialog is dismissed and the message is shown, with an
     * empty or missing message becoming 未知 (unknown) in showUnpaidError.
     */
    @Override
    public void onError4(WacError wacError) {
        if (getActivity() == null) {
            return;
        }
        hideLoading2();

        String errorMsg = "";
        if (wacError != null) {
            errorMsg = wacError.getMessage();
        }
        showUnpaidError(errorMsg);
    }

    @Override
    public void onRepaySuccess(RepayResponse response, long accountId, int importType) {
        if (getActivity() == null) {
            return;
        }

        // A successful repay reloads just that card and shows 设置成功 (set successfully). A rejected
        // one shows the server message in the titled error dialog.
        if (response != null) {
            hideLoading2();
            if (response.isSuccess()) {
                presenter.loadCardHomeForKey(importType, accountId);
                AppGlobals.showToast("设置成功");
            } else {
                showUnpaidError(response.getMessage());
            }
        }
    }

    /**
     * A load failure first clears the presenter's white flags and both loading indicators.
     */
    @Override
    public void onLoadError(WacError error) {
        if (getActivity() == null) {
            return;
        }
        presenter.clearWhiteFlags();
        hideLoading2();
        hideRefreshing();
        if (error != null) {
            // The exact message 无数据 (no data) counts as an account with no cards. The cache is
            // cleared, both counters are written as "0", need_loaded is reset, and the no-card
            // view of type 2 is shown.
            if (TextUtils.equals(error.getErrMsg(), "无数据")) {
                presenter.clearCardHomeCache();
                preferences.putString("ALL_CARD_NUM", "0");
                preferences.putString("BANK_CARD_COUNT", "0");
                preferences.putBoolean("need_loaded", false);
                showNoCard(2);
            } else {
                // Other errors are shown unless their message contains 登录 (login).
                if (!error.getErrMsg().contains("登录")) {
                    WacErrorDisplay.showError(getActivity(), error);
                }
            }
        }
    }

    @Override
    public void onRepayError(WacError error) {
        if (getActivity() == null) {
            return;
        }
    }

    private void showUnpaidError(String msg) {

        if (StringUtils2.isNullOrEmpty(msg)) {
            msg = "未知";
        }

        // The title follows markingPaid: 无法标记为已还 (cannot mark as repaid) or 无法标记为未还 (cannot mark
        // as unpaid).
        final BaseConfirmDialog dialog = new BaseConfirmDialog(getActivity(), markingPaid ? "无法标记为已还" : "无法标记为未还", msg, true);
        dialog.setListener(new BaseConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void showLoading() {
        // Asks the red header to load its own data.
        redHeader.loadData();
    }

    @Override
    public void onCardsLoaded(ArrayList<CardHome.CardInfoHomeBean> cards) {
        onCardListChanged(cards);
    }

    @Override
    public void hideLoading() {
        // Its only effect is to mark a refresh as pending; see refreshPending.
        refreshPending = true;
    }

    @Override
    public void hideEmptyView() {
        // Shows the modal loading dialog; hideLoading2 dismisses it.
        LoadingDialogHelper.showLoading(getActivity());
    }

    public void hideLoading2() {
        LoadingDialogHelper.dismissLoading(getActivity());
    }

    private void hideRefreshing() {
        // Clears the pending flag before stopping the spinner, so the next pull can start a
        // reload.
        if (refreshPending) {
            refreshPending = false;
        }

        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showCardInfo(CardHome.CardInfoHomeBean card) {
        if (card == null) {
            return;
        }
        // Credit-card and email imports open the detail screen with request 1011. All others open
        // it with request 1007, passing extra data: the coupon amount, cached text, bank ids, and
        // whether the import type counts as type two.
        if (presenter.isCreditCardImport(card) || presenter.isEmailImport(card)) {
            openCardDetail(card.getProductName(), card.getId(), card.getImportType(), card.getOrderNo());
        } else {
            Intent intent = new Intent(getActivity(), CardDetailNextActivity.class);
            intent.putExtra("accountId", card.getId());
            intent.putExtra("bank_name", card.getBank());
            intent.putExtra("bankId", card.getBankId());
            intent.putExtra("couponMoney", repayCouponAmount);
            intent.putExtra("repay_coupon_text", presenter.getCachedString());
            intent.putExtra("import_type", card.getImportType());
            intent.putExtra("isManual", presenter.isTypeTwo(card.getImportType()));
            startActivityForResult(intent, 1007);
        }
    }

    @Override
    public void updateCardInfo(final CardHome.CardInfoHomeBean cardBean) {
        // Fetches the account detail, then opens manual import prefilled from it. On return,
        // status 666 or 671 reloads the card home, and any other status or error is ignored.
        CreditCardApi.getInstance(AppGlobals.getContext()).getCreditCardDetail(cardBean.getId(), 2, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                openManualImport((CreditCardDetail) response);
            }

            public void openManualImport(CreditCardDetail creditCardDetail) {
                UrlRouter.getInstance(HasCardFragment.this.getActivity())
                        .open("nt://sdk-billimport/openManualImport?" + creditCardDetail.change2ManualString(), HasCardFragment.this.getActivity(),
                                new RouterCallback() {
                                    @Override
                                    public void onDone(String data) {
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject = new JSONObject(data);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (jsonObject.optInt("status") == 666) {
                                            presenter.loadCardHomeOnly();
                                        } else if (jsonObject.optInt("status") == 671) {
                                            presenter.loadCardHomeOnly();
                                        }
                                    }

                                    @Override
                                    public void onError(NeutronError error) {

                                    }
                                }
                        );
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
            }
        }, true);
    }

    public void openCardDetail(String bankName, long accountId, int type, String orderNo) {
        Intent intent = new Intent(getActivity(), CardDetailNextActivity.class);
        intent.putExtra("accountId", accountId);
        intent.putExtra("bank_name", bankName);
        intent.putExtra("import_type", type);
        // The order number is attached only for import type 5.
        if (type == 5)
            intent.putExtra("order_no", orderNo);
        // Request 1011 reloads the card home when the detail screen returns RESULT_OK.
        startActivityForResult(intent, 1011);
    }

    private void openCardPage(CardHome.CardInfoHomeBean cardInfoHomeBean) {
        // A null card passes account id 0.
        BillImportHelper.startAccountImport(getActivity(), presenter.getImportSource(cardInfoHomeBean), cardInfoHomeBean == null ? 0 : cardInfoHomeBean.getId());
    }

    private void showImportDialog() {
        // onConfirm opens the import page with "0,1,2,3", and onCancel does nothing.
        BaseConfirmDialog baseConfirmDialog = new BaseConfirmDialog(getActivity(), "导入信用卡账单", "可以获取每月信用卡账单金额、消费明细和还款提醒", false);
        baseConfirmDialog.setCancelText("导入");
        baseConfirmDialog.setConfirmText("取消");
        baseConfirmDialog.setListener(new BaseConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                openImportPage();
            }

            @Override
            public void onCancel() {
            }
        });

        baseConfirmDialog.show();
    }

    /**
     * Asks the user to fill in a missing bill day. onConfirm takes type-2 cards to manual import
     * and others to the edit screen with request 1010. onCancel still opens the card's import
     * page, so declining the prompt does not block import.
     */
    private void showBillDayDialog(final CardHome.CardInfoHomeBean cardBean, final long id) {
        if (cardBean == null) {
            return;
        }

        BaseConfirmDialog baseConfirmDialog = new BaseConfirmDialog(getActivity(), "补全账单日", "账单日为空会导致无法获取本期账单", false);
        baseConfirmDialog.setCancelText("补全");
        baseConfirmDialog.setConfirmText("取消");
        baseConfirmDialog.setListener(new BaseConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (cardBean.getImportType() == 2) {
                    updateCardInfo(cardBean);
                } else {
                    onRepayPlanLoaded(id, "show_billday", cardBean.getImportType(), 1010);
                }
            }

            @Override
            public void onCancel() {
                openCardPage(cardBean);
            }
        });

        baseConfirmDialog.show();
    }
    /**
     * Ids below zero are ignored, and 0 passes. Import types that are not type two open the edit
     * screen with the given show type and request code; type two goes through the same detail
     * fetch and manual-import routing as updateCardInfo.
     */
    @Override
    public void onRepayPlanLoaded(long id, String showType, int importType, int requestCode) {
        if (id < 0) {
            return;
        }
        if (!presenter.isTypeTwo(importType)) {
            Intent intent = new Intent(getActivity(), EditCreditCardActivity.class);
            intent.putExtra("show_type", showType);
            intent.putExtra("isManual", false);
            intent.putExtra("accountId", id);
            startActivityForResult(intent, requestCode);
        } else {
            CreditCardApi.getInstance(AppGlobals.getContext()).getCreditCardDetail(id, 2, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    openManualImport((CreditCardDetail) response);
                }

                public void openManualImport(CreditCardDetail creditCardDetail) {
                    UrlRouter.getInstance(HasCardFragment.this.getActivity())
                            .open("nt://sdk-billimport/openManualImport?" + creditCardDetail.change2ManualString(), HasCardFragment.this.getActivity(),
                                    new RouterCallback() {
                                        @Override
                                        public void onDone(String data) {
                                            JSONObject jsonObject = new JSONObject();
                                            try {
                                                jsonObject = new JSONObject(data);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            if (jsonObject.optInt("status") == 666) {
                                                presenter.loadCardHomeOnly();
                                            } else if (jsonObject.optInt("status") == 671) {
                                                presenter.loadCardHomeOnly();
                                            }
                                        }

                                        @Override
                                        public void onError(NeutronError error) {

                                        }
                                    }
                            );
                }
            }, new WacErrorListener() {
                @Override
                public void onErrorResponse(WacError error) {

                }
            }, true);
        }

    }


    /**
     * Looks up the account in the presenter's cached card home and stops at the first id match.
     * Only import types accepted by isStatusUpToOne start an account import. An import-type-1 card
     * without a mail address is skipped.
     */
    @Override
    public void onCardDeleted(long accountId) {
        CardHome cardHome = presenter.getCardHome();
        if (cardHome == null || cardHome.getCardList() == null) {
            return;
        }

        for (int i = 0; i < cardHome.getCardList().size(); i++) {
            CardHome.CardInfoHomeBean cardBean = cardHome.getCardList().get(i);
            if (cardBean.getId() == accountId && BillStatusHelper.isStatusUpToOne(cardBean.getImportType())) {
                if (cardBean.getImportType() == 1 && StringUtils2.isNullOrEmpty(cardBean.getMail())) {
                    return;
                }

                CardItemViewModel item = new CardItemViewModel(cardBean, false);
                BillImportHelper.startAccountImport(getContext(), item.getTailText(), item.getCardId());
                return;
            }
        }
    }

    public void openLink(String url) {
        // A missing URL shows a toast asking the user to pull to refresh and tap again.
        if (StringUtils2.isNullOrEmpty(url)) {
            AppGlobals.showToast("请下拉刷新后再重试点击！");
            return;
        }
        UrlRouter2.openUrl(getActivity(), url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1007:
                // The free-days dialog is dismissed whatever the result; the card home reloads
                // only on RESULT_OK.
                if (freeCardDialog != null) {
                    freeCardDialog.dismiss();
                }
                if (resultCode == Activity.RESULT_OK) {
                    presenter.loadCardHomeOnly();
                }
                break;
            case 1011:
                if (resultCode == Activity.RESULT_OK) {
                    presenter.loadCardHomeOnly();
                }
                break;
            case 1010:
                // The edit screen returns the account id. A positive id opens that card's import
                // page through the presenter's lookup, and a missing extra gives -1, which is
                // ignored.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        long cardId = data.getLongExtra("accountId", -1);
                        if (cardId > 0) {
                            openCardPage(presenter.getCardById(cardId));
                        }
                    }
                }
                break;
            case 1008:
                if (resultCode == Activity.RESULT_OK) {
                    presenter.loadCardHomeOnly();
                }
                break;
        }
    }

    /**
     * Event-bus handlers run on the main thread. The first two reload only when AccountSession
     * reports a logged-in user.
     */
    public void onEventMainThread(FlagHolder eventFlags) {
        if (AccountSession.getInstance().isLoggedIn()) {
            presenter.reloadCardHome(false);
        }
    }

    public void onEventMainThread(CardDeletedEvent e) {
        if (AccountSession.getInstance().isLoggedIn()) {
            presenter.loadCardHomeOnly();
        }
    }

    public void onEventMainThread(RecordInfo record) {
        // A null record or a zero timestamp is ignored; otherwise its index and timestamp become
        // the two keys of the single-card reload.
        if (record == null || record.getTimestamp() == 0) {
            return;
        }

        presenter.loadCardHomeForKey(record.getIndex(), record.getTimestamp());
    }

    @Override
    public void onDestroyView() {
        // Unregisters here, matching the registration in onCreateView, so events are not delivered
        // to a fragment without a view.
        if (AppGlobals.getAppEventBus().isRegistered(this)) {
            AppGlobals.getAppEventBus().unregister(this);
        }
        refreshLayout.setRefreshing(false);
        // Asks the presenter to build its pending banners before the view is released.
        presenter.buildPendingBanners();
        super.onDestroyView();
    }


    public void onCardListChanged(ArrayList<CardHome.CardInfoHomeBean> homeCardList) {
        if (getActivity() == null) {
            return;
        }
        if (homeCardList == null) {
            return;
        }
        if (homeCardList.size() < 1) {
            return;
        }
    }

    /**
     * Hides both overlays to show the list. It clears is_goto_nocard so onResume stops forcing the
     * empty state, and re-enables pull to refresh. It then refreshes with the refresh_index extra,
     * which setRefreshing clears, and requests the installment list.
     */
    public void showNoCardView() {
        if (getActivity() == null) {
            return;
        }
        noCardView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        getActivity().getIntent().putExtra("is_goto_nocard", false);

        refreshLayout.setEnabled(true);
        presenter.refreshCardHome(getActivity().getIntent().getBooleanExtra("refresh_index", false));
        presenter.requestInstallmentList();
    }


    /**
     * Shows the empty state and sets is_goto_nocard, so each later onResume shows it again. Pull
     * to refresh is disabled while the empty state is up.
     */
    public void showNoCard(int type) {
        if (getActivity() == null) {
            return;
        }
        noCardView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        getActivity().getIntent().putExtra("is_goto_nocard", true);
        refreshLayout.setEnabled(false);

        noCardView.handleStateChange(type);
    }

    public void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        noCardView.setVisibility(View.GONE);
        // The loading view's refresh later reports through the listener set in bindViews, which
        // decides between the no-card state and the list.
        loadingView.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Pairs with the removal in onPause.
            BillImportManager.getInstance().addListener(statusCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Replays the empty state with the stored nocard_type (0 if unset), then stores 1 for
        // later resumes. Example: a first resume with nocard_type 3 shows type 3, and the next
        // resume shows type 1.
        if (getActivity().getIntent().getBooleanExtra("is_goto_nocard", false)) {
            showNoCard(getActivity().getIntent().getIntExtra("nocard_type", 0));

            getActivity().getIntent().putExtra("nocard_type", 1);
        } else {
            showLoadingView();
        }
        if (cardAdapter != null) {
            cardAdapter.clearSelection();
        }
        // A non-empty refreshcardid extra asks to jump to that card once the adapter has rows.
        if (!StringUtils2.isNullOrEmpty(getActivity().getIntent().getStringExtra("refreshcardid"))) {

            openRefreshedCard();

        }
    }

    /**
     * Scans adapter rows for the card whose id, turned into text, equals refreshcardid. On a match
     * whose status passes isStatusUpToOne, it clears the extra so the jump happens once, scrolls
     * to the row, and starts account import. A status-1 card without mail stops after clearing. A
     * match with another status returns and leaves the extra set.
     */
    public void openRefreshedCard() {
        if (cardAdapter != null) {
            for (int i = 0; i < cardAdapter.getCount(); i++) {
                Object adapterItem = cardAdapter.getItem(i);
                if (adapterItem instanceof CardHome.CardInfoHomeBean) {

                    CardHome.CardInfoHomeBean cardInfoHomeBean
                            = (CardHome.CardInfoHomeBean) adapterItem;
                    if (cardInfoHomeBean == null || cardInfoHomeBean.getId() == 0 || getActivity().getIntent().getStringExtra("refreshcardid") == null ||
                            !getActivity().getIntent().getStringExtra("refreshcardid").equals(cardInfoHomeBean.getId() + "")) {
                        continue;
                    } else {
                        CardItemViewModel item = new CardItemViewModel(cardInfoHomeBean, false);
                        if (BillStatusHelper.isStatusUpToOne(item.getRepayStatus())) {
                            getActivity().getIntent().putExtra("refreshcardid", "");
                            if (item.getRepayStatus() == 1 && StringUtils2.isNullOrEmpty(cardInfoHomeBean.getMail())) {
                                return;
                            }
                            listView.setSelection(i);
                            BillImportHelper.startAccountImport(getContext(), item.getTailText(), item.getCardId());
                        }
                        return;
                    }
                }

            }
        }
    }

    @Override
    public void showHomeAd(HomeAd homeAd) {

        if (getActivity() == null) {
            return;
        }
        // The daily home_ad_has_show stamp is written before the image loads, so it is set even if
        // the image never arrives.
        DateUtils.saveDailyTimestamp("home_ad_has_show", ServerTimeManager.getInstance().getCurrentTime().longValue());
        Glide.with(getActivity())
                .load(homeAd.getImgUrl())
                .asBitmap()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                        // The image may arrive after the fragment is detached, and then no dialog
                        // is built.
                        if (getActivity() == null) {
                            return;
                        }
                        EventDialog eventDialog = new EventDialog(getActivity(), (int) homeAd.getId());
                        eventDialog.setListener(popWindowListener);
                        eventDialog.setEventAction(homeAd.getLinkUrl());
                        eventDialog.setBitmap(resource);
                        HashMap<String, String> exparams = new HashMap(3);
                        exparams.put("bannertypeid", String.valueOf(homeAd.getBizTypeId()));
                        exparams.put("bannerid", String.valueOf(homeAd.getId()));
                        EventTracker2.logEventWithParams("home_window_exposure", exparams);
                        // The dialog goes into the shared dialog queue instead of showing at once,
                        // so it waits its turn behind other queued dialogs.
                        DialogStyles.dialogQueue.enqueue(eventDialog);
                    }
                });

    }

    /**
     * Static, so every instance shares one listener; it only logs the pop-up close on confirm.
     */
    private static BaseConfirmDialog.ConfirmListener popWindowListener = new BaseConfirmDialog.ConfirmListener() {
        @Override
        public void onConfirm() {
            EventTracker2.logEvent("POP_WINDOW_CLOSE");
        }

        @Override
        public void onCancel() {
        }
    };
    public void showLoadFailure() {
        NoticeDialog noticeDialog = new NoticeDialog(getActivity(), R.drawable.error, null, AppUtils.getStringById(R.string.load_failure));
        noticeDialog.setConfirmText(AppUtils.getStringById(R.string.re_touch));
        noticeDialog.setCancelText(AppUtils.getStringById(R.string.confirm));
        // Only one button is shown. Its confirm path sets need_loaded and returns to the loading
        // view, which reloads the cards.
        noticeDialog.showOnlyOneButton();
        noticeDialog.setButtonListener(new NoticeDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                preferences.putBoolean("need_loaded",true);
                showLoadingView();
            }

            @Override
            public void onCancel() {
            }
        });
        noticeDialog.show();
    }

    @Override
    public void showOtherServiceBanner(ListCardTopBanner.OtherServiceBannersBean bannersBean) {

    }


    @Override
    public void showBanner(BannerList bannerList) {

        // A null list clears the banners in both the empty state and the adapter; otherwise both
        // get the same list.
        if (bannerList == null) {
            noCardView.setHomeLoan(null);
            cardAdapter.setBannerData((ArrayList<BannerData>) null);
        } else {
            noCardView.setHomeLoan(bannerList.list);
            cardAdapter.setBannerData(bannerList.list);
        }
    }

    @Override
    public void showOtherServiceBanners(List<ListCardTopBanner.OtherServiceBannersBean> otherServiceBannerList) {

    }

    @Override
    public void showOtherServiceBannerList(ArrayList<ListCardTopBanner.OtherServiceBannersBean> otherServiceBannerList) {

    }

    @Override
    public void onDeleteError(WacError error) {

    }
}
