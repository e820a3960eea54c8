/*
 * Shows a fixed screen of two expandable sections under a header view. Each section is a group row
 * with an icon, title and description from resources, plus one child view inflated from a layout
 * chosen by group position. GroupAdapter maps positions 0 and 1 to these resources and carries no
 * data objects. Leaving the screen, from the action bar or the system back key, plays a custom
 * exit animation.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;

import unnamed.ViewUtils;

public class SecurityStatementActivity extends BaseFragmentActivity {

	ExpandableListView listView;
	private ExpandableListAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_statement);
        listView = (ExpandableListView) findViewById(R.id.elSafety);
        setupList();
    }
    
	void setupList(){
		setupActionBar();
		adapter = new GroupAdapter();
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		View head = getLayoutInflater().inflate(R.layout.inc_safe_hard, null);
		// The header is added before setAdapter, the order ListView requires for header views.
		listView.addHeaderView(head);
		listView.setAdapter(adapter);
	}

    private void setupActionBar() {
        getNavigator().setLeftItem(R.id.backMenu, 0, R.drawable.icon_arrow_black_left);
        getNavigator().setTitleRes(R.string.setting_money_safety, R.color.globalTxtBlack);
        getNavigator().setItemBackgroundRes(R.color.white);
        getNavigator().setItemBackgroundRes(R.color.white);
        getNavigator().setItemTextColorRes(R.drawable.action_bar_txt_white_indicator);
    }

    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	// Called after super.onBackPressed so the animation applies to the closing transition.
    	overridePendingTransition(R.anim.ban, R.anim.slide_out_down);
    }
	
	@Override
	public boolean setItemTextColorRes(int itemResId) {
		if(R.id.backMenu==itemResId){
			this.onBackPressed();
			// Returning true marks the tap as handled, so the base class does not act on it too.
			return true;
		}
		return super.setItemTextColorRes(itemResId);
	}
	
	@Override
	public boolean isActive() {
		return true;
	}

	
	/*---------------   组件  --------------*/
	
	class GroupAdapter extends BaseExpandableListAdapter{

		private GroupAdapter() {}

		/**
		 * Groups and children carry no data: items are null, every id is 0 and hasStableIds is
		 * false.
		 */
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0L;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Each group has exactly one child, its whole body view.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public int getGroupCount() {
			// Fixed at two, matching cases 0 and 1 in the lookup methods below.
			return 2;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0L;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// A holder is made only when a fresh row is inflated; recycled rows bring theirs back
			// through the tag.
			if(convertView == null){
				GroupViewHolder holder = new GroupViewHolder();
				convertView = holder.inflateGroup(getLayoutInflater(), parent);
				convertView.setTag(holder);
			}
			GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
			// Rebinds on every call, since a recycled row may have shown the other group or
			// expansion state.
			holder.bind(getGroupIcon(groupPosition), getGroupTitle(groupPosition),
					getGroupDescription(groupPosition), isExpanded);
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			View result = null;
			// A new view is inflated on every call because the layout depends on the group;
			// convertView is not used.
			ChildViewHolder holder = new ChildViewHolder();
			result = holder.inflateChild(getLayoutInflater(), parent, groupPosition);
			return result;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

		/**
		 * Positions other than 0 and 1 return 0, which bind takes as a signal to leave that view
		 * unchanged. The same holds for the title and description lookups.
		 */
		private int getGroupIcon(int position) {
			switch (position) {
			case 0:
				return R.drawable.icon_safety_info;
			case 1:
				return R.drawable.icon_safety_lanrovan;
			default:
				return 0;
			}
		}

		private int getGroupTitle(int position) {
			switch (position) {
			case 0:
				return R.string.security_group_title_3;
			case 1:
				return R.string.security_group_title_4;
			default:
				return 0;
			}
		}

		private int getGroupDescription(int position) {
			switch (position) {
			case 0:
				return R.string.security_group_des_3;
			case 1:
				return R.string.security_group_des_4;
			default:
				return 0;
			}
		}
		
		class GroupViewHolder {
			private View rootView;
			private ImageView iconView;
			private TextView titleView;
			private TextView descriptionView;
			private ImageView arrowView;

			private GroupViewHolder() {}
			
			public View inflateGroup(LayoutInflater inflater, ViewGroup parent){
				rootView = inflater.inflate(R.layout.list_safe_group, null);
				iconView = (ImageView) rootView.findViewById(R.id.ivSafeIcon);
				titleView = (TextView) rootView.findViewById(com.sdkhuabeilogin.R.id.tvTitle);
				descriptionView = (TextView) rootView.findViewById(R.id.tvDescribe);
				arrowView = (ImageView) rootView.findViewById(R.id.ivLeftIcon);
				return this.rootView;
			}
			public void bind(int iconId, int titleId, int descriptionId,
					boolean isExpanded) {
				// A 0 id skips the setter, so a recycled row keeps its earlier icon or text.
				if (iconId != 0) {
					iconView.setImageResource(iconId);
				}
				if (titleId != 0) {
					titleView.setText(titleId);
				}
				if (descriptionId != 0) {
					descriptionView.setText(descriptionId);
				}
				// Expanded groups hide the divider and point the arrow down; collapsed ones show
				// the divider and point it right.
				if (isExpanded) {
					ViewUtils.hide(rootView.findViewById(R.id.vDivisionLine));
					arrowView.setImageResource(R.drawable.icon_arrow_down);
				} else {
					ViewUtils.show(rootView.findViewById(R.id.vDivisionLine));
					arrowView.setImageResource(R.drawable.icon_arrow_right);
				}
			}
		}
		
		class ChildViewHolder {
			private View childView;
			private Context context;

			private ChildViewHolder() {}

			/**
			 * Positions 0 and 1 get their own layouts. Any other position returns null, because
			 * each holder starts with no view.
			 */
			public View inflateChild(LayoutInflater inflater, ViewGroup parent,
					int groupPosition) {
				context = parent.getContext();
				switch (groupPosition) {
				case 0:
					childView = inflater.inflate(R.layout.list_safe_child_info,
							null);
					break;
				case 1:
					childView = inflater.inflate(R.layout.list_safe_child_lanrovan,
							null);
					break;
				}
				return childView;
			}
		}
	}
}
