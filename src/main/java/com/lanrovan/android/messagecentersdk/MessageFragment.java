/*
 * Shows messages in a list you can swipe to delete, under a header view, with a toolbar popup to
 * mark all messages read or clear them all. onCreate registers the fragment on the default
 * EventBus, builds a MessageManager and MessageLoader on that bus, and starts the loader. Each
 * MessagesChangedEvent makes the fragment read messages and headers back from the loader and
 * redraw. The viewDestroyed flag skips redraws while no view exists, and onDestroy unregisters
 * from the bus and stops the loader.
 */
package com.lanrovan.android.messagecentersdk;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.Collections;
import java.util.List;

import unnamed.Analytics;
import de.greenrobot.event.EventBus;
import unnamed.MessageAdapter;
import unnamed.MessageHeader;
import unnamed.MessageHeaderView;
import unnamed.MessageItem;
import unnamed.MessageLoader;
import unnamed.MessageManager;
import unnamed.MessagesChangedEvent;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import unnamed.StringUtils;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import unnamed.ToastEvent;
import unnamed.ToolBar;
import unnamed.ToolBarListener;
import unnamed.UrlRouter;
import unnamed.WaxDoneCallback;

public class MessageFragment extends Fragment implements AdapterView.OnItemClickListener{

    private ToolBar toolBar;

    private View rootView;
    private SwipeMenuListView listView;
    private MessageHeaderView headerView;
    private PopupWindow menuPopup;
    private View  popupAnchor;
    MessageAdapter adapter;
    EventBus eventBus;
    MessageManager messageManager;
    MessageLoader messageLoader;

    /**
     * Set in onDestroyView and cleared in onCreateView, so bus events that arrive while the view
     * is gone do not touch the list or the header.
     */
    private boolean viewDestroyed;

    private ToolBarListener toolBarListener = new ToolBarListener() {
        @Override
        public boolean onToolBarClick(int id) {
           if(id == R.id.ivBack){
               getActivity().onBackPressed();
           }else if(id == R.id.ivMore){
               showMenuPopup();
           }
           return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment, but added to a list each time a view is inflated.
        headerView = new MessageHeaderView(getActivity());
        eventBus = EventBus.getDefault();
        messageManager = MessageManager.create(eventBus);
        messageLoader = new MessageLoader(eventBus);
        // Registered before the loader starts, so the fragment is already subscribed when loading
        // begins.
        eventBus.register(this);
        messageLoader.start();
        Analytics.logEvent("2176");

        viewDestroyed = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewDestroyed = false;
        // The base Fragment returns null here, so the layout is inflated and wired below.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if(rootView == null){
            rootView = inflater.inflate(R.layout.mc_fra_message, container, false);
            toolBar = new ToolBar(inflater,(ViewGroup) rootView.findViewById(R.id.rlToolBar));
            popupAnchor = rootView.findViewById(R.id.llPopupWindow);
            listView = (SwipeMenuListView)rootView.findViewById(R.id.lvMessage);
            toolBar.setTitle(R.string.mc_sdk_name);
            setHasOptionsMenu(true);
            toolBar.setListener(toolBarListener);
            initListView();
        }
        return rootView;
    }

    private void initListView(){
        // The header takes list position 0, which is why onItemClick subtracts one. It is added
        // before setAdapter, as older ListView versions require.
        listView.addHeaderView(headerView.getView());
        adapter = new MessageAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem delete = new SwipeMenuItem(getActivity());
                delete.setBackground(R.drawable.mc_clear_bg);
                delete.setTitle(R.string.mc_swipe_menu_delete);
                delete.setTitleSize(16);
                delete.setTitleColor(getResources().getColor(R.color.mc_txt_white));
                delete.setWidth(getResources().getDimensionPixelSize(R.dimen.mc_swipe_menu_width));
                menu.addMenuItem(delete);
            }
        });
        listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                MessageItem item = adapter.getItem(position);
                if(item != null){
                    messageManager.delete(item.id);
                }
                return true;
            }
        });
        listView.setOnItemClickListener(this);
        // Runs after the adapter is set, so the change event that follows has a list to fill.
        messageManager.load();
    }

    /**
     * Ignores the event's contents and re-reads the full lists from the loader. The MainThread
     * suffix makes EventBus deliver this on the UI thread.
     */
    public void onEventMainThread(MessagesChangedEvent event){
        updateMessages(messageLoader.getMessages(), messageLoader.getHeaders());
    }

    public void onEventMainThread(ToastEvent event){
        if(event != null && !StringUtils.isEmpty(event.getMessage())){
            Toast.makeText(getActivity(),event.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    private void updateMessages(java.util.List<MessageItem> data, java.util.List<MessageHeader> headers){
        if(!viewDestroyed){
            headerView.setHeaders(headers);
            if(data != null){
                // Sorts the loader's list in place using MessageItem's natural order. A null list
                // skips the sort and is passed to the adapter as is.
                Collections.sort(data);
            }
            adapter.setItems(data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        eventBus.unregister(this);
        messageLoader.stop();
    }

    final void showMenuPopup(){
        // Built on first use and reused after that.
        if(menuPopup == null){
            menuPopup = createMenuPopup();
        }
        if(!menuPopup.isShowing()) {
            // Places the popup just below the toolbar: toolbar height plus the top of the visible
            // window frame. For example, a 144px toolbar with frame.top 72 gives y = 216, measured
            // from the top and inset from the right by mc_popup_menu_margin.
            int offset = toolBar.getHeight();
            Rect frame = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            offset += frame.top;
            menuPopup.showAtLocation(popupAnchor, Gravity.TOP | Gravity.RIGHT, getResources().getDimensionPixelSize(R.dimen.mc_popup_menu_margin), offset);
        }
    }

    private PopupWindow createMenuPopup(){
        View view = getActivity().getLayoutInflater().inflate(R.layout.mc_lay_menu,null, false);
        // The popup is focusable. Together with the background drawable set below, this lets a
        // touch outside or the back key dismiss it.
        final PopupWindow window = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        window.setAnimationStyle(R.style.MessageMenuAnim);
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_transparent));

        view.findViewById(R.id.llAllRead).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageFragment.this.messageManager.markAllRead();
                window.dismiss();
            }
        });

        view.findViewById(R.id.llClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageFragment.this.messageManager.clearAll();
                window.dismiss();
            }
        });
       return window;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Activity activity = getActivity();
        if(activity == null) return;
        // Subtracts one because the header occupies position 0.
        MessageItem  item = adapter.getItem(position - 1);
        if(item != null){
            // The message is marked read before its link is opened.
            messageManager.markRead(item.id);
            UrlRouter.with(activity).open(item.link, activity, new WaxDoneCallback());

            Analytics.logEvent("2177", item.id);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        viewDestroyed = true;
    }
}
