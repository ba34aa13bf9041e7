/*
 * Loads rows of t_market_data into Contract objects, optionally filtered by contract type, using
 * the shared DatabaseHelper. The query opens the readable database and walks the cursor column by
 * column. It converts the text-stored values to numbers and closes both cursor and database before
 * returning.
 */
package com.dorrivo.futures.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorrivo.futures.model.Contract;

import java.util.ArrayList;

public final class MarketDataDao {

    public DatabaseHelper databaseHelper;

    public MarketDataDao(DatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    /**
     * A type of -1 returns all rows, 0 returns rows with contract_type=0, and any positive value
     * returns rows with contract_type>0. Only the sign matters, so 2 and 5 give the same result.
     * type must be -1 or above, because a lower value leaves cursor null and the loop throws
     * NullPointerException.
     */
    public final ArrayList queryMarketData(int type) {
        ArrayList contractList = new ArrayList();
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = null;
            if (type == -1) {
                cursor = db.rawQuery("select * from t_market_data", null);
            } else if (type == 0) {
                cursor = db.rawQuery("select * from t_market_data where contract_type=0", null);
            } else if (type > 0) {
                cursor = db.rawQuery("select * from t_market_data where contract_type>0", null);
            }
            // The isClosed check stops iteration if the cursor has been closed. moveToNext returns
            // false after the last row, so an empty table yields an empty list.
            while (!cursor.isClosed() && cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String contractCode = cursor.getString(cursor.getColumnIndex("contract_code"));
                // Every column is text, so getDouble and getInt rely on SQLite's numeric
                // conversion: the default empty string reads as 0, and a value such as "3.5" reads
                // as 3.5.
                double lastPrice = cursor.getDouble(cursor.getColumnIndex("lastPrice"));
                double averagePrice = cursor.getDouble(cursor.getColumnIndex("averagePrice"));
                double closePrice = cursor.getDouble(cursor.getColumnIndex("closePrice"));
                double highestPrice = cursor.getDouble(cursor.getColumnIndex("hightestPrice"));
                double lowestPrice = cursor.getDouble(cursor.getColumnIndex("lowestPrice"));
                double openPrice = cursor.getDouble(cursor.getColumnIndex("openPrice"));
                double bidPrice = cursor.getDouble(cursor.getColumnIndex("bidPrice"));
                int bidVolume = cursor.getInt(cursor.getColumnIndex("bidVolume"));
                double askPrice = cursor.getDouble(cursor.getColumnIndex("askPrice"));
                int askVolume = cursor.getInt(cursor.getColumnIndex("askVolume"));
                String updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
                int openInterest = cursor.getInt(cursor.getColumnIndex("openInterest"));
                String contractName = cursor.getString(cursor.getColumnIndex("contract_name"));
                double amount = cursor.getDouble(cursor.getColumnIndex("amount"));
                double cell = cursor.getDouble(cursor.getColumnIndex("cell"));
                String code = cursor.getString(cursor.getColumnIndex("code"));
                String tradeTime = cursor.getString(cursor.getColumnIndex("tradeTime"));
                int contractType = cursor.getInt(cursor.getColumnIndex("contract_type"));
                double minRiskMoney = cursor.getDouble(cursor.getColumnIndex("minRiskMoney"));
                String closeTime = cursor.getString(cursor.getColumnIndex("closeTime"));
                double moneyRate = cursor.getDouble(cursor.getColumnIndex("moneyRate"));
                double riskRate = cursor.getDouble(cursor.getColumnIndex("riskRate"));
                // getInt never returns null, so the boxed sort is never null here.
                Integer sort = cursor.getInt(cursor.getColumnIndex("sort"));
                double zhangDie = cursor.getDouble(cursor.getColumnIndex("md_zhang_die"));
                double zhangDieFu = cursor.getDouble(cursor.getColumnIndex("md_zhang_die_fu"));
                int handCount = cursor.getInt(cursor.getColumnIndex("hp_hand_count"));
                // the profit/loss column is read but not passed on
                cursor.getDouble(cursor.getColumnIndex("hp_profit_loss"));
                // Arguments follow the Contract constructor's order. Many neighbours share a type,
                // so swapping two would still compile but would fill the wrong fields.
                Contract contract = new Contract(id, contractCode, lastPrice, averagePrice, closePrice,
                        highestPrice, lowestPrice, openPrice, bidPrice, bidVolume, askPrice, askVolume,
                        updateTime, openInterest, contractName, amount, cell, code, tradeTime, contractType,
                        minRiskMoney, closeTime, moneyRate, riskRate, sort, zhangDie, zhangDieFu, handCount);
                contractList.add(contract);
            }
            cursor.close();
            // This closes the helper's shared database; the next getReadableDatabase call reopens
            // it.
            db.close();
        }
        return contractList;
    }
}
