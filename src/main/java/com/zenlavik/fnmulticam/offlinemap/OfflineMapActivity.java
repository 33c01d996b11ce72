/*
 * Shows offline map cities in one of two lists, chosen by the text in the search box. Every text
 * change rebuilds the visible list from a fresh OfflineMapManager query. The old adapters' timers
 * are stopped first, both in showList and again in onDestroy. Only showList sets the adapters, so
 * the casts in cancelTimers hold.
 */
package com.zenlavik.fnmulticam.offlinemap;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.zenlavik.fnmulticam.IdRes;
import com.zenlavik.fnmulticam.LayoutRes;
import com.zenlavik.fnmulticam.StringRes;

import java.util.ArrayList;

/**
 * Offline maps: a search box over a list. An empty search lists the downloading and downloaded
 * cities, any other text the catalogue's cities whose names contain it.
 */
public class OfflineMapActivity extends Activity {
	private ListView listView;
	/** The search results have a list of their own, so each adapter's download callbacks find only its own rows. */
	private ListView searchView;
	private TextView messageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_offlinemap);
		listView = (ListView) findViewById(IdRes.list_offlinemap);
		searchView = (ListView) findViewById(IdRes.list_offlinemap_search);
		messageView = (TextView) findViewById(IdRes.txt_offlinemap_message);
		((EditText) findViewById(IdRes.edit_search_city)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showList(s.toString());
			}
		});
		// Starts with the empty search, which shows the downloading and downloaded list.
		showList("");
	}

	@Override
	protected void onDestroy() {
		// Stops the adapters' timers before the activity is torn down.
		cancelTimers();
		super.onDestroy();
	}

	/** Stops the timers of the lists' adapters, which are replaced or gone. */
	private void cancelTimers() {
		if (listView.getAdapter() != null)
			((OfflineMapAdapter) listView.getAdapter()).cancelTimers();
		if (searchView.getAdapter() != null)
			((OfflineMapAdapter2) searchView.getAdapter()).cancelTimers();
	}

	/** Builds the list as OfflineMapAdapter.refreshList does, or for a search its results. */
	private void showList(String search) {
		// Runs before each rebuild, so the adapter about to be replaced stops its timer first.
		cancelTimers();
		// A search without results hid its list and left its message.
		listView.setVisibility(search.equals("") ? View.VISIBLE : View.GONE);
		searchView.setVisibility(search.equals("") ? View.GONE : View.VISIBLE);
		// Clears any message the previous list left.
		messageView.setText("");
		OfflineMapManager manager = new OfflineMapManager(this, null);
		ArrayList<OfflineMapCity> downloadingList = manager.getDownloadingCityList();
		ArrayList<OfflineMapCity> downloadedList = manager.getDownloadOfflineMapCityList();
		// Any non-empty text, even a single space, counts as a search. The search results get only
		// the downloaded cities; the downloading list is used by the full list alone.
		if (!search.equals("")) {
			searchView.setAdapter(new OfflineMapAdapter2(this, this, searchView, search, messageView, downloadedList));
		} else if (downloadingList.size() == 0 && downloadedList.size() == 0) {
			listView.setAdapter(null);
			messageView.setText(getString(StringRes.fn_off_line_map_message));
		} else {
			listView.setAdapter(new OfflineMapAdapter(this, this, downloadingList, downloadedList, listView,
					messageView));
		}
	}
}
