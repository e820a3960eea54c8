/*
 * Shows the user's login trace as an expandable list grouped by day. loadCachedTracks emits the
 * collection saved in the file cache first, then fetches records after that collection's
 * lastUpdateTime, merges the two, saves the merge back under the same cache key and emits it, so
 * the subscriber in loadTracks can receive onNext twice. Each emission is bucketed into days keyed
 * as year*10000+month*100+day and handed to TrackAdapter, which orders the keys newest first, and
 * every group is expanded. The subscriber's callbacks switch between the loading, empty and list
 * views by the adapter's group count.
 */
package com.lanrovan.sdk.ebanklogin.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalvotra.point.page.PageName;
import com.sdkebanklogin.R;
import com.lanrovan.lib.extension.app.act.BaseActionBarActivity;
import com.lanrovan.lib.extension.remote.protocol.msgpack.ResultHelper;
import com.lanrovan.sdk.bindcommon.protocol.request.BACUserLogonTraceRequest;
import com.lanrovan.sdk.bindcommon.protocol.result.BACUserLogonTraceResult;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACLoginTrackCollection;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACUserLogonRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.functions.Action0;
import unnamed.BaasFileCache;
import unnamed.BindModule;
import unnamed.LinkNavigator;
import unnamed.CollectionUtils;
import unnamed.DateFields;
import unnamed.EmptyCheck;
import rx.functions.Func1;
import unnamed.ObjectResult;
import rx.Observable;
import unnamed.SdkCore;
import unnamed.SimpleToastErrorSubscriber;
import unnamed.StringUtils3;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.Subscriptions;
import unnamed.ViewUtil;

