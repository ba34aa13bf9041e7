/*
 * Dispatches home-screen server replies by message code, each arriving as JSON text in
 * message.obj. Code 137 rebuilds the banner: it ends any running pull-to-refresh and clears
 * presenter.homeItems, and when the reply's List is non-empty it fills the banner with two
 * drawable ids and starts auto-paging. Code 142 hands the message to
 * HomePresenter.saveAbroadProducts and then, if online, requests Home/HomeProduct with reply code
 * 141. Code 141 stores each product row in SQLite, appends the list as a new group to
 * presenter.groupedContracts and rebinds the expandable contract list. Every branch catches and
 * logs its own exceptions, so a malformed reply is logged rather than thrown.
 */
package com.dorrivo.futures.home;

import com.alibaba.fastjson.JSONObject;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.futures.R;
import com.dorrivo.futures.adapter.ExpandableItemAdapter;
import com.dorrivo.futures.api.ApiClient;
import com.dorrivo.futures.model.ContractRecord;
import com.dorrivo.futures.model.FuturesItem;

import java.util.ArrayList;

final class HomeProductHandler extends Handler {
    final HomePresenter presenter;

    HomeProductHandler(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // banner data
            case 137:
                try {
                    // Ends the pull-to-refresh indicator before parsing, so it stops even when
                    // parsing later throws.
                    if (presenter.scrollView.isRefreshing()) {
                        presenter.scrollView.onRefreshComplete();
                    }
                    // Cleared before the List check, so an empty or failing reply leaves the
                    // banner's backing list empty.
                    presenter.homeItems.clear();
                    JSONArray items = JSONObject.parseObject(message.obj.toString()).getJSONObject("ResultData").getJSONArray("List");
                    if (!items.isEmpty()) {
                        int size = items.size();
                        for (int i = 0; i < size; i++) {
                            JSONObject item = items.getJSONObject(i);
                            new ContractRecord(item.getString("Title"), item.getString("Link"), item.getString("Desc"), item.getString("Url"), item.getString("ActivityContent"));
                        }
                        // The pages are two local drawables looked up by field name on R.drawable,
                        // not images from the reply; the reply only decides whether the banner is
                        // set up.
                        presenter.homeItems.add(Integer.valueOf(AppUtil.getStaticIntField("img_banner1", R.drawable.class)));
                        presenter.homeItems.add(Integer.valueOf(AppUtil.getStaticIntField("img_banner2", R.drawable.class)));
                        presenter.banner.setPages(new ImageBannerHolderCreator(presenter), presenter.homeItems);
                        presenter.banner.setPageIndicator(new int[]{R.drawable.ic_indicator_normal, R.drawable.ic_indicator_selected});
                        presenter.banner.setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
                        presenter.banner.startTurning(3000L);
                        presenter.activity.setPageListener(new HomeBannerListener(presenter));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    AppUtil.logException(e);
                    return;
                }
            // product list
            case 141:
                try {
                    JSONArray items = JSONObject.parseObject(message.obj.toString()).getJSONObject("ResultData").getJSONArray("List");
                    // An empty List still rebinds the adapter, with only the first title, over
                    // whatever groupedContracts already holds.
                    if (items.isEmpty()) {
                        presenter.tabTitles = new String[]{"国际期货推荐"};
                        presenter.adapter = new ExpandableItemAdapter(presenter.activity, presenter.tabTitles, presenter.groupedContracts);
                        presenter.contractList.setAdapter(presenter.adapter);
                        // Right after setAdapter every group is collapsed, so getCount equals the
                        // group count and each group gets expanded.
                        int count = presenter.contractList.getCount();
                        for (int i = 0; i < count; i++) {
                            presenter.contractList.expandGroup(i);
                        }
                        return;
                    }
                    int size = items.size();
                    ArrayList products = new ArrayList();
                    for (int i = 0; i < size; i++) {
                        JSONObject item = items.getJSONObject(i);
                        // The loop index is a provisional id; below it is replaced by the row id
                        // that last_insert_rowid reports. The trailing 1 is passed as given.
                        FuturesItem futuresItem = new FuturesItem(i, item.getString("Link"), item.getString("Money"),
                                item.getIntValue("ProductTradeStatus"), item.getString("Desc"), item.getString("Title"),
                                item.getString("InstrumentID"), 1);
                        products.add(futuresItem);
                        // The database is fetched for each item and closed at the end of the same
                        // iteration, so the next item opens it again; if it is not open, the item
                        // stays in the list but is not stored.
                        SQLiteDatabase writableDatabase = presenter.nationFuturesDao.databaseHelper.getWritableDatabase();
                        if (writableDatabase.isOpen()) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("icon_path", futuresItem.iconPath);
                            contentValues.put("hand_fee", futuresItem.handFee);
                            contentValues.put("trade_status", Integer.valueOf(futuresItem.tradeStatus));
                            contentValues.put("detail_text", futuresItem.detailText);
                            contentValues.put("title", futuresItem.title);
                            contentValues.put("contract_code", futuresItem.contractCode);
                            writableDatabase.insert("t_nation_futures", null, contentValues);
                            // last_insert_rowid() is per connection, so it must run on this same
                            // database object before close; every result row carries the same
                            // value, and only the first is read.
                            Cursor cursor = writableDatabase.rawQuery("select last_insert_rowid() from t_nation_futures", null);
                            if (!cursor.isClosed() && cursor.moveToNext()) {
                                futuresItem.id = cursor.getInt(0);
                            }
                            cursor.close();
                            writableDatabase.close();
                        }
                    }
                    // Each successful load appends one more group; the adapter gets two titles for
                    // however many groups groupedContracts holds.
                    presenter.groupedContracts.add(products);
                    presenter.tabTitles = new String[]{"国际期货推荐", "国内期货推荐"};
                    presenter.adapter = new ExpandableItemAdapter(presenter.activity, presenter.tabTitles, presenter.groupedContracts);
                    presenter.contractList.setAdapter(presenter.adapter);
                    int count = presenter.contractList.getCount();
                    for (int i = 0; i < count; i++) {
                        presenter.contractList.expandGroup(i);
                    }
                    return;
                } catch (Exception e) {
                    AppUtil.logException(e);
                    return;
                }
            case 142:
                // Saves the abroad products first, then chains the domestic request, whose reply
                // comes back as code 141 on presenter.handler.
                HomePresenter.saveAbroadProducts(this.presenter, message);
                try {
                    if (NetworkUtils.isNetworkConnected(presenter.activity)) {
                        ApiClient.getInstance().sendRequest(presenter.activity, "Home/HomeProduct", null, false, 141, null, null, presenter.handler);
                    }
                    return;
                } catch (Exception e) {
                    AppUtil.logException(e);
                    return;
                }
            default:
                return;
        }
    }
}
