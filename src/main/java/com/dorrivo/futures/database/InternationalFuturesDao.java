/*
 * Reads every row of t_international_futures into FuturesItem objects through the shared
 * DatabaseHelper.
 */
package com.dorrivo.futures.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorrivo.futures.model.FuturesItem;

import java.util.ArrayList;

public final class InternationalFuturesDao {

    public DatabaseHelper databaseHelper;

    public InternationalFuturesDao(DatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    /**
     * Returns a raw list of FuturesItem; if the database is not open, the list comes back empty
     * without a query.
     */
    public final ArrayList queryInternationalFutures() {
        ArrayList itemList = new ArrayList();
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from t_international_futures", null);
            while (!cursor.isClosed() && cursor.moveToNext()) {
                // trade_status is read as an int even though it is stored as text. The trailing 0
                // marks items from this table, where the nation reader passes 1.
                FuturesItem internationalFuturesData = new FuturesItem(cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("icon_path")),
                        cursor.getString(cursor.getColumnIndex("hand_fee")),
                        cursor.getInt(cursor.getColumnIndex("trade_status")),
                        cursor.getString(cursor.getColumnIndex("detail_text")),
                        cursor.getString(cursor.getColumnIndex("title")),
                        cursor.getString(cursor.getColumnIndex("contract_code")), 0);
                itemList.add(internationalFuturesData);
            }
            cursor.close();
            // Closing the helper's database here means the next DAO call's getReadableDatabase
            // reopens it.
            db.close();
        }
        return itemList;
    }
}
