/*
 * Builds and refreshes the list row for one credit card. getView inflates the row layout, stores
 * its child views in a fresh ViewHolder and calls fillView, which styles the row from the current
 * bean. The styling depends on whether the card is a white card, on a cached big/small size flag,
 * on the card's entry source and on its repayment status codes. Clicks on the row's buttons go
 * back to onClick, which either calls one of the host-supplied listeners or sends a manual
 * repayment request through CreditCardApi. The viewHolder only exists after getView has run, so
 * fillView and setLastLine must not be called before it, and the listeners should be set before
 * the row is shown.
 */
package com.lanrovan.creditcardmgr.vo;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.daimajia.swipe.SwipeLayout;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.activity.CreditCardMgrMainActivity;
import com.lanrovan.creditcardmgr.ui.view.CTextView;
import com.lanrovan.creditcardmgr.ui.view.LightNumTextView;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import unnamed.ApiClient;
import unnamed.CreditCardApi;
import unnamed.AppUtils;
import unnamed.BankIconResolver3;
import unnamed.CardActionListener;
import unnamed.DimenUtils;
import unnamed.FontLoader;
import unnamed.FileCache;
import unnamed.Analytics;
import unnamed.LoadingDialogHelper;
import unnamed.WacErrorDisplay;

/**
 * 信用卡主页Item UI
 */
public class CreditAccountUI implements View.OnClickListener {

    // fields
    private ViewHolder viewHolder;
    /**
     * The card whose data drives every branch of fillView and every click. Replacing it through
     * setCreditAccountInfoData does not redraw anything until fillView runs again.
     */
    private CreditCard bean;
    /**
     * Row index that is passed unchanged to every listener callback, so the host can find which
     * row raised the event.
     */
    private int mPosition;

    // injected
    private Context mContext;

    /**
     * Receives the card-selected and dismiss callbacks from onClick. Every use checks it for null,
     * so the row still works if it is never set.
     */
    private CardActionListener oneKeyGetInterface;


    // acquired
    private FileCache cache;

    /**
     * Called from the swipe listener's onOpen without a null check, so it has to be set before the
     * user can swipe a non-white row open.
     */
    OnCloseListener onCloseListener;
    /**
     * Called directly when the constant-pay area is clicked, so it must be set before that view
     * can be tapped.
     */
    private OnRepayListener onRepayListener;
    /**
     * Notified only after repayTag's request succeeds. It is checked for null there, so it is
     * optional.
     */
    private OnRefreshHomeListener onRefreshHomeListener;

    /**
     * Stores the inputs and looks up the FileCache for the context. No views are created here;
     * getView must run before anything that touches viewHolder.
     */
    public CreditAccountUI(Context mContext, CreditCard bean, int position) {
        this.mContext = mContext;
        this.cache = FileCache.get(this.mContext);
        this.bean = bean;
        this.mPosition = position;
    }

    /**
     * Swaps in new card data only. Call fillView afterwards to redraw the row with it.
     */
    public void setCreditAccountInfoData(CreditCard bean) {
        this.bean = bean;
    }

    /**
     * Updates the index that later click and refresh callbacks report.
     */
    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    /**
     * Computes (t-1)^5 + 1. For t=0 this is -1+1 = 0, for t=0.5 it is -0.03125+1 = 0.96875, and
     * for t=1 it is 1. Across 0..1 the output rises fast early and levels off near 1.
     */
    private final Interpolator sInterpolator = new Interpolator() {
        public float getInterpolation(float t) {
            //先递减到负数，再反弹回来
            t -= 1.0f;
            return t * t * t * t * t + 1;
        }
    };


