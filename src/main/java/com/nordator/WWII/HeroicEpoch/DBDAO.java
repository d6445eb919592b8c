/*
 * Builds one data-access object per game table and offers bulk operations across them. The
 * constructor creates every DAO from the same Context. When the version table holds no row, it
 * also inserts a starting version row carrying appVersion. CleanDB empties the game-content
 * tables, DropAllTable removes most tables, and getDBSize adds up the per-DAO total counters.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;

public class DBDAO {
    public BaseCardDAO baseCardDAO;
    public SkillDAO skillDAO;
    public SkillTypeDAO skillTypeDAO;
    public MissionDAO missionDAO;
    public MapDAO mapDAO;
    public MaterialDAO materialDAO;
    public ItemDAO itemDAO;
    public BluePrintDAO bluePrintDAO;
    public Commander_SkillDAO commander_skillDAO;
    public ImageDAO imageDAO;
    public SoundDAO soundDAO;
    public WorldMapPathDAO worldMapPathDAO;
    public WorldMapPointDAO worldMapPointDAO;
    public VersionDAO versionDAO;
    public NewsDAO newsDAO;
    public BattleRecordDAO battleRecordDAO;

    DBDAO(Context context,String appVersion) {
        baseCardDAO = new BaseCardDAO(context);
        skillDAO = new SkillDAO(context);
        skillTypeDAO = new SkillTypeDAO(context);
        missionDAO = new MissionDAO(context);
        mapDAO = new MapDAO(context);
        materialDAO = new MaterialDAO(context);
        itemDAO = new ItemDAO(context);
        bluePrintDAO = new BluePrintDAO(context);
        commander_skillDAO = new Commander_SkillDAO(context);
        imageDAO = new ImageDAO(context);
        soundDAO = new SoundDAO(context);
        worldMapPointDAO = new WorldMapPointDAO(context);
        worldMapPathDAO = new WorldMapPathDAO(context);
        versionDAO = new VersionDAO(context);
        newsDAO = new NewsDAO(context);
        battleRecordDAO = new BattleRecordDAO(context);
        // Must run after versionDAO is built. Any later construction finds the existing row and
        // leaves it alone, so appVersion is stored only when the table starts out empty.
        if(versionDAO.getCount() == 0){
            //add first Version
            versionDAO.insert(0,appVersion,0,0,-1,0,0.4f,0.4f,0,0);
        }

    }

    /**
     * Empties eleven tables but keeps the image, sound, world map path, world map point and version
     * tables. Only battleRecordDAO takes the Context.
     */
    public void CleanDB(Context context){
        this.baseCardDAO.truncateTable();
        this.skillDAO.truncateTable();
        this.skillTypeDAO.truncateTable();
        this.missionDAO.truncateTable();
        this.materialDAO.truncateTable();
        this.itemDAO.truncateTable();
        this.bluePrintDAO.truncateTable();
        this.commander_skillDAO.truncateTable();
        this.mapDAO.truncateTable();
        this.battleRecordDAO.truncateTable(context);
        this.newsDAO.truncateTable();
    }

    /**
     * Adds up the total fields of nine DAOs as they stand at the moment of the call, without
     * querying the database. The result therefore reflects only what other code has stored in
     * those fields.
     */
    public int getDBSize(){
        int total = 0 ;
        total = baseCardDAO.totalCard +
                skillDAO.totalSkill +
                skillTypeDAO.totalSkillType +
                missionDAO.totalMission +
                materialDAO.totalMaterial +
                itemDAO.totalItem +
                bluePrintDAO.totalBlueprint +
                commander_skillDAO.totalCommanderSkill+
                mapDAO.totalMap;
        return total;
    }


    /**
     * Drops every table except the version table, and none of them is recreated here.
     */
    public void DropAllTable(){
        baseCardDAO.dropTable();
        skillDAO.dropTable();
        skillTypeDAO.dropTable();
        missionDAO.dropTable();
        materialDAO.dropTable();
        itemDAO.dropTable();
        bluePrintDAO.dropTable();
        commander_skillDAO.dropTable();
        mapDAO.dropTable();
        imageDAO.dropTable();
        soundDAO.dropTable();
        battleRecordDAO.dropTable();
        worldMapPathDAO.dropTable();
        worldMapPointDAO.dropTable();
        newsDAO.dropTable();
    }
}