@PageName(value = "NbkLoginTrackActivity")
public class NbkLoginTrackActivity extends BaseActionBarActivity {
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back transition is run after the default back handling has begun finishing this
        // activity.
        BindModule.getAnimConfig().applyBackTransition(this);
    }

    /**
     * Holds one group per calendar day; setupList blocks collapsing its groups.
     */
    private ExpandableListView recordList;

    /**
     * loadingView, emptyView and recordList are toggled together by showList and showEmpty inside
     * loadTracks.
     */
    private View loadingView;

    private View emptyView;

    /**
     * Obtained in setupList and shared by both holder types when the adapter inflates rows.
     */
    private LayoutInflater inflater;

    private TrackAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baa_act_nbk_login_track);
        // bindViews must run first because setupList attaches the adapter to recordList and starts
        // loading.
        bindViews();
        setupList();
    }

    private void bindViews() {
        recordList = (ExpandableListView) ViewUtil.findView(this,
                R.id.elvRecordView);
        emptyView = ViewUtil.findView(this, R.id.llNullData);
        loadingView = ViewUtil.findView(this, R.id.pbLoading);
    }

    private void setupList() {
        getTitleBar().setTitle(getString(R.string.baa_nbk_imp_record_title));
        inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter = new TrackAdapter();
        recordList.setAdapter(adapter);
        // Returning true consumes the click, so the default expand/collapse never runs and the
        // groups expanded in showRecords stay open.
        recordList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });
        // Loading starts only after the adapter is attached, since every subscriber callback reads
        // adapter and recordList.
        loadTracks();
    }
    
    private void loadTracks() {
        Observable<?> observable;
        observable = bindObservable(loadCachedTracks());
    
        // The subscriber is built with the failed-query message string.
        observable.subscribe(new SimpleToastErrorSubscriber(
                getString(R.string.query_assets_acount_logintrack_failed)) {

            @Override
            public void onNext(Object the) {
                // Each value is a BACLoginTrackCollection: the cached copy when one exists, then
                // the merged result.
                BACLoginTrackCollection collection = (BACLoginTrackCollection) the;
                showRecords(collection);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The spinner stays visible until showList or showEmpty hides it.
                ViewUtil.show(loadingView);
            }

            @Override
            public void onCompleted() {

                // The choice rests on the groups already bound by onNext, so the empty view
                // appears only when no emission carried records.
                if (adapter.getGroupCount() > 0) {
                    showList();
                } else {
                    showEmpty();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // When the fetch fails, cached records already bound stay on screen; only with no
                // groups does the empty view appear.
                if (adapter.getGroupCount() > 0) {
                    showList();
                } else {
                    showEmpty();
                }
            }

            private void showList() {
                ViewUtil.hide(loadingView);
                ViewUtil.hide(emptyView);
                ViewUtil.show(recordList);
            }

            private void showEmpty() {
                ViewUtil.hide(loadingView);
                ViewUtil.show(emptyView);
                ViewUtil.hide(recordList);
            }

            // Buckets records by day; a null collection or empty loginTracks gives an empty map,
            // and null records are skipped.
            private SparseArray<List<BACUserLogonRecord>> toRecordMap(
                    BACLoginTrackCollection other) {
                SparseArray<List<BACUserLogonRecord>> map = new SparseArray<>();
                if (other == null || EmptyCheck.isEmpty(other.loginTracks))
                    return map;

                for (BACUserLogonRecord logonItem : other.loginTracks) {
                    if (logonItem == null)
                        continue;
                    DateFields dateFields =
                            new DateFields(logonItem.logonTime * 1000L);
                    // The key orders days as plain integers; a record on month 12, day 5 gives a
                    // key ending in 1205, one per calendar day.
                    int key = dateFields.getYear() * 10000 + dateFields.getMonth() * 100
                            + dateFields.getDay();
                    // Within a day, records keep the order they had in the collection.
                    List<BACUserLogonRecord> list = map.get(key);
                    if (list == null) {
                        list = new ArrayList<>();
                        map.put(key, list);
                    }
                    list.add(logonItem);
                }

                return map;
            }

            public void showRecords(BACLoginTrackCollection other) {
                if (other != null){
                    // When the collection is not null, its lastUpdateTime is passed to the link
                    // navigator wrapped in an ObjectResult.
                    LinkNavigator.openLinkWithData(
                            NbkLoginTrackActivity.this,
                            "action://last_up_time",
                            new ObjectResult(other.lastUpdateTime)
                    );

                }
                // setRecords replaces the previous groups, so the merged emission overwrites the
                // cached one instead of adding to it.
                adapter.setRecords(toRecordMap(other));

                int groupCount = adapter.getGroupCount();
                // Every group is expanded, and the group click listener keeps them from being
                // collapsed.
                for (int gi = 0; gi < groupCount; ++gi) {
                    recordList.expandGroup(gi);
                }
                // With no groups, the loading view is left in place for onCompleted or onError to
                // resolve.
                if (groupCount > 0) {
                    showList();
                }
            }
        });
    }

    /**
     * Row holder for a day header; created once per inflated view and kept in the view's tag.
     */
    class GroupHolder {
        private TextView dateView;
        private Context context;

        private GroupHolder() {}

        public View createView(LayoutInflater inflater, ViewGroup parent) {
            // The parent's context is kept for formatting the month/day string in bindGroup.
            this.context = parent.getContext();
            View view = inflater.inflate(R.layout.baa_lay_item_nbk_login_track_group, null);
            dateView = (TextView) view.findViewById(R.id.tvDate);
            return view;
        }

        private void bindGroup(Integer group) {
            if (group == null)
                return;
            // Decodes the day key: a key ending in 1205 gives day 5, yearMonth ending in 12, month
            // 12; the year is not shown.
            int day = group % 100;
            int yearMonth = group / 100;
            int month = yearMonth % 100;
            dateView.setText(context.getString(R.string.baa_nbk_imp_record_md, month, day));
        }
    }

    /**
     * Row holder for one login record, showing the hour/minute and the bank and user name.
     */
    class ChildHolder {
        private TextView dateView;
        private TextView nameView;
        private View divider;
        private Context context;

        private ChildHolder() {}

        public View createView(LayoutInflater inflater, ViewGroup parent) {
            this.context = parent.getContext();
            View view = inflater.inflate(R.layout.baa_lay_item_nbk_login_track_child, null);
            dateView = (TextView) view.findViewById(R.id.tvImpDate);
            nameView = (TextView) view.findViewById(R.id.tvImpNbkName);
            divider = view.findViewById(R.id.vBarDivider);
            return view;
        }

        private void bindRecord(BACUserLogonRecord record, boolean last) {
            // The divider is shown only on a group's last child; it is set before the null check
            // so a recycled row never keeps the previous row's divider state.
            if (last) {
                ViewUtil.show(divider);
            } else {
                ViewUtil.hide(divider);
            }
            // A null record leaves the texts from the row's previous binding.
            if (record == null)
                return;

            // logonTime is scaled by 1000 before DateFields splits it; only hour and minute are
            // shown because the group header carries the day.
            DateFields date = new DateFields(record.logonTime * 1000L);
            dateView.setText(context.getString(R.string.baa_nbk_imp_record_impdate,
                    date.getHour(), date.getMinute()));

            // The name line is the bank name followed by the user name, with null parts turned
            // into empty strings.
            String username = StringUtils3.nullToEmpty(record.name);
            nameView.setText(context.getString(R.string.baa_nbk_imp_record_impnbkname,
                    StringUtils3.emptyIfNull(record.bankName) + StringUtils3.emptyIfNull(username)));
        }
    }

    /**
     * Adapts the day-keyed SparseArray to the expandable list; group positions index into
     * groupKeys, not into the SparseArray.
     */
    class TrackAdapter extends BaseExpandableListAdapter {

        /**
         * Day keys sorted newest first; group position N is the Nth entry.
         */
        private final List<Integer> groupKeys = new ArrayList<Integer>();
        private SparseArray<List<BACUserLogonRecord>> records;
        /**
         * Sorts descending: for keys ending in 1205 and 1204 of the same year, rhs - lhs puts the
         * 1205 day first.
         */
        private Comparator<Integer> keyComparator = new Comparator<Integer>() {
            @Override
            public int compare(Integer lhs, Integer rhs) {
                return rhs - lhs;
            }
        };

        private TrackAdapter() {}

        /**
         * Rebuilds the key list from values; null or empty values leave zero groups, and the
         * data-change notice is sent either way, so old rows are dropped.
         */
        public void setRecords(SparseArray<List<BACUserLogonRecord>> values) {
            groupKeys.clear();
            this.records = values;
            if (this.records != null && this.records.size() > 0) {
                for (int i = 0; i < this.records.size(); ++i) {
                    groupKeys.add(this.records.keyAt(i));
                }
                Collections.sort(groupKeys, keyComparator);
            }
            this.notifyDataSetChanged();

        }

        @Override
        public int getGroupCount() {
            return groupKeys.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Returns 0 when the position has no key or no records are set.
            Integer key = getGroupKey(groupPosition);
            if (key == null || records == null)
                return 0;
            List<BACUserLogonRecord> list = records.get(key);
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return getGroupKey(groupPosition);
        }

        public Integer getGroupKey(int index) {
            return CollectionUtils.getOrNull(groupKeys, index);
        }

        @Override
        public Object
        getChild(int groupPosition, int childPosition) {
            return getChildRecord(groupPosition, childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group and child ids are all 0 and hasStableIds returns false, so the list does not
            // rely on ids.
            return 0;
        }

        /**
         * Resolves position to day key, then to the record at childPosition in that day's list, or
         * null when either lookup comes back empty.
         */
        public BACUserLogonRecord
        getChildRecord(int groupPosition, int childPosition) {
            Integer key = getGroupKey(groupPosition);
            if (key == null || records == null)
                return null;

            List<BACUserLogonRecord> items = records.get(key);
            BACUserLogonRecord entry = CollectionUtils.getOrNull(items, childPosition);
            return entry;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            // A recycled convertView is expected to carry the GroupHolder set in its tag when it
            // was inflated here.
            GroupHolder holder;
            if (convertView == null) {
                holder = new GroupHolder();
                convertView = holder.createView(inflater, parent);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            holder.bindGroup(getGroupKey(groupPosition));
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            ChildHolder holder;
            if (convertView == null) {
                holder = new ChildHolder();
                convertView = holder.createView(inflater, parent);
                convertView.setTag(holder);
            } else {
                // Same recycling rule as group rows, with a ChildHolder in the tag.
                holder = (ChildHolder) convertView.getTag();
            }
            BACUserLogonRecord record = getChildRecord(groupPosition, childPosition);
            holder.bindRecord(record, isLastChild);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition,
                                         int childPosition) {
            return false;
        }

    }

    /**
     * Asks for up to 200 records moving forward from lastUpdateTime.
     */
    private static Observable<BACUserLogonTraceResult>
    fetchLogonTrace(long lastUpdateTime) {
        BACUserLogonTraceRequest request = new BACUserLogonTraceRequest();
        request.forward = true;
        request.lastUpdateTime = lastUpdateTime;
        // The 200 here matches mergeTracks, where a full page replaces the cached list instead of
        // merging into it.
        request.count = 200;
        // Each result is passed through ResultHelper.filterUnSucceed with its status before it
        // reaches subscribers.
        return SdkCore.getDeprecatedConfig().fetchUserLogonTrace(request)
                .flatMap(new Func1<BACUserLogonTraceResult, Observable<BACUserLogonTraceResult>>() {
                    public Observable<BACUserLogonTraceResult> filterResult(
                            BACUserLogonTraceResult result) {
                        return ResultHelper.filterUnSucceed(result.status, result);
                    }

                    @Override
                    public Observable<BACUserLogonTraceResult> call(BACUserLogonTraceResult result) {
                        return filterResult(result);
                    }
                });
    }

    private static Observable<BACLoginTrackCollection>
    loadCachedTracks() {
        // The cache key matches the one in saveToCache, so the next visit starts from the last
        // merged result.
        return BaasFileCache
                .loadFromCache(BACLoginTrackCollection.class, "BAALoginTrackCollection")
                .flatMap(new Func1<BACLoginTrackCollection, Observable<BACLoginTrackCollection>>() {
                    @Override
                    public Observable<BACLoginTrackCollection> call(final BACLoginTrackCollection cached) {
                        return mergeWithNetwork(cached);

                    }

                    public Observable<BACLoginTrackCollection>
                    mergeWithNetwork(
                            final BACLoginTrackCollection cached) {
                        return Observable.create(new Observable.OnSubscribe<BACLoginTrackCollection>() {
                            @Override
                            public void call(Subscriber<? super BACLoginTrackCollection> subscriber) {
                                subscribeTo(subscriber);
                            }

                            public void
                            subscribeTo(final Subscriber<? super BACLoginTrackCollection> ultSubscriber) {
                                // The cached copy is emitted before the fetch starts, so saved
                                // records appear without waiting for the network.
                                if (cached != null) {
                                    ultSubscriber.onNext(cached);
                                }
                                // With no cache, the fetch starts from 0.
                                long lastUpdateTime = cached == null ? 0 : cached.lastUpdateTime;
                                final Subscription netSubscription = NbkLoginTrackActivity
                                        .fetchLogonTrace(lastUpdateTime)
                                        .subscribe(new Subscriber<BACUserLogonTraceResult>() {

                                            // Completion is signalled from onNext, right after the
                                            // merged value is emitted.
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                ultSubscriber.onError(e);
                                                ultSubscriber.onCompleted();
                                            }

                                            // Builds a new collection from the cached tracks and
                                            // the fetched page, sorted newest first and capped.
                                            private BACLoginTrackCollection
                                            mergeTracks(BACLoginTrackCollection left, BACUserLogonTraceResult right) {
                                                BACLoginTrackCollection result = new BACLoginTrackCollection();
                                                if (left != null && !EmptyCheck.isEmpty(left.loginTracks)) {
                                                    result.loginTracks = left.loginTracks;
                                                }
                                                if (right != null && !EmptyCheck.isEmpty(right.records)) {
                                                    // A page of 200 or more replaces the cached tracks;
                                                    // e.g. 50 cached plus a 30-record page are merged,
                                                    // but a 200-record page is used alone.
                                                    if (right.records.size() >= 200) {
                                                        result.loginTracks = right.records;
                                                    } else {
                                                        if (result.loginTracks == null) {
                                                            result.loginTracks = new ArrayList<>();
                                                        }
                                                        for (BACUserLogonRecord record : right.records) {
                                                            if (record == null)
                                                                continue;
                                                            // Removing before adding uses the record's equals,
                                                            // so a fetched record that equals a cached one
                                                            // replaces it rather than duplicating it.
                                                            result.loginTracks.remove(record);
                                                            result.loginTracks.add(record);
                                                        }
                                                    }
                                                }
                                                if (result.loginTracks != null) {
                                                    Collections.sort(result.loginTracks, new Comparator<BACUserLogonRecord>() {
                                                        @Override
                                                        public int compare(BACUserLogonRecord lhs, BACUserLogonRecord rhs) {
                                                            // Sorts by logonTime descending, newest first.
                                                            return (int) ((rhs.logonTime - lhs.logonTime));
                                                        }
                                                    });
                                                    // A list longer than 201 is cut to its newest 200
                                                    // entries.
                                                    if (result.loginTracks.size() > 201) {
                                                        result.loginTracks = result.loginTracks.subList(0, 200);
                                                    }
                                                    if (result.loginTracks.size() > 0) {
                                                        // After the sort, the first record is the newest, so
                                                        // its logonTime is where the next fetch starts.
                                                        result.lastUpdateTime = result.loginTracks.get(0).logonTime;
                                                    }
                                                }
                                                return result;
                                            }

                                            @Override
                                            public void onNext(BACUserLogonTraceResult networkResult) {
                                                // The merge is saved to the cache before being
                                                // emitted, then the stream completes.
                                                BACLoginTrackCollection merged = mergeTracks(cached, networkResult);
                                                if (merged != null) {
                                                    BaasFileCache.saveToCache(merged, "BAALoginTrackCollection");
                                                }
                                                ultSubscriber.onNext(merged);
                                                ultSubscriber.onCompleted();
                                            }
                                        });
                                // Unsubscribing from the outer observable also unsubscribes the
                                // network request.
                                ultSubscriber.add(Subscriptions.create(new Action0() {
                                    @Override
                                    public void call() {
                                        netSubscription.unsubscribe();
                                    }
                                }));
                            }

                        });
                    }

                });

    }

}
