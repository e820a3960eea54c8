/*
 * Shows the user's credit cards in a pull-to-refresh list under a recommendation header, with
 * pinch-to-resize cards and swipe-to-manage rows. Cards come first from the credit_account.json
 * cache and then from the server through loadCards. Each full list change goes through setCards
 * and saveCards, so the cache and the two count preferences follow what is shown. A pull starts a
 * mail refresh that polls refreshBills every three seconds on a Timer until a finish or failure
 * status or thirty responses, then reloads cards and may show per-mailbox error dialogs. Event-bus
 * events, activity results and adapter callbacks replace, refresh or remove single cards by
 * position or id.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.android.volley.Response;
import com.daimajia.swipe.util.Attributes;
import com.lanrovan.creditcardmgr.R;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.lanrovan.creditcardmgr.app.activity.BankSdkStatusActivity;
import com.lanrovan.creditcardmgr.app.activity.ImportContainerActivity;
import com.lanrovan.creditcardmgr.app.activity.NormalWvActivity;
import com.lanrovan.creditcardmgr.app.activity.PersonInfoActivity;
import com.lanrovan.creditcardmgr.mode.helper.ThreadHelper;
import com.lanrovan.creditcardmgr.mode.remote.result.ResponseStatus;
import com.lanrovan.creditcardmgr.ui.view.MainPageListView;
import com.lanrovan.creditcardmgr.ui.view.MainpageHead;
import com.lanrovan.creditcardmgr.vo.AddCardFooterData;
import com.lanrovan.creditcardmgr.vo.CacheData.CacheDetailBillList;
import com.lanrovan.creditcardmgr.vo.CreditCard;
import com.lanrovan.creditcardmgr.vo.ListData.ListCreditCard;
import com.lanrovan.creditcardmgr.vo.ListData.ListRecommendPerson;
import com.lanrovan.creditcardmgr.vo.MailLoginResult;
import com.lanrovan.creditcardmgr.vo.MailRefreshResult;
import com.lanrovan.creditcardmgr.vo.NbkData;
import com.lanrovan.creditcardmgr.vo.RecommendPerson;
import com.lanrovan.creditcardmgr.vo.dbean.helper.NbkEntryCheckHelper;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;
import com.lanrovan.sdk.bindacc.protocol.vo.BAANbkEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.Analytics;
import unnamed.ApiClient;
import unnamed.ApiClient2;
import unnamed.AppContext;
import unnamed.CardAdapter;
import unnamed.CardClickCallback;
import unnamed.CardRefreshEvent;
import unnamed.CollectionUtils;
import unnamed.ConfirmDialog;
import unnamed.DeltaListener;
import unnamed.DensityUtil;

import unnamed.EmailCache;
import unnamed.EntryService;
import unnamed.ErrorHandler;
import unnamed.ExtraKeys;
import unnamed.FileCache;
import unnamed.FileUtils;
import unnamed.FooterView;
import unnamed.ImportDoneEvent;
import unnamed.IntentHelper;
import unnamed.JsonMapper;
import unnamed.LoadingDialogHelper;
import unnamed.Logger;
import unnamed.MessageCenterManager;
import unnamed.NbkIntents;
import unnamed.NbkNavigator;
import unnamed.NoDataEvent;
import unnamed.OnHeadListener;
import unnamed.RefreshEvent;
import unnamed.RefreshTimer;
import unnamed.PullRefreshListener;
import unnamed.ServiceLocator;
import unnamed.ActionDialog;
import com.google.gson.reflect.TypeToken;
import unnamed.UnreadCountListener;
import unnamed.UserManager;

/**
 * The header and the adapter are both given this fragment, through the MainpageHead constructor,
 * setOnHeadListener, setOneKeyGetInterface and new CardAdapter(this), and they call back into it
 * for clicks, card refreshes and recommendation reloads.
 */
public class AddCardFragment extends BaseFragment implements PullRefreshListener<MainPageListView>, View.OnClickListener, OnHeadListener, CardClickCallback {

    /** The card detail page, started by its class name. */
    static final String CARD_DETAIL = "com.lanrovan.creditcardmgr.app.activity.CardDetailActivity";
    /**
     * True for about 200 ms after the second finger of a pinch lifts. Item clicks are ignored
     * while it is set, so the end of a pinch does not open a card. It is written from a background
     * thread and read on the UI thread.
     */
    boolean loading = false;
    MainpageHead mainHead;
    MainPageListView listView = null;
    PullToRefreshListView refreshListView;
    ImageView messageIcon;
    ImageView addIcon;
    /**
     * Keeps mail refreshes from overlapping. It is set when a pull starts one and while polling
     * goes on. It is cleared on request errors, on every path that ends polling, and when the view
     * is destroyed.
     */
    boolean mailRefreshing = false;
    /**
     * The list the adapter shows and the one written to credit_account.json. setCards swaps in the
     * passed list itself, so replaceCard and removeCard later change that list in place.
     */
    private List<CreditCard> cards = new ArrayList<>();
    private ArrayList<RecommendPerson> recommendPersons = new ArrayList<>();
    public FooterView footerView;
    CardAdapter cardAdapter = null;
    /**
     * File-backed preferences holding the big/small card choice, the first-open flag, the two card
     * counts and per-mailbox flags.
     */
    FileCache prefs;
    /**
     * Timer for the current poll step. refreshBills replaces it on each response after cancelling
     * the old one. It is cancelled when polling ends or the view is destroyed.
     */
    Timer timer;
    /**
     * Counts refreshBills responses in the current polling run, and reaching 30 ends polling with
     * a timeout dialog. A 3-second delay follows each of the first 29 responses, so this allows
     * about 87 seconds of waiting plus request time.
     */
    int mailRefreshCount = 0;
    /**
     * Set by onPause and cleared by loadLocalCards or by onResume after it reloads. onResume
     * therefore fetches from the server only after a pause, and only while the first card is still
     * in white mode.
     */
    private boolean needRefreshOnResume = false;
    private EntryService entryService;
    /**
     * Used to size the header. setupListView reads it again if the first read gave zero or less.
     */
    private int screenHeight;

