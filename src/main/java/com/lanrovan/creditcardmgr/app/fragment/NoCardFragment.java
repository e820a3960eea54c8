/*
 * Renders the screen shown when the user has no cards: fixed entries for binding, importing and
 * manually adding cards, a grid of configurable link items, a timed banner and a delayed activity
 * entry. onCreateView measures the screen and decides from the app channel whether items tagged
 * qq_channel_is_not_show are hidden. initViews then draws the grid and activity entry from locally
 * cached JSON and calls requestConfig, which fetches fresh config, updates the banner and activity
 * entry, and rewrites the caches for the next creation. Clicks go either to login-gated add-card
 * flows or to openLink. Most paths also set the shared HAS_SHOW_IMPORT_FOR_NOCARD_LOGINED flag,
 * which stops the one-time import guide.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.activity.ChooseHomeEmailActivity;
import com.lanrovan.creditcardmgr.app.activity.ImportContainerActivity;
import com.lanrovan.creditcardmgr.app.activity.ImportEbankActivity;
import com.lanrovan.creditcardmgr.app.activity.PersonInfoActivity;
import com.lanrovan.creditcardmgr.app.activity.SecurityStatementActivity;
import com.lanrovan.creditcardmgr.mode.helper.ThreadHelper;
import com.lanrovan.creditcardmgr.ui.view.CTextView;
import com.lanrovan.creditcardmgr.ui.widget.NoScrollLineGridView;
import com.lanrovan.creditcardmgr.vo.ListData.ListNoCardConfigurable;
import com.lanrovan.creditcardmgr.vo.NoCardConfigurableItem;
import com.lanrovan.creditcardmgr.vo.TagLoanList;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AddCardLoginCallback;
import unnamed.Analytics;
import unnamed.AnimationHelper;
import unnamed.ApiClient2;
import unnamed.AppContext;
import unnamed.EncodedFileStore;
import unnamed.ChannelHelper;
import unnamed.DensityUtil;
import unnamed.ExtraKeys;
import unnamed.GenericType;
import unnamed.JsonHelper;
import unnamed.LoginHelper;
import unnamed.Logger;
import unnamed.ManualLoginCallback;
import unnamed.NetbankLoginCallback;
import unnamed.NoCardGridAdapter;
import unnamed.FileCache;
import unnamed.ProgressAnimator;
import unnamed.ProgressUpdateListener;
import unnamed.ServerTimeManager;
import unnamed.StringUtils2;
import unnamed.UnreadCountListener;
import unnamed.MessageCenterManager;
import unnamed.UrlOpener;
import unnamed.UserManager;

/**
 * 未添加卡片时的界面，入口、横幅和活动项可根据时间配置显示
 */
