/*
 * Shows a two-level expandable list of chapter names from Constant, and on the first child-id
 * lookup after the screen is shown it opens a chapter page through Comm. The adapter copies group
 * names from Constant.groupList.get(0) and one child list per array in Constant.listitem, pairing
 * group i with array i. The isopen flag, shared by the adapter and the activity, limits this to
 * one open per visit: getChildId clears it and onPause sets it again.
 */
package com.tellavo.app.jita.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.tellavo.app.jita.comm.Comm;
import com.tellavo.app.jita.constant.Constant;
import com.rallevik.app.jita_two.R;
import com.sp.dk.main.agent.AgentFactory;

import java.util.ArrayList;
import java.util.List;

public class ZhanKaiActivity extends Activity {
	private ExpandableListView zhankailistview;
	private int page = 0;
	private int mainitem = 0;
	private boolean isopen = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhankai);
		readMainItemExtra();
		zhankailistview = (ExpandableListView) this
				.findViewById(R.id.zhankailistview);
		zhankailistview.setAdapter(new IdeasExpandableListAdapter());
	}

	protected void onResume() {
		super.onResume();
		AgentFactory.getAgent().onResume(this);
	}

	public void readMainItemExtra() {
		Intent intent = getIntent();
		// Without the "mainitem" extra the field keeps its initial 0, which is passed to
		// openChapterPage as 1.
		mainitem = intent.getIntExtra("mainitem", mainitem);
	}

	public class IdeasExpandableListAdapter extends BaseExpandableListAdapter {
		private List<String> groupList = null;
		private List<List<String>> itemList = null;
		private List<String[]> listitem = null;

		public IdeasExpandableListAdapter() {
			groupList = new ArrayList<String>();
			listitem = new ArrayList<String[]>();
			itemList = new ArrayList<List<String>>();
			initData();

		}

		private void initData() {

			String[] arr_groupList = Constant.groupList.get(0);
			listitem = Constant.listitem;
			for (int i = 0; i < arr_groupList.length; i++) {
				groupList.add(arr_groupList[i]);
			}
			List<String> item1 = null;
			// Constant.listitem needs at least as many arrays as there are group names, because
			// child lookups index itemList by group position.
			for (int i = 0; i < listitem.size(); i++) {
				item1 = new ArrayList<String>();
				for (int j = 0; j < listitem.get(i).length; j++) {
					item1.add(listitem.get(i)[j]);
				}
				itemList.add(item1);
			}
		}

		public boolean areAllItemsEnabled() {
			return false;
		}

		public Object getChild(final int groupPosition, int childPosition) {

			return itemList.get(groupPosition).get(childPosition);
		}

		public long getChildId(final int groupPosition, int childPosition) {
			// Only the first getChildId call while isopen is true opens a page. isopen is cleared
			// right after the thread starts, so later calls just return childPosition until
			// onPause sets it again.
			if (isopen) {
				// count the children of the preceding groups to get the overall item number
				new Thread() {
					public void run() {
						// page is a field written on this worker thread, and each run resets it
						// before summing.
						page = 0;
						// Example: with groups of 3 and 4 children, groupPosition 1 and
						// childPosition 2 give page 3 and chapter number 3 + 2 + 1 = 6, and
						// mainitem 0 is sent as 1.
						for (int i = 0; i < groupPosition; i++) {
							page = page + itemList.get(i).size();
						}
						Comm.getcomm().openChapterPage(ZhanKaiActivity.this,
								(mainitem + 1), (page + childPosition) + 1);
						super.run();
					}
				}.start();
				isopen = false;
			}

			return childPosition;

		}

		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// Each call inflates a new row that holds the child's name.
			View zhankaiview = View.inflate(ZhanKaiActivity.this,
					R.layout.zhankai_list_item_son, null);
			TextView zhankai_item_text = (TextView) zhankaiview
					.findViewById(R.id.zhankai_text_son);
			String name = itemList.get(groupPosition).get(childPosition);
			zhankai_item_text.setText(name);
			return zhankaiview;
		}

		public int getChildrenCount(int groupPosition) {
			return itemList.get(groupPosition).size();
		}

		public Object getGroup(int groupPosition) {
			return groupList.get(groupPosition);
		}

		public int getGroupCount() {
			return groupList.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View zhankaiview = View.inflate(ZhanKaiActivity.this,
					R.layout.zhankai_list_item, null);
			TextView zhankai_item_text = (TextView) zhankaiview
					.findViewById(R.id.zhankai_text);
			String name = groupList.get(groupPosition);
			zhankai_item_text.setText(name);
			return zhankaiview;

		}

		public boolean hasStableIds() {
			return false;

		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		public boolean isEmpty() {
			return false;
		}

		public void onGroupCollapsed(int groupPosition) {

		}

		public void onGroupExpanded(int groupPosition) {

		}

	}

	protected void onPause() {
		// Resetting isopen before leaving lets the next child-id lookup after returning open a
		// page again.
		isopen = true;
		super.onPause();
		AgentFactory.getAgent().onPause(this);
	}
}
