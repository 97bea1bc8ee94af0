/*
 * Shows the apps offered by the credit wall server and the remaining credit total, and sends the
 * user to an app's page when it is tapped. onCreate wires the list click handler and starts a
 * worker thread that runs loadApps, then posts the result to showApps on the UI thread, because
 * views may only be changed there. A tap stores the app as pending with its credit count through
 * MyBroadcastReceiver.addPending before opening its URL. onResume reads the total again each time
 * the screen comes back.
 */
package a.b;

import a.b.d.AppInfo;
import a.b.e.LogTools;
import a.b.e.MyBroadcastReceiver;
import a.b.f.AdOnJsonUtil;
import a.b.f.AdOnUrlUtil;
import a.b.f.IOUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.rallevik.app.jita_two.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 积分墙：列出积分墙服务器上的应用，点击开始下载，安装后获得该应用的积分
 */
public class ListViewActivity extends Activity {

	private String appKey;
	private ListView listView;
	/**
	 * Starts empty and is replaced by showApps. The click handler indexes it by row position, so
	 * it must be the same list the adapter rows were built from.
	 */
	private List<AppInfo> apps = new ArrayList<AppInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wall_app_list);
		appKey = getIntent().getStringExtra("appKey");
		((TextView) findViewById(R.id.txt_title)).setText(WinsCredit
				.getWall(this));
		listView = (ListView) findViewById(R.id.wall_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Before the list loads there are no rows, so no position can reach this line.
				AppInfo ai = apps.get(position);
				MyBroadcastReceiver.addPending(ListViewActivity.this,
						ai.getPackageName(), ai.getCount());
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ai
						.getAppUrl())));
			}
		});
		new Thread(new Runnable() {

			@Override
			public void run() {
				final List<AppInfo> list = loadApps();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showApps(list);
					}
				});
			}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		((TextView) findViewById(R.id.txt_total)).setText("剩余"
				+ WinsCredit.getWall(this) + "："
				+ new WinsCredit(this, appKey).getTotalCredit());
	}

	/**
	 * Posts the request built with type "all" to the wall URL and parses the reply as a JSON array
	 * of apps. If both attempts fail, it returns an empty list. If parsing fails partway, it keeps
	 * the apps already added.
	 */
	private List<AppInfo> loadApps() {
		List<AppInfo> list = new ArrayList<AppInfo>();
		String jsonstr = AdOnJsonUtil.getIntegralWall(this, appKey, "all")
				.toString();
		String result = IOUtils.instance().connectJSONServer(this, jsonstr,
				AdOnUrlUtil.getIntegralWall(), appKey);
		// A null reply means a failed or non-200 request, so the same request is tried exactly
		// once more.
		if (result == null)
			result = IOUtils.instance().connectJSONServer(this, jsonstr,
					AdOnUrlUtil.getIntegralWall(), appKey);
		if (result != null) {
			try {
				JSONArray jsonarr = new JSONArray(result);
				for (int i = 0; i < jsonarr.length(); i++)
					list.add(new AppInfo(this, jsonarr.getJSONObject(i)));
			} catch (JSONException e) {
				// Logs the raw reply so that an unparsable answer can be seen.
				LogTools.e("ListViewActivity", result);
			}
		}
		return list;
	}

	private void showApps(List<AppInfo> list) {
		apps = list;
		String wall = WinsCredit.getWall(this);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (AppInfo ai : list) {
			Map<String, String> row = new HashMap<String, String>();
			// For an app named Foo worth 50, with wall text W, the row reads "Foo  +50W", plus the
			// installed marker if the package is already present.
			row.put("name", ai.getAppName() + "  +" + ai.getCount() + wall
					+ (ai.getIsInstall() ? "（已安装）" : ""));
			row.put("desc", ai.getExplain());
			rows.add(row);
		}
		// Maps the "name" and "desc" keys onto the two text views of the platform's two-line list
		// item.
		listView.setAdapter(new SimpleAdapter(this, rows,
				android.R.layout.simple_list_item_2, new String[] { "name",
						"desc" }, new int[] { android.R.id.text1,
						android.R.id.text2 }));
	}
}