    /**
     * Inflates the layout, finds the views and services, then runs init. screenHeight,
     * entryService and prefs must be set before init, because setupListView and the card loaders
     * read them.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_card, container, false);
        addIcon = (ImageView) view.findViewById(R.id.add_card_btn);
        messageIcon = (ImageView) view.findViewById(R.id.button_message);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.add_card_list);
        screenHeight = DensityUtil.getScreenHeight(getActivity());
        entryService = ServiceLocator.getInstance().getService(EntryService.class);
        prefs = FileCache.get(getActivity());

        init();
        return view;
    }

    /**
     * Order matters here. Listeners and the adapter come first, setupListView attaches the header,
     * footer and adapter, and only then are recommendations and cached cards loaded into them.
     * Event-bus registration is guarded so a repeated init does not register twice.
     * updateFooterCount runs last so the footer reflects the cards loadLocalCards just set.
     */
    public void init() {
        bindClickListeners();
        initAdapter();
        setupListView();
        loadRecommendPersons();
        loadLocalCards();
        if (!AppContext.eventBus().isRegistered(this)) {
            AppContext.eventBus().register(this);
        }
        updateFooterCount();
    }

    private void setupListView() {
        // The inner list inside the pull-to-refresh wrapper receives the click and touch listeners
        // below.
        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Slot 0 of the adapter is negative when no row is swiped open. A click opens a
                // card only then, and only when no pinch has just ended; otherwise the click
                // closes the open row. Position 0 is the header, so list position 1 maps to
                // cards[0].
                if (cardAdapter.getSlots().get(0) < 0 && !loading) {
                    if (position != 0) {
                        Analytics.track("MAIN_CARD_DETAIL");

                        // This is started on the host activity, so the result with code 1003 goes
                        // to the activity's onActivityResult. onCardClick uses the fragment's own
                        // startActivityForResult instead.
                        Intent intent = new Intent().setClassName(getActivity(), CARD_DETAIL);
                        intent.putExtra("item_position", position - 1);
                        intent.putExtra("credit_account", (Serializable) cards.get(position - 1));
                        getActivity().startActivityForResult(intent, 1003);
                    }
                } else {
                    cardAdapter.restoreLayout();
                }
            }
        });
        // Decides whether the list takes a gesture away from its rows. On each down and up it
        // records the adapter's current card height as the base height for pinch deltas. During a
        // move it returns true while mode is 2 or more, so a pinch stays with the list.
        listView.setOnInterceptTouchListener(new MainPageListView.OnInterceptTouchListener() {
            @Override
            public boolean onInterceptTouch(MotionEvent event) {
                boolean result;
                // Masking with ACTION_MASK strips the pointer index bits, so second-finger down
                // and up events match their cases.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // The inner list and the wrapper get the same mode value so both agree
                        // about the current gesture.
                        listView.setMode(1);
                        refreshListView.setMode(1);
                        listView.setDefaultHeight(cardAdapter.getHeight());
                        break;
                    case MotionEvent.ACTION_UP:
                        listView.setDefaultHeight(cardAdapter.getHeight());
                        listView.setMode(0);
                        refreshListView.setMode(0);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (listView.getMode() >= 2) {
                            return true;
                        }
                        break;
                    // A second finger records the starting spacing between the pointers and
                    // switches both views to mode 2. If getSpacing throws
                    // IllegalArgumentException, the event is not intercepted and the mode stays as
                    // it was.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        try {
                            listView.setOldDist(listView.getSpacing(event));
                        } catch (IllegalArgumentException e) {
                            return false;
                        }
                        listView.setMode(2);
                        refreshListView.setMode(2);
                        return true;
                    case MotionEvent.ACTION_POINTER_UP:
                        listView.setMode(1);
                        refreshListView.setMode(1);
                        break;
                    default:
                        break;
                }
                // All other actions go to the list's own handleTouch, whose answer becomes the
                // intercept decision.
                result = listView.handleTouch(event);
                return result;
            }
        });

        // Performs the pinch resize. Moves change the card height live through the adapter.
        // Lifting the second finger animates to the big or small size and stores that choice in
        // prefs.
        listView.setOnTouchListener(new View.OnTouchListener() {


            // scaleMode starts at maxScale (1). A shrinking move sets minScale (2) and a growing
            // move sets maxScale again, so the last accepted direction of travel decides the snap
            // target.
            private int scaleMode = 1;
            private final int minScale = 2;
            private final int maxScale = 1;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean res = false;
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                        try {
                            listView.setOldDist(listView.getSpacing(event));
                        } catch (IllegalArgumentException e) {
                            break;
                        }
                        listView.setMode(2);
                        refreshListView.setMode(2);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        listView.setMode(1);
                        refreshListView.setMode(1);
                        // The card height at the moment of release, used as the start point of the
                        // snap animation.
                        float old = cardAdapter.getHeight();
                        // Blocks item clicks for 200 ms after release. An interrupted sleep leaves
                        // clicks blocked.
                        loading = true;
                        new Thread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(200);
                                            loading = false;
                                        } catch (InterruptedException e) {
                                            loading = true;
                                        }
                                    }
                                }
                        ).start();

                        if (scaleMode == maxScale) {
                            //无论何时放开，都是最大尺寸。因为只要手指移动到缩小的区域，scaleMode将被置为minScale
                            prefs.putBoolean("IS_CREDIT_CARD_SHOW_BIG", true);
                            // The scale runs from old divided by the target to 1, so the animated
                            // height starts at the current height and ends at the target. Example:
                            // a target of 600 px and old of 450 px give s = 0.75, heights 450 to
                            // 600, over (0.75 + 1) × 200 = 350 ms.
                            animateScale(old / DensityUtil.dpToPx(getActivity(), CreditCard.BIG_ITEM), 1f, DensityUtil.dpToPx(getActivity(), CreditCard.BIG_ITEM));
                        } else {
                            // Released after a shrinking move: snap to the small size and remember
                            // that choice.
                            prefs.putBoolean("IS_CREDIT_CARD_SHOW_BIG", false);
                            animateScale(old / DensityUtil.dpToPx(getActivity(), CreditCard.SMALL_ITEM), 1f, DensityUtil.dpToPx(getActivity(), CreditCard.SMALL_ITEM));
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A move resizes only while two fingers are down, that is, while mode is 2
                        // or more.
                        if (listView.getMode() >= 2) {
                            float dist;
                            try {
                                dist = listView.getSpacing(event);
                            } catch (IllegalArgumentException e) {
                                break;
                            }
                            // When growing, the new height is the base height plus how far the
                            // fingers have spread. Example: base 300 px, start spacing 200 and
                            // current spacing 260 give 360 px. The change applies only while the
                            // result stays below BIG_ITEM in dp, so it stops at the big size.
                            if (dist > listView.getOldDist()) {
                                if (DensityUtil.pxToDp(getActivity(), listView.getDefaultHeight() + dist - listView.getOldDist()) < CreditCard.BIG_ITEM) {
                                    cardAdapter.setHeight(listView.getDefaultHeight() + dist - listView.getOldDist());
                                    scaleMode = maxScale;
                                }
                            }
                            // Shrinking uses the same formula and applies only while the result
                            // stays above SMALL_ITEM minus 10 dp. The card can therefore dip a
                            // little under the small size before the release snaps it back.
                            if (dist < listView.getOldDist()) {
                                if (DensityUtil.pxToDp(getActivity(), listView.getDefaultHeight() + dist - listView.getOldDist()) > CreditCard.SMALL_ITEM - 10) {
                                    cardAdapter.setHeight(dist + listView.getDefaultHeight() - listView.getOldDist());
                                    scaleMode = minScale;
                                }
                            }
                            // The move is consumed, so the list does not scroll during a pinch.
                            res = true;
                        }
                        break;
                    default:
                        break;
                }
                return res;
            }

            // Quintic ease-out, f(t) = (t − 1)^5 + 1. It gives f(0) = 0, f(0.5) = 0.96875 and f(1)
            // = 1, so most of the change happens early in the animation.
            private final Interpolator interpolator = new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    return (input - 1) * (input - 1) * (input - 1) * (input - 1) * (input - 1) + 1;
                }
            };

            // Animates a scale factor from s to e and sets the card height to h × scale on each
            // frame. notifyDataSetChanged runs only on a frame whose value equals e. The duration
            // grows with s: s = 0.5 gives 300 ms.
            private void animateScale(float s, float e, final float h) {
                ValueAnimator animator = ValueAnimator.ofFloat(s, e);
                animator.setInterpolator(interpolator);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float scale = (float) valueAnimator.getAnimatedValue();
                        float height = h * scale;
                        cardAdapter.setHeight(height);
                        if (scale == e) {
                            cardAdapter.notifyDataSetChanged();
                        }
                    }
                });
                animator.setDuration((long) ((Math.abs(s) + 1) * 200));
                animator.start();
            }
        });

        // The footer is added only once, even if setupListView runs again. Its count starts at the
        // number of cards plus one, so 3 cards give 4. Tapping the footer opens the import page.
        if (listView != null) {
            if (listView.getFooterViewsCount() <= 0) {
                footerView = new FooterView(getActivity());
                if (cards != null) {
                    footerView.setCount(cards.size() + 1);
                }
                View view = footerView.getView();
                if (view != null) {
                    listView.addFooterView(view);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.track("MAIN_BIND_CARD");
                            openImportPage();
                        }
                    });
                }
            }
            listView.setAdapter(cardAdapter);
        }

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The header is built only once, at 0.618 of the screen height. Example: 1920 px gives
        // (int) 1186.56 = 1186 px.
        if (mainHead == null) {
            mainHead = new MainpageHead(this, recommendPersons);
            if (screenHeight <= 0) {
                screenHeight = DensityUtil.getScreenHeight(getActivity());
            }
            params.height = (int) (screenHeight * 0.618f);
            mainHead.setLayoutParams(params);
        }

        // Listeners are reattached on every call. The header is added to the list only when the
        // list has no header yet.
        mainHead.setOnHeadListener(this);
        mainHead.setOneKeyGetInterface(this);
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(mainHead);
        }

        refreshListView.setOnRefreshListener(this);
        refreshListView.setOnDelta(new DeltaListener() {
            @Override
            public void onDelta(float delta, int nest) {
            }
        });
        // Footer texts load last, because updateFooter writes into the footerView created above.
        loadFooter();
    }

    /**
     * Empties the card list and creates a new adapter in the swipe library's Single mode, which
     * lets only one row be swiped open at a time.
     */
    private void initAdapter() {
        cards.clear();
        cardAdapter = new CardAdapter(this);
        cardAdapter.setMode(Attributes.Mode.Single);
    }

    private void bindClickListeners() {
        addIcon.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
    }

    /**
     * Shows cached cards and decides whether a server fetch is needed. It returns true only when
     * the cache parsed, the refresh interval is not due and no forced refresh was asked for; every
     * false path has already started loadCards. A read or parse failure, or a null result, fetches
     * at once. When the interval is due, the cached cards are shown in white mode with
     * pull-to-refresh off while the server list loads.
     */
    private boolean loadLocalCards() {
        // Cleared first, so a load that happens here keeps onResume from starting a second one.
        needRefreshOnResume = false;
        List<CreditCard> cards = null;
        try {
            String json = FileUtils.read(getActivity(), "credit_account.json");
            cards = new JsonMapper().fromJson(json, new TypeToken<List<CreditCard>>() {
            }.getType());
        } catch (Exception e) {
            loadCards();
            return false;
        }
        if (cards == null) {
            loadCards();
            return false;
        } else if (RefreshTimer.isDue(getActivity(), "add_card_refresh_time")) {

            // Fetches user info off the UI thread while the cached list is shown.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    UserManager.getInstance().getUserInfo();
                }
            }).start();
            // Clears the per-bill refresh flags before the server copy replaces the cache.
            clearCachedBills();
            // Each cached card is marked white. onResume, onPause and the loadCards error path can
            // then tell from cards[0] that the list still holds the cached copy.
            for (int i = 0; i < cards.size(); i++) {
                CreditCard card = cards.get(i);
                card.setIsWhite(true);
                cards.set(i, card);
            }
            setCardWhiteMode(true);
            setCards(cards);
            loadCards();
            return false;
        } else {

            if (getActivity() != null) {
                Intent intent = getActivity().getIntent();
                boolean needForceRefresh = intent != null && intent.getBooleanExtra("need_force_refresh", false);
                // The extra is reset to false on the activity's intent, so a later call such as
                // the one from onPause does not force another fetch.
                if (needForceRefresh) {
                    getActivity().setIntent(intent.putExtra("need_force_refresh", false));
                    loadCards();
                    return false;
                }
            }

            setCardWhiteMode(false);
            // An empty cached list leaves the current cards as they are but still counts as fresh.
            if (!CollectionUtils.isEmpty(cards)) {
                setCards(cards);
            }
            return true;
        }
    }

    /**
     * Writes the list to credit_account.json off the UI thread and stores two counts as strings:
     * all cards, and cards whose entry source is 0 or 1. Example: sources [0, 1, 2] store
     * ALL_CARD_NUM "3" and BANK_CARD_COUNT "2". The loop needs cards to be non-null when this
     * runs.
     */
    final void saveCards() {
        ThreadHelper.startSaveFile(new JsonMapper().toJson(cards), "credit_account.json");
        prefs.putString("ALL_CARD_NUM", cards == null ? "0" : "" + cards.size());
        int num = 0;
        for (CreditCard card : cards) {
            if (card.getEntrySrc() == 0 || card.getEntrySrc() == 1) {
                num++;
            }
        }
        prefs.putString("BANK_CARD_COUNT", "" + num);
    }

    /**
     * Replaces the list, hands it to the adapter and saves it. On the very first load, three or
     * more cards switch the stored size to small; the first-open flag is then cleared so this
     * happens only once. Saving last keeps the cache and the counts in step with what is shown.
     */
    private void setCards(List<CreditCard> cards) {
        this.cards.clear();
        this.cards = cards;
        if (prefs.getBoolean("is_first_open_main", true)) {
            if (this.cards.size() >= 3) {
                prefs.putBoolean("IS_CREDIT_CARD_SHOW_BIG", false);
            }
            prefs.putBoolean("is_first_open_main", false);
        }

        cardAdapter.setData(this.cards);
        cardAdapter.notifyDataSetChanged();
        /**
         * ** 第一次进入，展示“左滑管理功能”
         */
        if (!AppContext.sharedPrefs().getBoolean("isAddCardLeftMoved", false) && !this.cards.isEmpty() && this.cards.get(0).getEntrySrc() != CreditCard.IS_FROM_MANUAL) {
            // Runs only the first time, and only when the first card is not manual. It opens that
            // card's row to show the swipe actions, closes it on the UI thread after one second,
            // and records that the hint was shown. The flag is written even if the activity is
            // gone by then.
            cardAdapter.expandCard(0);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }

                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cardAdapter.restoreLayout();
                            }
                        });
                    }
                    AppContext.sharedPrefs().putBoolean("isAddCardLeftMoved", true);
                }
            }).start();

        }
        saveCards();
    }

    /**
     * Code 1003 comes back from the card detail page. When it reports isHide, the card is removed
     * by position, or by id when the position is -1 or out of range. Recommendations then reload,
     * the adapter is set again to rebuild the rows, and the list is saved.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1003) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                boolean isHide = data.getBooleanExtra("isHide", false);
                int position = data.getIntExtra("item_position", -1);
                long id = data.getLongExtra("item_id", -1);
                if (isHide) {
                    removeCard(position, id);
                    loadRecommendPersons();
                    cardAdapter.notifyDataSetChanged();
                    listView.setAdapter(cardAdapter);
                    saveCards();
                }
            }
        } else if (requestCode == ExtraKeys.REQUEST_BANK_IMPORT) {
            // The bank import returns its entry id as a string. A missing or non-numeric value
            // makes Long.parseLong throw NumberFormatException, null included, so id stays -1 and
            // an import error toast is shown. Otherwise the status page opens for that entry.
            if (resultCode == Activity.RESULT_OK && data != null) {
                long id = -1;
                try {
                    id = Long.parseLong(data.getStringExtra("ekNbkEntryId"));
                } catch (NumberFormatException e) {
                    id = -1;
                }
                if (id == -1) {
                    AppContext.showToast("导入有误,请重新再试试");
                } else {
                    Intent intent = new Intent(getActivity(), BankSdkStatusActivity.class);
                    intent.putExtra(BankSdkStatusActivity.entryIdKey, id);
                    intent.putExtra(BankSdkStatusActivity.comeFromCreditKey, true);
                    startActivity(intent);
                }

            }
        }
    }


    /**
     * Delivered on the main thread by the event bus's onEventMainThread naming. The event's id is
     * passed as a position: replaceCard uses it directly when it is a valid index and otherwise
     * searches by the new card's id. The header is then updated and the list saved.
     */
    public void onEventMainThread(RefreshEvent event) {
        if (event == null || cards == null || event.getData() == null || cardAdapter == null) {
            return;
        }
        Logger.log("uuRefresh", "home data refresh ok");
        replaceCard(event.getId(), event.getData());
        updateHeadCard(event.getData());
        cardAdapter.notifyDataSetChanged();
        saveCards();
    }

    /**
     * A zero id is ignored. Otherwise the card is fetched from the server with a loading dialog
     * and replaced at the given position.
     */
    public void onEventMainThread(CardRefreshEvent event) {
        if (event == null || cards == null || event.getId() == 0 || cardAdapter == null) {
            return;
        }
        Logger.log("uuRefresh", "home queryOneCard()");
        refreshCard(event.getId(), event.getPosition());
    }

    /**
     * Reloads after an import. If loadLocalCards started a fetch, or a non-silent import with a
     * fresh cache starts one, loadCards closes the loading dialog opened here. A silent import
     * with a fresh cache, or a logged-out user, closes it at once.
     */
    public void onEventMainThread(ImportDoneEvent event) {
        LoadingDialogHelper.showLoading(getActivity());
        if (UserManager.getInstance().isLoggedIn()) {
            loadRecommendPersons();
            boolean refresh = loadLocalCards();
            if (refresh) {
                if (!event.isSilent()) {
                    loadCards();
                } else {
                    LoadingDialogHelper.dismissLoading(getActivity());
                }
            }
        } else {
            LoadingDialogHelper.dismissLoading(getActivity());
        }
    }

    /**
     * Starts a mail refresh unless one is already running. A pull during a running refresh only
     * logs, and the running refresh closes the spinner.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<MainPageListView> refreshView) {
        //如果正处在展示滑动管理页面的过程中，则回弹到初始位置
        if (cardAdapter.getSlots().get(0) >= 0) {
            cardAdapter.restoreLayout();
        }

        Logger.log("onPullDownToRefresh", "in");
        if (refreshView != null) {
            Analytics.track("MAIN_PULL_REFRESH");
            if (!mailRefreshing) {
                Logger.log("onPullDownToRefresh", "ok");
                mailRefreshing = true;
                refreshMailAccounts();
            }
        }
    }

    /**
     * First step of a pull refresh: it asks the server to refresh mail and starts bill polling on
     * success. On error it resets the guard, reports the error and closes the spinner.
     */
    private void refreshMailAccounts() {
        ApiClient2.getInstance(getActivity()).refreshMail(new Response.Listener<ResponseStatus>() {
            @Override
            public void onResponse(ResponseStatus status) {
                mailRefreshing = true;
                refreshBills();
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError e) {
                mailRefreshing = false;
                ErrorHandler.handle(getActivity(), e);
                refreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * Polls the mail refresh status. Each response counts toward the 30-response limit and
     * replaces the timer. It then either stops (limit reached or LOGIN_NOT_EXIST) or schedules a
     * check 3 seconds later that polls again, finishes or ends. It is called again from the Timer
     * thread for each poll.
     */
    public void refreshBills() {

        ApiClient2.getInstance(getActivity()).refreshAll(new Response.Listener<MailRefreshResult>() {

            @Override
            public void onResponse(final MailRefreshResult result) {
                mailRefreshCount++;
                mailRefreshing = true;
                cancelTimer(timer);
                // A new Timer is created for every response, and each one schedules at most one
                // task. The previous response's Timer is cancelled first.
                timer = new Timer();
                // The limit is checked before the status, so the 30th response ends polling with a
                // timeout dialog whatever it says. The cleanup in this branch runs only while an
                // activity is attached.
                if (mailRefreshCount == 30) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                new ActionDialog(getActivity(), R.drawable.dent, null, "刷新超时").show();
                            }
                        });
                        cancelTimer(timer);
                        mailRefreshing = false;
                        mailRefreshCount = 0;
                        refreshListView.onRefreshComplete();
                        loadCards();
                        loadRecommendPersons();
                    }
                } else {
                    // No mailbox login exists: stop polling, reload cards and recommendations, and
                    // show a failure dialog.
                    if (TextUtils.equals(result.getLoginStatus(), MailRefreshResult.LOGIN_NOT_EXIST)) {
                        cancelTimer(timer);
                        mailRefreshing = false;
                        mailRefreshCount = 0;
                        refreshListView.onRefreshComplete();
                        loadCards();
                        loadRecommendPersons();
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    new ActionDialog(getActivity(), R.drawable.dent, null, "账单更新失败，请重试").show();
                                }
                            });
                        }
                    } else {
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // This runs on the Timer's thread, so UI changes below go through
                                // runOnUiThread or a View post. LOGIN_PROCESS or an empty status
                                // polls again, and LOGIN_FINISH or any other status ends polling.
                                if (TextUtils.equals(result.getLoginStatus(), MailRefreshResult.LOGIN_PROCESS) || TextUtils.isEmpty(result.getLoginStatus())) {
                                    refreshBills();
                                } else if (TextUtils.equals(result.getLoginStatus(), MailRefreshResult.LOGIN_FINISH)) {
                                    loadCards();
                                    loadRecommendPersons();
                                    ArrayList<MailLoginResult> fReturn = result.getMailLoginResultList();
                                    if (fReturn != null) {
                                        for (int i = 0; i < fReturn.size(); i++) {
                                            if (fReturn.get(i).getEmail().contains("@qq.com") && prefs.getBoolean("qq_refresh_wrong" + fReturn.get(i).getEmail(), false)) {
                                                fReturn.remove(i);
                                                i--;
                                            }
                                        }
                                        // Nothing is left to report: show the completion text,
                                        // then close the spinner one second later.
                                        if (fReturn.size() == 0) {
                                            final Activity activity = getActivity();
                                            if (activity == null) {
                                                return;
                                            }

                                            activity.runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    refreshListView.setLoadingText("同步完成");
                                                }
                                            });
                                            refreshListView.postDelayed(new Runnable() {

                                                @Override
                                                public void run() {
                                                    refreshListView.onRefreshComplete();
                                                }
                                            }, 1000);
                                        } else {
                                            // A single entry shows a dialog for that mailbox. More
                                            // than one opens the combined result view.
                                            refreshListView.post(new Runnable() {

                                                @Override
                                                public void run() {
                                                    refreshListView.onRefreshComplete();
                                                }
                                            });
                                            if (fReturn.size() == 1) {
                                                MailLoginResult mr = fReturn.get(0);
                                                int status = mr.getMailLoginStatus();
                                                showLoginError(mr);
                                            } else {
                                                final Activity activity = getActivity();
                                                if (activity == null) {
                                                    return;
                                                }
                                                Analytics.track("G_REFRESH_MORE_MAIL_ERROR", "" + UserManager.getInstance().getAccount().getUid());
                                                ExtraKeys.showRefreshResult(activity, result);
                                            }
                                        }
                                        // Finished polling resets the guard and the counter. The
                                        // null-list and other-status paths do the same through
                                        // endMailPolling.
                                        cancelTimer(timer);
                                        mailRefreshing = false;
                                        mailRefreshCount = 0;
                                    } else {
                                        endMailPolling();
                                    }

                                } else {
                                    endMailPolling();
                                }
                            }
                        }, 3000);
                    }
                }
            }

            // Chooses a dialog per mailbox. Any QQ address gets the QQ dialog whatever its status.
            // Otherwise statuses -1, -2, -4, -5 and -6 each log their own analytics key and show
            // their own title and message, and any other status shows nothing. Dialogs are built
            // on the UI thread because this runs from the Timer thread, and it returns early when
            // no activity is attached.
            private void showLoginError(final MailLoginResult result) {
                if (getActivity() == null) {
                    return;
                }

                if (result.getEmail().contains("@qq.com")) {
                    Analytics.track("G_REFRESH_QQ", "" + UserManager.getInstance().getAccount().getUid());
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ConfirmDialog dialog = new ConfirmDialog(getActivity(), getString(R.string.mail_refresh_fail_title), getString(R.string.mail_refresh_qq), false);
                            dialog.setCancelText("取消");
                            dialog.setConfirmText("立即前往");
                            dialog.setCancelable(true);
                            dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    // Confirm hands the mailbox result to the shared login-error
                                    // handler.
                                    ExtraKeys.handleLoginError(getActivity(), result);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            dialog.show();
                        }
                    });
                } else if (result.getMailLoginStatus() == -1) {
                    Analytics.track("G_REFRESH_TIMEOUT", "" + UserManager.getInstance().getAccount().getUid());

                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ConfirmDialog dialog = new ConfirmDialog(getActivity(), getString(R.string.mail_refresh_fail_title), getString(R.string.mail_refresh_timeout), false);
                            dialog.setCancelText("取消");
                            dialog.setConfirmText("立即前往");
                            dialog.setCancelable(true);
                            dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    ExtraKeys.handleLoginError(getActivity(), result);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            dialog.show();
                        }
                    });
                } else if (result.getMailLoginStatus() == -2) {
                    Analytics.track("G_REFRESH_CAPTCHA", "" + UserManager.getInstance().getAccount().getUid());

                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ConfirmDialog dialog = new ConfirmDialog(getActivity(), getString(R.string.mail_refresh_fail_title), getString(R.string.mail_refresh_captcha), false);
                            dialog.setCancelText("取消");
                            dialog.setConfirmText("立即前往");
                            dialog.setCancelable(true);
                            dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    ExtraKeys.handleLoginError(getActivity(), result);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            dialog.show();
                        }
                    });
                } else if (result.getMailLoginStatus() == -4) {
                    Analytics.track("G_REFRESH_PASSWORD_ERROR", "" + UserManager.getInstance().getAccount().getUid());
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ConfirmDialog dialog = new ConfirmDialog(getActivity(), getString(R.string.mail_refresh_fail_title), getString(R.string.mail_refresh_password), false);
                            dialog.setCancelText("取消");
                            dialog.setConfirmText("立即前往");
                            dialog.setCancelable(true);
                            dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    ExtraKeys.handleLoginError(getActivity(), result);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            dialog.show();
                        }
                    });
                } else if (result.getMailLoginStatus() == -5) {
                    Analytics.track("G_REFRESH_USERNAME_NOT_EXISTS", "" + UserManager.getInstance().getAccount().getUid());
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ConfirmDialog dialog = new ConfirmDialog(getActivity(), getString(R.string.mail_refresh_no_user_title), getString(R.string.mail_refresh_no_user), false);
                            dialog.setCancelText("取消");
                            dialog.setConfirmText("立即前往");
                            dialog.setCancelable(true);
                            dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    // For -5, confirm goes to the account-locked handler instead
                                    // of the login-error one.
                                    ExtraKeys.handleAccountLocked(getActivity());
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            dialog.show();
                        }
                    });
                } else if (result.getMailLoginStatus() == -6) {
                    Analytics.track("G_REFRESH_FROZEN", "" + UserManager.getInstance().getAccount().getUid());
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ConfirmDialog dialog = new ConfirmDialog(getActivity(), getString(R.string.mail_refresh_frozen_title), getString(R.string.mail_refresh_frozen), false);
                            dialog.setCancelText("取消");
                            dialog.setConfirmText("立即前往");
                            dialog.setCancelable(true);
                            dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    // For -6, confirm opens a web view on the result's login URL
                                    // with a close button.
                                    Intent intent = new Intent(getActivity(), NormalWvActivity.class);
                                    intent.putExtra("from_url", result.getLoginUrl());
                                    intent.putExtra("WvWebViewLoadStyle", 2);
                                    intent.putExtra("show_close", true);
                                    startActivity(intent);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            dialog.show();
                        }
                    });
                }
            }
        }, new WacErrorListener() {

            // A request error during polling clears the guard, reports the error and closes the
            // spinner.
            @Override
            public void onErrorResponse(WacError e) {
                mailRefreshing = false;
                ErrorHandler.handle(getActivity(), e);
                refreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * Does nothing when timer is null. Timer.cancel discards any scheduled task, and a cancelled
     * Timer accepts no new tasks, which is why refreshBills creates a new one for each response.
     */
    protected void cancelTimer(Timer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Stops polling from the Timer thread. It cancels the timer, resets the guard and the counter,
     * and posts the spinner close to the view's thread.
     */
    private void endMailPolling() {
        cancelTimer(timer);
        mailRefreshing = false;
        mailRefreshCount = 0;
        refreshListView.post(new Runnable() {
            @Override
            public void run() {
                refreshListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<MainPageListView> refreshView) {

    }

    /**
     * The add icon opens the import page and records MAIN_ICON_ADD as the bind entry type. The
     * message icon clears its selected state and opens the person info page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_card_btn:
                Analytics.track("MAIN_ICON_ADD");
                openImportPage();
                prefs.putString("bind_card_in_type", "MAIN_ICON_ADD");
                break;
            case R.id.button_message:
                Analytics.track("MAIN_MESSAGE_CENTER");
                messageIcon.setSelected(false);
                startActivity(new Intent(getActivity().getBaseContext(), PersonInfoActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Started from the fragment with request code 1004, so the result comes to this fragment's
     * onActivityResult.
     */
    final void openImportPage() {
        startActivityForResult(new Intent(getActivity(), ImportContainerActivity.class), 1004);
    }

    /**
     * After a pause, if the first card is still white, pull-to-refresh is turned off and the list
     * is fetched from the server. The unread count then sets the message icon to selected when
     * unread is above zero.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (cards != null && cards.size() > 0 && needRefreshOnResume) {
            if (cards.get(0).isWhite()) {
                refreshListView.setPullRefreshEnabled(false);
                loadCards();
                needRefreshOnResume = false;
            }
        }
        MessageCenterManager.getInstance().requestUnreadCount(new UnreadCountListener() {
            @Override
            public void onCountResult(int unread, int count) {
                if (unread > 0) {
                    messageIcon.setSelected(true);
                } else {
                    messageIcon.setSelected(false);
                }
            }
        });
    }

    /**
     * Unregisters from the event bus, closes the spinner and cancels the poll timer, so no pending
     * check runs against a destroyed view. The unregister pairs with the register in init, which
     * runs from onCreateView.
     */
    @Override
    public void onDestroyView() {
        if (AppContext.eventBus().isRegistered(this)) {
            AppContext.eventBus().unregister(this);
        }
        mailRefreshing = false;
        refreshListView.onRefreshComplete();
        cancelTimer(timer);

        super.onDestroyView();
    }

    /**
     * Returns the header to its first page each time the fragment stops.
     */
    @Override
    public void onStop() {
        mainHead.setCurrentPage(0);
        super.onStop();
    }

    /**
     * Card callback that re-fetches one card, with or without the loading dialog as the caller
     * asks.
     */
    @Override
    public void onRefreshCard(long accId, int position, boolean showLoading) {
        queryCard(accId, position, showLoading);
    }

    @Override
    public void onRefreshRecommend() {
        loadRecommendPersons();
    }

    private void refreshCard(long accId, int position) {
        queryCard(accId, position, true);
    }


    /**
     * Loads one card by account id. If the list and adapter still exist, it updates the header
     * when the header shows that card, replaces the card by position (or by id when the position
     * is out of range) and saves. It does nothing when the list is null, and closes the loading
     * dialog on success or error only when it was opened.
     */
    private void queryCard(final long accId, final int position, final boolean showLoading) {
        if (this.cards == null) {

        } else {
            if (showLoading) {
                LoadingDialogHelper.showLoading(getActivity());
            }
            ApiClient2.getInstance(getActivity()).loadCard(accId, new Response.Listener<CreditCard>() {
                @Override
                public void onResponse(CreditCard card) {
                    if (card != null && cards != null && cardAdapter != null) {
                        Logger.log("uuRefresh", "home queryOneCard() ok");
                        updateHeadCard(card);
                        replaceCard(position, card);
                        cardAdapter.notifyDataSetChanged();
                        saveCards();
                    }
                    if (showLoading) {
                        LoadingDialogHelper.dismissLoading(getActivity());
                    }
                }
            }, new WacErrorListener() {
                @Override
                public void onErrorResponse(WacError error) {
                    if (showLoading) {
                        LoadingDialogHelper.dismissLoading(getActivity());
                    }
                    ErrorHandler.handle(getActivity(), error);

                }
            });
        }
    }

    /**
     * Uses the cached footer when its bind title is set and fetches from the server when that
     * title is empty. Any RuntimeException falls back to the string resources, including a
     * NullPointerException from a null parse result. A null server response leaves the footer
     * unchanged.
     */
    public void loadFooter() {
        AddCardFooterData data;
        try {
            String json = FileUtils.read(getActivity(), "credit_footer");
            data = new JsonMapper().fromJson(json, AddCardFooterData.class);
            if (TextUtils.isEmpty(data.bind.getTitle())) {
                ApiClient2.getInstance(getActivity()).fetchFooter(new Response.Listener<AddCardFooterData>() {

                    @Override
                    public void onResponse(AddCardFooterData data) {
                        if (data != null) {
                            updateFooter(data);
                        }
                    }
                });

            } else {
                updateFooter(data);
            }
        } catch (RuntimeException e) {
            data = new AddCardFooterData();
            data.bind.setTitle(IntentHelper.getString(R.string.add_card_footer_bind_title));
            data.bind.setDesc(IntentHelper.getString(R.string.add_card_footer_bind_desc));
            updateFooter(data);
        }
    }

    /**
     * Caches what it shows, so a server footer or the resource defaults are read from
     * credit_footer next time. It needs footerView to exist, which setupListView ensures before it
     * calls loadFooter.
     */
    private void updateFooter(AddCardFooterData data) {
        ThreadHelper.startSaveFile(new JsonMapper().toJson(data), "credit_footer");
        footerView.setBindTitle(data.bind.getTitle());
        footerView.setBindDesc(data.bind.getDesc());
        footerView.setApplyTitle(data.apply.getTitle());
        footerView.setApplyDesc(data.apply.getDesc());
    }


    /**
     * Fetches the card list. On success, a non-empty list replaces and saves the cards, an empty
     * one keeps the current cards, and both paths leave white mode and close the loading dialog.
     * Returns at once when the fragment is detached.
     */
    private void loadCards() {
        if (getActivity() == null) {
            return;
        }

        ApiClient2.getInstance(getActivity()).requestCreditCards(new Response.Listener<ListCreditCard>() {
            @Override
            public void onResponse(ListCreditCard result) {

                ArrayList<CreditCard> cardList = result.getList();
                if (!CollectionUtils.isEmpty(cardList)) {
                    setCards(cardList);
                }
                setCardWhiteMode(false);
                LoadingDialogHelper.dismissLoading(getActivity());
            }
        }, new WacErrorListener() {

            @Override
            public void onErrorResponse(WacError e) {
                // On error, cards still shown white are unmarked and saved so the cache no longer
                // looks like the cached copy. The literal no-data message 无数据 clears the bill
                // refresh flags and posts NoDataEvent, and any other error goes to ErrorHandler.
                if (cards != null && cards.size() > 0) {
                    if (cards.get(0).isWhite()) {
                        for (CreditCard card : cards) {
                            card.setIsWhite(false);
                        }
                        cardAdapter.notifyDataSetChanged();
                        saveCards();
                    }
                }
                setCardWhiteMode(false);

                LoadingDialogHelper.dismissLoading(getActivity());
                if (TextUtils.equals(e.getErrMsg(), "无数据")) {
                    clearCachedBills();
                    AppContext.eventBus().post(new NoDataEvent());
                } else {
                    ErrorHandler.handle(getActivity(), e);
                }
            }
        });
    }

    /**
     * White mode turns pull-to-refresh off and is passed to the header. The header is created here
     * if needed, so the flag always reaches it.
     */
    private void setCardWhiteMode(boolean isWhite) {
        refreshListView.setPullRefreshEnabled(!isWhite);
        if (mainHead == null) {
            mainHead = new MainpageHead(this, recommendPersons);
        }
        mainHead.setIsWhite(isWhite);
    }


    /**
     * Updates the header only when it shows a card with the same id.
     */
    private void updateHeadCard(CreditCard card) {
        if (mainHead != null) {
            if (mainHead.getShowCardInfo() != null) {
                if (card != null && card.getId() == mainHead.getShowCardInfo().getId()) {
                    mainHead.updateCardInfo(card.toPersonaInfo());
                }
            }
        }
    }

    /**
     * Sets the footer count to the number of cards plus one.
     */
    private void updateFooterCount() {
        if (cards != null && footerView != null) {
            footerView.setCount(cards.size() + 1);
        }
    }


    /**
     * On success, the header is created if it is absent, or otherwise gets the new list. On error,
     * an existing header shows the server message and clears its data for the no-data message; an
     * absent header is built with no data.
     */
    private void loadRecommendPersons() {
        ApiClient2.getInstance(getActivity()).loadRecommend(new Response.Listener<ListRecommendPerson>() {

            @Override
            public void onResponse(ListRecommendPerson result) {
                ArrayList<RecommendPerson> persons = result.getList();
                if (mainHead == null) {
                    mainHead = new MainpageHead(AddCardFragment.this, persons);
                } else {
                    mainHead.updateAllData2(persons);
                }
            }
        }, new WacErrorListener() {

            @Override
            public void onErrorResponse(WacError e) {
                if (mainHead == null) {
                    mainHead = new MainpageHead(AddCardFragment.this, null);
                } else {
                    mainHead.showNoDataText(e.getErrMsg());
                    if ("无数据".equals(e.getErrMsg())) {
                        mainHead.updateAllData2(null);

                    }
                }
            }
        });
    }

    /**
     * Always marks need_refresh, so any restored view state starts a mail refresh in
     * onViewStateRestored without a pull.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.log("checkBug", "onSaveInstanceState");

        super.onSaveInstanceState(outState);
        outState.putBoolean("need_refresh", true);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        Logger.log("checkBug", "onViewStateRestored");

        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBoolean("need_refresh", false)) {
            refreshMailAccounts();
        }
    }

    /**
     * Marks that onResume should fetch from the server. If the cards are still white it reloads
     * from the cache, and loadLocalCards clears that mark again, so onResume then skips the fetch.
     */
    @Override
    public void onPause() {
        Logger.log("checkBug", "onPause===" + this);
        super.onPause();
        needRefreshOnResume = true;
        if (cards != null && cards.size() > 0) {
            if (cards.get(0).isWhite()) {
                loadLocalCards();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called when a cached refresh is due and when the server reports no cards.
     */
    final void clearCachedBills() {
        CacheDetailBillList billList;
        try {
            String json = FileUtils.read(getActivity(), "cache_bill_list");
            billList = new JsonMapper().fromJson(json, CacheDetailBillList.class);
        } catch (RuntimeException e) {
            billList = new CacheDetailBillList();
        }
        if (billList == null) {
            billList = new CacheDetailBillList();
        }
        // A missing, empty or unreadable cache starts from an empty object. Only the refresh flags
        // are cleared; the rest of the cached bills are written back unchanged.
        billList.getIsRefresh().clear();
        ThreadHelper.startSaveFile(new JsonMapper().toJson(billList), "cache_bill_list");
    }

    /**
     * Replaces at pos when it is a valid index, otherwise the first card whose id matches data's
     * id. Example: pos 5 with 3 cards searches by id, and no match leaves the list unchanged. A
     * null or empty list is left alone.
     */
    private void replaceCard(int pos, CreditCard data) {
        if (cards == null || cards.size() <= 0) {
            return;
        }
        if (pos < 0 || pos >= cards.size()) {
            for (int i = 0; i < cards.size(); ++i) {
                CreditCard item = cards.get(i);
                if (item != null && item.getId() == data.getId()) {
                    cards.set(i, data);
                    return;
                }
            }
        } else {
            cards.set(pos, data);
        }
    }

    /**
     * Follows the same rule as replaceCard for removal: a valid pos removes that index, otherwise
     * the first card with the given id is removed.
     */
    private void removeCard(int pos, long id) {
        if (cards == null || cards.size() <= 0) {
            return;
        }
        if (pos < 0 || pos >= cards.size()) {
            for (int i = 0; i < cards.size(); ++i) {
                CreditCard item = cards.get(i);
                if (item != null && item.getId() == id) {
                    cards.remove(i);
                    return;
                }
            }
        } else {
            cards.remove(pos);
        }
    }

    /**
     * Exactly one bound email opens its mail entry. Zero or several, or a failure reading the
     * cache (the size stays 0), open the mail import page.
     */
    @Override
    public void onMailClick() {
        int cacheSize = 0;
        try {
            cacheSize = EmailCache.getBoundEmails().size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cacheSize != 1) {
            Analytics.track("MAIN_GET_MAIL_BILL", "1");
            ExtraKeys.openEmailImport(getActivity());
        } else {
            Analytics.track("MAIN_GET_MAIL_BILL", "0");
            ExtraKeys.openMailEntry(getActivity());
        }
    }

    /**
     * A card whose entry is known locally opens its detail page at once. Otherwise the entry is
     * fetched: with no data, no entry or no bank, only the dialog is dismissed. An entry that
     * can't refresh opens the unavailable page. The detail page opened below gets the entry
     * attached under card_entry, and results return with request 1003.
     */
    @Override
    public void onCardClick(CreditCard card, int position) {
        if (card != null) {
            if (entryService.hasEntry(card.getEntryId())) {
                Intent intent = new Intent().setClassName(getActivity(), CARD_DETAIL);
                intent.putExtra("item_position", position);
                intent.putExtra("credit_account", card);
                startActivityForResult(intent, 1003);
            } else {
                LoadingDialogHelper.showLoading(getActivity());
                ApiClient2.getInstance(getActivity()).loadNbkEntry(card.getId(), new Response.Listener<NbkData>() {
                    @Override
                    public void onResponse(NbkData data) {
                        LoadingDialogHelper.dismissLoading(getActivity());
                        if (data != null) {
                            BAANbkEntry entry = data.getBAANbkEntry();
                            if (entry != null && entry.nbkBank != null) {
                                if (!NbkEntryCheckHelper.isEntryCanRefresh(entry)) {
                                    NbkNavigator.openEntryUnavailable(getActivity(), entry);
                                } else {
                                    if (!NbkEntryCheckHelper.isEntryCanRefresh(entry)) {
                                        NbkNavigator.openEntry(getActivity(), entry);
                                    } else {
                                        Intent intent = new Intent().setClassName(getActivity(), CARD_DETAIL);
                                        intent.putExtra("item_position", position);
                                        intent.putExtra("credit_account", card);
                                        NbkIntents.attachEntry(intent, entry, "card_entry");
                                        startActivityForResult(intent, 1003);
                                    }
                                }
                            }
                        }
                    }
                }, new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                        LoadingDialogHelper.dismissLoading(getActivity());
                        ErrorHandler.handle(getActivity(), error);
                    }
                });
            }

        }
    }

}
