/*
 * Runs the home screen, where four tab buttons each swap a different string array into one shared
 * list and install a row handler that opens a further screen. onCreate sets no list adapter, so
 * the list fills only after a tab is clicked. Each tab click first calls setMainDrawable to mark
 * itself open, then replaces the adapter and the item-click listener. Depending on the tab, a row
 * opens ImageActivity, calls Comm.openCategory, or opens XianShiActivity with an htm asset path.
 * The back key is routed to MyAdManager.
 */
package com.tellavo.app.jita.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tellavo.app.jita.comm.Comm;
import com.tellavo.app.jita.comm.ListViewBaseAdap;
import com.rallevik.app.jita_two.R;
import com.sp.dk.main.ads.MyAdManager;
import com.sp.dk.main.agent.AgentFactory;

public class MainActivity extends Activity {
	private ListView main_listview;
	private Button main_but;
	private Button main_fenlei_but;
	private Button main_huida_but;
	private Button main_wenzhang_but;
	private LinearLayout main_linearLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The agent from AgentFactory is initialised before the views are wired, and it later
		// receives each resume and pause.
		AgentFactory.getAgent().onInit(MainActivity.this, true);

		findViews();
		setTabListeners();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, with repeat count 0, is handed to exitAd. super.onKeyDown is
		// skipped for that press, so the activity's own back handling does not start here, while
		// repeats and other keys still go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			MyAdManager.getManager().exitAd(MainActivity.this);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void findViews() {
		main_listview = (ListView) findViewById(R.id.main_listview);
		main_fenlei_but = (Button) findViewById(R.id.main_fenlei);
		main_huida_but = (Button) findViewById(R.id.main_huida);
		main_wenzhang_but = (Button) findViewById(R.id.main_wenzhang);
		main_but = (Button) findViewById(R.id.main_but);
		main_linearLayout = (LinearLayout) findViewById(R.id.main_linearLayout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AgentFactory.getAgent().onResume_ads(this, 1500);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AgentFactory.getAgent().onPause(this);
	}

	public void setTabListeners() {

		// This tab's items open nothing, so the other tabs' item-click listener is cleared.
		main_but.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				setMainDrawable("main");
				String[] arr_main = getResources()
						.getStringArray(R.array.arr_main);
				main_listview.setAdapter(new ListViewBaseAdap(arr_main,
						MainActivity.this));
				main_listview.setOnItemClickListener(null);
			}
		});
		main_fenlei_but.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				setMainDrawable("fenlei");
				String[] arr_fenlei = getResources().getStringArray(
						R.array.arr_fenlei);
				main_listview.setAdapter(new ListViewBaseAdap(arr_fenlei,
						MainActivity.this));

				// The listener is installed anew each time this tab is clicked, replacing the
				// previous tab's handler on the same list.
				main_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// The eighth row, at position 7, opens the picture list. Every other row
						// passes its zero-based position to openCategory.
						if (position == 7) {
							Intent intent = new Intent();
							intent.setClass(MainActivity.this,
									ImageActivity.class);
							startActivityForResult(intent, 4);

						} else {
							Comm.getcomm().openCategory(MainActivity.this,
									position);
						}
					}

				});
			}
		});
		main_wenzhang_but.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				setMainDrawable("wenzhang");
				String[] arr_wenzhang = getResources().getStringArray(
						R.array.arr_wenzhang);
				main_listview.setAdapter(new ListViewBaseAdap(arr_wenzhang,
						MainActivity.this));
				main_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Rows map to pages numbered from 1: position 2 gives "ui9/ui9_3.htm".
						setXianShiIntent("ui9/ui9_" + (position + 1) + ".htm");
					}
				});
			}
		});
		main_huida_but.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				setMainDrawable("huida");
				String[] arr_huida = getResources().getStringArray(
						R.array.arr_huida);
				main_listview.setAdapter(new ListViewBaseAdap(arr_huida,
						MainActivity.this));
				main_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Same numbering as the previous tab but with a hyphen: position 0 gives
						// "ui11/ui11-1.htm".
						setXianShiIntent("ui11/ui11-" + (position + 1) + ".htm");
					}
				});
			}
		});
	}

	/**
	 * Every htm row from the two page tabs goes through here to XianShiActivity, with the path as
	 * the "url" extra and request code 1.
	 */
	public void setXianShiIntent(String url) {
		Intent intent = new Intent();
		intent.putExtra("url", url);
		intent.setClass(MainActivity.this, XianShiActivity.class);
		startActivityForResult(intent, 1);

	}

	/**
	 * Each recognised title gives the layout its own background and the matching button its open
	 * icon, and resets the other three buttons to their plain icons. An unrecognised title changes
	 * nothing.
	 */
	public void setMainDrawable(String title) {

		if (title.equals("main")) {
			main_linearLayout.setBackgroundResource(R.drawable.welcome_bg);
			main_but.setBackgroundResource(R.drawable.icon_main_open);
			main_fenlei_but.setBackgroundResource(R.drawable.icon_fenlei);
			main_huida_but.setBackgroundResource(R.drawable.icon_huida);
			main_wenzhang_but.setBackgroundResource(R.drawable.icon_wenzhang);
		} else if (title.equals("fenlei")) {
			main_linearLayout.setBackgroundResource(R.drawable.icon_fenlei_bg);
			main_but.setBackgroundResource(R.drawable.icon_main);
			main_fenlei_but.setBackgroundResource(R.drawable.icon_fenlei_open);
			main_huida_but.setBackgroundResource(R.drawable.icon_huida);
			main_wenzhang_but.setBackgroundResource(R.drawable.icon_wenzhang);
		} else if (title.equals("wenzhang")) {
			main_linearLayout
					.setBackgroundResource(R.drawable.icon_wenzhang_bg);
			main_but.setBackgroundResource(R.drawable.icon_main);
			main_fenlei_but.setBackgroundResource(R.drawable.icon_fenlei);
			main_huida_but.setBackgroundResource(R.drawable.icon_huida);
			main_wenzhang_but
					.setBackgroundResource(R.drawable.icon_wenzhang_open);
		} else if (title.equals("huida")) {
			main_linearLayout.setBackgroundResource(R.drawable.icon_huida_bg);
			main_but.setBackgroundResource(R.drawable.icon_main);
			main_fenlei_but.setBackgroundResource(R.drawable.icon_fenlei);
			main_huida_but.setBackgroundResource(R.drawable.icon_huida_open);
			main_wenzhang_but.setBackgroundResource(R.drawable.icon_wenzhang);
		}
	}

}
