/*
 * A home-page header with an unpaid-money line, a right-side banner link with an image, and two
 * grids of service banners. The top grid shows a red dot fed by RedPointManager. The bottom grid
 * shows ribbon images and can open a borrow dialog. A TopBannerPresenter, built in the
 * constructor, receives this view through OtherServiceBannerView, whose show methods fill the
 * right link and both grids. loadData fetches the banner list and caches its JSON in a file. It
 * then hands the list to the presenter, refreshes it and reports the result through
 * RefreshCallback. Every link tap goes through urlClickListener.
 */
package com.lanrovan.creditcardmgr.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrovan.android.miragetank.MirageTankSDK;
import com.lanrovan.android.miragetank.MirageTankType;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.mode.helper.ThreadHelper;
import com.lanrovan.creditcardmgr.ui.widget.NoScrollLineGridView;
import com.lanrovan.creditcardmgr.vo.ListData.ListCardTopBanner;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BorrowDialog;
import unnamed.TopBannerPresenter;
import unnamed.OtherServiceBannerView;
import unnamed.AppGlobals;
import unnamed.ApplyCardRedPointEvent;
import unnamed.RedPointManager;
import unnamed.AppUrlHandler;
import unnamed.CreditCardApi;
import unnamed.DateUtils;
import unnamed.FrescoImageLoader;
import unnamed.EncodedFileStore;
import unnamed.StringUtils2;
import unnamed.CommonUtils;
import unnamed.ServerTimeManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.Analytics2;
import unnamed.JsonParser;
import unnamed.EventTracker2;

public class CardInfoRedHeader extends LinearLayout implements View.OnClickListener, OtherServiceBannerView {

    /**
     * Holds the full list last passed to showOtherServiceBannerList. The red-point callback edits
     * its first element.
     */
    ArrayList<ListCardTopBanner.OtherServiceBannersBean> banners = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Created on the first tap of the first bottom cell, then reused for later taps.
     */
    private BorrowDialog dialog;
    /**
     * Starts from attribute index 0 of the CardInfoRedHeader styleable and can be changed later.
     * When true, showOtherServiceBanner ignores its banner and a right-text tap logs MAIN_P_09.
     */
    private boolean fromHasCard;

    public void setFromHasCard(boolean fromHasCard) {
        this.fromHasCard = fromHasCard;
    }

    /**
     * Caches a grid cell's child views in the cell's tag, so recycled cells skip findViewById.
     */
    public final class BannerViewHolder {
        public SimpleDraweeView icon;
        public TextView title;
        public ImageView unreadDot;
        public View moneyLayout;
    }


    /**
     * Backs both grids. In focus mode (top grid) the dot follows each banner's focus flag.
     * Otherwise (bottom grid) the dot shows a ribbon image and the first cell may open the borrow
     * dialog. setBanners must be called before the adapter is attached, because getCount reads the
     * list.
     */
    class BannerAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        private boolean focusMode;
        private ArrayList<ListCardTopBanner.OtherServiceBannersBean> banners;

        public BannerAdapter() {

        }

        public void setBanners(ArrayList<ListCardTopBanner.OtherServiceBannersBean> banners) {
            this.banners = banners;
        }

        public void setFocusMode(boolean focusMode) {
            this.focusMode = focusMode;
        }

        @Override
        public int getCount() {
            if (this.banners.size() == 0) {
                return 0;
            }
            // Rounds the count up to a full row of four. For example, 3 banners give 4 and 5
            // banners give 5 + 4 - 1 = 8. The extra positions become blank cells.
            return this.banners.size() % 4 == 0 ? this.banners.size() : this.banners.size() + 4 - this.banners.size() % 4;
        }

