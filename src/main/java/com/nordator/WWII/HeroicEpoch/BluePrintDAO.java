/*
 * Wraps SQLite access to the blueprint table. It defines the table schema, turns BluePrint objects
 * into ContentValues for insert and update, and rebuilds them from cursors through getRecord on
 * every read. Each instance holds a database handle from DBHelper.getDatabase. The static
 * getByProductID fetches its own handle, so it can run without an instance. getRecord reads by
 * column position, so its index order and the column order in CREATE_TABLE must change together.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

// 定義 BluePrintDAO 類別
public class BluePrintDAO {
    // 表格名稱
    public static final String TAG = "BluePrintDAO";
    public static final String DATABASE_NAME = "ww2_data.db";
    public static final String TABLE_NAME = "blueprint";

    // 編號表格欄位名稱，固定不變
    public static final String KEY_ID = "id";
    public static final String IMG_COLUMN = "img";
    public static final String PRODUCT_ID_COLUMN = "product_id";
    public static final String PRODUCT_NAME_COLUMN = "product_name";
    public static final String DRAWING_TYPE_COLUMN = "drawing_type";
    public static final String MATERIAL_ID_COLUMN = "material_id";
    public static final String MATERIAL_USE_COLUMN = "material_use";
    public static final String MAX_MAKE_COLUMN = "max_make";
    public static final String FIND_RATE_COLUMN = "find_rate";
    public static final String PRODUCTION_COST_COLUMN = "production_cost";
    public static final String BUY_PRICE_COLUMN = "buy_price";

    // 使用上面宣告的變數建立表格的SQL指令
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME +
            " (" +
            KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +        // 編號欄位
            IMG_COLUMN + " TEXT NOT NULL, " +
            PRODUCT_ID_COLUMN + " TEXT NOT NULL," +
            PRODUCT_NAME_COLUMN + " TEXT NOT NULL, " +                   // 品名欄位
            DRAWING_TYPE_COLUMN + " INTEGER, " +
            MATERIAL_ID_COLUMN + " TEXT, " +
            MATERIAL_USE_COLUMN + " TEXT, " +
            MAX_MAKE_COLUMN + " INTEGER, " +
            FIND_RATE_COLUMN + " INTEGER, " +
            PRODUCTION_COST_COLUMN + " INTEGER, " +
            BUY_PRICE_COLUMN + " BIGINT" +
            ")";

    public int totalBlueprint = 0;
    public int downloadingBlueprint = 0;


    // 資料庫物件
    private SQLiteDatabase db;

    // 建構子
    public BluePrintDAO(Context context) {
        // Every instance method uses this handle. After close() has closed it, those methods can
        // no longer run queries through it.
        db = DBHelper.getDatabase(context);

    }

    // 關閉資料庫
    public void close() {
        db.close();
    }

    // 新增參數指定的物件
    public BluePrint insert(BluePrint blueprint) {
        // 建立準備新增資料的ContentValues物件
        ContentValues cv = new ContentValues();

        // 加入ContentValues物件包裝的新增資料
        // 第一個參數是欄位名稱， 第二個參數是欄位的資料
        cv.put(IMG_COLUMN, blueprint.getImg());
        cv.put(PRODUCT_ID_COLUMN, blueprint.getProduct_id());
        cv.put(PRODUCT_NAME_COLUMN, blueprint.getProduct_name());
        cv.put(DRAWING_TYPE_COLUMN, blueprint.getDrawing_type());
        cv.put(MATERIAL_ID_COLUMN, blueprint.getMaterial_id());
        cv.put(MATERIAL_USE_COLUMN, blueprint.getMaterial_use());
        cv.put(MAX_MAKE_COLUMN, blueprint.getMax_make());
        cv.put(FIND_RATE_COLUMN, blueprint.getFind_rate());
        cv.put(PRODUCTION_COST_COLUMN, blueprint.getProduction_cost());
        // Every field except id is written, so the id column is filled by AUTOINCREMENT. The row
        // id that db.insert returns is copied back, so the returned object is the argument with
        // the new row's id.
        cv.put(BUY_PRICE_COLUMN, blueprint.getBuy_price());

        // 新增一筆資料
        // 第一個參數是表格名稱
        // 第二個參數是沒有指定欄位值的預設值
        // 第三個參數是包裝新增資料的ContentValues物件
        blueprint.setId((int) db.insert(TABLE_NAME, null, cv));

        // 回傳結果
        return blueprint;
    }


    public void dropDatabase() {
        DBHelper.deleteDB(db);
        Log.e(TAG,"Dropped database: "+DATABASE_NAME);
    }

    public void dropTable() {
        // IF EXISTS lets this run when the table is already gone. It does not recreate the table,
        // so CREATE_TABLE must run again before any further insert or query.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        Log.e(TAG,"Dropped tabel: "+TABLE_NAME);
    }

    public void truncateTable() {
        db.execSQL("delete from " + TABLE_NAME);
        // Deleting this table's row in sqlite_sequence resets the AUTOINCREMENT counter. After a
        // truncate, the next insert gets id 1 again instead of continuing from the old maximum.
        db.execSQL("delete from sqlite_sequence where name='" + TABLE_NAME + "';");
    }

    // 修改參數指定的物件
    public boolean update(BluePrint blueprint) {
        // 建立準備修改資料的ContentValues物件
        ContentValues cv = new ContentValues();

        // 加入ContentValues物件包裝的修改資料
        // 第一個參數是欄位名稱， 第二個參數是欄位的資料
        cv.put(IMG_COLUMN, blueprint.getImg());
        cv.put(PRODUCT_ID_COLUMN, blueprint.getProduct_id());
        cv.put(PRODUCT_NAME_COLUMN, blueprint.getProduct_name());
        cv.put(DRAWING_TYPE_COLUMN, blueprint.getDrawing_type());
        cv.put(MATERIAL_ID_COLUMN, blueprint.getMaterial_id());
        cv.put(MATERIAL_USE_COLUMN, blueprint.getMaterial_use());
        cv.put(MAX_MAKE_COLUMN, blueprint.getMax_make());
        cv.put(FIND_RATE_COLUMN, blueprint.getFind_rate());
        cv.put(PRODUCTION_COST_COLUMN, blueprint.getProduction_cost());
        // The same ten columns as insert are written, so an update replaces every stored value,
        // not just the ones that changed.
        cv.put(BUY_PRICE_COLUMN, blueprint.getBuy_price());


        // 設定修改資料的條件為編號
        // 格式為「欄位名稱=資料」
        String where = KEY_ID + "=" + blueprint.getId();

        // 執行修改資料並回傳修改的資料數量是否成功
        return db.update(TABLE_NAME, cv, where, null) > 0;
    }

    // 刪除參數指定編號的資料
    public boolean delete(long id) {
        // 設定條件為編號，格式為「欄位名稱=資料」
        String where = KEY_ID + "=" + id;
        // 刪除指定編號資料並回傳刪除是否成功
        return db.delete(TABLE_NAME, where, null) > 0;
    }


    // 讀取所有藍圖資料
    public List<BluePrint> getAll() {
        // Null columns, selection and order return every column in table order, which getRecord's
        // index reads rely on. An empty table gives an empty list.
        List<BluePrint> result = new ArrayList<>();
        // 查詢欄位
        Cursor cursor = db.query(TABLE_NAME,null, null, null, null, null, null, null);

        while (cursor.moveToNext()) {
            result.add(getRecord(cursor));
        }

        cursor.close();
        return result;
    }


    // 讀取編號為引數值的資料
    public BluePrint get(long id) {
        // 準備回傳結果用的物件
        BluePrint item = null;
        // 使用編號為查詢條件
        String where = KEY_ID + "=" + id;
        // 執行查詢並取得Cursor物件
        Cursor result = db.query(
                TABLE_NAME, null, where, null, null, null, null, null);

        // id is the primary key, so at most one row matches. null is returned when none does.
        if (result.moveToFirst()) {
            // 讀取包裝一筆資料的物件
            item = getRecord(result);
        }

        // 關閉Cursor
        result.close();
        return item;
    }


    // 讀取產品編號為引數值的資料
    public static BluePrint getByProductID(Context context, String productID) {
        // 準備回傳結果用的物件
        BluePrint item = null;
        // 使用產品編號為查詢條件

        String where = PRODUCT_ID_COLUMN+" = ?";
        // The product id is bound as a ? argument instead of being concatenated. product_id has no
        // UNIQUE constraint, so when several rows share it only the first row the cursor yields is
        // returned. No match gives null.
        String[] whereArgs = new String[]{String.valueOf(productID)};

        // 執行查詢並取得Cursor物件
        SQLiteDatabase db = DBHelper.getDatabase(context);
        // Takes a handle from DBHelper.getDatabase(context) instead of the instance field, which
        // is what lets this method be static.
        Cursor result = db.query(
                TABLE_NAME, null, where, whereArgs, null, null, null, null);

        if (result.moveToFirst()) {
            // 讀取包裝一筆資料的物件
            item = getRecord(result);
        }

        // 關閉Cursor
        result.close();

        return item;
    }


    // 讀取產品編號為引數值的資料
    public BluePrint getByProductID(String productID) {
        // 準備回傳結果用的物件
        BluePrint item = null;
        // 使用產品編號為查詢條件

        String where = PRODUCT_ID_COLUMN+" = ?";
        // Same lookup as the static overload, but run on this instance's db.
        String[] whereArgs = new String[]{String.valueOf(productID)};

        // 執行查詢並取得Cursor物件
        Cursor result = db.query(
                TABLE_NAME, null, where, whereArgs, null, null, null, null);

        if (result.moveToFirst()) {
            // 讀取包裝一筆資料的物件
            item = getRecord(result);
        }

        // 關閉Cursor
        result.close();

        return item;

    }



    // 把Cursor目前的資料包裝為物件
    public static BluePrint getRecord(Cursor cursor) {
        // 準備回傳結果用的物件
        BluePrint result = new BluePrint();

        // Indices 0 to 10 follow the CREATE_TABLE order: id, img, product_id, product_name,
        // drawing_type, material_id, material_use, max_make, find_rate, production_cost,
        // buy_price. Reordering the schema or inserting a column in it shifts these reads onto the
        // wrong fields.
        result.setId(cursor.getInt(0));
        result.setImg(cursor.getString(1));
        result.setProduct_id(cursor.getString(2));
        result.setProduct_name(cursor.getString(3));
        result.setDrawing_type(cursor.getInt(4));
        result.setMaterial_id(cursor.getString(5));
        result.setMaterial_use(cursor.getString(6));
        result.setMax_make(cursor.getInt(7));
        result.setFind_rate(cursor.getInt(8));
        result.setProduction_cost(cursor.getInt(9));
        // getLong keeps the BIGINT buy_price from being truncated to an int.
        result.setBuy_price(cursor.getLong(10));

        // 回傳結果
        return result;
    }

    // 取得資料數量
    public int getCount() {
        int result = 0;
        // COUNT(*) yields exactly one row, which holds 0 for an empty table.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME, null);

        if (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        cursor.close();

        return result;
    }






}
