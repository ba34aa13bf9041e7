/*
 * Holds the home screen's views, its two futures DAOs and the handler that receives its network
 * replies. When the network is available, loadHomeData sends two requests that both answer through
 * handler. saveAbroadProducts takes a reply Message and rebuilds groupedContracts and the cached
 * futures tables from it. The click listeners and HomeBannerListener read this object's public
 * fields, so the views must be assigned before those callbacks fire.
 */
package com.dorrivo.futures.home;

import com.alibaba.fastjson.JSONObject;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.futures.activity.MainActivity;
import com.dorrivo.futures.adapter.ExpandableItemAdapter;
import com.dorrivo.futures.api.ApiClient;
import com.dorrivo.futures.customview.ExpandableListViewForScrollView;
import com.dorrivo.futures.database.DatabaseHelper;
import com.dorrivo.futures.database.InternationalFuturesDao;
import com.dorrivo.futures.database.NationFuturesDao;
import com.dorrivo.futures.model.FuturesItem;
import com.dorrivo.futures.settings.UserInfoStore;

import java.util.ArrayList;

public final class HomePresenter {
	public MainActivity activity;
	private UserInfoStore userPrefs;
	private DatabaseHelper dbHelper;
	public NationFuturesDao nationFuturesDao;
	public InternationalFuturesDao internationalFuturesDao;

	public ExpandableItemAdapter adapter;
	/**
	 * Field initializers run before the constructor body, so the handler is built with this
	 * presenter before activity and the DAOs are set; replies from both loadHomeData requests
	 * arrive here.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new HomeProductHandler(this);
	ArrayList homeItems = new ArrayList();
	/**
	 * A list of lists: each entry is an ArrayList of FuturesItem, indexed by group and then child
	 * position in HomeContractClickListener.
	 */
	public ArrayList groupedContracts = new ArrayList();

	public ConvenientBanner banner;
	public ImageLoader imageLoader;
	public DisplayImageOptions imageOptions;
	public ExpandableListViewForScrollView contractList;
	public PullToRefreshScrollView scrollView;
	public TextView titleView, domesticTitleView, foreignTitleView, simulatedFuturesView, newbieGuideView;
	public String[] tabTitles;
	public LayoutInflater inflater;
	public View rootView;

	public HomePresenter(MainActivity activity, LayoutInflater inflater) {
		this.activity = activity;
		this.inflater = inflater;
		userPrefs = UserInfoStore.getInstance(activity);

		dbHelper = DatabaseHelper.getInstance(activity);
		// Both DAOs are built on the same helper instance, so saveAbroadProducts can reach either
		// table through either DAO's databaseHelper.
		nationFuturesDao = new NationFuturesDao(dbHelper);
		internationalFuturesDao = new InternationalFuturesDao(dbHelper);
	}

	/**
	 * The listeners keep only a reference to this presenter and read its fields when a click
	 * happens, so they can be created before the views exist.
	 */
	public View.OnClickListener clickListener = new HomeEntryClickListener(this);

	public ExpandableListView.OnChildClickListener childClickListener = new HomeContractClickListener(
			this);

	// Replaces the cached futures tables with the received product list
	static void saveAbroadProducts(HomePresenter presenter, Message msg) {
		try {
			// The list is cleared first, so if parsing or a database call throws below, it stays
			// empty rather than holding the previous groups.
			presenter.groupedContracts.clear();

			SQLiteDatabase internationalDb = presenter.internationalFuturesDao.databaseHelper
					.getWritableDatabase();
			// Both tables are emptied, but only t_international_futures is refilled below, so
			// t_nation_futures is left with no rows.
			if (internationalDb.isOpen()) {
				internationalDb.execSQL("delete from t_international_futures;");
				internationalDb.close();
			}
			SQLiteDatabase nationDb = presenter.nationFuturesDao.databaseHelper
					.getWritableDatabase();
			if (nationDb.isOpen()) {
				nationDb.execSQL("delete from t_nation_futures;");
				nationDb.close();
			}

			// The body must have the shape {"ResultData":{"List":[...]}}; a missing key makes a
			// later call throw, which is caught and logged after the tables have already been
			// cleared.
			JSONArray dataArr = JSONObject.parseObject(msg.obj.toString()).getJSONObject("ResultData")
					.getJSONArray("List");
			if (!dataArr.isEmpty()) {
				int size = dataArr.size();
				ArrayList items = new ArrayList();
				for (int i = 0; i < size; i++) {
					JSONObject info = dataArr.getJSONObject(i);
					FuturesItem item = new FuturesItem(i, info.getString("Link"),
							info.getString("Money"), info.getIntValue("ProductTradeStatus"),
							info.getString("Desc"), info.getString("Title"),
							info.getString("InstrumentID"), 0);
					items.add(item);

					// A writable database is opened and closed for each item with no transaction,
					// so a failure partway keeps the rows inserted up to that point.
					SQLiteDatabase db = presenter.internationalFuturesDao.databaseHelper
							.getWritableDatabase();
					if (db.isOpen()) {
						ContentValues values = new ContentValues();
						values.put("icon_path", item.iconPath);
						values.put("hand_fee", item.handFee);
						values.put("trade_status", Integer.valueOf(item.tradeStatus));
						values.put("detail_text", item.detailText);
						values.put("title", item.title);
						values.put("contract_code", item.contractCode);
						db.insert("t_international_futures", null, values);
						// Because of the FROM clause, the query returns one identical row per
						// table row; only the first is read, and its value is copied into item.id
						// so the item carries its stored row id.
						Cursor cursor = db.rawQuery(
								"select last_insert_rowid() from t_international_futures",
								null);
						if (!cursor.isClosed() && cursor.moveToNext()) {
							item.id = cursor.getInt(0);
						}
						cursor.close();
						db.close();
					}
				}
				// All parsed items form a single group, so group position 0 is the only valid one
				// afterwards; an empty List adds no group at all.
				presenter.groupedContracts.add(items);
			}
		} catch (Exception e) {
			AppUtil.logException(e);
		}
	}

	public final void loadHomeData() {
		try {
			// Network availability is checked separately for each request, and when it is
			// unavailable nothing is sent and no error is reported.
			if (NetworkUtils.isNetworkAvailable(activity)) {
				ApiClient.getInstance().sendRequest(activity, "home/HomeAndroidPresent", null, false,
						137, null, null, handler);
			}

			// The status dialog is created even when offline, and it is passed only to the second
			// request.
			Dialog dialog = Dialogs.createStatusDialog(activity, 1);
			
			if (NetworkUtils.isNetworkAvailable(activity)) {
				ApiClient.getInstance().sendRequest(activity, "Home/HomeAbroadProduct", null, false,
						142, null, dialog, handler);
			}
		} catch (Exception e) {
			AppUtil.logException(e);
		}
	}
}