        @Override
        public Object getItem(int position) {
            if (position < this.banners.size()) {
                return this.banners.get(position);
            } else {
                // Padding positions have no banner behind them, so they return null.
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            BannerViewHolder holder;
            View ret = convertView;
            if (ret == null) {
                holder = new BannerViewHolder();
                // The layout is chosen only when a cell is first inflated. Recycled cells keep
                // theirs, which works because each adapter's mode is set once before it is
                // attached.
                if (focusMode) {
                    ret = LayoutInflater.from(getContext()).inflate(R.layout.item_has_card_top1_pic, null);
                } else {
                    ret = LayoutInflater.from(getContext()).inflate(R.layout.item_has_card_top2_pic, null);
                }
                holder.icon = (SimpleDraweeView) ret.findViewById(R.id.ivShow);
                holder.title = (TextView) ret.findViewById(R.id.tvShow);
                holder.unreadDot = (ImageView) ret.findViewById(R.id.v_unread_dot);
                holder.moneyLayout = ret.findViewById(R.id.return_money_layout);
                ret.setTag(holder);
            } else {
                holder = (BannerViewHolder) ret.getTag();
            }
            // Padding cells are made INVISIBLE rather than GONE, so they keep their space and the
            // row stays evenly divided.
            if (position >= this.banners.size()) {
                holder.title.setText("");
                holder.icon.setVisibility(View.INVISIBLE);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
                // Without an image URL, the banner's local drawable resource is used. A value of 0
                // means there is none, and the icon is hidden.
                if (TextUtils.isEmpty(banners.get(position).getImgUrl())) {
                    if (banners.get(position).getDrawable() != 0) {
                        holder.icon.setImageResource(banners.get(position).getDrawable());
                    } else {
                        holder.icon.setVisibility(View.GONE);
                    }
                } else {
                    FrescoImageLoader.loadImage(holder.icon, this.banners.get(position).getImgUrl(), null);
                }
                if (focusMode) {//top1
                    if (this.banners.get(position).isIsFocus()) {
                        holder.unreadDot.setVisibility(View.VISIBLE);
                    } else {
                        holder.unreadDot.setVisibility(View.GONE);
                    }
                } else {
                    // A pending apply-card red point suppresses every ribbon. Otherwise a ribbon
                    // shows while its profile flag, keyed by id plus update time, is unset or
                    // true. A new update time produces a new key, so the ribbon comes back.
                    if (bannerHelper.isApplyCardRedPointOn()) {
                        holder.unreadDot.setVisibility(View.GONE);
                    } else if (!TextUtils.isEmpty(this.banners.get(position).getRibbonUrl()) && 
                            AppGlobals.getAppProfile().getBoolean("isShowRedPointWithTimeID"
                            + this.banners.get(position).getId() + this.banners.get(position).getUpdateTime(), true)) {
                        holder.unreadDot.setVisibility(View.VISIBLE);
                        Glide.with(getContext()).load(banners.get(position).getRibbonUrl()).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.unreadDot);
                    } else {
                        holder.unreadDot.setVisibility(View.GONE);
                    }

                    // Only for the bottom grid's first cell: tapping its money layout opens the
                    // borrow dialog. Cancel opens the banner's have-card URL and confirm opens its
                    // not-have-card URL, and both log the same event.
                    if (bannerHelper.isBannerNeedForward(0)) {
                        if (position == 0) {
                            holder.moneyLayout.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dialog == null) {
                                        dialog = new BorrowDialog(getContext());
                                        dialog.setListener(new BorrowDialog.BorrowListener() {
                                            @Override
                                            public void onCancel() {
                                                Analytics2.trackEvent("Main_Loan_Havecard");
                                                urlClickListener.onClick(banners.get(0).getHaveCardUrl());
                                            }

                                            @Override
                                            public void onConfirm() {
                                                Analytics2.trackEvent("Main_Loan_Havecard");
                                                urlClickListener.onClick(banners.get(0).getNothaveCardUrl());
                                            }
                                        });
                                    }
                                    dialog.show();

                                }
                            });
                        }
                    }
                }
                holder.title.setText(this.banners.get(position).getTitle());
            }
            return ret;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps on padding cells are ignored.
            if (position >= this.banners.size()) {
                return;
            }
            if (focusMode) {
                if (this.banners.get(position).isIsFocus()) {
                    // Tapping the focused top cell records today's server time under
                    // "person_info_refresh_time".
                    DateUtils.saveDailyTimestamp("person_info_refresh_time", ServerTimeManager.getInstance().getCurrentTime().longValue());
                }
            } else {
                // Tapping a bottom cell with a visible ribbon stores false under its key, so that
                // ribbon stays hidden until the banner's update time changes.
                if (!TextUtils.isEmpty(this.banners.get(position).getRibbonUrl()) && 
                        AppGlobals.getAppProfile().getBoolean("isShowRedPointWithTimeID"
                        + this.banners.get(position).getId() + this.banners.get(position).getUpdateTime(), true) &&
                        !bannerHelper.isApplyCardRedPointOn()) {
                    AppGlobals.getAppProfile().putBoolean("isShowRedPointWithTimeID"
                            + this.banners.get(position).getId() + this.banners.get(position).getUpdateTime(), false);
                }
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("bannerid", "" + this.banners.get(position).getId());
            EventTracker2.logEventWithParams("MAIN_BANNER_PEIZHI", params);
            Analytics2.trackEventWithLabel("NO_CARD_ITEM", this.banners.get(position).getTitle());
            urlClickListener.onClick(this.banners.get(position).getLinkUrl());
            // Redraws the grid after the tap, so a dot cleared above disappears right away.
            notifyDataSetChanged();
        }

    }


    /**
     * A no-op default, so taps before setOnClickToUrl do nothing.
     */
    private UrlClickListener urlClickListener = new UrlClickListener() {
        @Override
        public void onClick(String url) {
        }
    };

    /**
     * A no-op default until setOnRefreshSuccess replaces it.
     */
    private RefreshCallback refreshCallback = new RefreshCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure() {
        }
    };
    private BannerAdapter topAdapter;
    private BannerAdapter bottomAdapter;
    private TextView minRepayMoneyText;
    private TextView rightText;
    private ImageView rightImage;
    private SimpleDraweeView rightImageView;
    private TopBannerPresenter bannerHelper;
    private NoScrollLineGridView top1GridView;
    private NoScrollLineGridView top2GridView;


    public CardInfoRedHeader(Context context) {
        this(context, null);
    }

    public CardInfoRedHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Views are looked up before the presenter is created and refreshed, and fromHasCard is read
     * before either step. The presenter's calls into the show methods need both the views and the
     * flag in place.
     */
    public CardInfoRedHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_card_info_red_header, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CardInfoRedHeader);
        fromHasCard = typedArray.getBoolean(0, false);
        typedArray.recycle();
        initViews();
        initBannerHelper();
    }

    private void initViews() {
        top1GridView = (NoScrollLineGridView) findViewById(R.id.top1_gridView);
        top2GridView = (NoScrollLineGridView) findViewById(R.id.top2_gridView);
        minRepayMoneyText = (TextView) findViewById(R.id.tv_min_repay_money);
        rightText = (TextView) findViewById(R.id.tvRightText);
        rightImage = (ImageView) findViewById(R.id.ivRightImage);
        rightImageView = (SimpleDraweeView) findViewById(R.id.ivRightImage1);
    }

    public void setUnRepayMoney(String money) {
            minRepayMoneyText.setText(money);
    }

    /**
     * An empty title hides the text, makes the side image marker invisible and removes the text's
     * click handler. A non-empty title wires both the text and the image to open the link.
     */
    public void bindBannerItem(String title, final String link, final int bannerId) {
        if (StringUtils2.isNullOrEmpty(title)) {
            rightText.setVisibility(GONE);
            rightText.setText(title);
            rightImage.setVisibility(INVISIBLE);
            rightText.setOnClickListener(null);
        } else {
            rightText.setVisibility(VISIBLE);
            rightText.setText(title);
            rightText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The has-card variant logs a fixed event. The other variant logs the banner
                    // id, but only when the id is non-zero.
                    if (fromHasCard) {
                        EventTracker2.logEvent("MAIN_P_09");
                    } else {
                        if (bannerId != 0) {
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("bannerid", "" + bannerId);
                            EventTracker2.logEventWithParams("MAIN_BANNER_PEIZHI", params);
                        }

                    }
                    urlClickListener.onClick(link);
                }
            });

            rightImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerId != 0) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("bannerid", "" + bannerId);
                        EventTracker2.logEventWithParams("MAIN_BANNER_PEIZHI", params);
                    }

                    urlClickListener.onClick(link);
                }
            });
        }
    }

    /**
     * An empty URL makes both image views invisible. Otherwise both are shown and the image is
     * loaded with Fresco.
     */
    public void setRightImageView(String imgUrl) {
        if (StringUtils2.isNullOrEmpty(imgUrl)) {
            rightImage.setVisibility(INVISIBLE);
            rightImageView.setVisibility(INVISIBLE);
        } else {
            rightImage.setVisibility(VISIBLE);
            rightImageView.setVisibility(VISIBLE);
            FrescoImageLoader.loadImage(rightImageView, imgUrl, null);
        }
    }


    @Override
    public void showOtherServiceBanner(ListCardTopBanner.OtherServiceBannersBean b) {
        // While the SDK type is Pending, the right banner keeps whatever it already showed.
        if (MirageTankSDK.getMirageTankType() == MirageTankType.Pending) {   // 禁用banner
            return;
        }
        if (!fromHasCard && b != null) {
            setRightImageView(b.getImgUrl());
            bindBannerItem(b.getTitle(), b.getLinkUrl(), b.getId());
        }
    }

    @Override
    public void showOtherServiceBannerList(ArrayList<ListCardTopBanner.OtherServiceBannersBean> banners) {
        // The whole list is stored in the field, but the top grid gets at most its first four
        // entries. An exposure event is logged for each entry shown.
        this.banners.clear();
        this.banners.addAll(banners);

        topAdapter = new BannerAdapter();
        topAdapter.setFocusMode(true);
        int count = 0;
        ArrayList<ListCardTopBanner.OtherServiceBannersBean> showBanners = new ArrayList<>();
        for (ListCardTopBanner.OtherServiceBannersBean bean : banners) {
            if (count == 4) {
                break;
            }
            showBanners.add(bean);
            count++;
            HashMap<String, String> params = new HashMap<>();
            params.put("bannertypeid", "" + bean.getBizTypeId());
            params.put("bannnerid", "" + bean.getId());
            EventTracker2.logEventWithParams("home_icon_exposure", params);
        }
        topAdapter.setBanners(showBanners);
        top1GridView.setAdapter(topAdapter);
        top1GridView.setOnItemClickListener(topAdapter);

        // This check runs asynchronously. The first stored banner is the same object as the top
        // grid's first cell, so setting its focus flag and notifying topAdapter shows or hides
        // that cell's dot.
        RedPointManager.getInstance().checkPersonInfoRefresh(new RedPointManager.RefreshCallback() {
            @Override
            public void onResult(boolean showRedPoint, int redPointNum) {
                if (CardInfoRedHeader.this.banners.isEmpty()) {
                    return;
                }
                if (showRedPoint) {
                    CardInfoRedHeader.this.banners.get(0).setIsFocus(true);
                } else {
                    CardInfoRedHeader.this.banners.get(0).setIsFocus(false);
                }

                topAdapter.notifyDataSetChanged();
            }
        }, true);
    }

    @Override
    public void showOtherServiceBanners(List<ListCardTopBanner.OtherServiceBannersBean> otherBanners) {
        // An empty list hides the bottom grid's container. Otherwise a new adapter is built from
        // at most the first four banners, with one exposure event logged per banner.
        if (otherBanners.isEmpty()) {
            findViewById(R.id.top2_gridView_ll).setVisibility(GONE);
        } else {
            findViewById(R.id.top2_gridView_ll).setVisibility(VISIBLE);
            bottomAdapter = new BannerAdapter();
            bottomAdapter.setFocusMode(false);
            int count = 0;
            ArrayList<ListCardTopBanner.OtherServiceBannersBean> showBanners = new ArrayList<>();
            for (ListCardTopBanner.OtherServiceBannersBean bean : otherBanners) {
                if (count == 4) {
                    break;
                }
                showBanners.add(bean);
                count++;
                HashMap<String, String> params = new HashMap<>();
                params.put("bannertypeid", "" + bean.getBizTypeId());
                params.put("bannnerid", "" + bean.getId());
                EventTracker2.logEventWithParams("home_icon_exposure", params);
            }
            bottomAdapter.setBanners(showBanners);
            top2GridView.setAdapter(bottomAdapter);
            top2GridView.setOnItemClickListener(bottomAdapter);
        }
    }

    public void setFocusState(boolean hasFocus) {
    }

    public void setTextColorAlpha(float alpha) {

    }

    /**
     * The presenter is handed this view and refreshed at once, so the grids can be filled during
     * construction.
     */
    private void initBannerHelper() {
        bannerHelper = new TopBannerPresenter(this);
        bannerHelper.refreshBanners();
    }


    @Override
    public void onClick(View v) {
        // Only the view with id return_money_layout is handled here; it opens the coupon list URL.
        if (v.getId() == R.id.return_money_layout) {
            urlClickListener.onClick(AppUrlHandler.couponListUrl());
        }
    }


    public void setOnClickToUrl(UrlClickListener listener) {
        this.urlClickListener = listener;
    }

    /**
     * On success, the response is written as JSON to the file named "configurable_no_card—",
     * passed to the presenter and refreshed, and then reported as a success. It also posts
     * ApplyCardRedPointEvent when the profile flag is unset or true and the first apply-card
     * banner has a ribbon URL. On error, the cached file is read, and a toast appears only if that
     * read throws. onFailure is called in either case.
     */
    public void loadData() {
        CreditCardApi.getInstance(AppGlobals.getContext()).getHomeBannerList(new Response.Listener<ListCardTopBanner>() {
            @Override
            public void onResponse(ListCardTopBanner listCardTopBanner) {
                ThreadHelper.startSaveFileWithoutId(new JsonParser().toJson(listCardTopBanner), "configurable_no_card\u2014");
                bannerHelper.setBanner(listCardTopBanner);
                bannerHelper.refreshBanners();
                refreshCallback.onSuccess();
                //刷新结果，触发小红点
                if (AppGlobals.getAppProfile().getBoolean("isShowRedPointHomeTopApplyCard", true)) {
                    if (!CommonUtils.isCollectionEmpty(listCardTopBanner.getApplyCardBanners())) {
                        if (listCardTopBanner.getApplyCardBanners().size() > 0
                                && !TextUtils.isEmpty(listCardTopBanner.getApplyCardBanners().get(0).getRibbonUrl())) {
                            AppGlobals.getAppEventBus().post(new ApplyCardRedPointEvent());
                        }
                    }
                }
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                try {
                    EncodedFileStore.readFile(AppGlobals.getContext(), "configurable_no_card\u2014");
                } catch (Exception e) {
                    AppGlobals.showToast("数据加载失败，请重试");
                }
                refreshCallback.onFailure();
            }
        });
    }

    /**
     * One callback receives both the success and the failure outcomes of loadData.
     */
    public void setOnRefreshSuccess(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }


    public interface RefreshCallback {
        void onSuccess();

        void onFailure();

    }

    public interface UrlClickListener {
        void onClick(String url);
    }

}
