/*
 * The first screen of the console. It lists every top-level name in InfoRegistry. Tapping a name
 * opens ConsoleListActivity for a group or ConsoleTextActivity for an item, and passes the name as
 * the "index" extra. Top-level names are used directly as registry keys, and deeper screens append
 * "_" plus the child name. The adapter is filled once before it is attached, because it ignores
 * data set observers.
 */
package com.lanrovan.android.console;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.InfoGroup;
import unnamed.InfoItem;
import unnamed.InfoNode;
import unnamed.InfoRegistry;

public class MainActivity extends ListActivity {

    MainListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_console_main);

        adapter = new MainListAdapter(this);
        // Takes a single snapshot of the registry names. Entries added later don't show until this
        // activity is created again.
        adapter.setItems(InfoRegistry.getInstance().listNames());
        setListAdapter(adapter);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        String name = adapter.getEntry(position);
        // At this level the name itself is the registry key, unlike ConsoleListActivity, which
        // joins it to a parent key.
        InfoNode node = InfoRegistry.getInstance().getInfo(name);


        Log.d("TAG", "onListItemClick: " + name);

        if(node instanceof InfoGroup){

            Intent intent = new Intent(this, ConsoleListActivity.class);
            // The name becomes the parent key for the next screen's child lookups.
            intent.putExtra("index", adapter.getEntry(position));
            startActivity(intent);

        }else if(node instanceof InfoItem){

            Intent intent = new Intent(this, ConsoleTextActivity.class);
            intent.putExtra("index", adapter.getEntry(position));
            startActivity(intent);

        }else{

            // A node of any other type is only logged, and nothing is opened.
            Log.e("TAG", "未知数据类型: " + node.getClass().getName());
        }
    }

    /**
     * Same minimal adapter as in ConsoleListActivity, but it uses the first row layout. Observers
     * are ignored, so setItems must run before the adapter is attached.
     */
    class MainListAdapter implements ListAdapter {

        final List<String> items = new ArrayList<String>();
        final LayoutInflater inflater;

        MainListAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE
            );
        }

        /**
         * Replaces the contents with a copy, so later changes to the caller's list are not seen.
         */
        public void setItems(List<String> newItems) {
            items.clear();
            items.addAll(newItems);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(int i) {
            return true;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver dataSetObserver) {
            // 这个例子里面不需要
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
            // 这个例子里面不需要
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return getEntry(i);
        }

        public String getEntry(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the id, and hasStableIds reports false.
            return i;
        }

        @Override
        public boolean hasStableIds() {
            // 这个例子里面不需要
            return false;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // Inflates a row only when no recycled view is given, and otherwise just resets its
            // text.
            if (view == null) {
                view = inflater.inflate(
                        R.layout.console_list_item_1,
                        viewGroup, false
                );
            }
            ((TextView) view.findViewById(R.id.tv_name)).setText(getEntry(i));

            return view;
        }

        @Override
        public int getItemViewType(int i) {
            return 1;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return items.isEmpty();
        }
    }
}
