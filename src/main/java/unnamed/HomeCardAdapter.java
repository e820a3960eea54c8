/*
 * Feeds a home-screen ListView with up to six row kinds, all built from the data that setCardData
 * stores: a Moka row, full card rows, loan simple-card rows, one simple-card summary row, a loan
 * banner footer and a banner footer. notifyDataSetChanged turns that data into the viewTypes list,
 * one entry per row in display order, and getCount, getItemViewType, getItem and getView all read
 * positions back through that list. Row view holders store their position in a tag on each
 * clickable child, so their click handlers can fetch the bean again with getItem and pass it to a
 * host callback. refreshVisibleItems updates the import status of card rows already on screen by
 * reading tags that CardViewHolder.bind writes. selectionHelper keeps the swipe open and closed
 * state of the rows.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotra.creditcard.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemAdapterMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;
import com.lanrovan.creditcardmgr.app.view.HomeBannerBottomItem;
import com.lanrovan.creditcardmgr.app.view.HomeBannerLoanBottomItem;
import com.lanrovan.creditcardmgr.ui.banner.BannerData;
import com.lanrovan.creditcardmgr.ui.view.MokaItemView;
import com.lanrovan.creditcardmgr.ui.view.RefreshTextLayout;
import com.lanrovan.creditcardmgr.vo.CardHome;
import com.lanrovan.creditcardmgr.vo.CreditNetBank;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Serves as list adapter, row click handler and swipe-item manager in one object; the context
 * given to it must be an Activity, because the constructor and several click paths cast it.
 */
