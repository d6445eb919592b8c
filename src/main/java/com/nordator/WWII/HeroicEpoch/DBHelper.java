/*
 * Creates and hands out the app's single SQLite database file, ww2_data.db, with tables for cards,
 * skills, skill types, missions, maps, materials, items, blueprints, commander skills, images,
 * sounds, world-map points and paths, version settings, news and battle records. Callers go
 * through the static getDatabase, which opens a writable handle only when none is cached or the
 * cached one is closed. When that open finds no file, SQLiteOpenHelper calls onCreate, which runs
 * createTable once to build every table. deleteDB removes the file itself.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;

public class DBHelper extends SQLiteOpenHelper{

    /**
     * The same file name is passed to the helper and to deleteDB, so both act on one file.
     */
    public static final String DATABASE_NAME = "ww2_data.db";
    /**
     * Schema version handed to SQLiteOpenHelper; raising it on an existing install sends the open
     * through onUpgrade instead of onCreate.
     */
    public static final int VERSION = 1;
    public static final String TAG = "DBHelper";

    /**
     * One handle shared by every getDatabase caller in the process; the helper instance that
     * opened it is not kept.
     */
    private static SQLiteDatabase database;

    public DBHelper(Context context, String name,
                    SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Only the first call, or a call after the cached handle was closed, builds a helper and calls
     * getWritableDatabase, which creates the file if needed. Every other call returns the same
     * object, so closing it affects every holder of the reference until the next call reopens it.
     */
    public static SQLiteDatabase getDatabase(Context context) {
        if (database == null || !database.isOpen()) {
            database = new DBHelper(context, DATABASE_NAME, null, VERSION).getWritableDatabase();
        }

        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The BaseCard table and all its rows are discarded, then the same handle is passed back
        // to onCreate, which builds BaseCard again and keeps every other table.
        db.execSQL("DROP TABLE IF EXISTS BaseCard");
        onCreate(db);
    }

    /**
     * Every CREATE here except the one for BaseCard has IF NOT EXISTS, so after onUpgrade has
     * dropped BaseCard it rebuilds that table and leaves the others and their rows as they are.
     */
    public static void createTable(SQLiteDatabase db) {
        // Logs, at error level, the exact statement the next call executes, so the BaseCard schema
        // shows in logcat when the table is created.
        Log.e(TAG, "CREATE TABLE BaseCard (id INTEGER PRIMARY KEY NOT NULL, card_no INTEGER NOT NULL,name TEXT NOT NULL, c_rate INTEGER NOT NULL, img TEXT NOT NULL, country INTEGER NOT NULL, " +
                "type_id INTEGER, star_lv INTEGER, hp INTEGER, ammo INTEGER, armor INTEGER, fuel INTEGER, capacity INTEGER, basic_atk REAL, Idle_Frame INTEGER, Atk_Frame1 INTEGER,"
                + " Atk_Frame2 INTEGER, FrameSkip1 INTEGER, FrameSkip2 INTEGER, c1x INTEGER, c1y INTEGER, c2x INTEGER, c2y INTEGER, cx TEXT, cy TEXT,"
                + " caliber_size TEXT, Item_Frame1 INTEER, Item_Frame2 INTEER, hit_rate REAL, avoid_rate REAL, critical_rate REAL, defense INTEGER, morale INTEGER, "
                + "max_lv INTEGER, basic_lv INTEGER, flexible_lv INTEGER, work_temp TEXT, basic_skill TEXT, basic_skill_lv TEXT, primary_weapon TEXT, secondary_weapon TEXT, "
                + "res_fire INTEGER, res_smoke INTEGER, res_flash INTEGER, res_posion INTEGER, res_suppession INTEGER, res_stun INTEGER, res_headshoot INTEGER, "
                + "res_malfunction INTEGER, res_ammo_explosion INTEGER, res_morale INTEGER, res_fear INTEGER, res_confusion INTEGER, limit_skill TEXT, "
                + "limit_skill_lv TEXT, trust_skill TEXT, trust_skill_lv TEXT, friend_effect TEXT, friend_effect_value REAL, utilization_list TEXT,"
                +"utilization_lv TEXT,evolution TEXT,evolution_cost TEXT)");

        // Only id, card_no, name, c_rate, img and country are NOT NULL; every other BaseCard
        // column may be left null on insert.
        db.execSQL("CREATE TABLE BaseCard (id INTEGER PRIMARY KEY NOT NULL, card_no INTEGER NOT NULL,name TEXT NOT NULL, c_rate INTEGER NOT NULL, img TEXT NOT NULL, country INTEGER NOT NULL, " +
                "type_id INTEGER, star_lv INTEGER, hp INTEGER, ammo INTEGER, armor INTEGER, fuel INTEGER, capacity INTEGER, basic_atk REAL, Idle_Frame INTEGER, Atk_Frame1 INTEGER,"
                + " Atk_Frame2 INTEGER, FrameSkip1 INTEGER, FrameSkip2 INTEGER, c1x INTEGER, c1y INTEGER, c2x INTEGER, c2y INTEGER, cx TEXT, cy TEXT,"
                + " caliber_size TEXT, Item_Frame1 INTEER, Item_Frame2 INTEER, hit_rate REAL, avoid_rate REAL, critical_rate REAL, defense INTEGER, morale INTEGER, "
                + "max_lv INTEGER, basic_lv INTEGER, flexible_lv INTEGER, work_temp TEXT, basic_skill TEXT, basic_skill_lv TEXT, primary_weapon TEXT, secondary_weapon TEXT, "
                + "res_fire INTEGER, res_smoke INTEGER, res_flash INTEGER, res_posion INTEGER, res_suppession INTEGER, res_stun INTEGER, res_headshoot INTEGER, "
                + "res_malfunction INTEGER, res_ammo_explosion INTEGER, res_morale INTEGER, res_fear INTEGER, res_confusion INTEGER, limit_skill TEXT, "
                + "limit_skill_lv TEXT, trust_skill TEXT, trust_skill_lv TEXT, friend_effect TEXT, friend_effect_value REAL, utilization_list TEXT,"
                +"utilization_lv TEXT,evolution TEXT,evolution_cost TEXT)");


        db.execSQL("CREATE TABLE IF NOT EXISTS Skill (id INTEGER PRIMARY KEY, skill_no TEXT NOT NULL,name TEXT NOT NULL, img TEXT NOT NULL, description TEXT NOT NULL, " +
                "detail TEXT NOT NULL, sound TEXT NOT NULL, country_id INTEGER NOT NULL, user_unit TEXT, use_type_id INTEGER, weapon_slot INTEGER, equip_type INTEGER, " +
                "hit INTEGER, a_turn INTEGER, s_round INTEGER, delay_round INTEGER, pre_time FLOAT, s_time FLOAT, air_ground INTEGER, air_explosion INTEGER, " +
                "target_unit_id TEXT, target_type INTEGER, target_type_num INTEGER, mp_use INTEGER, avoid_rate INTEGER, " +
                "skill_effect TEXT, target_effect TEXT, specializes_target TEXT, specializes_target_effect TEXT, start_lv INTEGER, weight INTEGER, fuel INTEGER, " +
                "sell_price INTEGER, buy_price INTEGER)");

        // SkillType is keyed by a TEXT id rather than an integer rowid alias.
        db.execSQL("CREATE TABLE IF NOT EXISTS SkillType (id TEXT PRIMARY KEY, skill_effect_type TEXT NOT NULL)");

        db.execSQL("CREATE TABLE IF NOT EXISTS Mission (id INTEGER PRIMARY KEY, missionID TEXT, name INTEGER, weather INTEGER, teamperture INTEGER, Gas INTEGER, Fuel_limit INTEGER, Gold INTEGER, EXP INTEGER, UnitEXP INTEGER, Turn INTEGER, MaxEnemy INTEGER, MinEnemy INTEGER, AppearUnit TEXT, BossUnit TEXT, UnitLevel INTEGER, BossLevel INTEGER, dropItem TEXT, dropChance TEXT, bgimg TEXT, mapID INTEGER, preMissionID VARCHAR(10), blueprint VARCHAR(50),storyDescription VARCHAR(20),reward VARCHAR(20))");

        db.execSQL("CREATE TABLE IF NOT EXISTS Map (mapID INTEGER PRIMARY KEY, mapName TEXT, locationX INTEGER, locationY INTEGER, mapDescription TEXT, subMapOf INTEGER, flagName TEXT, subMap TEXT," +
                " troop_location TEXT, troop_flag TEXT, videoID TEXT)");

        // Material, item, blueprint, Commander_Skill, Image and Sound use AUTOINCREMENT, so SQLite
        // never hands out an id from a deleted row again in those tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS Material (id INTEGER PRIMARY KEY AUTOINCREMENT, material_id TEXT NOT NULL,img TEXT,name TEXT NOT NULL, description TEXT, "
                + "find_rate INTEGER NOT NULL, m_type INTEGER NOT NULL, sell_price INTEGER NOT NULL, buy_price INTEGER NOT NULL, star_lv INTEGER NOT NULL)");

        db.execSQL("CREATE TABLE IF NOT EXISTS item (id INTEGER PRIMARY KEY AUTOINCREMENT, item_no TEXT NOT NULL,name TEXT NOT NULL, " +
                "description TEXT , detail TEXT , img TEXT NOT NULL, sound TEXT NOT NULL, weight INTEGER, item_type INTEGER, user_unit TEXT, " +
                "air_ground INTEGER, hit INTEGER, delay INTEGER, a_turn INTEGER, s_round INTEGER, pre_time FLOAT, s_time INTEGER, air_explosion INTEGER, target_type_id TEXT, " +
                "target_type INTEGER, target_type_num INTEGER, item_effect_type TEXT, target_effect TEXT, specializes_target TEXT, specializes_target_effect TEXT, start_lv INTEGER, sell_price INTEGER, buy_price INTEGER)");

        db.execSQL("CREATE TABLE IF NOT EXISTS blueprint (id INTEGER PRIMARY KEY AUTOINCREMENT, img TEXT NOT NULL, product_id TEXT NOT NULL,product_name TEXT NOT NULL, " +
                "drawing_type INTEGER, material_id TEXT, material_use TEXT, max_make INTEGER, find_rate INTEGER, production_cost INTEGER, buy_price BIGINT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS Commander_Skill (id INTEGER PRIMARY KEY AUTOINCREMENT, skill_no TEXT NOT NULL,name TEXT NOT NULL, img TEXT NOT NULL, sound TEXT NOT NULL, " +
                "country_id INTEGER NOT NULL, description TEXT, hit INTEGER, round_delay INTEGER, a_turn INTEGER, s_round INTEGER, pre_time FLOAT, s_time FLOAT, " +
                "air_ground INTEGER, isPassive INTEGER, air_explosion INTEGER, target_unit_id TEXT, target_type INTEGER, target_type_num INTEGER, " +
                "attack_percentage FLOAT, use_lv INTEGER, cp_use INTEGER, morale_need INTEGER, " +
                "skill_effect TEXT, target_effect TEXT, specializes_target TEXT, specializes_target_effect TEXT, start_lv INTEGER, sell_price INTEGER, buy_price INTEGER)");

        // The picture bytes are stored in the ImageData BLOB column itself.
        db.execSQL("CREATE TABLE IF NOT EXISTS Image (ImageID INTEGER PRIMARY KEY AUTOINCREMENT, ImageName TEXT, ImageData BLOB)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Sound (SoundID INTEGER PRIMARY KEY AUTOINCREMENT, SoundName TEXT)");

        // World map
        db.execSQL("CREATE TABLE IF NOT EXISTS WorldMapPoint (ID INTEGER PRIMARY KEY, X FLOAT, Y FLOAT, Region TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS WorldMapPath (ID INTEGER PRIMARY KEY, P1 INTEGER, P2 INTEGER, pathPoints TEXT,ishidden INTEGER)");

        // Version log
        db.execSQL("CREATE TABLE IF NOT EXISTS Version (ID INTEGER PRIMARY KEY, Version TEXT, MapSizeX INTEGER, MapSizeY INTEGER, LoginType INTEGER, Agreement INTEGER, bg_volume FLOAT, se_volume FLOAT)");

        // News
        db.execSQL("CREATE TABLE IF NOT EXISTS news (id INTEGER PRIMARY KEY, title TEXT NOT NULL, " +
                "content TEXT NOT NULL,startdate TEXT NOT NULL, isnew INTEGER)");

        // Every battlerecord column except friend, bgm, fdEffect and fdEffectValue is NOT NULL, so
        // an insert has to supply all the others.
        db.execSQL("CREATE TABLE IF NOT EXISTS battlerecord (id INTEGER PRIMARY KEY NOT NULL, mission_no INTEGER NOT NULL, round INTEGER NOT NULL," +
                "fortificationE INTEGER NOT NULL,fortificationC INTEGER NOT NULL,Unit_hp TEXT NOT NULL, Unit_fort TEXT NOT NULL, Unit_mp TEXT NOT NULL, Unit_Card_no TEXT NOT NULL, Unit_status TEXT NOT NULL, Unit_items TEXT NOT NULL, "
                + "Enemy_hp TEXT NOT NULL, Enemy_fort TEXT NOT NULL, Enemy_Card_no TEXT NOT NULL, Enemy_Level TEXT NOT NULL, Enemy_status TEXT NOT NULL, drop_items TEXT NOT NULL, friend TEXT, CP INTEGER NOT NULL, CP_Point INTEGER NOT NULL, Morale INTEGER NOT NULL, hasFriend INTEGER NOT NULL, isEvent INTEGER NOT NULL, bgm TEXT, playerRecord TEXT NOT NULL, fdEffect TEXT NULL, fdEffectValue TEXT NULL)");
    }

    /**
     * Removes ww2_data.db through the Context; if the cached handle is closed, the next
     * getDatabase recreates the file through onCreate.
     */
    public static void deleteDB(Context context)
    {
        context.deleteDatabase(DATABASE_NAME);
    }

    /**
     * Closes the shared handle and removes its file, for the DAOs, which hold the handle and no
     * Context; the next getDatabase recreates the file through onCreate.
     */
    public static void deleteDB(SQLiteDatabase db)
    {
        db.close();
        SQLiteDatabase.deleteDatabase(new File(db.getPath()));
    }

}
