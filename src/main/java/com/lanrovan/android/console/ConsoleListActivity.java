/*
 * Shows the child names of one InfoGroup, found in InfoRegistry under the "index" extra. Tapping a
 * name opens another screen of this kind for a child group, or ConsoleTextActivity for a child
 * item. The child key joins the parent key and the child name with "_", so the registry must hold
 * nested entries under such joined keys. The adapter is filled once in onCreate before it is
 * attached.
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

public class ConsoleListActivity extends ListActivity {
    InfoGroup listInfo;
    ConsoleListAdapter adapter;
    /**
     * Registry key of this group. It is the prefix for every child key built in onListItemClick.
     */
    String listKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_console_list);

        listKey = getIntent().getExtras().getString("index");
        listInfo = (InfoGroup) InfoRegistry.getInstance().getInfo(listKey);

        // If no group is registered under the key, the activity closes before any view is filled
        // in.
        if (listInfo == null) {
            Log.e("ConsoleListActivity", "ListInfo is null");
            finish();
            return;
        }

        ((TextView)findViewById(R.id.title)).setText(listInfo.name);

        adapter = new ConsoleListAdapter(this);
        adapter.setItems(listInfo.listChildNames());
        setListAdapter(adapter);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        String name = adapter.getEntry(position);
        // Looks the child up by name inside this group. The next screen finds it again through the
        // registry by the joined key, so both lookups must agree.
        InfoNode node = listInfo.getChild(name);

        Log.d("TAG", "onListItemClick: " + name);

        if(node instanceof InfoGroup){
            Intent listIntent = new Intent(this, ConsoleListActivity.class);
            // A group key "net" and a child "headers" give the key "net_headers" for the next
            // screen.
            listIntent.putExtra("index", listKey + "_" + name);
            startActivity(listIntent);

        }else if(node instanceof InfoItem){

            Intent textIntent = new Intent(this, ConsoleTextActivity.class);
            textIntent.putExtra("index", listKey + "_" + name);
            startActivity(textIntent);

        }else{

            // A node that is neither a group nor an item is only logged, and no screen opens.
            Log.e("TAG", "未知数据类型: " + node.getClass().getName());
        }

    }

    /**
     * A minimal ListAdapter over a copied list of names. Observer registration is ignored, so the
     * list never hears of later changes. That is why setItems runs before setListAdapter in
     * onCreate.
     */
    class ConsoleListAdapter implements ListAdapter {

        final List<String> items = new ArrayList<String>();
        final LayoutInflater inflater;

        ConsoleListAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE
            );
        }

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
            // The id is just the row position, and hasStableIds reports false to match.
            return i;
        }

        @Override
        public boolean hasStableIds() {
            // 这个例子里面不需要
            return false;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // Reuses a recycled row when one is given. There is only one view type, so any
            // recycled row fits.
            if (view == null) {
                view = inflater.inflate(
                        R.layout.console_list_item_2,
                        viewGroup, false
                );
            }
            ((TextView) view.findViewById(R.id.tv_name)).setText(getEntry(i));

            return view;
        }

        @Override
        public int getItemViewType(int i) {
            return 0;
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
