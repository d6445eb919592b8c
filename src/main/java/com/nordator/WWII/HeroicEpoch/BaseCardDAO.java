/*
 * Maps BaseCard objects to rows of one SQLite table and back. A constructor call stores the
 * database from DBHelper in a static field. Every instance method and the static get(long) and
 * get(String) lookups share that field, so one instance must exist before those lookups run, and
 * close() ends access for all of them. Writes copy each getter into ContentValues keyed by the
 * column constants. Reads select every column in table order, and getRecord rebuilds the object by
 * column position, so CREATE_TABLE's column order and getRecord's indexes must always change
 * together.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BaseCardDAO {
    /**
     * Log tag for the messages written when the database or table is dropped.
     */
    public static final String TAG = "BaseCardDAO";
    public int totalCard=0;
    public int downloadingCard = 0;

    /**
     * Name of the one table every statement here targets; CREATE_TABLE, the queries and the drop
     * and truncate helpers all build their SQL from it.
     */
    public static final String TABLE_NAME = "BaseCard";
    /**
     * Primary key column. Insert writes the caller's id into it instead of letting SQLite choose
     * one, and update, delete and get(long) all match rows on it.
     */
    public static final String KEY_ID = "id";
    /**
     * Card number column, declared INTEGER NOT NULL but not unique. It is written from getCard_no
     * and read back as text, and the two string lookups match it through a bound argument.
     */
    public static final String CARD_NO_COLUMN = "card_no";
    public static final String NAME_COLUMN = "name";
    public static final String C_RATE_COLUMN = "c_rate";
    public static final String IMG_COLUMN = "img";
    public static final String COUNTRY_COLUMN = "country";
    public static final String TYPE_ID_COLUMN = "type_id";
    public static final String STAR_LV_COLUMN = "star_lv";
    public static final String HP_COLUMN = "hp";
    public static final String AMMO_COLUMN = "ammo";
    public static final String ARMOR_COLUMN = "armor";
    public static final String FUEL_COLUMN = "fuel";
    public static final String CAPACITY_COLUMN = "capacity";
    public static final String BASIC_ATK_COLUMN = "basic_atk";
    public static final String IDLE_FRAME_COLUMN = "Idle_Frame";
    public static final String ATK_FRAME1_COLUMN = "Atk_Frame1";
    public static final String ATK_FRAME2_COLUMN = "Atk_Frame2";
    public static final String FRAMESKIP1_COLUMN = "FrameSkip1";
    public static final String FRAMESKIP2_COLUMN = "FrameSkip2";
    public static final String C1X_COLUMN = "c1x";
    public static final String C1Y_COLUMN = "c1y";
    public static final String C2X_COLUMN = "c2x";
    public static final String C2Y_COLUMN = "c2y";
    public static final String CX_COLUMN = "cx";
    public static final String CY_COLUMN = "cy";
    public static final String CALIBER_SIZE_COLUMN = "caliber_size";
    public static final String ITEM_FRAME1_COLUMN = "Item_Frame1";
    public static final String ITEM_FRAME2_COLUMN = "Item_Frame2";
    public static final String HIT_RATE_COLUMN = "hit_rate";
    public static final String AVOID_RATE_COLUMN = "avoid_rate";
    public static final String CRITICAL_RATE_COLUMN = "critical_rate";
    public static final String DEFENSE_COLUMN = "defense";
    public static final String MORALE_COLUMN = "morale";
    public static final String MAX_LV_COLUMN = "max_lv";
    public static final String BASIC_LV_COLUMN = "basic_lv";
    public static final String FLEXIBLE_LV_COLUMN = "flexible_lv";
    public static final String WORKTEMP_COLUMN ="work_temp";
    public static final String BASIC_SKILL_COLUMN = "basic_skill";
    public static final String BASIC_SKILL_LV_COLUMN = "basic_skill_lv";
    public static final String PRIMARY_WEAPON = "primary_weapon";
    public static final String SECONDARY_WEAPON = "secondary_weapon";
    public static final String RES_FIRE_COLUMN = "res_fire";
    public static final String RES_SMOKE_COLUMN = "res_smoke";
    public static final String RES_FLASH_COLUMN = "res_flash";
    public static final String RES_POISON_COLUMN = "res_posion";
    public static final String RES_SUPPESSION_COLUMN = "res_suppession";
    public static final String RES_STUN_COLUMN = "res_stun";
    public static final String RES_HEADSHOOT_COLUMN = "res_headshoot";
    public static final String RES_MALFUNCTION_COLUMN = "res_malfunction";
    public static final String RES_AMMO_EXPLOSION_COLUMN = "res_ammo_explosion";
    public static final String RES_MORALE_COLUMN = "res_morale";
    public static final String RES_FEAR_COLUMN = "res_fear";
    public static final String RES_CONFUSION_COLUMN = "res_confusion";
    public static final String LIMIT_SKILL_COLUMN = "limit_skill";
    public static final String LIMIT_SKILL_LV_COLUMN = "limit_skill_lv";
    public static final String TRUST_SKILL_COLUMN = "trust_skill";
    public static final String TRUST_SKILL_LV_COLUMN = "trust_skill_lv";
    public static final String FRIEND_EFFECT_COLUMN = "friend_effect";
    public static final String FRIEND_EFFECT_VALUE_COLUMN = "friend_effect_value";
    public static final String UTILIZATION_LIST_COLUMN = "utilization_list";
    public static final String UTILIZATION_LV_COLUMN = "utilization_lv";
    public static final String EVOLUTION_COLUMN = "evolution";
    public static final String EVOLUTIONCOST_COLUMN = "evolution_cost";

    /**
     * Used in this class only in the log message of dropDatabase.
     */
    public static final String DATABASE_NAME = "ww2_data.db";

    /**
     * The column order here fixes the positions getRecord reads: id is 0, card_no 1, name 2, and
     * so on up to evolution_cost at 62, because the queries pass a null column list and so get all
     * columns in table order. Adding, removing or moving a column means renumbering every later
     * index in getRecord. The first six columns are NOT NULL, so a card whose name or img is null
     * cannot be inserted.
     */
    public static final String CREATE_TABLE =
    "CREATE TABLE " + TABLE_NAME + " (" +
            KEY_ID + " INTEGER PRIMARY KEY NOT NULL, " +
            CARD_NO_COLUMN + " INTEGER NOT NULL," +
            NAME_COLUMN + " TEXT NOT NULL, " +
            C_RATE_COLUMN + " INTEGER NOT NULL, " +
            IMG_COLUMN + " TEXT NOT NULL, " +
            COUNTRY_COLUMN + " INTEGER NOT NULL, " +
            TYPE_ID_COLUMN + " INTEGER, " +
            STAR_LV_COLUMN + " INTEGER, " +
            HP_COLUMN + " INTEGER, " +
            AMMO_COLUMN + " INTEGER, " +
            ARMOR_COLUMN + " INTEGER, " +
            FUEL_COLUMN + " INTEGER, " +
            CAPACITY_COLUMN + " INTEGER, " +
            BASIC_ATK_COLUMN + " REAL, " +
            IDLE_FRAME_COLUMN + " INTEGER, " +
            ATK_FRAME1_COLUMN + " INTEGER, " +
            ATK_FRAME2_COLUMN + " INTEGER, " +
            FRAMESKIP1_COLUMN + " INTEGER, " +
            FRAMESKIP2_COLUMN + " INTEGER, " +
            C1X_COLUMN + " INTEGER, " +
            C1Y_COLUMN + " INTEGER, " +
            C2X_COLUMN + " INTEGER, " +
            C2Y_COLUMN + " INTEGER, " +
            CX_COLUMN + " TEXT, " +
            CY_COLUMN + " TEXT, " +
            CALIBER_SIZE_COLUMN + " TEXT, " +
            ITEM_FRAME1_COLUMN + " INTEER, " +
            ITEM_FRAME2_COLUMN + " INTEER, " +
            HIT_RATE_COLUMN + " REAL, " +
            AVOID_RATE_COLUMN + " REAL, " +
            CRITICAL_RATE_COLUMN + " REAL, " +
            DEFENSE_COLUMN + " INTEGER, " +
            MORALE_COLUMN + " INTEGER, " +
            MAX_LV_COLUMN + " INTEGER, " +
            BASIC_LV_COLUMN + " INTEGER, " +
            FLEXIBLE_LV_COLUMN + " INTEGER, " +
            WORKTEMP_COLUMN + " TEXT, " +
            BASIC_SKILL_COLUMN + " TEXT, " +
            BASIC_SKILL_LV_COLUMN + " TEXT, " +
            PRIMARY_WEAPON + " TEXT, " +
            SECONDARY_WEAPON + " TEXT, " +
            RES_FIRE_COLUMN + " INTEGER, " +
            RES_SMOKE_COLUMN + " INTEGER, " +
            RES_FLASH_COLUMN + " INTEGER, " +
            RES_POISON_COLUMN + " INTEGER, " +
            RES_SUPPESSION_COLUMN + " INTEGER, " +
            RES_STUN_COLUMN + " INTEGER, " +
            RES_HEADSHOOT_COLUMN + " INTEGER, " +
            RES_MALFUNCTION_COLUMN + " INTEGER, " +
            RES_AMMO_EXPLOSION_COLUMN + " INTEGER, " +
            RES_MORALE_COLUMN + " INTEGER, " +
            RES_FEAR_COLUMN + " INTEGER, " +
            RES_CONFUSION_COLUMN + " INTEGER, " +
            LIMIT_SKILL_COLUMN + " TEXT, " +
            LIMIT_SKILL_LV_COLUMN  + " TEXT, " +
            TRUST_SKILL_COLUMN  + " TEXT, " +
            TRUST_SKILL_LV_COLUMN  + " TEXT, " +
            FRIEND_EFFECT_COLUMN + " TEXT, " +
            FRIEND_EFFECT_VALUE_COLUMN + " REAL, " +
            UTILIZATION_LIST_COLUMN  + " TEXT," +
            UTILIZATION_LV_COLUMN + " TEXT," +
            EVOLUTION_COLUMN  + " TEXT," +
            EVOLUTIONCOST_COLUMN  + " TEXT" +")";

    /**
     * Static, so all instances and the static lookups share one handle. Each constructor call
     * replaces it with whatever DBHelper.getDatabase returns, and get(long) or get(String) throw
     * NullPointerException if no instance has been built yet.
     */
    private static SQLiteDatabase db;

    /**
     * Must run before any instance method and before the static get(long) and get(String), since
     * it is the only place the shared handle is set.
     */
    public BaseCardDAO(Context context) {
        db = DBHelper.getDatabase(context);
    }
    /**
     * Closes the shared static handle, so every other BaseCardDAO and the static lookups lose
     * their database until another instance is constructed.
     */
    public void close() {
        db.close();
    }

    /**
     * Copies all 63 fields of the card, including its own id, into one row. SQLiteDatabase.insert
     * returns -1 instead of throwing when SQLite rejects the row, for example a duplicate id or a
     * null in a NOT NULL column. That result is not checked, so the same object is returned
     * whether or not a row was written.
     */
    public BaseCard insert(BaseCard basecard) {


        ContentValues contentValue = new ContentValues();
        contentValue.put(KEY_ID, basecard.getId());
        contentValue.put(CARD_NO_COLUMN, basecard.getCard_no());
        contentValue.put(NAME_COLUMN, basecard.getName());
        contentValue.put(C_RATE_COLUMN, basecard.getC_rate());
        contentValue.put(IMG_COLUMN, basecard.getImg());
        contentValue.put(COUNTRY_COLUMN, basecard.getCountry_id());
        contentValue.put(TYPE_ID_COLUMN, basecard.getType_id());
        contentValue.put(STAR_LV_COLUMN, basecard.getStar_lv());
        contentValue.put(HP_COLUMN, basecard.getHp());
        contentValue.put(AMMO_COLUMN, basecard.getAmmo());
        contentValue.put(ARMOR_COLUMN, basecard.getArmor());
        contentValue.put(FUEL_COLUMN, basecard.getFuel());
        contentValue.put(CAPACITY_COLUMN, basecard.getCapacity());
        contentValue.put(BASIC_ATK_COLUMN, basecard.getBasic_atk());
        contentValue.put(IDLE_FRAME_COLUMN, basecard.getIdleFrame());
        contentValue.put(ATK_FRAME1_COLUMN, basecard.getAtk_Frame1());
        contentValue.put(ATK_FRAME2_COLUMN, basecard.getAtk_Frame2());
        contentValue.put(FRAMESKIP1_COLUMN, basecard.getFrameSkip1());
        contentValue.put(FRAMESKIP2_COLUMN, basecard.getFrameSkip2());
        contentValue.put(C1X_COLUMN, basecard.getC1x());
        contentValue.put(C1Y_COLUMN, basecard.getC1y());
        contentValue.put(C2X_COLUMN, basecard.getC2x());
        contentValue.put(C2Y_COLUMN, basecard.getC2y());
        // cx and cy go into TEXT columns through the string getters, and getRecord restores them
        // through setCxStr and setCyStr, so both directions use the text form.
        contentValue.put(CX_COLUMN, basecard.getCxStr());
        contentValue.put(CY_COLUMN, basecard.getCyStr());
        contentValue.put(CALIBER_SIZE_COLUMN, basecard.getCaliber_size());
        contentValue.put(ITEM_FRAME1_COLUMN, basecard.getItem_Frame1());
        contentValue.put(ITEM_FRAME2_COLUMN, basecard.getItem_Frame2());
        contentValue.put(HIT_RATE_COLUMN, basecard.getHit_rate());
        contentValue.put(AVOID_RATE_COLUMN, basecard.getAvoid_rate());
        contentValue.put(CRITICAL_RATE_COLUMN, basecard.getCritical_rate());
        contentValue.put(DEFENSE_COLUMN, basecard.getDefense());
        contentValue.put(MORALE_COLUMN, basecard.getMorale());
        contentValue.put(MAX_LV_COLUMN, basecard.getMax_lv());
        contentValue.put(BASIC_LV_COLUMN, basecard.getBasic_lv());
        contentValue.put(FLEXIBLE_LV_COLUMN, basecard.getFlexible_lv());
        contentValue.put(WORKTEMP_COLUMN, basecard.getWork_temp());
        contentValue.put(BASIC_SKILL_COLUMN, basecard.getBasic_skill());
        contentValue.put(BASIC_SKILL_LV_COLUMN, basecard.getBasic_skill_lv());
        contentValue.put(PRIMARY_WEAPON, basecard.getPrimary_weapon());
        contentValue.put(SECONDARY_WEAPON, basecard.getSecondary_weapon());
        contentValue.put(RES_FIRE_COLUMN, basecard.getRes_fire());
        contentValue.put(RES_SMOKE_COLUMN, basecard.getRes_smoke());
        contentValue.put(RES_FLASH_COLUMN, basecard.getRes_flash());
        contentValue.put(RES_POISON_COLUMN, basecard.getRes_poison());
        contentValue.put(RES_SUPPESSION_COLUMN, basecard.getRes_suppession());
        contentValue.put(RES_STUN_COLUMN, basecard.getRes_stun());
        contentValue.put(RES_HEADSHOOT_COLUMN, basecard.getRes_headshoot());
        contentValue.put(RES_MALFUNCTION_COLUMN, basecard.getRes_malfunction());
        contentValue.put(RES_AMMO_EXPLOSION_COLUMN, basecard.getRes_ammo_explosion());
        contentValue.put(RES_MORALE_COLUMN, basecard.getRes_morale());
        contentValue.put(RES_FEAR_COLUMN, basecard.getRes_fear());
        contentValue.put(RES_CONFUSION_COLUMN, basecard.getRes_confusion());
        contentValue.put(LIMIT_SKILL_COLUMN, basecard.getLimit_skill());
        contentValue.put(LIMIT_SKILL_LV_COLUMN, basecard.getLimit_skill_lv());
        contentValue.put(TRUST_SKILL_COLUMN, basecard.getTrust_skill());
        contentValue.put(TRUST_SKILL_LV_COLUMN, basecard.getTrust_skill_lv());
        contentValue.put(FRIEND_EFFECT_COLUMN, basecard.getFriend_effect());
        contentValue.put(FRIEND_EFFECT_VALUE_COLUMN, basecard.getFriend_effect_value());
        contentValue.put(UTILIZATION_LIST_COLUMN, basecard.getUtilization_list());
        contentValue.put(UTILIZATION_LV_COLUMN, basecard.getUtilization_lv());
        contentValue.put(EVOLUTION_COLUMN, basecard.getEvolution());
        contentValue.put(EVOLUTIONCOST_COLUMN, basecard.getEvolution_cost());

        // The null second argument is the null-column hack, which SQLite only needs when the
        // values are empty; here all 63 keys are always present.
        db.insert(TABLE_NAME, null, contentValue);
        return basecard;
    }

    public void dropDatabase(){
        DBHelper.deleteDB(db);
        Log.e(TAG, "Dropped database: " + DATABASE_NAME);
    }

    /**
     * Removes the table together with all its rows. IF EXISTS makes a repeated call harmless, but
     * the table must be created again from CREATE_TABLE before any insert or query.
     */
    public void dropTable(){
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        Log.e(TAG, "Dropped tabel: " + TABLE_NAME);
    }

    /**
     * Empties the table but keeps its schema, unlike dropTable, so inserts can follow at once.
     */
    public void truncateTable(){
        db.execSQL("delete from "+ TABLE_NAME);
        // Also deletes this table's entry from sqlite_sequence, the internal table where SQLite
        // keeps AUTOINCREMENT counters.
        db.execSQL("delete from sqlite_sequence where name='" + TABLE_NAME + "';");
    }

    /**
     * Rewrites every column of the row whose id equals the card's id, including id itself with the
     * same value. It returns true when at least one row changed and false when no row has that id;
     * it never inserts a missing card.
     */
    public boolean update(BaseCard basecard) {
        ContentValues contentValue = new ContentValues();
        contentValue.put(KEY_ID, basecard.getId());
        contentValue.put(CARD_NO_COLUMN, basecard.getCard_no());
        contentValue.put(NAME_COLUMN, basecard.getName());
        contentValue.put(C_RATE_COLUMN, basecard.getC_rate());
        contentValue.put(IMG_COLUMN, basecard.getImg());
        contentValue.put(COUNTRY_COLUMN, basecard.getCountry_id());
        contentValue.put(TYPE_ID_COLUMN, basecard.getType_id());
        contentValue.put(STAR_LV_COLUMN, basecard.getStar_lv());
        contentValue.put(HP_COLUMN, basecard.getHp());
        contentValue.put(AMMO_COLUMN, basecard.getAmmo());
        contentValue.put(ARMOR_COLUMN, basecard.getArmor());
        contentValue.put(FUEL_COLUMN, basecard.getFuel());
        contentValue.put(CAPACITY_COLUMN, basecard.getCapacity());
        contentValue.put(BASIC_ATK_COLUMN, basecard.getBasic_atk());
        contentValue.put(IDLE_FRAME_COLUMN, basecard.getIdleFrame());
        contentValue.put(ATK_FRAME1_COLUMN, basecard.getAtk_Frame1());
        contentValue.put(ATK_FRAME2_COLUMN, basecard.getAtk_Frame2());
        contentValue.put(FRAMESKIP1_COLUMN, basecard.getFrameSkip1());
        contentValue.put(FRAMESKIP2_COLUMN, basecard.getFrameSkip2());
        contentValue.put(C1X_COLUMN, basecard.getC1x());
        contentValue.put(C1Y_COLUMN, basecard.getC1y());
        contentValue.put(C2X_COLUMN, basecard.getC2x());
        contentValue.put(C2Y_COLUMN, basecard.getC2y());
        contentValue.put(CX_COLUMN, basecard.getCxStr());
        contentValue.put(CY_COLUMN, basecard.getCyStr());
        contentValue.put(CALIBER_SIZE_COLUMN, basecard.getCaliber_size());
        contentValue.put(ITEM_FRAME1_COLUMN, basecard.getItem_Frame1());
        contentValue.put(ITEM_FRAME2_COLUMN, basecard.getItem_Frame2());
        contentValue.put(HIT_RATE_COLUMN, basecard.getHit_rate());
        contentValue.put(AVOID_RATE_COLUMN, basecard.getAvoid_rate());
        contentValue.put(CRITICAL_RATE_COLUMN, basecard.getCritical_rate());
        contentValue.put(DEFENSE_COLUMN, basecard.getDefense());
        contentValue.put(MORALE_COLUMN, basecard.getMorale());
        contentValue.put(MAX_LV_COLUMN, basecard.getMax_lv());
        contentValue.put(BASIC_LV_COLUMN, basecard.getBasic_lv());
        contentValue.put(FLEXIBLE_LV_COLUMN, basecard.getFlexible_lv());
        contentValue.put(WORKTEMP_COLUMN, basecard.getWork_temp());
        contentValue.put(BASIC_SKILL_COLUMN, basecard.getBasic_skill());
        contentValue.put(BASIC_SKILL_LV_COLUMN, basecard.getBasic_skill_lv());
        contentValue.put(PRIMARY_WEAPON, basecard.getPrimary_weapon());
        contentValue.put(SECONDARY_WEAPON, basecard.getSecondary_weapon());
        contentValue.put(RES_FIRE_COLUMN, basecard.getRes_fire());
        contentValue.put(RES_SMOKE_COLUMN, basecard.getRes_smoke());
        contentValue.put(RES_FLASH_COLUMN, basecard.getRes_flash());
        contentValue.put(RES_POISON_COLUMN, basecard.getRes_poison());
        contentValue.put(RES_SUPPESSION_COLUMN, basecard.getRes_suppession());
        contentValue.put(RES_STUN_COLUMN, basecard.getRes_stun());
        contentValue.put(RES_HEADSHOOT_COLUMN, basecard.getRes_headshoot());
        contentValue.put(RES_MALFUNCTION_COLUMN, basecard.getRes_malfunction());
        contentValue.put(RES_AMMO_EXPLOSION_COLUMN, basecard.getRes_ammo_explosion());
        contentValue.put(RES_MORALE_COLUMN, basecard.getRes_morale());
        contentValue.put(RES_FEAR_COLUMN, basecard.getRes_fear());
        contentValue.put(RES_CONFUSION_COLUMN, basecard.getRes_confusion());
        contentValue.put(LIMIT_SKILL_COLUMN, basecard.getLimit_skill());
        contentValue.put(LIMIT_SKILL_LV_COLUMN, basecard.getLimit_skill_lv());
        contentValue.put(TRUST_SKILL_COLUMN, basecard.getTrust_skill());
        contentValue.put(TRUST_SKILL_LV_COLUMN, basecard.getTrust_skill_lv());
        contentValue.put(FRIEND_EFFECT_COLUMN, basecard.getFriend_effect());
        contentValue.put(FRIEND_EFFECT_VALUE_COLUMN, basecard.getFriend_effect_value());
        contentValue.put(UTILIZATION_LIST_COLUMN, basecard.getUtilization_list());
        contentValue.put(UTILIZATION_LV_COLUMN, basecard.getUtilization_lv());
        contentValue.put(EVOLUTION_COLUMN, basecard.getEvolution());
        contentValue.put(EVOLUTIONCOST_COLUMN, basecard.getEvolution_cost());

        // The id is numeric and is placed straight into the clause, so no selection arguments are
        // needed; an id of 42 gives the clause id=42.
        String where = KEY_ID + "=" + basecard.getId();
        return db.update(TABLE_NAME, contentValue, where, null) > 0;
    }

    /**
     * Returns true when a row with that id existed and was removed, false when none matched.
     */
    public boolean delete(long id) {
        String where = KEY_ID + "=" + id;
        return db.delete(TABLE_NAME, where , null) > 0;
    }

    /**
     * A null column list selects every column in table order, which getRecord depends on. With no
     * orderBy, rows come back in whatever order SQLite returns them. An empty table gives an empty
     * list, never null, and the cursor is closed after the loop.
     */
    public List<BaseCard> getAll() {
        List<BaseCard> result = new ArrayList<BaseCard>();
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            result.add(getRecord(cursor));
        }
        cursor.close();
        return result;
    }

    /**
     * Static lookup through the shared handle. It returns the card for the first matching row, or
     * null when no row has that id.
     */
    public static BaseCard get(long id) {
        BaseCard basecard=null;
        String where = KEY_ID + "=" + id;
        Cursor cursor = db.query(TABLE_NAME, null, where, null, null, null, null, null);
        if (cursor.moveToFirst()) //result has row
            basecard = getRecord(cursor);
        cursor.close();

        return basecard;
    }

    /**
     * Matches the card number through a bound argument, so the value is never spliced into SQL
     * text. Because card_no is not unique, only the first row the cursor yields is used, and null
     * comes back when nothing matches. A null cardNo becomes the text "null" through
     * String.valueOf, and that is what gets searched for.
     */
    public static BaseCard get(String cardNo) {
        BaseCard basecard=null;
        String where = CARD_NO_COLUMN+ "= ?";
        Cursor cursor = db.query(TABLE_NAME, null, where, new String[]{String.valueOf(cardNo)}, null, null, null, null);
        if (cursor.moveToFirst()) //result has row
            basecard = getRecord(cursor);
        cursor.close();

        return basecard;
    }

    /**
     * Same lookup as get(String), but it takes its handle from DBHelper with the given context
     * instead of the static field. It therefore works before any BaseCardDAO has been constructed.
     */
    public static BaseCard get(Context context,String cardNo) {
        BaseCard basecard=null;
        String where = CARD_NO_COLUMN+ "= ?";
        Cursor cursor = DBHelper.getDatabase(context).query(TABLE_NAME, null, where, new String[]{String.valueOf(cardNo)}, null, null, null, null);
        if (cursor.moveToFirst()) //result has row
            basecard = getRecord(cursor);
        cursor.close();

        return basecard;
    }


    /**
     * Builds a card from the cursor's current row by position. The cursor must already be moved
     * onto a row and must carry all columns in CREATE_TABLE order. This method neither moves nor
     * closes the cursor; its callers do both.
     */
    public static BaseCard getRecord(Cursor cursor) {

        BaseCard result = new BaseCard();
        // Index 0 is id, and every later index follows the column order of CREATE_TABLE exactly.
        result.setId(cursor.getInt(0));
        // card_no is stored as INTEGER but read as text, so a stored 105 comes back as the string
        // "105".
        result.setCard_no(cursor.getString(1));
        result.setName(cursor.getString(2));
        result.setC_rate(cursor.getInt(3));
        result.setImg(cursor.getString(4));
        result.setCountry_id(cursor.getInt(5));
        result.setType_id(cursor.getInt(6));
        result.setStar_lv(cursor.getInt(7));
        result.setHp(cursor.getInt(8));
        result.setAmmo(cursor.getInt(9));
        result.setArmor(cursor.getInt(10));
        result.setFuel(cursor.getInt(11));
        result.setCapacity(cursor.getInt(12));
        // REAL columns are read with getFloat, so the stored value is narrowed from double to
        // float.
        result.setBasic_atk(cursor.getFloat(13));
        result.setIdleFrame(cursor.getInt(14));
        result.setAtk_Frame1(cursor.getInt(15));
        result.setAtk_Frame2(cursor.getInt(16));
        result.setFrameSkip1(cursor.getInt(17));
        result.setFrameSkip2(cursor.getInt(18));
        result.setC1x(cursor.getInt(19));
        result.setC1y(cursor.getInt(20));
        result.setC2x(cursor.getInt(21));
        result.setC2y(cursor.getInt(22));
        // cx and cy come back as strings, matching the text form that insert and update write.
        result.setCxStr(cursor.getString(23));
        result.setCyStr(cursor.getString(24));
        result.setCaliber_size(cursor.getString(25));
        result.setItem_Frame1(cursor.getInt(26));
        result.setItem_Frame2(cursor.getInt(27));
        result.setHit_rate(cursor.getFloat(28));
        result.setAvoid_rate(cursor.getFloat(29));
        result.setCritical_rate(cursor.getFloat(30));
        result.setDefense(cursor.getInt(31));
        result.setMorale(cursor.getInt(32));
        result.setMax_lv(cursor.getInt(33));
        result.setBasic_lv(cursor.getInt(34));
        result.setFlexible_lv(cursor.getInt(35));
        result.setWork_temp(cursor.getString(36));
        result.setBasic_skill(cursor.getString(37));
        result.setBasic_skill_lv(cursor.getString(38));
        result.setPrimary_weapon(cursor.getString(39));
        result.setSecondary_weapon(cursor.getString(40));
        result.setRes_fire(cursor.getInt(41));
        result.setRes_smoke(cursor.getInt(42));
        result.setRes_flash(cursor.getInt(43));
        result.setRes_poison(cursor.getInt(44));
        result.setRes_suppession(cursor.getInt(45));
        result.setRes_stun(cursor.getInt(46));
        result.setRes_headshoot(cursor.getInt(47));
        result.setRes_malfunction(cursor.getInt(48));
        result.setRes_ammo_explosion(cursor.getInt(49));
        result.setRes_morale(cursor.getInt(50));
        result.setRes_fear(cursor.getInt(51));
        result.setRes_confusion(cursor.getInt(52));
        result.setLimit_skill(cursor.getString(53));
        result.setLimit_skill_lv(cursor.getString(54));
        result.setTrust_skill(cursor.getString(55));
        result.setTrust_skill_lv(cursor.getString(56));
        result.setFriend_effect(cursor.getString(57));
        // friend_effect_value is a REAL column but is read with getString, so the card receives
        // SQLite's text form of the number; a stored 1.5 arrives as "1.5".
        result.setFriend_effect_value(cursor.getString(58));
        result.setUtilization_list(cursor.getString(59));
        result.setUtilization_lv(cursor.getString(60));
        result.setEvolution(cursor.getString(61));
        result.setEvolution_cost(cursor.getString(62));
        return result;
    }

    /**
     * Counts in SQL instead of loading every row as getAll does. COUNT(*) yields exactly one row
     * even for an empty table, so the loop body runs once and reads that value; an empty table
     * gives 0.
     */
    public int getCount() {
        int result = 0;
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME, null);
        while (cursor.moveToNext()) {
             result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }

}
