package com.dorrivo.futures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorrivo.futures.database.DatabaseHelper;
import com.dorrivo.futures.database.MarketDataDao;
import com.dorrivo.futures.database.NationFuturesDao;
import com.dorrivo.futures.model.Contract;
import com.dorrivo.futures.model.FuturesItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DatabaseTest extends AppTestBase {

	@Test
	public void upgradeFromVersionTwoAddsTheHomeTablesAndRebuildsMarketData() {
		Context context = RuntimeEnvironment.getApplication();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("hrcfFutures.db"), null);
		old.execSQL("create table t_market_data(id integer primary key autoincrement not null, contract_code text)");
		old.execSQL("insert into t_market_data(contract_code) values ('CL1701')");
		old.setVersion(2);
		old.close();

		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();

		assertEquals(4, db.getVersion());
		assertEquals(0, count(db, "t_market_data"));
		assertEquals(0, count(db, "t_nation_futures"));
		assertEquals(0, count(db, "t_international_futures"));
		Cursor columns = db.rawQuery("select * from t_market_data", null);
		assertTrue(columns.getColumnIndex("hp_profit_loss") >= 0);
		columns.close();
	}

	@Test
	public void daosReadTheCachedRowsBack() {
		Context context = RuntimeEnvironment.getApplication();
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("insert into t_market_data(contract_code, lastPrice, contract_type, sort) values ('RB1701', '3100.5', '0', '2')");
		db.execSQL("insert into t_market_data(contract_code, lastPrice, contract_type, sort) values ('CL1701', '52.3', '1', '1')");
		db.execSQL("insert into t_nation_futures(icon_path, hand_fee, trade_status, detail_text, title, contract_code) values ('i.png', '8', '1', 'd', '螺纹钢', 'RB1701')");
		db.close();

		MarketDataDao market = new MarketDataDao(helper);
		assertEquals(2, market.queryMarketData(-1).size());
		Contract domestic = (Contract) market.queryMarketData(0).get(0);
		assertEquals("RB1701", domestic.contractCode);
		assertEquals(3100.5, domestic.price, 0);
		assertEquals("CL1701", ((Contract) market.queryMarketData(1).get(0)).contractCode);
		FuturesItem product = (FuturesItem) new NationFuturesDao(helper).queryNationFutures().get(0);
		assertEquals("螺纹钢", product.title);
		assertEquals(1, product.tradeStatus);
		assertEquals(1, product.kind);
	}

	private static int count(SQLiteDatabase db, String table) {
		Cursor cursor = db.rawQuery("select count(*) from " + table, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}
}