public class NoCardFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View topBar;
    View rootView;
    private View bannerView;
    private View headerView;
    private View footerView;
    View activityView;
    private NoScrollLineGridView gridView;
    private NoCardGridAdapter gridAdapter;
    /**
     * Items currently behind the grid; onItemClick indexes into this list, so it must stay aligned
     * with the adapter's items.
     */
    private List<NoCardConfigurableItem> itemList;

    /**
     * Share of the usable screen height given to the header area; 0.38 of 1848 px gives a 702 px
     * header after the int cast.
     */
    private final float heightRatio = 0.38f;
    private int contentHeight;
    private int screenWidth;
    NoCardConfigurableItem bannerItem;
    NoCardConfigurableItem activityItem;
    ImageView messageIcon;
    private UrlOpener urlOpener;
    /**
     * Assigned only after initViews returns, so nothing reached from initViews may use it; click
     * and resume handlers run later and can.
     */
    private FileCache prefs;
    String[] hiddenChannels;
    String[] rentHiddenChannels;
    /**
     * True when the channel is in either hidden-channel array (for the rent array, only while rent
     * is not shown); items tagged qq_channel_is_not_show are then dropped.
     */
    private boolean hideQqChannel = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_no_card, null);
        // Usable height excludes the status bar, e.g. 1920 - 72 = 1848 px, which initViews splits
        // with heightRatio.
        contentHeight = DensityUtil.getScreenHeight(getActivity()) - DensityUtil.getStatusBarHeight(getActivity());
        screenWidth = DensityUtil.getScreenWidth(getActivity());
        urlOpener = new UrlOpener();
        hiddenChannels = getResources().getStringArray(R.array.channel_name);
        rentHiddenChannels = getResources().getStringArray(R.array.show_rent_channel_name);
        // A channel in the rent list hides tagged items only while TagLoanList reports rent as not
        // shown; the second loop hides them unconditionally for listed channels.
        for (int i = 0; i < rentHiddenChannels.length; i++) {
            if (TextUtils.equals(rentHiddenChannels[i], AppContext.getChannel()) && !TagLoanList.isShowRent()) {
                hideQqChannel = true;
            }
        }
        for (int i = 0; i < hiddenChannels.length; i++) {
            if (TextUtils.equals(hiddenChannels[i], AppContext.getChannel())) {
                hideQqChannel = true;
            }
        }
        // Must run after hideQqChannel is settled, because initViews filters cached items by it.
        initViews(rootView);
        prefs = FileCache.get(getActivity());
        return rootView;
    }

    private void initViews(View root) {
        headerView = root.findViewById(R.id.layout_bg);
        footerView = root.findViewById(R.id.layout_entry);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        // Header height is truncated toward zero by the int cast.
        int headerH = (int) (contentHeight * heightRatio);
        int footerH = contentHeight - DensityUtil.dp2px(getActivity(), 100) - headerH;
        lp.height = headerH;
        headerView.setLayoutParams(lp);
        topBar = root.findViewById(R.id.card_top_bar);
        topBar.findViewById(R.id.button_refresh).setVisibility(View.GONE);
        ((TextView) topBar.findViewById(R.id.textview_center)).setText(R.string.main_title);
        bannerView = root.findViewById(R.id.layout_banner);
        bannerView.setOnClickListener(this);
        messageIcon = (ImageView) topBar.findViewById(R.id.button_message);
        messageIcon.setVisibility(View.VISIBLE);
        messageIcon.setOnClickListener(this);
        root.findViewById(R.id.add_card).setOnClickListener(this);
        bindEntry(root.findViewById(R.id.bind_card_btn), R.drawable.icon_bind_account, R.string.tips_bind);
        bindEntry(root.findViewById(R.id.import_bill_btn), R.drawable.icon_add_netbank, R.string.tips_import);
        bindEntry(root.findViewById(R.id.manual_input_btn), R.drawable.icon_write_bill, R.string.tips_add);

        activityView = root.findViewById(R.id.activity_entry);
        // Kept invisible until the handler reveals it, so an out-of-window or missing activity
        // item never shows.
        activityView.setVisibility(View.INVISIBLE);
        animationManager = AnimationHelper.getInstance();
        progressAnimator = animationManager.createProgressAnimator();
        // 活动入口随动画进度缩放
        progressAnimator.addUpdateListener(new ProgressUpdateListener() {
            public void onProgressUpdate(ProgressAnimator animation) {
                float curValue = animation.getProgress();
                activityView.setScaleX(curValue);
                activityView.setScaleY(curValue);
            }
        });
        activityView.setVisibility(View.INVISIBLE);
        // Starting at 0 keeps the entry collapsed until the handler sets progress to 1.
        progressAnimator.setProgress(0);

        gridView = (NoScrollLineGridView) root.findViewById(R.id.gridview);
        try {
            // Cached list written by requestConfig on an earlier run; a missing or unparsable file
            // throws and falls through to the defaults.
            String jsonStr = EncodedFileStore.readFile(getActivity(), "configurable_no_card");
            itemList = new JsonHelper().fromJson(jsonStr, new GenericType<List<NoCardConfigurableItem>>() {
            }.getType());
            // Server time, not device time, is compared with each item's start and end, both
            // parsed as longs.
            long currentTime = ServerTimeManager.getInstance().getCurrentTime();
            for (int i = 0; i < itemList.size(); i++) {
                try {
                    // Items outside the window are removed and i is stepped back so the next item,
                    // now at the same index, is checked; items exactly at a bound are kept.
                    if (currentTime < Long.parseLong(itemList.get(i).getStartTime()) || currentTime > Long.parseLong(itemList.get(i).getEndTime())) {
                        itemList.remove(i);
                        i--;
                    } else if (TextUtils.equals(itemList.get(i).getTag(), "qq_channel_is_not_show")) {
                        if (hideQqChannel) {
                            itemList.remove(i);
                            i--;
                        }
                    }
                } catch (NumberFormatException e) {
                }
            }
            // If filtering empties the list, the three built-in defaults are shown instead of an
            // empty grid.
            if (itemList.size() == 0) {
                loadDefaultItems();
            } else {
                // The cast passes the same list object, so removals inside setupGrid also apply to
                // itemList and click positions stay aligned; a list that is not an ArrayList
                // throws and the catch below loads defaults.
                setupGrid((ArrayList<NoCardConfigurableItem>) itemList);
            }
        } catch (Exception e) {
            loadDefaultItems();
        } finally {
            // Done in finally so clicks work and fresh config is requested whether the cache or
            // the defaults filled the grid.
            gridView.setOnItemClickListener(this);
            requestConfig();
        }

        try {
            String jsonStr = EncodedFileStore.readFile(getActivity(), "configurable_no_card_act");
            activityItem = new JsonHelper().fromJson(jsonStr, new GenericType<NoCardConfigurableItem>() {
            }.getType());
            // Shown unless it is tagged qq_channel_is_not_show while this channel hides such
            // items; a null item (empty cache) is skipped.
            if (activityItem != null && (!TextUtils.equals(activityItem.getTag(), "qq_channel_is_not_show") || !hideQqChannel)) {
                long currentTime = ServerTimeManager.getInstance().getCurrentTime();
                // Unlike the grid filter, both bounds here are exclusive, so an item exactly at
                // its start or end time is not shown.
                if (currentTime > Long.parseLong(activityItem.getStartTime()) && currentTime < Long.parseLong(activityItem.getEndTime())) {
                    // Sleeps one second off the main thread and then posts to handler, which
                    // reveals the entry; an interrupt reveals it at once.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                handler.sendEmptyMessage(0);
                            } catch (InterruptedException e) {
                                handler.sendEmptyMessage(0);
                            }
                        }
                    }).start();
                    ImageView img = (ImageView) rootView.findViewById(R.id.activity_entry).
                            findViewById(R.id.banner_card_icon);
                    ImageLoader.getInstance().displayImage(activityItem.getImgUrl(), img);
                    ((TextView) rootView.findViewById(R.id.activity_entry).
                            findViewById(R.id.banner_card_title)).setText(activityItem.getTitle());
                    ((TextView) rootView.findViewById(R.id.activity_entry).
                            findViewById(R.id.banner_card_content)).setText(activityItem.getSecondTitle());
                    // Clicks are attached only when the item is inside its window, so a hidden
                    // entry never opens a link.
                    activityView.setOnClickListener(this);
                }
            }
        } catch (Exception e) {
        }
    }

    // 延时后展开并显示活动入口
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message expands the entry to full scale and makes it visible; both the cached
            // path and the network path send 0.
            progressAnimator.setProgress(1);
            activityView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Fills the grid from the list, removing tagged items when hideQqChannel is set; null gives an
     * empty grid.
     */
    private void setupGrid(ArrayList<NoCardConfigurableItem> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        gridAdapter = new NoCardGridAdapter(this, getActivity());
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getTag(), "qq_channel_is_not_show")) {
                if (hideQqChannel) {
                    // Mutates the caller's list, so a caller holding the same reference sees the
                    // removals.
                    list.remove(i);
                    --i;
                }
            }
        }
        gridAdapter.setItems(list);
        gridView.setAdapter(gridAdapter);
    }

    private void requestConfig() {
        // The fresh list is not pushed into the grid here; it is only cached, so it takes effect
        // the next time initViews reads the cache.
        ApiClient2.getInstance(getActivity()).getNoCardConfig(new Response.Listener<ListNoCardConfigurable>() {
            @Override
            public void onResponse(ListNoCardConfigurable configurable) {
                ArrayList<NoCardConfigurableItem> onlineList = configurable.getList();
                long currentTime = ServerTimeManager.getInstance().getCurrentTime();
                for (int i = 0; i < onlineList.size(); i++) {
                    try {
                        // Same window filter as the cached path: bounds inclusive, unparsable
                        // times kept, i stepped back after each removal.
                        if (currentTime < Long.parseLong(onlineList.get(i).getStartTime()) || currentTime > Long.parseLong(onlineList.get(i).getEndTime())) {
                            onlineList.remove(i);
                            i--;
                        }
                    } catch (NumberFormatException e) {
                    }
                }
                bannerItem = configurable.getBannerItem();
                try {
                    // A null banner item or unparsable times throws and is swallowed, leaving the
                    // banner as the layout defines it.
                    if (currentTime > Long.parseLong(bannerItem.getStartTime()) && currentTime < Long.parseLong(bannerItem.getEndTime())) {
                        ((CTextView) rootView.findViewById(R.id.textview_banner)).setText(bannerItem.getTitle());
                        ImageView img = (ImageView) rootView.findViewById(R.id.imageview_banner);
                        ImageLoader.getInstance().displayImage(bannerItem.getImgUrl(), img);
                    }
                } catch (Exception e) {
                }
                JsonHelper jsonHelper = new JsonHelper();
                String data = jsonHelper.toJson(onlineList);
                // The list is cached before channel filtering, which runs again when it is read
                // back, so one cached file serves any channel setting.
                ThreadHelper.startSaveFileWithoutId(data, "configurable_no_card");
                activityItem = configurable.getActItem();
                // For a tagged item the channel checks from onCreateView are repeated; a hidden
                // channel returns early, so the activity item is not cached, grid images are not
                // prefetched and the entry is not updated.
                if (TextUtils.equals(activityItem.getTag(), "qq_channel_is_not_show")) {
                    for (int i = 0; i < rentHiddenChannels.length; i++) {
                        if (TextUtils.equals(rentHiddenChannels[i], AppContext.getChannel()) && !TagLoanList.isShowRent()) {
                            return;
                        }
                    }
                    for (int i = 0; i < hiddenChannels.length; i++) {
                        if (TextUtils.equals(hiddenChannels[i], AppContext.getChannel())) {
                            return;
                        }
                    }
                }
                String data1 = jsonHelper.toJson(activityItem);
                ThreadHelper.startSaveFileWithoutId(data1, "configurable_no_card_act");
                // Loads each grid image with no listener only to warm the image cache for the next
                // display.
                for (int i = 0; i < onlineList.size(); i++) {
                    if (!TextUtils.isEmpty(onlineList.get(i).getImgUrl())) {
                        ImageLoader.getInstance().loadImage(onlineList.get(i).getImgUrl(), null);
                    }
                }
                try {
                    currentTime = ServerTimeManager.getInstance().getCurrentTime();
                    // Time is read again after the saves and prefetch, and both bounds are
                    // exclusive as in initViews.
                    if (currentTime > Long.parseLong(activityItem.getStartTime()) && currentTime < Long.parseLong(activityItem.getEndTime())) {
                        ((TextView) rootView.findViewById(R.id.activity_entry).
                                findViewById(R.id.banner_card_title)).setText(activityItem.getTitle());
                        ((TextView) rootView.findViewById(R.id.activity_entry).
                                findViewById(R.id.banner_card_content)).setText(activityItem.getSecondTitle());
                        // Clicks are attached only inside the window, matching the cached path.
                        activityView.setOnClickListener(NoCardFragment.this);
                        // Without an image URL, the text is updated but nothing here reveals an
                        // entry that is still hidden.
                        if (!TextUtils.isEmpty(activityItem.getImgUrl())) {
                            ImageLoader.getInstance().loadImage(activityItem.getImgUrl(), new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // The reveal and bitmap are applied only while the entry is
                                    // still invisible; once the handler has shown it, a later load
                                    // leaves it unchanged.
                                    if (activityView.getVisibility() == View.INVISIBLE) {
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Thread.sleep(1000);
                                                    handler.sendEmptyMessage(0);
                                                } catch (InterruptedException e) {
                                                    handler.sendEmptyMessage(0);
                                                }
                                            }
                                        }).start();
                                        ((ImageView) rootView.findViewById(R.id.activity_entry).
                                                findViewById(R.id.banner_card_icon)).setImageBitmap(loadedImage);
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {

                                }

                            });
                        }
                    }
                } catch (Exception e) {
                }
            }

        }, new WacErrorListener() {
            // Network errors are ignored; the screen keeps what the cache or defaults produced.
            @Override
            public void onErrorResponse(WacError wacError) {
            }
        });
    }

    /**
     * Fallback grid of three fixed items; the third is id 997 when hideQqChannel is set and id 996
     * otherwise, and openLink rewrites the URL of item 996.
     */
    private void loadDefaultItems() {
        ArrayList<NoCardConfigurableItem> onlineList = new ArrayList<>();
        onlineList.add(new NoCardConfigurableItem(999, "征信报告查询", "", "http://s1.static.example/wis/5/3ed2f5a190f2e235_99x99.png",
                "http://www.portal.example/apply/activity/credit_search/index.html?need_login=1&lanrovanClientNav=0"));
        onlineList.add(new NoCardConfigurableItem(998, "我要办卡", "大额度,下卡快", "http://s1.static.example/wis/5/59de7949159cef48_99x99.png",
                "http://m.cardapply.example/apply/action/applyForCreditCard.html"));
        if (hideQqChannel) {
            onlineList.add(new NoCardConfigurableItem(997, "额度测试", "", "http://photos.b0.images.example/ext-service-pic/8ae5b7cf3ef34f25bf5060c166419a07.png",
                    "http://s1.static.example/public/html/creditcard/test-amount/index.html"));
        } else {
            onlineList.add(new NoCardConfigurableItem(996, "我要借钱", "", "http://s1.static.example/wis/5/23070578a7a759e7_99x99.png",
                    "http://sites.portal.example/452/index.html?need_zinfo=1"));
        }
        // itemList is pointed at the same list the adapter gets, so onItemClick positions match
        // the grid.
        itemList = onlineList;
        gridAdapter = new NoCardGridAdapter(this, getActivity());
        gridAdapter.setItems(onlineList);
        gridView.setAdapter(gridAdapter);
    }

    /**
     * A missing entry view is skipped instead of failing; each shown entry gets this fragment as
     * its click listener and its icon and title set.
     */
    private void bindEntry(View entryView, int iconId, int textId) {
        if (entryView != null) {
            entryView.setOnClickListener(this);
            ((ImageView) entryView.findViewById(R.id.banner_card_icon)).setImageResource(iconId);
            ((TextView) entryView.findViewById(R.id.banner_card_title)).setText(textId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_card_btn:
                // Setting the flag before navigating keeps showImportPromptIfNeeded from showing
                // the import guide later.
                prefs.putBoolean("HAS_SHOW_IMPORT_FOR_NOCARD_LOGINED", true);
                bindCard("MAIN_NO_BIND_CARD");
                // Records which entry started the bind flow; it is written after bindCard has only
                // started the activity or the login.
                prefs.putString("bind_card_in_type", "MAIN_NO_BIND_CARD");
                break;
            case R.id.import_bill_btn:  // 导入账单
                prefs.putBoolean("HAS_SHOW_IMPORT_FOR_NOCARD_LOGINED", true);
                importNetbank();
                prefs.putString("bind_card_in_type", "MAIN_NO_APPLY_NETBANK");
                break;
            case R.id.manual_input_btn:  // 手动输入
                prefs.putBoolean("HAS_SHOW_IMPORT_FOR_NOCARD_LOGINED", true);
                addCardManually();
                break;
            case R.id.button_message:
                Analytics.onEvent("MAIN_MESSAGE_CENTER");
                messageIcon.setSelected(false);
                // Opening the message screen clears the unread mark; onResume sets it again if
                // unread or new messages remain.
                startActivity(new Intent(getActivity().getBaseContext(), PersonInfoActivity.class));
                break;
            case R.id.add_card:
                prefs.putBoolean("HAS_SHOW_IMPORT_FOR_NOCARD_LOGINED", true);
                addCard("MAIN_NO_ADD_CARD");
                prefs.putString("bind_card_in_type", "MAIN_NO_ADD_CARD");
                break;
            case R.id.layout_banner:
                try {
                    long currentTime = ServerTimeManager.getInstance().getCurrentTime();
                    // Outside the window the tap does nothing; a null banner item or unparsable
                    // times throws and opens the security statement screen instead.
                    if (currentTime > Long.parseLong(bannerItem.getStartTime()) && currentTime < Long.parseLong(bannerItem.getEndTime())) {
                        // -1 tells openLink that this is the banner, so no channel URL rewrite is
                        // done.
                        openLink(-1, bannerItem.getLinkUrl(), bannerItem.getTitle());
                    }
                } catch (Exception e) {
                    Intent intent = new Intent(getActivity(), SecurityStatementActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.activity_entry:
                // activityItem is set whenever this listener was attached, since both attach sites
                // run only after the item passed the time check.
                Analytics.onEventWithLabel("NO_CARD_ITEM", "" + activityItem.getId());
                openLink(activityItem.getId(), activityItem.getLinkUrl(), activityItem.getTitle());
                break;
        }
    }

    /**
     * A logged-in user goes straight to ChooseHomeEmailActivity; otherwise login is required first
     * with an AddCardLoginCallback, which handles what comes after login.
     */
    public void bindCard(String analyticsId) {
        if (UserManager.getInstance().isLoggedIn()) {
            Analytics.onEventWithParams(analyticsId, buildTrackParams(true));
            startActivity(new Intent(getActivity(), ChooseHomeEmailActivity.class));
        } else {
            Analytics.onEventWithParams(analyticsId, buildTrackParams(false));
            // Same callback type as addCard, with 0 here and 1 there as its int argument.
            LoginHelper.requireLogin(this, new AddCardLoginCallback(this, getActivity(), 0, null));
        }
    }

    // 自动导入信用卡
    public void addCard(String analyticsId) {
        if (UserManager.getInstance().isLoggedIn()) {
            Analytics.onEventWithParams(analyticsId, buildTrackParams(true));
            startActivity(new Intent(getActivity(), ImportContainerActivity.class));
        } else {
            Analytics.onEventWithParams(analyticsId, buildTrackParams(false));
            LoginHelper.requireLogin(this, new AddCardLoginCallback(this, getActivity(), 1, null));
        }
    }

    /**
     * Logged in opens ImportEbankActivity at once; otherwise the login callback takes over; the
     * event is sent with hasLogin 1 or 0 in both cases.
     */
    public void importNetbank() {
        if (UserManager.getInstance().isLoggedIn()) {
            Analytics.onEventWithParams("MAIN_NO_APPLY_NETBANK", buildTrackParams(true));
            startActivity(new Intent(getActivity(), ImportEbankActivity.class));
        } else {
            Analytics.onEventWithParams("MAIN_NO_APPLY_NETBANK", buildTrackParams(false));
            LoginHelper.requireLogin(this, new NetbankLoginCallback(this, getActivity(), null));
        }

    }

    /**
     * Logged-in users open manual import through ExtraKeys; others log in first with a
     * ManualLoginCallback.
     */
    public void addCardManually() {

        if (UserManager.getInstance().isLoggedIn()) {
            Analytics.onEventWithParams("MAIN_NO_MANUAL", buildTrackParams(true));
            ExtraKeys.openManualImport(getActivity(), true);
        } else {
            Analytics.onEventWithParams("MAIN_NO_MANUAL", buildTrackParams(false));
            LoginHelper.requireLogin(this, new ManualLoginCallback(this, getActivity(), null));
        }

    }

    /**
     * Event params for the add-card flows: the account uuid and hasLogin as "1" or "0".
     */
    private HashMap<String, String> buildTrackParams(boolean hasLogin) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", UserManager.getInstance().getAccount().getUuid());
        params.put("hasLogin", hasLogin ? "1" : "0");
        return params;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past itemList's size are ignored, so the grid never indexes past its
        // data.
        if (position < itemList.size()) {
            Analytics.onEventWithLabel("NO_CARD_ITEM", "" + itemList.get(position).getId());
            openLink(itemList.get(position).getId(), itemList.get(position).getLinkUrl(), itemList.get(position).getTitle());
        }
    }

    @Override
    public void onResume() {
        Logger.debug("checkhidden NoCardFragment", "onResumeonResume()");
        super.onResume();

        // The message icon's selected state marks that new or unread messages exist; a count of 0
        // for both clears it.
        MessageCenterManager.getInstance().requestUnreadCount(new UnreadCountListener() {
            @Override
            public void onCountResult(int unreadCount, int newCount) {
                Logger.info("newCount", newCount + " unreadCount:" + unreadCount);
                if (newCount > 0 || unreadCount > 0) {
                    messageIcon.setSelected(true);
                } else {
                    messageIcon.setSelected(false);
                }
            }
        });
        // Only the primary and import-guide channels may show the import guide.
        if (ChannelHelper.isPrimaryChannel() || ChannelHelper.isImportGuideChannel()) {
            showImportPromptIfNeeded();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.debug("checkhidden NoCardFragment", "onHiddenChanged");
        super.onHiddenChanged(hidden);
        // Resume does not fire when switching tabs, so becoming visible again re-runs the same
        // guide check.
        if (!hidden && (ChannelHelper.isPrimaryChannel() || ChannelHelper.isImportGuideChannel())) {
            showImportPromptIfNeeded();
        }
    }

    private void showImportPromptIfNeeded() {
        // The guide is tied to HomeTabFragment as parent; any other host shows nothing.
        if (getParentFragment() == null || !(getParentFragment() instanceof HomeTabFragment))
            return;

        boolean hasAddCardTip = ((HomeTabFragment) getParentFragment()).addCardShown;

        // Shown only to a logged-in user while the parent's add-card tip is not shown and both
        // fragments are visible.
        if (UserManager.getInstance().isLoggedIn() && !hasAddCardTip && getParentFragment().isVisible() && isVisible()) {
            if (!prefs.getBoolean("HAS_SHOW_IMPORT_FOR_NOCARD_LOGINED", false)) {
                // The flag is set before showing, so the guide appears at most once; the add-card
                // entries and need_bindcard links also set it.
                prefs.putBoolean("HAS_SHOW_IMPORT_FOR_NOCARD_LOGINED", true);
                ExtraKeys.showImportGuide(getContext());
            }
        }
    }

    private void openLink(int id, String url, String title) {
        // A null or empty URL makes the click do nothing.
        if (!StringUtils2.isNullOrEmpty(url)) {
            if (id != -1) {
                // 按渠道替换借款页面地址
                if (id == 8 || id == 996) {
                    if (ChannelHelper.isPrimaryChannel()) {
                        url = url.replaceAll("sites.portal.example/\\d+/index.htm", "sites.portal.example/1156/index.htm");
                    } else if (ChannelHelper.isSecondaryChannel()) {
                        url = url.replaceAll("sites.portal.example/\\d+/index.htm", "sites.portal.example/1157/index.htm");
                    }
                }
            }
            if (urlOpener != null) {
                urlOpener = new UrlOpener();
            }
            // Following a link that carries need_bindcard counts as having seen the import guide.
            if (url.contains("need_bindcard")) {
                prefs.putBoolean("HAS_SHOW_IMPORT_FOR_NOCARD_LOGINED", true);
            }
            // The app first tries to handle the URL itself; only if that fails is it opened as a
            // page with the title and -1.
            boolean isOpen = urlOpener.tryOpenInApp(getActivity(), url);
            if (!isOpen) {
                urlOpener.openUrl(getActivity(), url, title, -1);
            }
        }
    }

    /**
     * Assigned in initViews; progressAnimator is read by the handler and the scale listener, so
     * the handler must not run before initViews.
     */
    AnimationHelper animationManager;
    ProgressAnimator progressAnimator;
}
