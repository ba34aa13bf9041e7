/*
 * Checks the upgrade from version 2 to version 4. It writes an old database file by hand and then
 * opens that file through DatabaseHelper. The old file holds one t_market_data row and reports
 * version 2, so opening it must run the upgrade. The test then expects an emptied market table
 * that has the hp_profit_loss column, plus two new empty tables.
 */
package com.dorrivo.futures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorrivo.futures.database.DatabaseHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DatabaseTest extends AppTestBase {

	@Test
	public void upgradeFromVersionTwoAddsTheHomeTablesAndRebuildsMarketData() {
		Context context = RuntimeEnvironment.getApplication();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("hrcfFutures.db"), null);
		old.execSQL("create table t_market_data(id integer primary key autoincrement not null, contract_code text)");
		old.execSQL("insert into t_market_data(contract_code) values (?)", new Object[] {"CL1701"});
		// This stores the SQLite user_version, which is the value the helper compares with its own
		// version of 4.
		old.setVersion(2);
		// Closed before the helper opens the same file.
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

	private static int count(SQLiteDatabase db, String table) {
		// A missing table makes rawQuery throw, so each count also proves the table exists.
		// count(*) always gives one row for moveToFirst to land on.
		Cursor cursor = db.rawQuery("select count(*) from " + table, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}
}