    /**
     * Inflates with attachToRoot false, so the caller is responsible for adding the view to its
     * parent. Each call creates a new ViewHolder and replaces the previous one, so later fillView
     * and setLastLine calls act on the most recently inflated view. Returns null when no context
     * was given.
     */
    public View getView(ViewGroup parent) {
        if (mContext != null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.item_card_info_new, parent, false);
            viewHolder = new ViewHolder();
            initView(view, viewHolder);
            fillView();
            return view;
        }
        return null;
    }


    /**
     * 填充view
     */
    public void fillView() {

        // 滑动行为监听
        viewHolder.mSwipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // fillView can run many times on the same holder. The flag stops a second swipe listener
        // from being attached each time. A holder made by a new getView starts with the flag false
        // and gets its own listener.
        if (!viewHolder.swipeListenerAdded) viewHolder.mSwipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // Records the slide event and passes the opened layout to onCloseListener.
                Analytics.trackEvent("MAIN_SLIDINGMENU");
                onCloseListener.onCloseBtn(layout);
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onClose(SwipeLayout layout) {
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }
        });
        viewHolder.swipeListenerAdded = true;

        // Clicks on the repay action come back to onClick in this class. That method returns at
        // once for white cards, so the listener is harmless on white rows.
        viewHolder.mSetRepay.setOnClickListener(this);

        // 判断是否是白户
        if (bean.isWhite()) {
            // For a white card the swipe action is disabled and every text field becomes an empty
            // gray bar. The method then returns early, so the size, repay, holder and bank-name
            // logic below never runs, and mConstantPay and tvGetBill get no click listener in this
            // pass.
            viewHolder.mSwipeLayout.setRightSwipeEnabled(false);
            viewHolder.mBankIcon.setImageResource(R.drawable.gray_circle);
            viewHolder.mBankNameTv.setBackgroundResource(R.drawable.mainpage_status_gray);
            viewHolder.mRealNameTv.setBackgroundResource(R.drawable.mainpage_status_gray);
            viewHolder.mFreeDaysTv.setBackgroundResource(R.drawable.mainpage_status_gray);
            viewHolder.mRepaymentStatus.setBackgroundResource(R.drawable.mainpage_status_gray);
            viewHolder.mCardDelayDay.setBackgroundResource(R.drawable.mainpage_status_gray);
            viewHolder.mCardDelayDayDate.setBackgroundResource(R.drawable.mainpage_status_gray);

            // Each placeholder bar gets a fixed width and its own margins in dp, converted to
            // pixels with the context's density. Its text is cleared so only the gray background
            // shows.
            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) viewHolder.mBankNameTv.getLayoutParams();
            lp1.width = DimenUtils.dpToPx(mContext, 107f);
            lp1.setMargins(DimenUtils.dpToPx(mContext, 12f), 0, DimenUtils.dpToPx(mContext, 1f), DimenUtils.dpToPx(mContext, 4f));
            viewHolder.mBankNameTv.setLayoutParams(lp1);
            viewHolder.mBankNameTv.setText("");
            viewHolder.mBankNameTv.setTextSize(10);

            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) viewHolder.mRealNameTv.getLayoutParams();
            lp2.width = DimenUtils.dpToPx(mContext, 138f);
            lp2.setMargins(0, DimenUtils.dpToPx(mContext, 4f), DimenUtils.dpToPx(mContext, 10f), 0);
            viewHolder.mRealNameTv.setLayoutParams(lp2);
            viewHolder.mRealNameTv.setText("");
            viewHolder.mRealNameTv.setTextSize(10);

            // The card-number view is hidden rather than grayed, so the white row shows no number
            // block.
            viewHolder.mLastCardNumTv.setVisibility(View.GONE);

            RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) viewHolder.mFreeDaysTv.getLayoutParams();
            lp3.width = DimenUtils.dpToPx(mContext, 113f);
            lp3.setMargins(0, DimenUtils.dpToPx(mContext, 14f), 0, 0);
            viewHolder.mFreeDaysTv.setLayoutParams(lp3);
            viewHolder.mFreeDaysTv.setText("");
            viewHolder.mFreeDaysTv.setTextSize(10);

            RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) viewHolder.mRepaymentStatus.getLayoutParams();
            lp4.width = DimenUtils.dpToPx(mContext, 78f);
            lp4.setMargins(0, DimenUtils.dpToPx(mContext, 10f), 0, 0);
            viewHolder.mRepaymentStatus.setLayoutParams(lp4);
            viewHolder.mRepaymentStatus.setText("");
            viewHolder.mRepaymentStatus.setTextSize(10);

            RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) viewHolder.mCardDelayDay.getLayoutParams();
            lp5.width = DimenUtils.dpToPx(mContext, 59f);
            lp5.setMargins(0, 0, DimenUtils.dpToPx(mContext, 10f), DimenUtils.dpToPx(mContext, 4f));
            viewHolder.mCardDelayDay.setText("");
            viewHolder.mCardDelayDay.setLayoutParams(lp5);
            viewHolder.mCardDelayDay.setTextSize(10);

            RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams) viewHolder.mCardDelayDayDate.getLayoutParams();
            lp6.width = DimenUtils.dpToPx(mContext, 72f);
            lp6.setMargins(0, DimenUtils.dpToPx(mContext, 3f), DimenUtils.dpToPx(mContext, 10f), 0);
            viewHolder.mCardDelayDayDate.setLayoutParams(lp6);
            viewHolder.mCardDelayDayDate.setText("");
            // Clears any compound drawables on the amount view so the placeholder bar shows
            // nothing beside it.
            viewHolder.mCardDelayDayDate.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            // Hides the sync row so a white card never shows the fetching or get-bill area.
            viewHolder.llSync.setVisibility(View.GONE);
            return;
        }

        // 非白户
        viewHolder.mBankNameTv.setBackgroundResource(0);
        viewHolder.mRealNameTv.setBackgroundResource(0);
        viewHolder.mLastCardNumTv.setBackgroundResource(0);
        viewHolder.mFreeDaysTv.setBackgroundResource(0);
        viewHolder.mRepaymentStatus.setBackgroundResource(0);
        viewHolder.mCardDelayDay.setBackgroundResource(0);
        viewHolder.mCardDelayDayDate.setBackgroundResource(0);
        viewHolder.mFreeDaysTv.setVisibility(View.VISIBLE);
        viewHolder.mLastCardNumTv.setVisibility(View.VISIBLE);
        // Default label. When repayment data exists it is replaced by getCol32 further down.
        viewHolder.mCardDelayDay.setText("本期欠款");

        viewHolder.mCardDelayDay.setTextSize(14);

        RelativeLayout.LayoutParams lp0 = (RelativeLayout.LayoutParams) viewHolder.mBankNameTv.getLayoutParams();
        lp0.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        lp0.setMargins(DimenUtils.dpToPx(mContext, 12f), 0, DimenUtils.dpToPx(mContext, 1f), 0);
        viewHolder.mBankNameTv.setLayoutParams(lp0);
        viewHolder.mBankNameTv.setTextSize(17);

        lp0 = (RelativeLayout.LayoutParams) viewHolder.mRealNameTv.getLayoutParams();
        lp0.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        lp0.setMargins(0, DimenUtils.dpToPx(mContext, 1f), DimenUtils.dpToPx(mContext, 10f), 0);
        viewHolder.mRealNameTv.setLayoutParams(lp0);
        viewHolder.mRealNameTv.setTextSize(14);

        lp0 = (RelativeLayout.LayoutParams) viewHolder.mFreeDaysTv.getLayoutParams();
        lp0.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        lp0.setMargins(0, DimenUtils.dpToPx(mContext, 12f), 0, 0);
        viewHolder.mFreeDaysTv.setLayoutParams(lp0);
        viewHolder.mFreeDaysTv.setTextSize(14);

        lp0 = (RelativeLayout.LayoutParams) viewHolder.mRepaymentStatus.getLayoutParams();
        lp0.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        lp0.setMargins(0, DimenUtils.dpToPx(mContext, 1f), 0, 0);
        viewHolder.mRepaymentStatus.setLayoutParams(lp0);
        viewHolder.mRepaymentStatus.setTextSize(14);

        lp0 = (RelativeLayout.LayoutParams) viewHolder.mCardDelayDay.getLayoutParams();
        lp0.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        lp0.setMargins(0, 0, DimenUtils.dpToPx(mContext, 10f), 0);
        viewHolder.mCardDelayDay.setLayoutParams(lp0);
        viewHolder.mRepaymentStatus.setTextSize(14);

        lp0 = (RelativeLayout.LayoutParams) viewHolder.mCardDelayDayDate.getLayoutParams();
        lp0.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        lp0.setMargins(0, DimenUtils.dpToPx(mContext, 1f), DimenUtils.dpToPx(mContext, 10f), 0);
        viewHolder.mCardDelayDayDate.setLayoutParams(lp0);
        viewHolder.mCardDelayDayDate.setVisibility(View.VISIBLE);
        viewHolder.mCardDelayDay.setVisibility(View.VISIBLE);

        // 判断是否展示大卡片逻辑
        if (cache.getBoolean("IS_CREDIT_CARD_SHOW_BIG", true)) {
            ViewGroup.LayoutParams params = viewHolder.mSwipeLayout.getLayoutParams();
            params.height = DimenUtils.dpToPx(mContext, CreditCard.BIG_ITEM);
            viewHolder.mSwipeLayout.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = viewHolder.mSwipeLayout.getLayoutParams();
            params.height = DimenUtils.dpToPx(mContext, CreditCard.SMALL_ITEM);
            viewHolder.mSwipeLayout.setLayoutParams(params);
        }

        // 判断信用卡还款逻辑, 判断信用卡是网银, 邮箱还是手动订阅
        CardRepayModel repayModel = bean.getCardRepayModel();
        if (repayModel != null) {
            viewHolder.mFreeDaysTv.setText(repayModel.getCol1());
            viewHolder.mRepaymentStatus.setText(repayModel.getCol2());
            viewHolder.mCardDelayDay.setText(repayModel.getCol32());

            // An empty column-4 value hides the amount/date view instead of showing blank text.
            if (TextUtils.isEmpty(repayModel.getCol4())) {
                viewHolder.mCardDelayDayDate.setVisibility(View.GONE);
            } else {
                viewHolder.mCardDelayDayDate.setText(repayModel.getCol4());
                viewHolder.mCardDelayDayDate.setVisibility(View.VISIBLE);
            }
            int status = repayModel.getPayOffStatus();
            // Entry source decides the swipe action. Manual cards get no swipe action. E-bank
            // cards get a clickable sync-bill action. Every other source falls to the
            // payoff-status table below.
            if (bean.getEntrySrc() == CreditCard.IS_FROM_MANUAL) {
                // 如果是手工输入则不支持还款
                viewHolder.mSwipeLayout.setRightSwipeEnabled(false);
            } else if (bean.getEntrySrc() == CreditCard.IS_FROM_EBANK) {
                // 如果是网银信用卡, 显示同步账单
                viewHolder.mSwipeLayout.setRightSwipeEnabled(true);
                viewHolder.mSetRepayPic.setImageResource(R.drawable.add_card_refresh);
                viewHolder.mSetRepay.setClickable(true);
                viewHolder.mSetRepay.setBackgroundColor(AppUtils.getColorById(R.color.background));
                viewHolder.mSetRepayText.setText("同步账单");
                viewHolder.mSetRepayText.setTextColor(AppUtils.getColorById(R.color.add_card_red2));
            } else {
                // Payoff status table. Status 3 shows set_unrepaid and is clickable. Status 0
                // shows set_repaid and status 2 shows already_repaid, and both are disabled and
                // grayed. Any other value, for example 1, shows set_repaid and is clickable.
                if (status != 0 && status != 2) {
                    viewHolder.mSwipeLayout.setRightSwipeEnabled(true);
                    if (status == 3) {
                        viewHolder.mSetRepayText.setText(AppUtils.getStringById(R.string.set_unrepaid));
                    } else {
                        viewHolder.mSetRepayText.setText(AppUtils.getStringById(R.string.set_repaid));
                    }
                    viewHolder.mSetRepayText.setTextColor(AppUtils.getColorById(R.color.add_card_red2));
                    viewHolder.mSetRepayPic.setImageResource(R.drawable.yihuan);
                    viewHolder.mSetRepay.setClickable(true);
                    viewHolder.mSetRepay.setBackgroundColor(AppUtils.getColorById(R.color.background));
                } else {
                    if (status == 0) {
                        viewHolder.mSetRepayText.setText(AppUtils.getStringById(R.string.set_repaid));
                    } else {
                        viewHolder.mSetRepayText.setText(AppUtils.getStringById(R.string.already_repaid));
                    }
                    viewHolder.mSwipeLayout.setRightSwipeEnabled(true);
                    viewHolder.mSetRepayPic.setImageResource(R.drawable.set_rapay_logo_disable);
                    viewHolder.mSetRepay.setClickable(false);
                    viewHolder.mSetRepay.setBackgroundColor(AppUtils.getColorById(R.color.set_repay_disable_bg));
                    viewHolder.mSetRepayText.setTextColor(AppUtils.getColorById(R.color.hint_color));
                }
            }

            // 判断邮箱卡片
            if (bean.getEntrySrc() == CreditCard.IS_FROM_EMAIL) {
                int statusId = bean.getCardRepayModel().getStatusId();
                if (statusId == -1 || statusId == 2 || statusId == 3 || statusId == 4 || statusId == 5) {
                    setPayOfStatus(AppUtils.getStringById(R.string.set_repaid), false);
                }
            }
            // The sync row is hidden first. Only the setCol4GetBill cases below turn it back on.
            viewHolder.llSync.setVisibility(View.GONE);
            // 根据状态展示相关视图
            int statsId = bean.getCardRepayModel().getStatusId();
            // Status ids -1, 2, 4 and 5 swap the amount labels for the sync/get-bill row. 1 and 11
            // use red and yellow bold text. 3, 8, 9, 10 and any unlisted value use black. 6 uses
            // the small gray style. 7 hides the date line. Each branch sets visibility explicitly
            // because a reused view may carry the state of an earlier fill.
            switch (statsId) {
                case -1:
                case 2:
                case 4:
                case 5:
                    setCol4GetBill();
                    break;
                case 1:
                    viewHolder.mCardDelayDay.setVisibility(View.VISIBLE);
                    viewHolder.mCardDelayDayDate.setVisibility(View.VISIBLE);
                    viewHolder.mCardDelayDay.setTextColor(AppUtils.getColorById(R.color.add_card_red));
                    viewHolder.mCardDelayDayDate.setTextColor(AppUtils.getColorById(R.color.add_card_red));
                    // setCol4Black sets bold again and applies a typeface, but it does not set a
                    // colour, so the colour chosen just above stays.
                    viewHolder.mCardDelayDayDate.getPaint().setFakeBoldText(true);
                    setCol4Black();
                    break;
                case 11:
                    viewHolder.mCardDelayDay.setVisibility(View.VISIBLE);
                    viewHolder.mCardDelayDayDate.setVisibility(View.VISIBLE);
                    viewHolder.mCardDelayDay.setTextColor(AppUtils.getColorById(R.color.add_card_yellow));
                    viewHolder.mCardDelayDayDate.setTextColor(AppUtils.getColorById(R.color.add_card_yellow));
                    viewHolder.mCardDelayDayDate.getPaint().setFakeBoldText(true);
                    setCol4Black();
                    break;
                case 3:
                case 10:
                    viewHolder.mCardDelayDay.setVisibility(View.VISIBLE);
                    viewHolder.mCardDelayDayDate.setVisibility(View.VISIBLE);
                    viewHolder.mCardDelayDay.setTextColor(AppUtils.getColorById(R.color.add_card_black));
                    viewHolder.mCardDelayDayDate.setTextColor(AppUtils.getColorById(R.color.add_card_black));
                    setCol4Black();
                    break;
                case 8:
                    viewHolder.mCardDelayDay.setVisibility(View.VISIBLE);
                    viewHolder.mCardDelayDayDate.setVisibility(View.VISIBLE);
                    viewHolder.mCardDelayDay.setTextColor(AppUtils.getColorById(R.color.add_card_black));
                    viewHolder.mCardDelayDayDate.setTextColor(AppUtils.getColorById(R.color.add_card_black));
                    viewHolder.mCardDelayDayDate.getPaint().setFakeBoldText(true);
                    setCol4Black();
                    break;
                case 6:
                    viewHolder.mCardDelayDay.setVisibility(View.VISIBLE);
                    viewHolder.mCardDelayDayDate.setVisibility(View.VISIBLE);
                    viewHolder.mCardDelayDay.setTextColor(AppUtils.getColorById(R.color.add_card_green));
                    // setCol4Gray sets the date colour itself, so only the label colour is chosen
                    // in this case.
                    setCol4Gray();
                    break;
                case 9:
                    viewHolder.mCardDelayDay.setVisibility(View.VISIBLE);
                    viewHolder.mCardDelayDayDate.setVisibility(View.VISIBLE);
                    viewHolder.mCardDelayDay.setTextColor(AppUtils.getColorById(R.color.add_card_black));
                    viewHolder.mCardDelayDayDate.setTextColor(AppUtils.getColorById(R.color.add_card_black));
                    viewHolder.mCardDelayDayDate.getPaint().setFakeBoldText(true);
                    setCol4Black();
                    break;
                case 7:
                    viewHolder.mCardDelayDay.setVisibility(View.VISIBLE);
                    viewHolder.mCardDelayDayDate.setVisibility(View.GONE);
                    // Only the label is shown here. The date line stays hidden, so no size or
                    // typeface is applied to it.
                    viewHolder.mCardDelayDay.setTextColor(AppUtils.getColorById(R.color.add_card_green));
                    break;
                default:
                    viewHolder.mCardDelayDay.setVisibility(View.VISIBLE);
                    viewHolder.mCardDelayDay.setTextColor(AppUtils.getColorById(R.color.add_card_black));
                    viewHolder.mCardDelayDayDate.setTextColor(AppUtils.getColorById(R.color.add_card_black));
                    setCol4Black();
                    break;
            }
        } else {
            // 如果没有还款数据
            viewHolder.mSwipeLayout.setRightSwipeEnabled(false);
            viewHolder.mSetRepay.setClickable(false);
            viewHolder.mSetRepay.setBackgroundColor(AppUtils.getColorById(R.color.divider));
            viewHolder.mSetRepayText.setText(AppUtils.getStringById(R.string.set_repaid));
            viewHolder.mCardDelayDay.setTextColor(AppUtils.getColorById(R.color.add_card_black));
            setCol4Black();
        }


        // icon
        viewHolder.mBankIcon.setImageResource(BankIconResolver3.getBankIconRes(bean.getBankId()));

        // card holder
        if (TextUtils.isEmpty(bean.getShowCardHolder()) && TextUtils.isEmpty(bean.getShowCardNoLast4())) {
            viewHolder.mRealNameTv.setText("卡片信息未知");
            viewHolder.mLastCardNumTv.setVisibility(View.GONE);
        } else {
            viewHolder.mRealNameTv.setText(bean.getShowCardHolder());
            viewHolder.mLastCardNumTv.setText(bean.getShowCardNoLast4());
            viewHolder.mLastCardNumTv.setVisibility(View.VISIBLE);
        }

        // An empty short bank name shows the fixed unknown-bank text instead of a blank label.
        viewHolder.mBankNameTv.setText(TextUtils.isEmpty(bean.getShortBankName()) ? "未知银行" : bean.getShortBankName());

        // These listeners are set only on the non-white path, because the white path returned
        // earlier. A view first filled as non-white keeps them, which is why onClick still checks
        // isWhite.
        viewHolder.mConstantPay.setOnClickListener(this);
        viewHolder.tvGetBill.setOnClickListener(this);

    }

    /**
     * Two states. While the main activity is running for an email card, or while the bean is
     * refreshing, it shows the spinning fetch icon, hides the get-bill button and disables
     * swiping. Otherwise it shows the button with swiping enabled: a refresh that succeeded shows
     * "获取" with "暂无账单", and a failed one shows "重试" with "同步出错".
     */
    private void setCol4GetBill() {
        viewHolder.mCardDelayDayDate.setVisibility(View.GONE);
        viewHolder.mCardDelayDay.setVisibility(View.GONE);
        if ((CreditCardMgrMainActivity.isRunning && bean.getEntrySrc() == CreditCard.IS_FROM_EMAIL) || bean.isRefreshing()) {
            viewHolder.llSync.setVisibility(View.VISIBLE);
            viewHolder.tvSyncTitle.setText("获取中");
            viewHolder.tvSyncTitle.setTextColor(Color.parseColor("#8C8C8C"));
            viewHolder.ivSync.setVisibility(View.VISIBLE);
            // A new rotation is attached on each fill. The other branch sets the animation to null
            // so a finished fetch stops spinning.
            viewHolder.ivSync.setAnimation(getAnimation());
            viewHolder.tvGetBill.setVisibility(View.GONE);
            viewHolder.vVerLine.setVisibility(View.GONE);
            viewHolder.mSwipeLayout.setRightSwipeEnabled(false);
        } else {
            viewHolder.tvGetBill.setVisibility(View.VISIBLE);
            viewHolder.vVerLine.setVisibility(View.VISIBLE);
            viewHolder.ivSync.setVisibility(View.GONE);
            viewHolder.ivSync.setAnimation(null);
            viewHolder.mSwipeLayout.setRightSwipeEnabled(true);
            if (bean.isRefreshSuccess()) {
                viewHolder.llSync.setVisibility(View.VISIBLE);
                viewHolder.tvGetBill.setText("获取");
                viewHolder.tvSyncTitle.setText("暂无账单");
            } else {
                viewHolder.llSync.setVisibility(View.VISIBLE);
                viewHolder.tvGetBill.setText("重试");
                viewHolder.tvSyncTitle.setText("同步出错");
            }
            viewHolder.tvSyncTitle.setTextColor(Color.parseColor("#8C8C8C"));
        }
    }

    /**
     * One full turn around the view's centre every 1500 ms at constant speed. It restarts from 0
     * degrees and repeats with no end until it is removed.
     */
    private Animation getAnimation() {
        Animation mRotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotate.setInterpolator(new LinearInterpolator());
        mRotate.setDuration(1500);
        mRotate.setRepeatCount(Animation.INFINITE);
        mRotate.setRepeatMode(Animation.RESTART);
        return mRotate;
    }

    /**
     * Large 20sp bold light-font style for the amount/date line. It resets padding, background and
     * clickability so no earlier style survives on a reused view. The text colour is left to the
     * caller.
     */
    private void setCol4Black() {
        viewHolder.mCardDelayDayDate.setVisibility(View.VISIBLE);
        viewHolder.mCardDelayDayDate.setTextSize(20);
        viewHolder.mCardDelayDayDate.setPadding(0, 0, 0, 0);
        viewHolder.mCardDelayDayDate.setBackgroundResource(0);
        viewHolder.mCardDelayDayDate.getPaint().setFakeBoldText(true);
        viewHolder.mCardDelayDayDate.setTypeface(FontLoader.getTypeface(mContext, FontLoader.FontType.SF_Light));
        viewHolder.mCardDelayDayDate.setClickable(false);
    }

    /**
     * Smaller 12sp style without bold for the date line, with gray text and the PingFang typeface.
     * Unlike setCol4Black, it sets the colour itself.
     */
    private void setCol4Gray() {
        viewHolder.mCardDelayDayDate.setVisibility(View.VISIBLE);
        viewHolder.mCardDelayDayDate.setTextSize(12);
        viewHolder.mCardDelayDayDate.setPadding(0, 0, 0, 0);
        viewHolder.mCardDelayDayDate.setBackgroundResource(0);
        viewHolder.mCardDelayDayDate.getPaint().setFakeBoldText(false);
        viewHolder.mCardDelayDayDate.setTextColor(mContext.getResources().getColor(R.color.add_card_gray));
        viewHolder.mCardDelayDayDate.setTypeface(FontLoader.getTypeface(mContext,
                FontLoader.FontType.PingFang));
        viewHolder.mCardDelayDayDate.setClickable(false);
    }

    /**
     * Always applies the disabled look and icon to the repay action. The clickable argument only
     * decides whether taps still reach onClick.
     */
    private void setPayOfStatus(String text, boolean clickable) {
        viewHolder.mSetRepayText.setText(text);
        viewHolder.mSwipeLayout.setRightSwipeEnabled(true);
        viewHolder.mSetRepayPic.setImageResource(R.drawable.set_rapay_logo_disable);
        viewHolder.mSetRepay.setClickable(clickable);
        viewHolder.mSetRepay.setBackgroundColor(AppUtils.getColorById(R.color.set_repay_disable_bg));
        viewHolder.mSetRepayText.setTextColor(AppUtils.getColorById(R.color.hint_color));
    }

    /**
     * 绑定view
     */
    private void initView(View view, ViewHolder viewHolder) {
        // Views are cast to the types the layout is expected to contain, so a type change in
        // item_card_info_new must be matched here or the cast fails at runtime. The repay text is
        // looked up inside mSetRepay's own subtree.
        viewHolder.mSwipeLayout = (SwipeLayout) view.findViewById(R.id.swipe_layout);
        viewHolder.mSetRepay = view.findViewById(R.id.set_repay);
        viewHolder.mConstantPay = view.findViewById(R.id.ll_constant_pay);
        viewHolder.mSetRepayText = (CTextView) viewHolder.mSetRepay.findViewById(R.id.set_repay_text);
        viewHolder.mBankIcon = (ImageView) view.findViewById(R.id.cardinfo_bank_icon);
        viewHolder.mBankNameTv = (CTextView) view.findViewById(R.id.cardinfo_bank_name_tv);
        viewHolder.mRealNameTv = (CTextView) view.findViewById(R.id.cardinfo_real_name_tv);
        viewHolder.mLastCardNumTv = (LightNumTextView) view.findViewById(R.id.cardinfo_last_number_tv);
        viewHolder.mFreeDaysTv = (CTextView) view.findViewById(R.id.tv_payment_free_days);
        viewHolder.mRepaymentStatus = (CTextView) view.findViewById(R.id.cardinfo_payment_status_tv);
        viewHolder.mCardDelayDay = (CTextView) view.findViewById(R.id.cardinfo_delay_day_tv);
        viewHolder.mCardDelayDayDate = (TextView) view.findViewById(R.id.cardinfo_debt_num_tv);
        viewHolder.mSetRepayPic = (ImageView) view.findViewById(R.id.repay_pic);
        viewHolder.tvGetBill = (CTextView) view.findViewById(R.id.tvGetBill);
        viewHolder.tvSyncTitle = (CTextView) view.findViewById(R.id.tvSyncTitle);
        viewHolder.ivSync = (ImageView) view.findViewById(R.id.ivSync);
        viewHolder.vVerLine = view.findViewById(R.id.vVerLine);
        viewHolder.llSync = (LinearLayout) view.findViewById(R.id.llSync);
        viewHolder.lastLine = view.findViewById(R.id.lastLine);
    }


    /**
     * White cards ignore every click. For the repay action, it closes the swipe menu first, then
     * e-bank cards go to onCardSelected with true and all other sources send repayTag's request.
     * The constant-pay area closes the menu and calls onRepayListener. The get-bill button calls
     * onDismiss for email cards and onCardSelected with false for the rest.
     */
    @Override
    public void onClick(View view) {
        // 白户不触发事件
        if (bean.isWhite()) {
            return;
        }
        if (view.getId() == R.id.set_repay) {
            // The card id is turned into a string by concatenation because the analytics call
            // takes a string value.
            Analytics.trackEventWithValue("MAIN_SET_PAID", bean.getId() + "");
            viewHolder.mSwipeLayout.close(true, true);
            if (bean.getEntrySrc() == CreditCard.IS_FROM_EBANK) {
                if (oneKeyGetInterface != null) {
                    oneKeyGetInterface.onCardSelected(bean, mPosition, true);
                }
            } else {
                // 如果是手工录入或者是邮箱, 直接调用接口还款
                repayTag();
            }
        } else if (view.getId() == R.id.ll_constant_pay) {
            viewHolder.mSwipeLayout.close(true, true);
            onRepayListener.onRepay(bean, mPosition);
        } else if (view.getId() == R.id.tvGetBill) {
            Analytics.trackEvent("MAIN_GET_BILL");
            if (bean.getEntrySrc() == CreditCard.IS_FROM_EMAIL) {
                Analytics.trackEventWithValue("MAIN_GET_EMAIL_BILL", bean.getId() + "");
                if (oneKeyGetInterface != null) {
                    oneKeyGetInterface.onDismiss();
                }
            } else {
                Analytics.trackEventWithValue("MAIN_GET_NETBANK_BILL_BINDED", bean.getId() + "");
                if (oneKeyGetInterface != null) {
                    oneKeyGetInterface.onCardSelected(bean, mPosition, false);
                }
            }
        }
    }

    /**
     * 已还款网络请求
     */
    private void repayTag() {
        // It needs a non-null bean and also a non-null repayment model, which is dereferenced
        // below without a check. The second argument maps payoff status 1 to 1 and any other value
        // to 2, so for example status 3 sends 2. The outstanding debt is sent as well.
        if (bean == null)
            return;

        // The loading dialog opened here is dismissed on both the success path and the error path,
        // so it cannot stay open after the request finishes.
        LoadingDialogHelper.showLoading(mContext);

        CreditCardApi.getInstance(mContext).repayManual(bean.getId(),
                bean.getCardRepayModel().getPayOffStatus() != 1 ? 2 : 1,
                bean.getCardRepayModel().getLeftDebt(),
                new Response.Listener<JsonBoolean>() {
                    @Override
                    public void onResponse(JsonBoolean response) {
                        // The refresh callback runs before the dialog closes, passing the card id
                        // and row index so the host can reload that card.
                        if (onRefreshHomeListener != null)
                            onRefreshHomeListener.onRefreshHome(bean.getId(), mPosition);
                        LoadingDialogHelper.dismissLoading(mContext);
                    }
                }, new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError wacError) {
                        // The error is shown to the user before the dialog is removed.
                        WacErrorDisplay.showError(mContext, wacError);
                        LoadingDialogHelper.dismissLoading(mContext);
                    }
                }
        );
    }

    //view holder
    class ViewHolder {

        /**
         * Holds the views of one inflated row. getView creates a new holder each time, so every
         * field belongs only to the most recent view.
         */
        SwipeLayout mSwipeLayout;
        View mSetRepay;
        View mConstantPay;
        CTextView mSetRepayText;
        ImageView mBankIcon;
        CTextView mBankNameTv;
        CTextView mRealNameTv;
        LightNumTextView mLastCardNumTv;
        CTextView mFreeDaysTv;
        CTextView mRepaymentStatus;
        CTextView mCardDelayDay;
        TextView mCardDelayDayDate;
        ImageView mSetRepayPic;
        CTextView tvGetBill;
        CTextView tvSyncTitle;
        ImageView ivSync;
        View vVerLine;
        LinearLayout llSync;
        View lastLine;
        /**
         * Starts false in each new holder and becomes true after fillView's first pass, which
         * keeps swipe listeners from being added twice.
         */
        boolean swipeListenerAdded;
    }

    // interface
    public interface OnRefreshHomeListener {
        /**
         * Called after a successful manual repayment with the card id and its row index.
         */
        void onRefreshHome(long id, int cardPosition);
    }

    public interface OnRepayListener {
        /**
         * Called when the constant-pay area is clicked, with the current bean and row index.
         */
        void onRepay(CreditCard bean, int cardPosition);
    }

    public interface OnCloseListener {
        /**
         * Called when the swipe menu opens, with the layout that opened.
         */
        void onCloseBtn(SwipeLayout layout);
    }

    public void setOnRefreshHomeListener(OnRefreshHomeListener onRefreshHomeListener) {
        this.onRefreshHomeListener = onRefreshHomeListener;
    }

    public void setOnRepayListener(OnRepayListener onRepayListener) {
        this.onRepayListener = onRepayListener;
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    /**
     * Shows or hides the row's bottom divider. It needs getView to have run first because it goes
     * through viewHolder.
     */
    public void setLastLine(int visibility) {
        viewHolder.lastLine.setVisibility(visibility);
    }

    /**
     * Optional listener for the sync and get-bill actions. Every call to it is checked for null.
     */
    public void setOneKeyGet(CardActionListener l) {
        this.oneKeyGetInterface = l;
    }


}
