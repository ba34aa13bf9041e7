/*
 * Creates and migrates the app's SQLite database, which holds market data and two futures catalog
 * tables, and hands out one shared helper per process. getInstance builds the helper lazily.
 * onCreate builds all three tables at once for a fresh install, while onUpgrade walks older
 * schemas forward through fall-through cases. Each create statement is kept in a field so that
 * creation and migration reuse the same text, and every data column is text with an empty-string
 * default.
 */
package com.dorrivo.futures.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Held for the life of the process; the Context given on the first getInstance call builds the
     * helper, and later calls ignore theirs.
     */
    private static DatabaseHelper instance;
    private static final Object LOCK = new Object();

    private DatabaseHelper(Context context) {
        // Schema version 4: opening a file stored at a lower version makes SQLiteOpenHelper call
        // onUpgrade with that old version.
        super(context, "hrcfFutures.db", null, 4);
    }

    /**
     * The outer check skips the lock once the helper exists; the inner check, under LOCK, stops a
     * thread that waited on the lock from building a second helper.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (null == instance) {
            synchronized (LOCK) {
                if (null == instance) {
                    instance = new DatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Prices and volumes are also text defaulting to '', so readers convert them with numeric
     * Cursor getters.
     */
    private final String marketDataTableSql = "create table t_market_data(" +
            "id integer primary key autoincrement not null," +
            "contract_code text not null default ''," +
            "lastPrice text not null default ''," +
            "averagePrice text not null default ''," +
            "closePrice text not null default ''," +
            "hightestPrice text not null default ''," +
            "lowestPrice text not null default ''," +
            "openPrice text not null default ''," +
            "bidPrice text not null default ''," +
            "bidVolume text not null default ''," +
            "askPrice text not null default ''," +
            "askVolume text not null default ''," +
            "updateTime text not null default ''," +
            "openInterest text not null default ''," +
            "contract_name text not null default ''," +
            "amount text not null default ''," +
            "cell text not null default ''," +
            "code text not null default ''," +
            "tradeTime text not null default ''," +
            "contract_type text not null default ''," +
            "minRiskMoney text not null default ''," +
            "closeTime text not null default ''," +
            "moneyRate text not null default ''," +
            "riskRate text not null default ''," +
            "sort text not null default ''," +
            "md_zhang_die text not null default ''," +
            "md_zhang_die_fu text not null default ''," +
            "hp_hand_count text not null default ''," +
            "hp_profit_loss text not null default ''" +
            ")";

    private final String nationFuturesTableSql = "create table t_nation_futures(" +
            "id integer primary key autoincrement not null," +
            "icon_path text not null default ''," +
            "hand_fee text not null default ''," +
            "trade_status text not null default ''," +
            "detail_text text not null default ''," +
            "title text not null default ''," +
            "contract_code text not null default ''" +
            ")";

    /**
     * Same columns as t_nation_futures, and both DAOs read them with the same code.
     */
    private final String internationalFuturesTableSql = "create table t_international_futures(" +
            "id integer primary key autoincrement not null," +
            "icon_path text not null default ''," +
            "hand_fee text not null default ''," +
            "trade_status text not null default ''," +
            "detail_text text not null default ''," +
            "title text not null default ''," +
            "contract_code text not null default ''" +
            ")";


    @Override
    public void onCreate(SQLiteDatabase db) {
        // The three creates are grouped in one transaction, which is marked successful only after
        // all of them have run.
        db.beginTransaction();
        db.execSQL(marketDataTableSql);
        db.execSQL(nationFuturesTableSql);
        db.execSQL(internationalFuturesTableSql);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.beginTransaction();
        // Cases fall through with no break until case 3, so an old version runs its own step and
        // every later one. From 1 the columns are added, the two futures tables are created, and
        // then t_market_data is rebuilt. From 2 only the last two steps run, and 4 or above does
        // nothing.
        switch (oldVersion) {
            case 1:
                db.execSQL("alter table t_market_data add contract_type text not null default ''");
                db.execSQL("alter table t_market_data add tradeFee text not null default ''");
                db.execSQL("alter table t_market_data add closeTime text not null default ''");
                db.execSQL("alter table t_market_data add tradeTime text not null default ''");
                db.execSQL("alter table t_market_data add moneyRate text not null default ''");
                db.execSQL("alter table t_market_data add riskRate text not null default ''");
                db.execSQL("alter table t_market_data add minRiskMoney text not null default ''");
            case 2:
                db.execSQL(nationFuturesTableSql);
                db.execSQL(internationalFuturesTableSql);
            case 3:
                // Dropping and recreating the table discards every stored row and any column not
                // in marketDataTableSql, such as the tradeFee added for version 1.
                db.execSQL("drop table t_market_data");
                db.execSQL(marketDataTableSql);
                break;
            default:
                break;
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }
}
