/*
 * Base fragment for a page of treasure and banner items; subclasses supply the show* methods and
 * loadData. onActivityCreated runs the setup. It sets up ServiceWindowManager once, shows titles
 * from intent extras, and drops cached items when the stored uid differs from the bridge's uid. It
 * then either starts loader 1 to read cached items in the background or calls loadData. Last, it
 * hands the handler to ServiceWindowRequests. The loader's result reaches onLoadFinished. Handler
 * messages can restart loader 1, switch between content and error, or advance the banner page.
 */
package com.lanrovan.treasuresdk.ui.treasurechest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.lanrovan.treasuresdk.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.ServiceItem;
import unnamed.ServicePrefs;
import unnamed.ServiceWindowManager;
import unnamed.ServiceBridgeImpl;
import unnamed.ServiceWindowRequests;

public abstract class BaseNewServiceFragment extends Fragment implements
        LoaderManager.LoaderCallbacks
{
    abstract void showTitle(CharSequence titleText);

    abstract void showLeftTitle(CharSequence titleText);

    abstract void showContent();

    abstract void showNextPage();

    abstract void showError();

    abstract void loadData();

    abstract void showData(
            ArrayList<ServiceItem.TreasureItem> treasureItems,
            ArrayList<ServiceItem.BannerItem> bannerItems);
    
    /**
     * The handler keeps only a weak reference to this fragment, so it checks that the fragment and
     * its activity still exist before each use.
     */
    protected Handler handler = new MessageHandler(this);

    public void goBack()
    {
        getActivity().onBackPressed();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();

        // Only the first fragment to find no context sets up the manager and bridge; later ones
        // reuse them.
        if (ServiceWindowManager.getContext() == null)
        {
            ServiceWindowManager.init(activity, new ServiceBridgeImpl());
        }

        showTitle(activity.getIntent().getStringExtra("title"));

        String l = activity.getIntent().getStringExtra("lefttitle");
        // TextUtils.isEmpty covers both a missing and an empty extra, and either case falls back
        // to the R.string.lefttitle resource.
        showLeftTitle(TextUtils.isEmpty(l) ? getResources().getString(R.string.lefttitle) : l);

        // A missing stored uid reads as -1. For example, if 42 is stored and the bridge reports
        // 57, the treasure and banner caches are cleared and 57 is stored. The next visit by uid
        // 57 then keeps the caches.
        long uid = ServicePrefs.getLong2("uid", -1);
        long currUid = ServiceWindowManager.getBridge().getUid();
        if (currUid != uid)
        {
            ServiceItem.TreasureItem.clearTreasures();
            ServiceItem.BannerItem.clearBanners();
            ServicePrefs.putLong2("uid", currUid);
        }

        // Loader id 1 must match the id that MessageHandler restarts for code 10001.
        if (ServiceItem.TreasureItem.fileExists() || ServiceItem.BannerItem.fileExists())
            getLoaderManager().initLoader(1, null, this);
        else
            loadData();

        // The handler is registered on both branches, after the initial load has started.
        registerHandler();
    }

    protected void registerHandler()
    {
        ServiceWindowRequests.loadTreasures(handler);
        ServiceWindowRequests.loadBanners(handler);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args)
    {
        FragmentActivity act = getActivity();
        // With no activity attached there is no context for a loader, so null is returned.
        if (act == null)
            return null;
        return new AsyncTaskLoader<LoadResult>(act)
        {

            @Override
            public LoadResult loadInBackground()
            {
                return buildResult();
            }

            @Override
            public void onStartLoading()
            {
                // No earlier result is kept, so every start of loading runs loadInBackground
                // again.
                forceLoad();
            }

            public LoadResult buildResult()
            {
                LoadResult result = new LoadResult();

                List<ServiceItem.TreasureItem> treasures = ServiceItem.TreasureItem.loadTreasures();
                ArrayList<ServiceItem.TreasureItem> treasureItems =
                        new ArrayList<ServiceItem.TreasureItem>();
                if (treasures != null)
                {
                    for (ServiceItem.TreasureItem item : treasures)
                    {
                        // Only enabled items are kept. A null list from loading becomes an empty
                        // list, so both result lists are always non-null.
                        if (item.isEnabled())
                            treasureItems.add(item);
                    }
                }

                List<ServiceItem.BannerItem> banners = ServiceItem.BannerItem.loadBanners();
                ArrayList<ServiceItem.BannerItem> bannerItems =
                        new ArrayList<ServiceItem.BannerItem>();
                if (banners != null)
                {
                    for (ServiceItem.BannerItem item : banners)
                    {
                        if (item.isEnabled())
                            bannerItems.add(item);
                    }
                }
                result.primaryItems = treasureItems;
                result.secondaryItems = bannerItems;
                return result;

            }
        };
    }

    @Override
    public void onLoaderReset(Loader loader)
    {
    }

    @Override
    public void onLoadFinished(Loader loader, Object result)
    {
        // A null result, a detached fragment or a result of another type shows the error state,
        // and showData is not called.
        if (result == null || getActivity() == null || !(result instanceof LoadResult))
        {
            showError();
        } else
        {
            LoadResult loadResult = (LoadResult) result;
            // Content is shown if either list has an item; otherwise the error is shown. showData
            // still receives both lists, even when both are empty.
            if ((loadResult.primaryItems != null && loadResult.primaryItems.size() > 0)
                    || (loadResult.secondaryItems != null && loadResult.secondaryItems.size() > 0))
                showContent();
            else
                showError();

            showData(loadResult.primaryItems, loadResult.secondaryItems);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode)
        {
            case Activity.RESULT_OK:
                switch (requestCode)
                {
                    case 100:

                        break;
                }
        }
    }

    /**
     * primaryItems holds enabled treasures and secondaryItems holds enabled banners, both filled
     * by buildResult.
     */
    static final class LoadResult
    {
        ArrayList<ServiceItem.TreasureItem> primaryItems;
        ArrayList<ServiceItem.BannerItem> secondaryItems;

        private LoadResult()
        {
        }
    }

    public abstract class ServicePagerAdapter extends PagerAdapter
    {
        protected ServicePagerAdapter()
        {
        }
    }

    /**
     * The activity passed in is kept along with an inflater built from it, for use by subclasses.
     */
    public abstract class ServiceListAdapter extends BaseAdapter
    {
        protected Activity activity;
        protected LayoutInflater inflater;

        public ServiceListAdapter(Activity context)
        {
            activity = context;
            inflater = LayoutInflater.from(context);
        }
    }

    static class MessageHandler extends Handler {
        private WeakReference<BaseNewServiceFragment> fragmentRef;
        private MessageHandler(BaseNewServiceFragment fragment) {
            fragmentRef = new WeakReference<BaseNewServiceFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages are dropped once the fragment is collected, detached, or its activity is
            // finishing.
            if (fragmentRef.get() == null || fragmentRef.get().getActivity() == null)
                return;
            if (fragmentRef.get().getActivity().isFinishing())
                return;
            switch (msg.what) {
                case 10000:
                case 10002:
                    fragmentRef.get().showContent();
                    // showContent runs first. If neither cache file exists, showError then
                    // replaces it.
                    if (ServiceItem.TreasureItem.fileExists() || ServiceItem.BannerItem.fileExists()) {
                    } else {
                        fragmentRef.get().showError();
                    }
                    return;
                case 10001:
                    // reload the cached items
                    fragmentRef.get().getLoaderManager().restartLoader(1, null, fragmentRef.get());
                    return;
                // Any other code (0 from the banner) advances the banner.
                default:
                    fragmentRef.get().showNextPage();
                    return;
            }
        }
    }
}