public class HomeCardAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, SwipeAdapterInterface,
        SwipeItemMangerInterface {

    /**
     * Row type codes returned by getItemViewType; they need not be contiguous, but every one must
     * stay below getViewTypeCount.
     */
    private final int typeCard = 3;
    private final int typeSimpleCard = 6;
    private final int typeBottom = 4;
    private final int typeLoanBottom=5;
    private final int typeLoanSimpleCard=7;
    private final int typeMoka=8;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Full card beans; setCardData turns null into an empty list, so the code that runs after it
     * reads size without a null check.
     */
    private ArrayList<CardHome.CardInfoHomeBean> cardInfoList;
    /**
     * Holds at most one bean, because setCardData collapses several simple cards into a single
     * summary row.
     */
    private ArrayList<CardHome.SimpleCardBean> simpleCardList;
    /**
     * The simple-card list exactly as passed to setCardData, possibly null; it supplies the count
     * shown in the summary row and is handed whole to onCardListClick.
     */
    private ArrayList<CardHome.SimpleCardBean> incompleteCardList;
    private ArrayList<CardHome.SimpleCardBean> loanCardList;
    private CardHome.MokaBean mokaBean;
    /**
     * Row total counted by setCardData; notifyDataSetChanged only checks whether it is above zero.
     */
    private int itemCount;
    /**
     * Passed into every CardItemViewModel built here, so it changes how each card is classified
     * and labelled.
     */
    private boolean isImportMode;
    /**
     * Host screen that receives card actions; onItemClick does nothing while it is null.
     */
    private HomeView cardOperationHandler;
    private BillSetListener billSetListener;
    private CardActionListener cardActionListener;
    private RepayListener repayListener;
    private SwipeStateListener swipeStateListener;
    private ClickInterceptor clickInterceptor;
    private CardInfoClickListener cardInfoClickListener;
    private SimpleCardClickListener simpleCardClickListener;
    /**
     * Latest per-account status object given to refreshVisibleItems; bind and refreshVisibleItems
     * look statuses up in it by account text, and null simply yields no status.
     */
    private ExtJsonObject statusProvider;
    /**
     * The loan banner footer currently in use; getView replaces it whenever it builds a new footer
     * view, so setBannerData reaches the footer built last.
     */
    private HomeBannerLoanBottomItem loanBottomItem;
    /**
     * Last Moka view built by getView; it is bound to the current mokaBean each time the Moka row
     * is drawn.
     */
    private MokaItemView mokaItemView;
    /**
     * One listener shared by every card row's SwipeLayout; it tells the host when a row starts to
     * open or has closed, and tracks an event when a row opens.
     */
    private SwipeLayout.SwipeListener swipeCallback = new SwipeLayout.SwipeListener() {
        @Override
        public void onStartOpen(SwipeLayout layout) {
            if (swipeStateListener != null)
                swipeStateListener.onSwipeOpening();
        }

        @Override
        public void onOpen(SwipeLayout swiping_layout) {
            Analytics2.track("MAIN_SLIDINGMENU");
        }

        @Override
        public void onStartClose(SwipeLayout layout) {

        }

        @Override
        public void onClose(SwipeLayout layout) {
            if (swipeStateListener != null)
                swipeStateListener.onSwipeClosed();
        }

        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

        }

        @Override
        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

        }
    };
    /**
     * Row types in display order, rebuilt by notifyDataSetChanged; its size is the row count, and
     * indexOf on it gives the first position of each type.
     */
    private ArrayList<Integer> viewTypes = new ArrayList<Integer>();
    /**
     * Keeps track of which rows are swiped open; the SwipeItemMangerInterface methods below
     * forward to it.
     */
    private SwipeItemAdapterMangerImpl selectionHelper = new SwipeItemAdapterMangerImpl(this);
    /**
     * Banks read once at construction; a tap on a loan simple card only goes to bank login when
     * its bank id matches an entry here.
     */
    private List<CreditNetBank> bankList;


    /**
     * Builds a first loan banner footer and loads the supported-bank list; the Activity cast
     * throws a ClassCastException for any other Context.
     */
    public HomeCardAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loanBottomItem = new HomeBannerLoanBottomItem((Activity) context);
        bankList = SupportBankLoader.loadSupportBanks();
    }


    /**
     * Updates the refresh button and the get-bill button of card rows already on screen without
     * rebinding them, so a status change does not rebuild the list. The status object is stored
     * before the null check, so rows that getView binds later see it even when listView is null.
     */
    public void refreshVisibleItems(ListView listView, ExtJsonObject extJsonObject) {
        statusProvider = extJsonObject;
        if (listView == null) return;
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        // Walks only the child views attached to the ListView; rows without a card view holder tag
        // are skipped.
        int count1 = listView.getChildCount();
        for (int i = 0; i < count1; i++) {
            // A failure on one child, such as a missing or wrongly typed tag, is swallowed so the
            // other rows still update.
            try {
                View view = listView.getChildAt(i);
                CardViewHolder viewHolder = (CardViewHolder) view.getTag(R.id.view_holder);
                if (viewHolder != null) {
                    // CardViewHolder.bind writes these tags before its white-card early return, so
                    // every bound card row carries them.
                    String account = (String) view.getTag(R.id.view_account);
                    long accountId = (long) view.getTag(R.id.view_id_account_id);
                    int bankId = (int) view.getTag(R.id.view_id_bank_id);
                    // Rows whose account text is empty keep their current state.
                    if (!StringUtils2.isNullOrEmpty(account)) {
                        Logger.warn("allStatusBack", "update " + account);
                        TaskStatus taskStatus = queryRefreshStatus(statusProvider, account);
                        viewHolder.refreshButton.showImportStatus(accountId, account, bankId, queryRefreshStatus(statusProvider, account));
                        // The enable rule and the text colour match what bind applies, so a row
                        // looks the same whether it was just bound or refreshed here.
                        if (viewHolder.getBillBtnLayout.getVisibility() == View.VISIBLE) {
                            viewHolder.getBillBtnLayout.setEnabled(shouldEnableRepay(taskStatus, account, accountId));
                            viewHolder.getBillBtn.setTextColor(context.getResources().getColor(colorForHighlight(viewHolder.getBillBtnLayout.isEnabled())));
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Looks up the status of one account; a null status object or any exception from getChild
     * gives null, which callers treat as no known status.
     */
    private TaskStatus queryRefreshStatus(ExtJsonObject extJsonObject, String account) {
        TaskStatus status;
        try {
            status = extJsonObject.getChild(account);
        } catch (Exception e) {
            status = null;
        }
        return status;
    }


    /**
     * Decides whether the get-bill button is enabled. With no status it is enabled. Status 888
     * disables it and 880 enables it. Any other status enables it only while TimestampRegistry
     * holds no primary entry for this account and id; for example, status 500 with an entry
     * present gives false.
     */
    private boolean shouldEnableRepay(TaskStatus taskStatus, String account, long accountId) {
        if (taskStatus == null) {
            return true;
        } else {
            int realStatus = taskStatus.getStatus();
            if (realStatus == 888) {
                return false;
            } else if (880 == realStatus) {
                return true;
            } else return !TimestampRegistry.getInstance().containsPrimary(account, accountId);
        }
    }


    public void setCardOperationHandler(HomeView cardOperationHandler) {
        this.cardOperationHandler = cardOperationHandler;
    }

    /**
     * Stores the home data and rebuilds the rows through notifyDataSetChanged, so it must run
     * before the list asks for rows. Null card and loan lists become empty lists, and a null Moka
     * bean means there is no Moka row.
     */
    public void setCardData(ArrayList<CardHome.CardInfoHomeBean> cardInfoList, boolean isImportMode, ArrayList<CardHome.SimpleCardBean> simpleCardList, ArrayList<CardHome.SimpleCardBean> loanCardList, CardHome.MokaBean mokaBean) {
        if (cardInfoList == null) {
            this.cardInfoList = new ArrayList<>();
        } else {
            this.cardInfoList = cardInfoList;
        }
        this.incompleteCardList = simpleCardList;
        if (simpleCardList != null) {
            // A single simple card is kept as it is. With more than one, only the value returned
            // by setManySimpleCard(true) on the first bean is kept, so the list shows one summary
            // row; three simple cards, for example, give one row whose text reports three, taken
            // from incompleteCardList.
            if (simpleCardList.size() == 1) {
                this.simpleCardList = simpleCardList;
            } else if (simpleCardList.size() > 1) {
                this.simpleCardList = new ArrayList<>();
                this.simpleCardList.add(simpleCardList.get(0).setManySimpleCard(true));
            } else {
                this.simpleCardList = new ArrayList<>();
            }
        } else {
            this.simpleCardList = new ArrayList<>(); //simplecard should never be null
        }

        if (loanCardList == null) {
            this.loanCardList=new ArrayList<>();
        } else {
            this.loanCardList = loanCardList;
        }
        this.mokaBean = mokaBean;

        // Counts the lists as passed in, not the collapsed ones: two cards, three simple cards, no
        // loan cards and a Moka bean give 2 + 3 + 0 + 1 = 6.
        this.itemCount = (CommonUtils.isCollectionEmpty(cardInfoList) ? 0 : cardInfoList.size()) + (CommonUtils.isCollectionEmpty(simpleCardList) ? 0 : simpleCardList.size()) + (CommonUtils.isCollectionEmpty(loanCardList) ? 0 : loanCardList.size()) + (mokaBean == null ? 0 : 1);
        this.isImportMode = isImportMode;
        notifyDataSetChanged();

    }

    /**
     * Hands the banners to the current loan footer view and redraws the list.
     */
    public void setBannerData(ArrayList<BannerData> data){
        if (loanBottomItem!=null){
            loanBottomItem.setBannerData(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // When setCardData has counted no item, the rows are cleared and the list is notified.
        // Past this point setCardData has run, so cardInfoList is never null below, because
        // setCardData replaces null with an empty list.
        if (itemCount <= 0) {
            viewTypes = new ArrayList<>();
            super.notifyDataSetChanged();
            return;
        }
        viewTypes = new ArrayList<>();
        // If rows were counted but every stored list is empty and there is no Moka bean, the
        // method returns at this point with viewTypes empty and without notifying the base
        // adapter.
        if (CommonUtils.isCollectionEmpty(cardInfoList) && CommonUtils.isCollectionEmpty(simpleCardList) && CommonUtils.isCollectionEmpty(loanCardList) && mokaBean == null)
            return;
        // The order of these steps is the display order: Moka first, then cards, loan simple
        // cards, the simple summary and the two footers. For example, a Moka bean, two cards, one
        // loan card and one simple entry give [8, 3, 3, 7, 6, 5, 4], which is seven rows.
        if(mokaBean != null) {
            viewTypes.add(typeMoka);
        }
        if (!CommonUtils.isCollectionEmpty(cardInfoList)) {
            for (CardHome.CardInfoHomeBean bean : cardInfoList) {
                viewTypes.add(typeCard);
            }
        }
        if (!CommonUtils.isCollectionEmpty(loanCardList)){
            for (CardHome.SimpleCardBean bean : loanCardList) {viewTypes.add(typeLoanSimpleCard);}
        }

        if (!CommonUtils.isCollectionEmpty(simpleCardList)) {
            for (CardHome.SimpleCardBean bean : simpleCardList) {viewTypes.add(typeSimpleCard);}
        }
        // Both footers are added whenever any data row exists, so two rows always follow the last
        // data row; getView's last-row rule relies on this.
        viewTypes.add(typeLoanBottom);
        viewTypes.add(typeBottom);
 // Registers a 60-second countdown with 1-second ticks for each card id that
 // RefreshTextLayout.importTasks does not yet hold. An id that already has a timer keeps the same
 // object on later refreshes. The adapter puts timers into the map without starting them.
 for (int i = 0; i <cardInfoList.size() ; i++) {
     if (!RefreshTextLayout.importTasks.containsKey(cardInfoList.get(i).getId())) {
         RefreshTextLayout.importTasks.put(cardInfoList.get(i).getId(),new RefreshCountdownTimer(cardInfoList.get(i).getId(), 60 * 1000, 1 * 1000));
     }
 }
        super.notifyDataSetChanged();
    }

    /**
     * An out-of-range position gives -1, which getView treats as an unknown type, returning the
     * recycled view as it is.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            return viewTypes.get(position);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // The list recycles views by type, so the count must exceed every type, typeMoka the
        // highest.
        return typeMoka + 1;
    }

    /**
     * The row count is the length of viewTypes, so it includes the two footer rows.
     */
    @Override
    public int getCount() {
        return viewTypes == null ? 0 : viewTypes.size();
    }

    /**
     * Ids are positions, so a row's id changes whenever rows are added or removed above it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Turns a list position into an index in cardInfoList by subtracting the position of the first
     * card row. With a Moka row that position is 1, so position 1 maps to card 0; without a Moka
     * row, position 0 maps to card 0.
     */
    private int toCardPosition(int position) {
        try {
            return position - viewTypes.indexOf(typeCard);
        } catch (Exception e) {
        }
        return position;
    }

    /**
     * Maps a position back to its bean in the same order that notifyDataSetChanged lays out the
     * rows. Footer positions reach the last branch, where the lookup fails and null is returned.
     */
    @Override
    public Object getItem(int position) {
        if(null != mokaBean && position == 0){
            return mokaBean;
        }
        // The Moka row shifts every later row down by one. With [8, 3, 3, 7, 6, 5, 4], position 2
        // is below 2 + 1, so it gives card 2 - 1 = 1. Position 3 is below 2 + 1 + 1, so it gives
        // loan card 3 - 3 = 0. Position 4 gives simple entry 4 - 4 = 0.
        int positionOffest = mokaBean == null? 0: 1;
        if (cardInfoList.size() + positionOffest > position) {
            CardHome.CardInfoHomeBean bean = null;
            try {
                bean = cardInfoList.get(toCardPosition(position));
            } catch (Exception e) {
            }
            return bean;
        }else if (cardInfoList.size() + loanCardList.size() + positionOffest> position){
            CardHome.SimpleCardBean bean = null;
            try {
                bean = loanCardList.get(position - viewTypes.indexOf(typeLoanSimpleCard));
            } catch (Exception e) {
            }
            return bean;
        } else {
            CardHome.SimpleCardBean bean = null;
            try {
                bean = simpleCardList.get(position - viewTypes.indexOf(typeSimpleCard));
            } catch (Exception e) {
            }
            return bean;
        }
    }

    /**
     * Builds or reuses the row view for a position according to its type. Each holder kind is
     * stored under its own tag id, so a recycled view is reused only when it carries the holder
     * that the type needs; otherwise a fresh layout is inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view = convertView;
        switch (type) {
            case typeCard:
                CardViewHolder viewHolder;
                CardHome.CardInfoHomeBean bean = (CardHome.CardInfoHomeBean) getItem(position);
                if (view == null || view.getTag(R.id.view_holder) == null) {
                    view = inflater.inflate(R.layout.item_card_home, null);
                    viewHolder = new CardViewHolder(view);
                    view.setTag(R.id.view_holder, viewHolder);
                } else {
                    viewHolder = (CardViewHolder) view.getTag(R.id.view_holder);
                }
                if (null != bean) {
                    viewHolder.bind(view, bean, position);
                } else {
                    Logger.warn("checkEmpty bean", "null");
                }
                // The last data row gets the white divider instead of the gray one. With both
                // footers present, that row sits at getCount() - 3; with seven rows, position 4 is
                // the last data row and is not highlighted.
                if (viewTypes.contains(typeLoanBottom))
                    viewHolder.setHighlight(getCount() - 3 != position);
                else
                    viewHolder.setHighlight(getCount() - 1 != position);
                // Registers this row's SwipeLayout with the swipe manager under its position, so
                // the open or closed state follows the position when views are recycled.
                selectionHelper.bindView(view, position);
                break;
            case typeBottom:
                // The banner footer holds no data, so any recycled instance of it is reused as it
                // is.
                if (!(view instanceof HomeBannerBottomItem)) {
                    view = new HomeBannerBottomItem(context);
                }
                break;
            case typeLoanBottom:
                // A recycled loan footer is reused. Otherwise a new footer is built, wired to pass
                // banner clicks to BannerManager, and stored in loanBottomItem.
                if(view instanceof HomeBannerLoanBottomItem)
                        break;
                loanBottomItem=new HomeBannerLoanBottomItem(context);
                loanBottomItem.setOnClickToUrl(new HomeBannerLoanBottomItem.BannerClickListener() {
                    @Override
                    public void onClick(@NotNull BannerData model) {
                        BannerManager.Companion.getInstance().handleBannerClick(((Activity) context), model);
                    }
                });
                view=loanBottomItem;
                break;
            case typeSimpleCard:
                SimpleCardViewHolder simpleCardViewHolder;
                CardHome.SimpleCardBean simpleCardBean = (CardHome.SimpleCardBean) getItem(position);
                if (view == null || view.getTag(R.id.view_simple_holder) == null) {
                    view = inflater.inflate(R.layout.item_simple_card_home, null);
                    simpleCardViewHolder = new SimpleCardViewHolder(view);
                    view.setTag(R.id.view_simple_holder, simpleCardViewHolder);
                } else {
                    simpleCardViewHolder = (SimpleCardViewHolder) view.getTag(R.id.view_simple_holder);
                }
                if (simpleCardBean != null) {
                    simpleCardViewHolder.bind(view, simpleCardBean, position);
                }
                // Simple and loan simple rows follow the same last-row divider rule as card rows.
                if (viewTypes.contains(typeLoanBottom))
                    simpleCardViewHolder.setHighlight(getCount() - 3 != position);
                else
                    simpleCardViewHolder.setHighlight(getCount() - 1 != position);
                break;
            case typeLoanSimpleCard:
                LoanSimpleViewHolder loanSimpleViewHolder;
                CardHome.SimpleCardBean loanSimplecardBean = (CardHome.SimpleCardBean) getItem(position);
                if (view == null || view.getTag(R.id.view_loan_simple_holder) == null) {
                    view = inflater.inflate(R.layout.item_loan_simple_card, null);
                    loanSimpleViewHolder = new LoanSimpleViewHolder(view);
                    view.setTag(R.id.view_loan_simple_holder, loanSimpleViewHolder);
                } else {
                    loanSimpleViewHolder = (LoanSimpleViewHolder) view.getTag(R.id.view_loan_simple_holder);
                }
                if (loanSimplecardBean != null) {
                    loanSimpleViewHolder.bind(loanSimplecardBean, position);
                }
                if (viewTypes.contains(typeLoanBottom))
                    loanSimpleViewHolder.setHighlight(getCount() - 3 != position);
                else
                    loanSimpleViewHolder.setHighlight(getCount() - 1 != position);
                break;
            case typeMoka:
                // A recycled Moka view is kept, and a new one is built only when needed; either
                // way the view in mokaItemView is bound to the current mokaBean.
                if (!(view instanceof MokaItemView)) {
                    mokaItemView = new MokaItemView(context);
                    view = mokaItemView;
                }
                mokaItemView.bind(mokaBean);// 刷新逻辑
            default:
                break;
        }

        return view;
    }

    /**
     * Handles a tap on a list row. It does nothing while the interceptor asks to block taps, when
     * no card operation handler is set, or when every list is empty and there is no Moka bean.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int dataPosition, long l) {
        if (clickInterceptor != null && clickInterceptor.shouldIntercept()) {
            return;
        }
        if (cardOperationHandler == null || (
                CommonUtils.isCollectionEmpty(cardInfoList) &&
                        CommonUtils.isCollectionEmpty(simpleCardList)) &&
                CommonUtils.isCollectionEmpty(loanCardList) && mokaBean == null)
            return;
        if (parent instanceof ListView) {
            // The ListView counts header views in its positions, so they are subtracted to get the
            // adapter position.
            int position = dataPosition - ((ListView) parent).getHeaderViewsCount();
            // Card rows go through three checks in order, and the first match ends the tap. If
            // isStatusUpToOne holds for the repay status and the tail text is empty, bill import
            // opens. An overdue card with no pending bill asks the handler for a repay plan, using
            // the key "show_billday" when there is no bill. A pending notice updates the card.
            // Only cards that pass all three checks reach showCardInfo below.
            if (getItem(position) instanceof CardHome.CardInfoHomeBean) {
                CardHome.CardInfoHomeBean cardInfoHomeBean = (CardHome.CardInfoHomeBean) getItem(position);
                CardItemViewModel viewModel = new CardItemViewModel(cardInfoHomeBean, isImportMode);
                if (BillStatusHelper.isStatusUpToOne(viewModel.getRepayStatus())) {
                    if (StringUtils2.isNullOrEmpty(viewModel.getTailText())) {
                        CardNavigator.openBillImport(context, "0,1,2,3", -1);
                        return;
                    }
                }
                if (viewModel.isOverdueState() && !viewModel.isPendingBill()) {
                    if (viewModel.isNoBill()) {
                        cardOperationHandler.onRepayPlanLoaded(cardInfoHomeBean.getId(), "show_billday", cardInfoHomeBean.getImportType(), 1008);
                    } else {
                        cardOperationHandler.onRepayPlanLoaded(cardInfoHomeBean.getId(), viewModel.getTipKey(), cardInfoHomeBean.getImportType(), 1008);
                    }
                    return;
                }
                if (viewModel.hasPendingNotice()) {
                    cardOperationHandler.updateCardInfo(cardInfoHomeBean);
                    return;
                }

            }

            if (getItemViewType(position) == typeCard) {
                cardOperationHandler.showCardInfo((CardHome.CardInfoHomeBean) getItem(position));
                EventTracker2.logEvent("MAIN_BILL_DETAIL");
            } else if (getItemViewType(position) == typeLoanSimpleCard){
               // A loan simple card opens bank login only when it is flagged as a supported bank
               // and its bank id is in bankList; otherwise bill import opens. Simple summary, Moka
               // and footer rows take no action here.
               if (((CardHome.SimpleCardBean) getItem(position)).isSupportBank()){
                   for (CreditNetBank b : bankList) {
                       if (((CardHome.SimpleCardBean) getItem(position)).getBankId() == b.bankId) {
                           EventTracker2.logEvent("MAIN_SIMPLE_CARD");
                           BankLoginNavigator.openLoginByBankIdAndCard(context, ((CardHome.SimpleCardBean) getItem(position)).getBankId(), ((CardHome.SimpleCardBean) getItem(position)).getId());
                           return;
                       }
                   }
                   CardNavigator.openBillImport(context, "0,1,2,3", -1);
            }else {
                CardNavigator.openBillImport(context, "0,1,2,3", -1);
            }
            }
        }
    }
    /**
     * Holds the views of one loan simple-card row; its delete icon reports the row's bean to
     * simpleCardClickListener.
     */
    public class LoanSimpleViewHolder implements View.OnClickListener {
        private TextView cardNumText;
        private TextView tagText;
        private TextView holderName;
        private TextView bankName;
        private ImageView bankIcon;
        private View dividerLine;
        private ImageView deleteIcon;

        LoanSimpleViewHolder(View view) {
            bankIcon = (ImageView) view.findViewById(com.lanrovan.android.R.id.ivBankIcon);
            bankName = (TextView) view.findViewById(com.lanrovan.android.R.id.tvBankName);
            holderName = (TextView) view.findViewById(R.id.tvCardHolder);
            deleteIcon = (ImageView) view.findViewById(R.id.ivDelete);
            tagText = (TextView) view.findViewById(R.id.tvTag);
            dividerLine = view.findViewById(R.id.divider_line);
            cardNumText = (TextView) view.findViewById(R.id.tvCardNum);
        }

        /**
         * Fills the row and stores the position on the delete icon so that onClick can find the
         * bean. An empty tag text hides the tag; otherwise a tap on the tag opens the bean's tag
         * URL through a listener of its own.
         */
        public void bind(final CardHome.SimpleCardBean bean, int position) {
            bankName.setText(bean.getBank());
            holderName.setText(bean.getHolder());
            bankIcon.setImageResource(BankIconResolver3.getBankIconRes(bean.getBankId()));
            deleteIcon.setTag(R.id.btn_pos, position);
            deleteIcon.setOnClickListener(this);
            if (StringUtils2.isNullOrEmpty(bean.getTag())) {
                tagText.setVisibility(View.GONE);
            } else {
                tagText.setVisibility(View.VISIBLE);
                tagText.setText(bean.getTag());
                tagText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlRouter2.openUrl(((Activity) context), bean.getTagUrl());
                    }
                });
            }
            cardNumText.setText(bean.getCardNo());
        }

        /**
         * True gives the gray divider, and false the white one used for the last data row.
         */
        public void setHighlight(boolean yes){
            dividerLine.setBackgroundResource(yes ? R.color.globalLineGray1 : R.color.white);
        }

        @Override
        public void onClick(View v){
            // The position tag is read before either branch checks it, so this handler depends on
            // bind having tagged the clicked view.
            int itemPosition=(Integer)v.getTag(R.id.btn_pos);
            switch (v.getId()){
                case R.id.ivDelete:
                    // The bean is reported only when the position maps to a SimpleCardBean and a
                    // listener is set; the tag branch below repeats the same check.
                    if (v.getTag(R.id.btn_pos) == null || !(v.getTag(R.id.btn_pos) instanceof Integer) || (CommonUtils.isCollectionEmpty(cardInfoList) && CommonUtils.isCollectionEmpty(simpleCardList) && CommonUtils.isCollectionEmpty(loanCardList))) {
                        return;
                    }
                    if (getItem(itemPosition) instanceof CardHome.SimpleCardBean) {
                        if (simpleCardClickListener == null) {
                            return;
                        }
                        CardHome.SimpleCardBean simplebean = (CardHome.SimpleCardBean) getItem(itemPosition);
                        simpleCardClickListener.onSimpleCardClick(simplebean);
                    }
                    break;
                case R.id.tvTag:
                    if (v.getTag(R.id.btn_pos) == null || !(v.getTag(R.id.btn_pos) instanceof Integer) || (CommonUtils.isCollectionEmpty(cardInfoList) && CommonUtils.isCollectionEmpty(simpleCardList))) {
                        return;
                    }
                    if (getItem(itemPosition) instanceof CardHome.SimpleCardBean) {
                        if (simpleCardClickListener == null) {
                            return;
                        }
                        CardHome.SimpleCardBean simplebean = (CardHome.SimpleCardBean) getItem(itemPosition);
                        simpleCardClickListener.onSimpleCardClick(simplebean);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Holds the single simple-card summary row; its look button hands the whole incomplete list to
     * the card action listener.
     */
    public class SimpleCardViewHolder implements View.OnClickListener {
        private View cardInfoLayout;
        private View cacheView;
        private View cardParentLayout;

        private ImageView bankIcon;
        private TextView bankName;
        private TextView moneyTitle;
        private TextView billMoney;
        private View repayBtnLayout;
        private View lookButton;
        private View manualBillBtnLayout;

        public SimpleCardViewHolder(View view) {
            cacheView = view.findViewById(R.id.ivCacheView);
            cardInfoLayout = view.findViewById(R.id.card_info_layout);
            cardParentLayout = view.findViewById(R.id.card_parent_layout);
            bankIcon = (ImageView) view.findViewById(com.lanrovan.android.R.id.ivBankIcon);
            bankName = (TextView) view.findViewById(com.lanrovan.android.R.id.tvBankName);
            billMoney = (TextView) view.findViewById(R.id.bill_money);
            moneyTitle = (TextView) view.findViewById(R.id.money_title_text);
            repayBtnLayout = view.findViewById(R.id.repay_btn_layout);
            manualBillBtnLayout = view.findViewById(R.id.set_manual_bill_btn_layout);
            lookButton = view.findViewById(R.id.btn_look);
            bindListeners();
        }

        public void bindListeners() {
            repayBtnLayout.setOnClickListener(this);
            manualBillBtnLayout.setOnClickListener(this);
            lookButton.setOnClickListener(this);
        }

        /**
         * All three buttons find their bean through the position tag; only the look button gets
         * that tag in bind, and bind hides the other two.
         */
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag(R.id.btn_pos);
            CardHome.SimpleCardBean bean = (CardHome.SimpleCardBean) getItem(position);
            switch (v.getId()) {
                case R.id.repay_btn_layout:
                    if(cardOperationHandler != null && bean != null) {
                        EventTracker2.logEvent("SIMPLE_BILL_EBANK");
                        cardActionListener.onEbankClick(bean);
                    }
                    break;
                case R.id.set_manual_bill_btn_layout:
                    if(cardOperationHandler != null && bean != null) {
                        EventTracker2.logEvent("SIMPLE_BILL_MANUAL");
                        cardActionListener.onManualClick(bean);
                    }
                    break;
                case R.id.btn_look:
                    if (cardOperationHandler != null && bean != null) {
                        // Passes incompleteCardList, which holds every simple card given to
                        // setCardData, rather than this row's single bean.
                        cardActionListener.onCardListClick(incompleteCardList);
                    }
                    break;
            }
        }

        /**
         * A white bean shows only the placeholder view. Otherwise the row becomes a fixed summary
         * with a bill icon, a title and an HTML count taken from incompleteCardList; only the look
         * button is visible, and it is tagged with the position.
         */
        public void bind(View view, CardHome.SimpleCardBean bean, int position) {
            if (bean.isWhite()) {
                cardInfoLayout.setVisibility(View.GONE);
                cacheView.setVisibility(View.VISIBLE);
                return;
            } else {
                cardInfoLayout.setVisibility(View.VISIBLE);
                cacheView.setVisibility(View.GONE);
            }
            bankIcon.setImageResource(R.drawable.icon_bill);
            bankName.setText("简版账单");
            billMoney.setText(Html.fromHtml("您有<font color=#FF7F1A>" + incompleteCardList.size() + "张</font>信息不全的简版账单信用卡"));
            moneyTitle.setText("建议导入网银账单");
            moneyTitle.setVisibility(View.GONE);
            repayBtnLayout.setVisibility(View.GONE);
            manualBillBtnLayout.setVisibility(View.GONE);
            lookButton.setVisibility(View.VISIBLE);
            lookButton.setTag(R.id.btn_pos, position);
        }

        /**
         * Follows the same divider rule as the other holders: false marks the last data row.
         */
        public void setHighlight(boolean yes) {
            cardParentLayout.setBackgroundResource(yes ? R.color.globalLineGray1 : R.color.white);
        }
    }

    /**
     * Holds one full card row: a SwipeLayout with a swipe repay action, amount and date texts, a
     * refresh button and several action buttons. The visibility of each part comes from a
     * CardItemViewModel built from the bean and isImportMode.
     */
    public class CardViewHolder implements View.OnClickListener {
        private View cardInfoLayout;
        private View cacheView;
        private View cardParentLayout;
        private ImageView bankIcon;
        private TextView bankName;
        private TextView cardHolderText;
        private TextView cardNumText;
        private TextView billMoneyText;
        private TextView unknownBillMoney;
        private TextView moneyTitleText;
        private View showDateLayout;
        private View noShowDateLayout;
        private TextView dateText;
        private TextView dayText;
        private TextView dayDesText;
        private TextView noShowDayDesText;
        private TextView repayBtnText;
        private View repayBtnLayout;
        private View getBillBtnLayout;
        private TextView getBillBtn;
        private View continueLoanBtnLayout;
        private View yuqiQaLayout;
        private View setBtnLayout;
        private View cehuaBlueText;
        private View noNeedPayLayout;
        private TextView noNeedPayText;
        private TextView swipeRepayText;
        private ImageView swipeRepayIcon;
        private SwipeLayout swipeLayout;
        private View swipeRepayLayout;
        private View tickIcon;
        private RefreshTextLayout refreshButton;

        /**
         * Looks up every child once and sets the click listeners; the bank icon and bank name ids
         * come from a different R class than the rest.
         */
        public CardViewHolder(View view) {
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe_card_layout);
            swipeRepayLayout = view.findViewById(R.id.swipe_repay_layout);
            swipeRepayIcon = (ImageView) view.findViewById(R.id.swipe_repay_icon);
            swipeRepayText = (TextView) view.findViewById(R.id.swipe_repay_text);
            cardParentLayout = view.findViewById(R.id.card_parent_layout);
            cacheView = view.findViewById(R.id.ivCacheView);
            cardInfoLayout = view.findViewById(R.id.card_info_layout);
            bankIcon = (ImageView) view.findViewById(com.lanrovan.android.R.id.ivBankIcon);
            bankName = (TextView) view.findViewById(com.lanrovan.android.R.id.tvBankName);
            repayBtnText = (TextView) view.findViewById(R.id.repay_btn_tv);
            cardHolderText = (TextView) view.findViewById(R.id.tvCardHolder);
            cardNumText = (TextView) view.findViewById(R.id.tvCardNum);
            billMoneyText = (TextView) view.findViewById(R.id.bill_money);
            unknownBillMoney = (TextView) view.findViewById(R.id.unknown_bill_money);
            moneyTitleText = (TextView) view.findViewById(R.id.money_title_text);
            showDateLayout = view.findViewById(R.id.show_date_layout);
            dayText = (TextView) view.findViewById(R.id.dayTv);
            dayDesText = (TextView) view.findViewById(R.id.dayDesTv);
            dateText = (TextView) view.findViewById(R.id.dateTv);
            noShowDateLayout = view.findViewById(R.id.no_show_date_layout);
            noShowDayDesText = (TextView) view.findViewById(R.id.no_show_day_des_tv);
            repayBtnLayout = view.findViewById(R.id.repay_btn_layout);
            getBillBtnLayout = view.findViewById(R.id.get_bill_btn_layout);
            getBillBtn = (TextView) view.findViewById(R.id.get_bill_btn);
            setBtnLayout = view.findViewById(R.id.set_btn_layout);
            noNeedPayLayout = view.findViewById(R.id.no_need_pay_layout);
            noNeedPayText = (TextView) view.findViewById(R.id.tvNoNeedPay);
            yuqiQaLayout = view.findViewById(R.id.yuqi_qa_layout);
            cehuaBlueText = view.findViewById(R.id.cehua_blue_tv);
            tickIcon = view.findViewById(R.id.tick_iv);
            refreshButton = (RefreshTextLayout) view.findViewById(R.id.refreshBtn);
            continueLoanBtnLayout = view.findViewById(R.id.continueloan_btn_layout);
            bindListeners();
        }

        /**
         * One listener serves all seven buttons, and onClick tells them apart by view id.
         */
        public void bindListeners() {
            repayBtnLayout.setOnClickListener(this);
            getBillBtnLayout.setOnClickListener(this);
            setBtnLayout.setOnClickListener(this);
            yuqiQaLayout.setOnClickListener(this);
            cehuaBlueText.setOnClickListener(this);
            swipeRepayLayout.setOnClickListener(this);
            continueLoanBtnLayout.setOnClickListener(this);
        }

        /**
         * Finds the tapped button's card through its position tag and a fresh view model, then
         * acts by button id. Nothing happens when the tag is missing or not an Integer, or when
         * both the card and simple lists are empty.
         */
        @Override
        public void onClick(View v) {
            if (v.getTag(R.id.btn_pos) == null || !(v.getTag(R.id.btn_pos) instanceof Integer) || (CommonUtils.isCollectionEmpty(cardInfoList) && CommonUtils.isCollectionEmpty(simpleCardList))) {
                return;
            }
            int position = (int) v.getTag(R.id.btn_pos);
            CardHome.CardInfoHomeBean infoHomeBean = (CardHome.CardInfoHomeBean) getItem(position);
            CardItemViewModel viewModel = new CardItemViewModel(infoHomeBean, isImportMode);
            switch (v.getId()) {
                case R.id.yuqi_qa_layout:
                    if (cardInfoClickListener != null) {
                        cardInfoClickListener.onCardInfoClick(infoHomeBean);
                    }
                    break;
                case R.id.repay_btn_layout:
                    swipeLayout.close(true, true);
                    // Manual cards open card details instead of repaying. Other cards are tracked
                    // first; confirmable ones then go to repayListener and the rest to
                    // billSetListener, and these callbacks fire only for card rows.
                    if (viewModel.isManual() && getItemViewType(position) == typeCard) {
                        cardOperationHandler.showCardInfo((CardHome.CardInfoHomeBean) getItem(position));
                        return;
                    } else {
                        EventTracker2.logEvent("MAIN_BUTTON_REPAY");
                    }
                    if (viewModel.isConfirmable()) {
                        if (repayListener != null && getItemViewType(position) == typeCard)
                            repayListener.onRepay(infoHomeBean.getId(), infoHomeBean.getOrderNo(), viewModel.getPaymentState(),
                                    infoHomeBean.getImportType());
                    } else {
                        if (billSetListener != null && getItemViewType(position) == typeCard)
                            billSetListener.onBillSet(infoHomeBean, viewModel.getPaymentState());
                    }
                    break;
                case R.id.get_bill_btn_layout:
                    // Repay status 6 opens a fixed route with a silent callback instead of the
                    // bill action.
                    if (viewModel.getRepayStatus() == 6) {
                        UrlRouter.with(((Activity) context)).open("nt://sdk-huabei-login/startHuabeiImportPage", (Activity) context, new WaxSilentCallback());
                        return;
                    } else {
                        EventTracker2.logEvent("MAIN_BUTTON_GETBILL");
                        if (cardActionListener != null && getItemViewType(position) == typeCard)
                            cardActionListener.onBillClick(infoHomeBean);
                    }
                    break;
                case R.id.set_btn_layout:
                    if (cardOperationHandler != null && infoHomeBean != null) {
                        billSetListener.onBillSet(infoHomeBean, viewModel.getPaymentState());
                    }
                    break;
                case R.id.continueloan_btn_layout:
                    // Uses the card's own continue URL and falls back to a target looked up by a
                    // fixed route key when that URL is empty.
                    String continueLoanUrl = StringUtils.isEmpty(infoHomeBean.getContinueUrl()) ? NeutronManage.getInstance().lookupTargetCode("nt://app-creditcard/rentMoneyTabUrl") :
                            infoHomeBean.getContinueUrl();
                    UrlRouter2.openUrl(context, continueLoanUrl);
                    break;
                case R.id.swipe_repay_layout:
                    // The swipe repay action goes to repayListener like the repay button, but
                    // without the manual or confirmable checks.
                    swipeLayout.close(true, true);
                    if (repayListener != null && getItemViewType(position) == typeCard)
                        repayListener.onRepay(infoHomeBean.getId(), infoHomeBean.getOrderNo(), viewModel.getPaymentState(),
                                infoHomeBean.getImportType());
                    break;
                case R.id.cehua_blue_tv:
                    if (cardOperationHandler != null) {
                        cardOperationHandler.showBannerView(cehuaBlueText);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Binds a card bean to the row. The account text, card id and card type are tagged on the
         * row view first, so refreshVisibleItems can update the row later. A white bean then
         * disables right swipe, shows the placeholder and stops.
         */
        public void bind(final View view, final CardHome.CardInfoHomeBean bean, final int position) {
            CardItemViewModel viewModel = new CardItemViewModel(bean, isImportMode);
            final String account = viewModel.getTailText();
            final long accountId = viewModel.getCardId();
            final int bankId = viewModel.getCardType();
            view.setTag(R.id.view_account, account);
            view.setTag(R.id.view_id_account_id, accountId);
            view.setTag(R.id.view_id_bank_id, bankId);
            if (bean.isWhite()) {
                swipeLayout.setRightSwipeEnabled(false);
                cardInfoLayout.setVisibility(View.GONE);
                cacheView.setVisibility(View.VISIBLE);
                return;
            } else {
                cardInfoLayout.setVisibility(View.VISIBLE);
                cacheView.setVisibility(View.GONE);
            }
            // Removing the shared listener before adding it again stops a recycled row from
            // holding it twice and reporting each swipe more than once.
            swipeLayout.removeSwipeListener(swipeCallback);
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            swipeLayout.setRightSwipeEnabled(false);
            swipeLayout.addSwipeListener(swipeCallback);
            // The swipe repay action shows only for urgent cards, and its icon and label switch
            // with the due status.
            swipeRepayLayout.setVisibility(viewModel.isUrgent() ? View.VISIBLE : View.GONE);
            swipeRepayLayout.setTag(R.id.btn_pos, position);
            swipeRepayIcon.setImageResource(viewModel.isDueStatus() ? R.drawable.set_unrepay : R.drawable.set_repay);
            swipeRepayText.setText(viewModel.isDueStatus() ? "标记未还" : "标记已还");
            cehuaBlueText.setVisibility(View.GONE);
            // Manual cards load their icon URL with Glide into a target that sets the bank icon,
            // using the default icon when the URL is empty or the load fails. Other cards use a
            // drawable resource from the view model.
            if (viewModel.isManual()) {
                String icon = bean.getIcon();
                if (!StringUtils2.isNullOrEmpty(icon)) {
                    Glide.with(context).load(icon).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            bankIcon.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception exception, Drawable placeholder) {
                            super.onLoadFailed(exception, placeholder);
                            bankIcon.setImageResource(R.drawable.loan_default);
                        }
                    });
                } else {
                    bankIcon.setImageResource(R.drawable.loan_default);
                }
            } else {
                bankIcon.setImageResource(viewModel.getStatusCode());
            }
            bankName.setText(viewModel.getBankName());
            cardHolderText.setText(viewModel.getShortName());
            cardNumText.setVisibility(viewModel.hasRemark() ? View.VISIBLE : View.GONE);
            cardNumText.setText(viewModel.getRemark());
            Logger.warn("allStatusBack", "allrefreshStatus:" + (statusProvider == null ? null : statusProvider.toString()));
            TaskStatus status = queryRefreshStatus(statusProvider, account);
            // The refresh button shows only when payment is due; its import state comes from the
            // status object stored by refreshVisibleItems, where null means no known status.
            refreshButton.setVisibility(viewModel.isPaymentDue() ? View.VISIBLE : View.GONE);
            if (refreshButton.getVisibility() == View.VISIBLE) {
                refreshButton.setActivity(context);
                refreshButton.setImportType(viewModel.getRepayStatus());
                refreshButton.setCardNo(viewModel.getNoteText());
                refreshButton.showImportStatus(accountId, account, bankId, status);
            }
            repayBtnLayout.setVisibility(viewModel.needsAction() ? View.VISIBLE : View.GONE);
            repayBtnText.setText(viewModel.getActionLabel());
            repayBtnLayout.setTag(R.id.btn_pos, position);
            // The get-bill button shows for paid-off cards. Its enabled state comes from
            // shouldEnableRepay with the same status, and colorForHighlight picks its text colour.
            getBillBtnLayout.setVisibility(viewModel.isPaidOff() ? View.VISIBLE : View.GONE);
            if (getBillBtnLayout.getVisibility() == View.VISIBLE) {
                getBillBtnLayout.setEnabled(shouldEnableRepay(status, account, accountId));
                getBillBtn.setTextColor(context.getResources().getColor(colorForHighlight(getBillBtnLayout.isEnabled())));
                getBillBtn.setText(viewModel.getSyncLabel());
            }
            // Each clickable part gets the position tag even while hidden, so onClick can map any
            // of them back to the card.
            getBillBtnLayout.setTag(R.id.btn_pos, position);
            setBtnLayout.setVisibility(viewModel.isOverdueState() || viewModel.hasPendingNotice() ? View.VISIBLE : View.GONE);
            setBtnLayout.setTag(R.id.btn_pos, position);
            noNeedPayLayout.setVisibility(viewModel.isEditableAmount() ? View.VISIBLE : View.GONE);
            noNeedPayText.setText(viewModel.getStatusLabel());
            tickIcon.setVisibility(viewModel.isDueType() ? View.VISIBLE : View.GONE);
            billMoneyText.setVisibility(viewModel.isLoanType() ? View.GONE : View.VISIBLE);
            billMoneyText.setText(viewModel.getAmountText());
            billMoneyText.setTextColor(context.getResources().getColor(viewModel.getTextColor()));
            unknownBillMoney.setVisibility(viewModel.isLoanType() ? View.VISIBLE : View.GONE);
            unknownBillMoney.setText(viewModel.getNextRepayText());
            moneyTitleText.setText(viewModel.getAmountLabel());
            showDateLayout.setVisibility(viewModel.isAutoImportable() ? View.VISIBLE : View.GONE);
            dayText.setText(viewModel.getCountdownText());
            dayText.setTextColor(context.getResources().getColor(viewModel.getCountdownColor()));
            dayDesText.setText(viewModel.getCountdownSuffix());
            dayDesText.setTextColor(context.getResources().getColor(viewModel.getCountdownAccentColor()));
            dateText.setText(viewModel.getDaysText());
            noShowDateLayout.setVisibility(viewModel.isUrgent() ? View.VISIBLE : View.GONE);
            noShowDayDesText.setText(viewModel.getDateHint());
            noShowDayDesText.setTextColor(context.getResources().getColor(viewModel.getTitleColor()));
            yuqiQaLayout.setVisibility(viewModel.needsRepayHint() ? View.VISIBLE : View.GONE);
            yuqiQaLayout.setTag(R.id.btn_pos, position);
            continueLoanBtnLayout.setVisibility(viewModel.isPendingConfirm() ? View.VISIBLE : View.GONE);
            continueLoanBtnLayout.setTag(R.id.btn_pos, position);
        }

        public void setHighlight(boolean yes) {
            cardParentLayout.setBackgroundResource(yes ? R.color.globalLineGray1 : R.color.white);
        }
    }

    /**
     * Host callbacks stay null until these setters run.
     */
    public void setBillSetListener(BillSetListener billSetListener) {
        this.billSetListener = billSetListener;
    }

    public void setCardActionListener(CardActionListener cardActionListener) {
        this.cardActionListener = cardActionListener;
    }

    public void setRepayListener(RepayListener repayListener) {
        this.repayListener = repayListener;
    }

    public void setSwipeStateListener(SwipeStateListener swipeStateListener) {
        this.swipeStateListener = swipeStateListener;
    }

    public void setClickInterceptor(ClickInterceptor clickInterceptor) {
        this.clickInterceptor = clickInterceptor;
    }

    public void setCardInfoClickListener(CardInfoClickListener cardInfoClickListener) {
        this.cardInfoClickListener = cardInfoClickListener;
    }

    public void setSimpleCardClickListener(SimpleCardClickListener simpleCardClickListener) {
        this.simpleCardClickListener = simpleCardClickListener;
    }

    /**
     * Receives the card id, the bean's order number, the payment state and the import type when a
     * card row's repay button or swipe repay action fires.
     */
    public interface RepayListener {
        void onRepay(long cardId, String billDate, BillStatusHelper.PaymentState paymentState, int cardType);
    }

    /**
     * Receives a card and its payment state from the repay button of non-confirmable cards and
     * from the set button.
     */
    public interface BillSetListener {
        void onBillSet(CardHome.CardInfoHomeBean bean, BillStatusHelper.PaymentState paymentState);
    }

    /**
     * Told, through swipeCallback, when any card row starts to open and when it has closed.
     */
    public interface SwipeStateListener {
        void onSwipeOpening();

        void onSwipeClosed();
    }

    /**
     * Returning true makes onItemClick ignore the tap.
     */
    public interface ClickInterceptor {
        boolean shouldIntercept();
    }

    public interface CardInfoClickListener {
        void onCardInfoClick(CardHome.CardInfoHomeBean bean);
    }

    public interface SimpleCardClickListener {
        void onSimpleCardClick(CardHome.SimpleCardBean bean);
    }

    /**
     * Callbacks for the get-bill button of card rows and for the buttons of the simple summary
     * row.
     */
    public interface CardActionListener {
        void onBillClick(CardHome.CardInfoHomeBean bean);

        void onManualClick(CardHome.SimpleCardBean bean);

        void onCardListClick(ArrayList<CardHome.SimpleCardBean> cardList);

        void onEbankClick(CardHome.SimpleCardBean bean);
    }

    /**
     * True when the swipe manager reports an open row and the first open position is not negative.
     */
    public boolean hasSelection() {
        return !CommonUtils.isCollectionEmpty(getSelectedPositions()) && getSelectedPositions().get(0) >= 0;
    }

    public void clearSelection() {
        selectionHelper.closeAllItems();
    }

    /**
     * Open positions come from the swipe manager, so a selection here means a row that is swiped
     * open.
     */
    public List<Integer> getSelectedPositions() {
        return selectionHelper.getOpenItems();
    }

    /**
     * Sets the swipe manager's mode, which governs how many rows may be open at once.
     */
    public void setSelectionListener(Attributes.Mode cardinality) {
        selectionHelper.setMode(cardinality);
    }

    /**
     * Enabled buttons get blue text, and disabled ones gray.
     */
    private int colorForHighlight(boolean yes) {
        return yes ? R.color.btn_blue : R.color.add_card_gray1;
    }

    // The swipe manager takes only adapters that answer for their rows' swipe state; these hand on
    // to it.
    @Override
    public void openItem(int position) {
        selectionHelper.openItem(position);
    }

    @Override
    public void closeItem(int position) {
        selectionHelper.closeItem(position);
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        selectionHelper.closeAllExcept(layout);
    }

    @Override
    public void closeAllItems() {
        selectionHelper.closeAllItems();
    }

    @Override
    public List<Integer> getOpenItems() {
        return selectionHelper.getOpenItems();
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        return selectionHelper.getOpenLayouts();
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        selectionHelper.removeShownLayouts(layout);
    }

    @Override
    public boolean isOpen(int position) {
        return selectionHelper.isOpen(position);
    }

    @Override
    public Attributes.Mode getMode() {
        return selectionHelper.getMode();
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        selectionHelper.setMode(mode);
    }

    /**
     * Every row uses the same SwipeLayout id, so the manager finds the layout in any card row by
     * this one id.
     */
    @Override
    public int getSwipeLayoutResourceId(int index) {
        return R.id.swipe_card_layout;
    }

    /**
     * Per-card countdown kept in RefreshTextLayout.importTasks; it exposes the seconds left and
     * whether it is running or finished through fields that its callbacks update.
     */
    public class RefreshCountdownTimer extends CountDownTimer {
        public boolean isFinished = false;
        public boolean isRunning = false;
        private long cardId;
        int sec;


        public int getSecondsLeft() {
            return sec;
        }

        RefreshCountdownTimer(long cardId, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.cardId = cardId;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            isFinished = false;
            isRunning = true;
            // Whole seconds left, rounded down: 59,500 ms gives 59.
            sec = (int) (millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            isFinished = true;
            isRunning = false;
            sec = 0;
        }

        /**
         * Cancels the countdown and clears both flags; sec keeps its last value.
         */
        public void reset() {
            isRunning = false;
            isFinished = false;
            cancel();
        }

    }

}
