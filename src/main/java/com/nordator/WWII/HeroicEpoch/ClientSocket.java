/*
 * Keeps one line-based TCP connection to the game server open and turns each text line the server
 * sends into changes to shared client state, followed by a numbered Handler message. The
 * constructor stores the Player, lists, BattleResult, RSA and DAO objects it is given, then starts
 * a ClientThread at once. That thread connects, reads UTF-8 lines in a loop and passes each line
 * through one long first-match if/else chain keyed on a tag in the line. Most payloads sit between
 * '<' and '>' or between '{' and '}' and are split on '|', ',', ':', '_' or '^'. Each branch
 * writes the values into the caller's objects or inserts rows through a DAO before sending its
 * Handler code, so the receiver sees finished data. The loop ends when readLine returns null or an
 * exception leaves run; reconnect starts a fresh thread with a new socket.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * Holds no game data of its own: every Player, list, BattleResult, RSA and DAO field points at an
 * object owned by the constructor's caller. Changes made on the reader thread are therefore
 * visible to whoever holds those same objects. Each change is made before the matching Handler
 * code is sent.
 */
public class ClientSocket {
    /**
     * Starts at 0 but is always replaced in the constructor, before connect runs, by the
     * gameserver.port system property or the release port constant.
     */
    private int SERVERPORT = 0;
    private static final int DBVERSION=1;
    /**
     * Replaced in the constructor, before the reader thread starts, by the gameserver.host system
     * property or the release address constant, and resolved by InetAddress.getByName inside run.
     */
    private String SERVER_IP = "0.0.0.0";
    /**
     * Used by the reader thread for base-card lookups, skill-list building, string-array resources
     * in getPlayerInfo and the SQLiteDatabase handle in the world-map reset.
     */
    public Context context;
    /**
     * Only the most recent Runnable is kept here; every connect() overwrites it without stopping
     * the thread that runs the previous one.
     */
    private ClientThread clientThread;
    /**
     * Receives every result code the reader thread produces. -1 is sent for failure lines, 0 for a
     * completed login, and other positive codes identify the branch that handled the line.
     */
    private Handler handler;
    /**
     * Reassigned by each ClientThread.run before it connects, so after reconnect this field refers
     * to the newest thread's socket.
     */
    public Socket socket;
    /**
     * The caller's Player. Login, Draw, shop, craft, reward and many other branches overwrite its
     * scalar fields and clear or append to its lists in place.
     */
    public Player player;
    private boolean isRunningSocket = false;
    /**
     * Rebuilt by each fd reply and pruned one entry at a time by AcceptFd and RejectFd;
     * AcceptAllFd empties it.
     */
    public ArrayList<Friend> friends;
    /**
     * Holds search results only. SearchFd and FindFdByID each clear it and refill it, and they use
     * different field layouts.
     */
    public ArrayList<Friend> searchfriends;
    /**
     * Cleared and refilled on every Summon reply; nothing else in this class writes to it.
     */
    public ArrayList<Summon> summons;
    /**
     * Replaced by an Event reply, replaced by a single resumable event on ResumeBattle, and
     * searched by name when PickE attaches missions.
     */
    public ArrayList<Event> events;
    /**
     * Reset through init() at the start of each BEnd line. Combine replies also clear and refill
     * its card, item, material, skill and commander-skill lists.
     */
    public BattleResult battleResult;
    //DAO
    public BaseCardDAO baseCardDAO;
    /**
     * Like the other DAO fields, copied from the DBDAO argument. Its total counter is set by a
     * DBTotal-style line or a bulk size line, and its downloading counter rises by one per
     * inserted row.
     */
    public SkillDAO skillDAO;
    public SkillTypeDAO skilltypeDAO;
    public MissionDAO missionDAO;
    public MapDAO mapDAO;
    public MaterialDAO materialDAO;
    public ItemDAO itemDAO;
    public BluePrintDAO bluePrintDAO;
    public Commander_SkillDAO commander_skillDAO;
    /**
     * Written only by the world-version branch, which calls update with row 0 and three version
     * numbers.
     */
    public VersionDAO versionDAO;
    /**
     * The news branch first calls removeOutdateNews, then inserts one row per received record.
     */
    public NewsDAO newsDAO;
    /**
     * Truncated and refilled whenever a getAudioFiles line arrives.
     */
    public SoundDAO soundDAO;
    /**
     * Truncated and refilled by name whenever a getImgFiles line arrives.
     */
    public ImageDAO imgDAO;
    /**
     * Its table is dropped and recreated by the world-version branch, then refilled one row per
     * DBWorldMapPoints line.
     */
    public WorldMapPointDAO worldMapPointDAO;
    /**
     * Its table is dropped and recreated together with the points table, then refilled one row per
     * DBWorldMapPaths line.
     */
    public WorldMapPathDAO worldMapPathDAO;
    //rsa
    public RSA rsa;
    /**
     * Log tag used when crafted card entries are logged at debug level.
     */
    final String TAG = "Socket";
    /**
     * Copies every argument into fields, then calls connect(), so constructing the object already
     * opens the network thread. All arguments must be ready at that moment, because the thread may
     * read or change them as soon as the first line arrives. dbdao must not be null, since its DAO
     * fields are read here.
     */
    ClientSocket(Context context, Handler handler, Player player, ArrayList<Event> events, ArrayList<Summon> summons, ArrayList<Friend> friends, ArrayList<Friend> searchfriends, BattleResult battleResult,DBDAO dbdao,RSA rsa) {
        this.context = context;
        // System.getProperty returns the release address when gameserver.host is not set, so
        // normal builds use the constant and a JVM property can point the client elsewhere.
        this.SERVER_IP = System.getProperty("gameserver.host", GlobalVariable.MAINGAMESERVERIP_RELEASE);
        // Integer.getInteger falls back to the release port when gameserver.port is missing or not
        // a valid decimal integer, so a malformed property silently yields the default.
        this.SERVERPORT = Integer.getInteger("gameserver.port", GlobalVariable.MAINGAMESERVERPORT_RELEASE);
        this.handler = handler;
        this.player = player;
        this.friends = friends;
        this.searchfriends = searchfriends;
        this.summons = summons;
        this.events=events;
        this.battleResult=battleResult;
        //database
        baseCardDAO=dbdao.baseCardDAO;
        skillDAO=dbdao.skillDAO;
        skilltypeDAO=dbdao.skillTypeDAO;
        missionDAO=dbdao.missionDAO;
        mapDAO=dbdao.mapDAO;
        materialDAO=dbdao.materialDAO;
        itemDAO=dbdao.itemDAO;
        bluePrintDAO=dbdao.bluePrintDAO;
        commander_skillDAO=dbdao.commander_skillDAO;
        versionDAO=dbdao.versionDAO;
        newsDAO=dbdao.newsDAO;
        //sound version
        soundDAO=dbdao.soundDAO;
        imgDAO=dbdao.imageDAO;
        worldMapPointDAO=dbdao.worldMapPointDAO;
        worldMapPathDAO=dbdao.worldMapPathDAO;
        // Stored before connect() because Key and Rekey replies call setE, setN and setPass on
        // this same RSA object.
        this.rsa=rsa;
        // Called last so every field the reader thread touches is assigned before the thread
        // starts.
        connect();
    }
    /**
     * Creates a new ClientThread and starts it on a new Thread, then returns at once. Connection
     * success or failure shows up only through Handler messages or the thread's own exception
     * handling, never through a return value.
     */
    public void connect()
    {
        clientThread = new ClientThread();
        // The Thread object is not kept, so nothing here can join, interrupt or check an earlier
        // reader. Any thread started before keeps running until its own socket ends.
        new Thread(clientThread).start();
    }
    public void reconnect()
    {
        connect(); //a used socket cannot connect again: a new reader thread opens a new one
    }
    /**
     * The reader loop. It owns the socket from connect to close, and it is the only code that
     * changes shared state in response to the server.
     */
    class ClientThread implements Runnable {
        @Override
        public void run() {
            try {
                // Name resolution runs on this background thread. If it fails, the
                // UnknownHostException clause below prints the trace and the Handler receives
                // nothing.
                InetAddress serverAddr = InetAddress.getByName(SERVER_IP);
                // The socket is stored in the field before connecting, so the IOException clause
                // can still close it when connect or a later read fails.
                socket = new Socket();
                // Waits at most 5000 ms for the TCP handshake. A timeout raises
                // SocketTimeoutException, which is an IOException, so it lands in the last catch
                // clause, where the socket is closed.
                socket.connect(new InetSocketAddress(serverAddr, SERVERPORT), 5000);
                // Lines are decoded as UTF-8. readLine treats \n, \r or \r\n as the terminator, so
                // each server message must be exactly one line with no embedded line breaks.
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "utf-8"));
                //while we are connected, listen for server message
                socket.isConnected();
                // isConnected stays true after a successful connect even if the server later
                // closes the connection. In practice the loop ends through the null-read branch at
                // the bottom or through an exception.
                while (socket.isConnected()) {
                    //handle server msg
                    String msg = in.readLine();

                    // A null line means end of stream. Everything in this block handles one
                    // complete message, and the first matching branch wins.
                    if (msg != null) {
                        // A prefix test, unlike the many contains tests further down, so only
                        // lines that begin with Login reach here. The seven collections are
                        // cleared first so a second login replaces the inventory instead of
                        // appending duplicates.
                        if (msg.startsWith("Login")) { //login onSuccess
                            player.cards.clear();
                            player.items.clear();
                            player.skills.clear();
                            player.CSkills.clear();
                            player.materials.clear();
                            player.AcquiredBP.clear();
                            player.inboxMessages.clear();
                            // Takes the text between the first '{' and the last '}'. For example,
                            // Login{ID<7>|Gold<300>|} yields ID<7>|Gold<300>|.
                            String temp= msg.substring(msg.indexOf("{") + 1, msg.lastIndexOf("}"));
                            // With limit -1, split keeps trailing empty strings. ID<7>|Gold<300>|
                            // becomes ID<7>, Gold<300> and an empty string, and the empty string
                            // matches no prefix below, so it is ignored.
                            String[] pair = temp.split("\\|", -1);
                            for (int y = 0; y < pair.length; y++) {
                                // Each key is matched by case-sensitive startsWith, in this order.
                                // Exp does not match ExtraGas or BaseEXP, Gas does not match
                                // GAS_Sec, and skill does not match CSkill, so keys that look
                                // alike still reach their own branches.
                                if(pair[y].startsWith("ID"))
                                {
                                    // Every field value is the text between its first '<' and last
                                    // '>'. ID<7> gives 7, which is parsed as the player id.
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    player.id = Integer.parseInt(itemContain);
                                }else if(pair[y].startsWith("name")) {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    player.name = itemContain;
                                }else if(pair[y].startsWith("Gold"))
                                {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    player.Gold = Integer.parseInt(itemContain);

                                }else if(pair[y].startsWith("Diamond"))
                                {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    player.Diamond = Integer.parseInt(itemContain);
                                }
                                else if(pair[y].startsWith("Level"))
                                {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    player.Level = Integer.parseInt(itemContain);
                                }
                                else if(pair[y].startsWith("Exp"))
                                {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    player.EXP = Integer.parseInt(itemContain);
                                }
                                else if(pair[y].startsWith("BaseEXP"))
                                {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    player.BaseEXP = Integer.parseInt(itemContain);
                                }
                                else if(pair[y].startsWith("Gas"))
                                {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    player.Gas = Integer.parseInt(itemContain);
                                }
                                else if(pair[y].startsWith("ExtraGas"))
                                {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    player.ExtraGas = Integer.parseInt(itemContain);
                                }
                                else if(pair[y].startsWith("GAS_Sec"))
                                {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    // The GAS_Sec value is stored in GasTime as an int, so the
                                    // server must send a whole number.
                                    player.GasTime =Integer.parseInt( itemContain);

                                }else if(pair[y].startsWith("BaseGAS"))
                                {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    player.BaseGas = Integer.parseInt(itemContain);

                                }else if(pair[y].startsWith("MaxCard"))
                                {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    player.MaxCard = Integer.parseInt(itemContain);

                                }else if(pair[y].startsWith("MaxItem"))
                                {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    player.MaxItem = Integer.parseInt(itemContain);

                                }else if(pair[y].startsWith("MaxMaterial"))
                                {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    player.MaxMaterial = Integer.parseInt(itemContain);

                                }else if(pair[y].startsWith("MaxSkill"))
                                {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    player.MaxSkill = Integer.parseInt(itemContain);

                                }else if(pair[y].startsWith("MaxCS"))
                                {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    player.MaxCS = Integer.parseInt(itemContain);

                                }else if(pair[y].startsWith("MaxFriend"))
                                {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    player.MaxFriend = Integer.parseInt(itemContain);

                                }else if(pair[y].startsWith("Team1"))
                                {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    // Team slots are written to indexes 1 to 5, so Team needs at
                                    // least six elements. Index 0 is not set by this parse.
                                    player.Team[1] = itemContain;
                                }
                                else if(pair[y].startsWith("Team2"))
                                {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    player.Team[2] = itemContain;
                                }
                                else if(pair[y].startsWith("Team3"))
                                {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    player.Team[3] = itemContain;
                                }
                                else if(pair[y].startsWith("Team4"))
                                {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    player.Team[4] = itemContain;
                                }
                                else if(pair[y].startsWith("Team5"))
                                {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    player.Team[5] = itemContain;
                                }
                                else if(pair[y].startsWith("CurTeam"))
                                {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    // CurTeam is a plain integer.
                                    player.CurTeam=Integer.parseInt(itemContain);
                                }
                                else if(pair[y].startsWith("Var"))
                                {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    // The Var value holds ten comma-separated fields in a fixed
                                    // order: ATK, DEF, TEC, DES, four TP strings, the reset count
                                    // and available points. For example, 5,3,2,1,a,b,c,d,0,12 sets
                                    // ATK 5 and Available_Point 12. Fewer than ten fields throws
                                    // an index error.
                                    String[] param=itemContain.split("\\,",-1);
                                    player.ATK=Integer.parseInt(param[0]);
                                    player.DEF=Integer.parseInt(param[1]);
                                    player.TEC=Integer.parseInt(param[2]);
                                    player.DES=Integer.parseInt(param[3]);
                                    player.vehicle_TP=param[4];
                                    player.aviation_TP=param[5];
                                    player.infantry_TP=param[6];
                                    player.support_TP=param[7];
                                    player.TPResetTime=Integer.parseInt(param[8]);
                                    player.Available_Point=Integer.parseInt(param[9]);
                                }
                                else if(pair[y].startsWith("BP"))
                                {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    // Splitting an empty string yields one empty element, so this
                                    // check prevents an empty blueprint code from being added when
                                    // the player has none.
                                    if(!itemContain.isEmpty()) {
                                        // Blueprint codes are joined with '_'. x_y adds two
                                        // entries to AcquiredBP, in the order received.
                                        String[] pairParam = itemContain.split("\\_", -1);
                                        for (int y2 = 0; y2 < pairParam.length; y2++) {
                                            player.AcquiredBP.add(pairParam[y2]);
                                        }
                                    }
                                }
                                else if(pair[y].startsWith("CS_Str"))
                                {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    player.CSkillStr = itemContain;
                                }
                                else if(pair[y].startsWith("Greeting"))
                                {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    player.Greeting = itemContain;
                                }else if(pair[y].startsWith("MissionProgress"))
                                {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));

                                    player.MissionProgress=Integer.parseInt(itemContain);

                                }else if(pair[y].startsWith("tutorialStep"))
                                {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    player.tutorialStep=Integer.parseInt(itemContain);
                                }
                                else if(pair[y].startsWith("LoginDays"))
                                {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    player.cumulativeLoginDays=Integer.parseInt(itemContain);
                                }
                                else if(pair[y].startsWith("appRated"))
                                {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    // Any non-zero value counts as rated; only 0 means not rated.
                                    player.appRated=Integer.parseInt(itemContain)==0?false:true;
                                }
                                else if(pair[y].startsWith("card")) {
                                    // Cards are separated by ':' and their fields by ','. The
                                    // server ends the list with a trailing ':', so the final empty
                                    // piece is skipped by stopping at length - 1.
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    String[] cardArray = itemContain.split("\\:", -1);
                                    // For 1,...:2,...: the split gives three pieces, the last one
                                    // empty, so exactly two cards are built. An empty card list
                                    // gives one empty piece and zero cards.
                                    for (int i = 0; i < cardArray.length - 1; i++) {
                                        String[] cardDet = cardArray[i].split("\\,", -1);
                                        // The full login card record has 23 fields, indexes 0 to
                                        // 22. Base-card details are not looked up here, unlike the
                                        // Draw, Craft and reward branches.
                                        Card card = new Card();
                                        card.id = Integer.parseInt(cardDet[0]);
                                        card.card_id = Integer.parseInt(cardDet[1]);
                                        card.hp = Integer.parseInt(cardDet[2]);
                                        card.ammo = Integer.parseInt(cardDet[3]);
                                        card.armor = Integer.parseInt(cardDet[4]);
                                        card.fuel = Integer.parseInt(cardDet[5]);
                                        card.atk = Integer.parseInt(cardDet[6]);
                                        card.avoid_rate = Float.parseFloat(cardDet[7]);
                                        card.critical_rate = Float.parseFloat(cardDet[8]);
                                        card.defense = Integer.parseInt(cardDet[9]);
                                        card.lv = Integer.parseInt(cardDet[10]);
                                        card.EXP = Integer.parseInt(cardDet[11]);
                                        card.BaseEXP = Integer.parseInt(cardDet[12]);
                                        card.primaryWeapon_no = (cardDet[13]);
                                        card.secondaryWeapon_no = (cardDet[14]);
                                        card.ItemStr = cardDet[15];
                                        card.ItemQtyStr=cardDet[16];
                                        card.SkillStr=cardDet[17];
                                        card.goldFound=Integer.parseInt(cardDet[18]);
                                        card.itemFound=Integer.parseInt(cardDet[19]);
                                        card.Utilization=Float.parseFloat(cardDet[20]);
                                        // Only 1 locks the card; 0 or any other number leaves it
                                        // unlocked. The favourite flag below follows the same
                                        // rule.
                                        if(Integer.parseInt(cardDet[21])==1)
                                            card.isLock=true;
                                        else
                                            card.isLock=false;
                                        if(Integer.parseInt(cardDet[22])==1)
                                            card.isFavour=true;
                                        else
                                            card.isFavour=false;

                                        // Cards are appended in server order; player.cards was
                                        // cleared when this Login branch began.
                                        player.cards.add(card);
                                    }
                                }
                                else if(pair[y].startsWith("item")) {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    String[] itemArray = itemContain.split("\\:", -1);
                                    // Each item entry is id,quantity with a trailing ':' after the
                                    // last entry. The available quantity starts equal to the owned
                                    // quantity.
                                    for (int i = 0; i < itemArray.length - 1; i++) {
                                        String[] pair1 = itemArray[i].split("\\,", -1);
                                        Item item = new Item();
                                        item.setId(Integer.parseInt(pair1[0]));
                                        item.setQuantity(Integer.parseInt(pair1[1]));
                                        item.setAvailableQty(item.getQuantity());
                                        player.items.add(item);
                                    }
                                }
                                else if(pair[y].startsWith("skill")) {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    String[] skillArray = itemContain.split("\\:", -1);
                                    // Same id,quantity layout as items. CSkill entries do not
                                    // reach this branch, because startsWith is case-sensitive.
                                    for (int i = 0; i < skillArray.length - 1; i++) {
                                        String[] pair1 = skillArray[i].split("\\,", -1);
                                        SkillFree skill = new SkillFree();
                                        skill.setId(Integer.parseInt(pair1[0]));
                                        skill.setQuantity(Integer.parseInt(pair1[1]));
                                        skill.setAvailableQty(skill.getQuantity());
                                        player.skills.add(skill);
                                    }
                                }
                                else if(pair[y].startsWith("CSkill")) {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    String[] CSkillArray = itemContain.split("\\:", -1);
                                    // Commander skills also start with available quantity equal to
                                    // owned quantity.
                                    for (int i = 0; i < CSkillArray.length - 1; i++) {
                                        String[] pair1 = CSkillArray[i].split("\\,", -1);
                                        Commander_Skill CSkill = new Commander_Skill();
                                        CSkill.setId(Integer.parseInt(pair1[0]));
                                        CSkill.setQuantity(Integer.parseInt(pair1[1]));
                                        CSkill.setAvailableQty(CSkill.getQuantity());
                                        player.CSkills.add(CSkill);
                                    }
                                }
                                else if(pair[y].startsWith("material")) {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    String[] materialArray = itemContain.split("\\:", -1);
                                    // Materials get only an id and a quantity; no available
                                    // quantity is set for them here.
                                    for (int i = 0; i < materialArray.length - 1; i++) {
                                        String[] pair1 = materialArray[i].split("\\,", -1);
                                        Material material = new Material();
                                        material.setId(Integer.parseInt(pair1[0]));
                                        material.setQuantity(Integer.parseInt(pair1[1]));
                                        player.materials.add(material);
                                    }
                                }
                                else if(pair[y].startsWith("inbox")) {
                                    String itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    String[] msgArray = itemContain.split("\\:", -1);
                                    // An inbox entry has nine comma fields: id, title,
                                    // description, gift ids, gift quantities, claimed flag, start
                                    // date, expiry and read flag. A comma inside a title or
                                    // description would shift every later field.
                                    for (int i = 0; i < msgArray.length - 1; i++) {
                                        String[] pair1 = msgArray[i].split("\\,", -1);
                                        InboxMessage inboxMsg = new InboxMessage();
                                        inboxMsg.setId(Integer.parseInt(pair1[0]));
                                        inboxMsg.setTitle(pair1[1]);
                                        inboxMsg.setDescription(pair1[2]);
                                        inboxMsg.setGift_id_str(pair1[3]);
                                        inboxMsg.setGift_qty_str(pair1[4]);
                                        inboxMsg.setClaimed(Integer.parseInt(pair1[5]));
                                        inboxMsg.setStartDate(pair1[6]);
                                        inboxMsg.setExpiryDate(Integer.parseInt(pair1[7]));
                                        inboxMsg.setRead(Integer.parseInt(pair1[8]));
                                        player.inboxMessages.add(inboxMsg);
                                    }
                                }
                            }
                            // Code 0 goes out only after every pair has been applied, so the
                            // receiver reads a fully rebuilt player.
                            handler.sendEmptyMessage(0);
                        }
                        else if (msg.contains("Fail")) {
                            handler.sendEmptyMessage(-1);
                        }
                        else if (msg.contains("Draw")) {
                            String itemContain = msg.substring(msg.indexOf("{") + 1, msg.lastIndexOf("}"));
                            String[] pair = itemContain.split("\\|", -1);
                            // cardCount counts the cards added from this line, and isSSRCardGet
                            // holds the DrawType value. Both are sent as Handler arguments.
                            int cardCount = 0;
                            int isSSRCardGet=0;
                            for (int y = 0; y < pair.length; y++) {
                                // Keys here are tested with contains, and case matters. Card,
                                // Gold, Diamond, DrawType and the two summon counters are
                                // distinct, so the order only matters if a value happens to
                                // contain another key.
                                if (pair[y].contains("card")) {
                                    // Same ':'-separated, trailing-':' list as the login cards,
                                    // but each card has only the first 15 fields.
                                    String[] cardArray = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">")).split("\\:", -1);
                                    for (int i = 0; i < cardArray.length - 1; i++) {
                                        String[] cardDet = cardArray[i].split("\\,", -1);
                                        Card card = new Card();
                                        card.id = Integer.parseInt(cardDet[0]);
                                        card.card_id = Integer.parseInt(cardDet[1]);
                                        card.hp = Integer.parseInt(cardDet[2]);
                                        card.ammo = Integer.parseInt(cardDet[3]);
                                        card.armor = Integer.parseInt(cardDet[4]);
                                        card.fuel = Integer.parseInt(cardDet[5]);
                                        card.atk = Integer.parseInt(cardDet[6]);
                                        card.avoid_rate = Float.parseFloat(cardDet[7]);
                                        card.critical_rate = Float.parseFloat(cardDet[8]);
                                        card.defense = Integer.parseInt(cardDet[9]);
                                        card.lv = Integer.parseInt(cardDet[10]);
                                        card.EXP = Integer.parseInt(cardDet[11]);
                                        card.BaseEXP = Integer.parseInt(cardDet[12]);
                                        card.primaryWeapon_no =cardDet[13];
                                        card.secondaryWeapon_no = cardDet[14];
                                        // Loads base data for the card, then builds its basic
                                        // skill list, then applies skill effects. The Craft and
                                        // reward branches use this same sequence.
                                        card.getBaseCardInfo(context,card.card_id);
                                        card.ConstructBasicSkillList(context);
                                        card.SetSkillEffect();
                                        player.cards.add(card);
                                        cardCount++;
                                    }
                                } else if (pair[y].contains("Gold")) {
                                    itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    player.Gold = Integer.parseInt(itemContain);
                                } else if (pair[y].contains("Diamond")) {
                                    itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    player.Diamond = Integer.parseInt(itemContain);
                                }
                                else if(pair[y].contains("DrawType"))
                                {
                                    String num = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    // The DrawType number goes to arg2 unchanged.
                                    isSSRCardGet=Integer.parseInt(num);

                                }
                                else if (pair[y].contains("FBsummonRemain")) {
                                    itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    // FBsummonRemain replaces the remaining count outright.
                                    player.FBSummonRemain = Integer.parseInt(itemContain);
                                }
                                else if (pair[y].contains("ADsummonRemain"))
                                {
                                    itemContain = pair[y].substring(pair[y].indexOf("<") + 1, pair[y].lastIndexOf(">"));
                                    // The ADsummonRemain value is stored in SummonAdSec, the same
                                    // field the Summon reply sets from its second section.
                                    player.SummonAdSec = Integer.parseInt(itemContain);
                                }
                            }
                            // For two drawn cards and DrawType 1, the Handler gets what 1, arg1 2
                            // and arg2 1.
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 1;
                            msg2.arg1 =  cardCount;
                            msg2.arg2= isSSRCardGet;
                            handler.sendMessage(msg2);
                        }
                        else if (msg.contains("TEAM")) {
                            int team = Integer.parseInt(msg.substring(msg.indexOf("{") + 1, msg.lastIndexOf("}")));
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 23;
                            handler.sendMessage(msg2);
                        }else if (msg.contains("Curteam")) {
                            int team = Integer.parseInt(msg.substring(msg.indexOf("{") + 1, msg.lastIndexOf("}")));
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 46;
                            handler.sendMessage(msg2);
                        }

                        //database version
                        else if(msg.contains("DBTotalCard"))
                        {
                            // The total is the text between the first '<' and the last '>'.
                            String result=msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            baseCardDAO.totalCard=Integer.parseInt(result);

                        }
                        else if(msg.contains("DBCard"))
                        {
                            // A base-card row has 63 fields, indexes 0 to 62, separated by '|',
                            // unlike most DB rows, which use ','.
                            String result=msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            String[] pair=result.split("\\|",-1);
                            BaseCard bCard=new BaseCard();
                            bCard.setId(Integer.parseInt(pair[0]));
                            bCard.setCard_no(pair[1]);
                            bCard.setName(pair[2]);
                            bCard.setC_rate(Integer.parseInt(pair[3]));
                            bCard.setImg(pair[4]);
                            bCard.setCountry_id(Integer.parseInt(pair[5]));
                            bCard.setType_id(Integer.parseInt(pair[6]));
                            bCard.setStar_lv(Integer.parseInt(pair[7]));
                            bCard.setHp(Integer.parseInt(pair[8]));
                            bCard.setAmmo(Integer.parseInt(pair[9]));
                            bCard.setArmor(Integer.parseInt(pair[10]));
                            bCard.setFuel(Integer.parseInt(pair[11]));
                            bCard.setCapacity(Integer.parseInt(pair[12]));
                            bCard.setBasic_atk(Float.parseFloat(pair[13]));
                            bCard.setIdleFrame(Integer.parseInt(pair[14]));
                            bCard.setAtk_Frame1(Integer.parseInt(pair[15]));
                            bCard.setAtk_Frame2(Integer.parseInt(pair[16]));
                            bCard.setFrameSkip1(Integer.parseInt(pair[17]));
                            bCard.setFrameSkip2(Integer.parseInt(pair[18]));
                            bCard.setC1x(Integer.parseInt(pair[19]));
                            bCard.setC1y(Integer.parseInt(pair[20]));
                            bCard.setC2x(Integer.parseInt(pair[21]));
                            bCard.setC2y(Integer.parseInt(pair[22]));
                            bCard.setCxStr(pair[23]);
                            bCard.setCyStr(pair[24]);
                            bCard.setCaliber_size(pair[25]);
                            bCard.setItem_Frame1(Integer.parseInt(pair[26]));
                            bCard.setItem_Frame2(Integer.parseInt(pair[27]));
                            bCard.setHit_rate(Float.parseFloat(pair[28]));
                            bCard.setAvoid_rate(Float.parseFloat(pair[29]));
                            bCard.setCritical_rate(Float.parseFloat(pair[30]));
                            bCard.setDefense(Integer.parseInt(pair[31]));
                            bCard.setMorale(Integer.parseInt(pair[32]));
                            bCard.setMax_lv(Integer.parseInt(pair[33]));
                            bCard.setBasic_lv(Integer.parseInt(pair[34]));
                            bCard.setFlexible_lv(Integer.parseInt(pair[35]));
                            bCard.setWork_temp(pair[36]);
                            bCard.setBasic_skill(pair[37]);
                            bCard.setBasic_skill_lv(pair[38]);
                            bCard.setPrimary_weapon(pair[39]);
                            bCard.setSecondary_weapon(pair[40]);
                            bCard.setRes_fire(Integer.parseInt(pair[41]));
                            bCard.setRes_smoke(Integer.parseInt(pair[42]));
                            bCard.setRes_flash(Integer.parseInt(pair[43]));
                            bCard.setRes_poison(Integer.parseInt(pair[44]));
                            bCard.setRes_suppession(Integer.parseInt(pair[45]));
                            bCard.setRes_stun(Integer.parseInt(pair[46]));
                            bCard.setRes_headshoot(Integer.parseInt(pair[47]));
                            bCard.setRes_malfunction(Integer.parseInt(pair[48]));
                            bCard.setRes_ammo_explosion(Integer.parseInt(pair[49]));
                            bCard.setRes_morale(Integer.parseInt(pair[50]));
                            bCard.setRes_fear(Integer.parseInt(pair[51]));
                            bCard.setRes_confusion(Integer.parseInt(pair[52]));
                            bCard.setLimit_skill(pair[53]);
                            bCard.setLimit_skill_lv(pair[54]);
                            bCard.setTrust_skill(pair[55]);
                            bCard.setTrust_skill_lv(pair[56]);
                            bCard.setFriend_effect(pair[57]);
                            bCard.setFriend_effect_value(pair[58]);
                            bCard.setUtilization_list(pair[59]);
                            bCard.setUtilization_lv(pair[60]);
                            bCard.setEvolution(pair[61]);
                            bCard.setEvolution_cost(pair[62]);

                            // The row is inserted before the counter is incremented, so the
                            // counter only counts rows that insert returned from. Code 2 is then
                            // sent once per row.
                            baseCardDAO.insert(bCard);
                            baseCardDAO.downloadingCard=baseCardDAO.downloadingCard+1;
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 2;
                            handler.sendMessage(msg2);
                        }
                        else if(msg.contains("DBTotalSkill"))
                        {
                            // DBTotalSkill does not contain DBSkill as a substring, so total lines
                            // and row lines reach separate branches.
                            String result=msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            skillDAO.totalSkill=Integer.parseInt(result);
                        }
                        else if(msg.contains("DBSkill"))
                        {
                            // A skill row has 34 fields separated by '|'.
                            String result=msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            String[] pair=result.split("\\|",-1);
                            Skill skill=new Skill();
                            skill.setId(Integer.parseInt(pair[0]));
                            skill.setSkill_no(pair[1]);
                            skill.setName(pair[2]);
                            skill.setImg(pair[3]);
                            skill.setDescription(pair[4]);
                            skill.setDetail(pair[5]);
                            skill.setSound(pair[6]);
                            skill.setCountry_id(Integer.parseInt(pair[7]));
                            skill.setUser_unit(pair[8]);
                            skill.setUse_type_id(Integer.parseInt(pair[9]));
                            skill.setWeapon_slot(Integer.parseInt(pair[10]));
                            skill.setEquip_type(Integer.parseInt(pair[11]));
                            skill.setHit(Integer.parseInt(pair[12]));
                            skill.setA_turn(Integer.parseInt(pair[13]));
                            skill.setS_round(Integer.parseInt(pair[14]));
                            skill.setDelay_round(Integer.parseInt(pair[15]));
                            skill.setPre_time(Float.parseFloat(pair[16]));
                            skill.setS_time(Float.parseFloat(pair[17]));
                            skill.setAir_ground(Integer.parseInt(pair[18]));
                            skill.setAir_explosion(Integer.parseInt(pair[19]));
                            skill.setTarget_unit(pair[20]);
                            skill.setTarget_type(Integer.parseInt(pair[21]));
                            skill.setTarget_type_num(Integer.parseInt(pair[22]));
                            skill.setMp_use(Integer.parseInt(pair[23]));
                            skill.setAttack_percentage(Integer.parseInt(pair[24]));
                            skill.setSkill_effect(pair[25]);
                            skill.setTarget_effect(pair[26]);
                            skill.setSpecializes_target(pair[27]);
                            skill.setSpecializes_target_effect(pair[28]);
                            skill.setStar_lv(Integer.parseInt(pair[29]));
                            skill.setWeight(Integer.parseInt(pair[30]));
                            skill.setFuel(Integer.parseInt(pair[31]));
                            skill.setSellprice(Integer.parseInt(pair[32]));
                            skill.setBuyprice(Integer.parseInt(pair[33]));

                            // Insert, increment downloadingSkill, then send code 3, once per skill
                            // row.
                            skillDAO.insert(skill);
                            skillDAO.downloadingSkill=skillDAO.downloadingSkill+1;
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 3;
                            handler.sendMessage(msg2);
                        }
                        else if(msg.contains("DB_TotalSkillType"))
                        {
                            // This tag is spelled with an underscore, DB_TotalSkillType, and sets
                            // the expected skill-type count.
                            String result=msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            skilltypeDAO.totalSkillType=Integer.parseInt(result);
                        }
                        else if(msg.contains("DB_SkillType"))
                        {
                            // A skill-type row is just two comma fields: a string id and an effect
                            // type. Code 4 follows each insert.
                            String result=msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            String[] pair=result.split("\\,",-1);
                            SkillType skillType=new SkillType();
                            skillType.setId(pair[0]);
                            skillType.setSkill_effect_type(pair[1]);
                            skilltypeDAO.insert(skillType);
                            skilltypeDAO.downloadingSkillType=skilltypeDAO.downloadingSkillType+1;

                            Message msg2 = handler.obtainMessage();
                            msg2.what = 4;
                            handler.sendMessage(msg2);
                        }
                        else if(msg.contains("DBTotalMission"))
                        {
                            // Sets the expected number of mission rows.
                            String result=msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            missionDAO.totalMission=Integer.parseInt(result);
                        }
                        else if(msg.contains("DBMission"))
                        {
                            // A mission row has 25 comma fields. Any text field containing a comma
                            // shifts every later field and breaks the parse.
                            String result=msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            String[] pair=result.split("\\,",-1);
                            Mission mission=new Mission();
                            mission.setId(Integer.parseInt(pair[0]));
                            mission.setMissionID(pair[1]);
                            mission.setName(pair[2]);
                            mission.setWeather(Integer.parseInt(pair[3]));
                            mission.setTemperature(Integer.parseInt(pair[4]));
                            mission.setGas(Integer.parseInt(pair[5]));
                            mission.setFuel_limit(Integer.parseInt(pair[6]));
                            mission.setGold(Integer.parseInt(pair[7]));
                            mission.setEXP(Integer.parseInt(pair[8]));
                            mission.setUnitEXP(Integer.parseInt(pair[9]));
                            mission.setTurn(Integer.parseInt(pair[10]));
                            mission.setMaxEnemy(Integer.parseInt(pair[11]));
                            mission.setMinEnemy(Integer.parseInt(pair[12]));
                            mission.setAppearUnit(pair[13]);
                            mission.setBossUnit(pair[14]);
                            mission.setUnitLevel(Integer.parseInt(pair[15]));
                            mission.setBossLevel(Integer.parseInt(pair[16]));
                            mission.setDropItem(pair[17]);
                            mission.setDropChance(pair[18]);
                            mission.setBgimg(pair[19]);
                            mission.setMapID(Integer.parseInt(pair[20]));
                            mission.setPreMissionID(pair[21]);
                            mission.setBlueprint(pair[22]);
                            mission.setStoryDecription(pair[23]);
                            mission.setReward(pair[24]);

                            // Code 5 follows each mission insert.
                            missionDAO.insert(mission);
                            missionDAO.downloadingMission=missionDAO.downloadingMission+1;
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 5;
                            handler.sendMessage(msg2);
                        }
                        else if(msg.contains("DBTotalMap"))
                        {
                            // Sets the expected number of map rows.
                            String result=msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            mapDAO.totalMap=Integer.parseInt(result);
                        }
                        else if(msg.contains("DBMap"))
                        {
                            // A map row has 11 comma fields; code 35 follows each insert.
                            String result=msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            String[] pair=result.split("\\,",-1);
                            Map map=new Map();
                            map.setMapID(Integer.parseInt(pair[0]));
                            map.setMapName(pair[1]);
                            map.setLocationX(Integer.parseInt(pair[2]));
                            map.setLocationY(Integer.parseInt(pair[3]));
                            map.setMapDescription(pair[4]);
                            map.setSubMapOf(Integer.parseInt(pair[5]));
                            map.setFlagName(pair[6]);
                            map.setSubmap(pair[7]);
                            map.setTroop_location(pair[8]);
                            map.setTroop_flag(pair[9]);
                            map.setVideoID(pair[10]);

                            mapDAO.insert(map);
                            mapDAO.downloadingMap=mapDAO.downloadingMap+1;
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 35;
                            handler.sendMessage(msg2);
                        }else if(msg.contains("DBTotalMaterial"))
                        {
                            // Sets the expected number of material rows.
                            String result=msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            materialDAO.totalMaterial=Integer.parseInt(result);
                        }
                        else if(msg.contains("DBMaterial"))
                        {
                            // Material rows are split on '_', not ','. A row with ten fields
                            // id_no_img_name_desc_rate_type_sell_buy_star inserts one Material and
                            // sends code 13.
                            String result=msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            String[] pair=result.split("\\_",-1);
                            Material material=new Material();
                            material.setId(Integer.parseInt(pair[0]));
                            material.setMaterial_no(pair[1]);
                            material.setImg(pair[2]);
                            material.setName(pair[3]);
                            material.setDescription(pair[4]);
                            material.setFind_rate(Integer.parseInt(pair[5]));
                            material.setM_type(Integer.parseInt(pair[6]));
                            material.setSell_price(Integer.parseInt(pair[7]));
                            material.setBuy_price(Integer.parseInt(pair[8]));
                            material.setStar_lv(Integer.parseInt(pair[9]));

                            materialDAO.insert(material);
                            materialDAO.downloadingMaterial=materialDAO.downloadingMaterial+1;
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 13;
                            handler.sendMessage(msg2);
                        }
                        else if(msg.contains("DBTotalItem"))
                        {
                            // Sets the expected number of item rows.
                            String result=msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            itemDAO.totalItem=Integer.parseInt(result);
                        }
                        else if(msg.contains("DBItem"))
                        {
                            // An item row has 28 '|' fields; code 14 follows each insert.
                            String result=msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            String[] pair=result.split("\\|",-1);
                            Item item=new Item();
                            item.setId(Integer.parseInt(pair[0]));
                            item.setItem_no(pair[1]);
                            item.setName(pair[2]);
                            item.setDescription(pair[3]);
                            item.setDetail(pair[4]);
                            item.setImg(pair[5]);
                            item.setSound(pair[6]);
                            item.setWeight(Integer.parseInt(pair[7]));
                            item.setItem_type(Integer.parseInt(pair[8]));
                            item.setUser_unit(pair[9]);
                            item.setAir_ground(Integer.parseInt(pair[10]));
                            item.setHit(Integer.parseInt(pair[11]));
                            item.setDelay(Integer.parseInt(pair[12]));
                            item.setA_turn(Integer.parseInt(pair[13]));
                            item.setS_round(Integer.parseInt(pair[14]));
                            item.setPre_time(Float.parseFloat(pair[15]));
                            item.setS_time(Integer.parseInt(pair[16]));
                            item.setAir_explosion(Integer.parseInt(pair[17]));
                            item.setTarget_type_id(pair[18]);
                            item.setTarget_type(Integer.parseInt(pair[19]));
                            item.setTarget_type_num(Integer.parseInt(pair[20]));
                            item.setItem_effect_type(pair[21]);
                            item.setTarget_effect(pair[22]);
                            item.setSpecializes_target(pair[23]);
                            item.setSpecializes_target_effect(pair[24]);
                            item.setstar_lv(Integer.parseInt(pair[25]));
                            item.setSell_price(Integer.parseInt(pair[26]));
                            item.setBuy_price(Integer.parseInt(pair[27]));

                            itemDAO.insert(item);
                            itemDAO.downloadingItem=itemDAO.downloadingItem+1;
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 14;
                            handler.sendMessage(msg2);
                        }
                        else if(msg.contains("DBTotalBlueprint"))
                        {
                            // Sets the expected number of blueprint rows.
                            String result=msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            bluePrintDAO.totalBlueprint=Integer.parseInt(result);
                        }
                        else if(msg.contains("DBBlueprint"))
                        {
                            // A blueprint row has 11 comma fields; code 17 follows each insert.
                            String result=msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            String[] pair=result.split("\\,",-1);
                            BluePrint bp=new BluePrint();
                            bp.setId(Integer.parseInt(pair[0]));
                            bp.setImg(pair[1]);
                            bp.setProduct_id(pair[2]);
                            bp.setProduct_name(pair[3]);
                            bp.setDrawing_type(Integer.parseInt(pair[4]));
                            bp.setMaterial_id(pair[5]);
                            bp.setMaterial_use(pair[6]);
                            bp.setMax_make(Integer.parseInt(pair[7]));
                            bp.setFind_rate(Integer.parseInt(pair[8]));
                            bp.setProduction_cost(Integer.parseInt(pair[9]));
                            bp.setBuy_price(Integer.parseInt(pair[10]));

                            bluePrintDAO.insert(bp);
                            bluePrintDAO.downloadingBlueprint=bluePrintDAO.downloadingBlueprint+1;
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 17;
                            handler.sendMessage(msg2);
                        }
                        else if(msg.contains("DBTotalCSkill"))
                        {
                            // Sets the expected number of commander-skill rows.
                            String result=msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            commander_skillDAO.totalCommanderSkill=Integer.parseInt(result);
                        }
                        else if(msg.contains("DBCSkill"))
                        {
                            // A commander-skill row has 30 comma fields; code 21 follows each
                            // insert.
                            String result=msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            String[] pair=result.split("\\,",-1);
                            Commander_Skill cs=new Commander_Skill();
                            cs.setId(Integer.parseInt(pair[0]));
                            cs.setSkill_no(pair[1]);
                            cs.setName(pair[2]);
                            cs.setImg(pair[3]);
                            cs.setSound(pair[4]);
                            cs.setCountry_id(Integer.parseInt(pair[5]));
                            cs.setDescription(pair[6]);
                            cs.setHit(Integer.parseInt(pair[7]));
                            cs.setRound_delay(Integer.parseInt(pair[8]));
                            cs.setA_turn(Integer.parseInt(pair[9]));
                            cs.setS_round(Integer.parseInt(pair[10]));
                            cs.setPre_time(Float.parseFloat(pair[11]));
                            cs.setS_time(Float.parseFloat(pair[12]));
                            cs.setAir_ground(Integer.parseInt(pair[13]));
                            cs.setIsPassive(Integer.parseInt(pair[14]));
                            cs.setAir_explosion(Integer.parseInt(pair[15]));
                            cs.setTarget_unit_id(pair[16]);
                            cs.setTarget_type(Integer.parseInt(pair[17]));
                            cs.setTarget_type_num(Integer.parseInt(pair[18]));
                            cs.setAttack_percentage(Float.parseFloat(pair[19]));
                            cs.setUse_lv(Integer.parseInt(pair[20]));
                            cs.setCp_use(Integer.parseInt(pair[21]));
                            cs.setMorale_need(Integer.parseInt(pair[22]));
                            cs.setSkill_effect(pair[23]);
                            cs.setTarget_effect(pair[24]);
                            cs.setSpecializes_target(pair[25]);
                            cs.setSpecializes_target_effect(pair[26]);
                            cs.setStar_lv(Integer.parseInt(pair[27]));
                            cs.setSell_price(Integer.parseInt(pair[28]));
                            cs.setBuy_price(Integer.parseInt(pair[29]));

                            commander_skillDAO.insert(cs);
                            commander_skillDAO.downloadingCommanderSkill=commander_skillDAO.downloadingCommanderSkill+1;
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 21;
                            handler.sendMessage(msg2);
                        }
                        //=================================================================
                        else if (msg.contains("BStart")) {  //start battle
                            // The battle starts only if the value contains the character 1
                            // anywhere, so 1, 10 and 21 all send code 6. Any value without a 1
                            // sends nothing.
                            String result=msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            if(result.contains("1"))
                            {
                                Message msg2 = handler.obtainMessage();
                                msg2.what = 6; //start battle
                                handler.sendMessage(msg2);

                            }
                        }
                        else if (msg.contains("BSkipStart")) {
                            // The value is extracted but not used; only code 71 is sent.
                            String result=msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            handler.sendEmptyMessage(71);
                        }
                        else if (msg.startsWith("BEnd")) {
                            String itemContain = msg.substring(msg.indexOf("{") + 1, msg.lastIndexOf("}"));
                            String[] pair = itemContain.split("\\|", -1);
                            // Resetting first means a field missing from this line keeps the value
                            // init gives it, instead of a value left over from the previous
                            // battle.
                            battleResult.init();  //clear previous battle result
                            for (int i = 0; i < pair.length; i++) {
                                // Gold is tested with startsWith and fills battleResult.Gold.
                                // uGold does not start with Gold, so it falls through to the
                                // contains branch below, which adds to player.Gold instead.
                                if (pair[i].startsWith("Gold")) {   //battle result

                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    battleResult.Gold = Integer.parseInt(result);
                                } else if (pair[i].contains("earnEXP")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    battleResult.EXP = Integer.parseInt(result);
                                } else if (pair[i].contains("earnUnitEXP")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    battleResult.UnitEXP = Integer.parseInt(result);
                                } else if (pair[i].contains("dlevel")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    battleResult.dLevel = Integer.parseInt(result);
                                } else if (pair[i].contains("dDiamond")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    battleResult.dDiamond = Integer.parseInt(result);
                                } else if (pair[i].contains("dBaseGas")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    battleResult.dBaseGas = Integer.parseInt(result);
                                } else if (pair[i].startsWith("Gas")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    battleResult.Gas = Integer.parseInt(result);
                                }else if (pair[i].startsWith("ExtraGas")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    battleResult.ExtraGas = Integer.parseInt(result);
                                }
                                else if (pair[i].contains("dAv_point")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    battleResult.dAvPoint = Integer.parseInt(result);
                                } else if (pair[i].contains("AcquiredBP")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    battleResult.BPString = result;
                                }
                                else if (pair[i].contains("newEXP")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    battleResult.newEXP = Integer.parseInt(result);
                                }
                                else if (pair[i].contains("BaseEXP")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    battleResult.newBaseEXP = Integer.parseInt(result);
                                }
                                else if(pair[i].startsWith("MissionProgress"))
                                {
                                    String result=pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    // Mission progress is written straight to the player, not to
                                    // battleResult.
                                    player.MissionProgress =Integer.parseInt( result);
                                }
                                else if(pair[i].startsWith("MissionReward"))
                                {
                                    String result=pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    battleResult.MissionReward=result;

                                }
                                else if(pair[i].startsWith("NewCard"))
                                {
                                    String result=pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    String[] cardArray=result.split("\\:",-1);
                                    for (int p = 0; p < cardArray.length - 1; p++) {
                                        String[] cardDet = cardArray[p].split("\\,", -1);
                                        Card card = new Card();
                                        card.id = Integer.parseInt(cardDet[0]);
                                        card.card_id = Integer.parseInt(cardDet[1]);
                                        card.hp = Integer.parseInt(cardDet[2]);
                                        card.ammo = Integer.parseInt(cardDet[3]);
                                        card.armor = Integer.parseInt(cardDet[4]);
                                        card.fuel = Integer.parseInt(cardDet[5]);
                                        card.atk = Integer.parseInt(cardDet[6]);
                                        card.avoid_rate = Float.parseFloat(cardDet[7]);
                                        card.critical_rate = Float.parseFloat(cardDet[8]);
                                        card.defense = Integer.parseInt(cardDet[9]);
                                        card.lv = Integer.parseInt(cardDet[10]);
                                        card.EXP = Integer.parseInt(cardDet[11]);
                                        card.BaseEXP = Integer.parseInt(cardDet[12]);
                                        card.primaryWeapon_no = (cardDet[13]);
                                        card.secondaryWeapon_no = (cardDet[14]);
                                        card.getBaseCardInfo(context,card.card_id);
                                        player.cards.add(card);
                                    }
                                }
                                else if (pair[i].contains("card")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    String[] cardArray = result.split("\\:", -1);
                                    // Both lists are cleared inside the branch, so a BEnd line
                                    // without a card group leaves them as init left them.
                                    battleResult.CardList.clear();
                                    battleResult.expBonus.clear();
                                    for (int p = 0; p < cardArray.length - 1; p++) {
                                        String[] cardDet = cardArray[p].split("\\,", -1);
                                        Card card = new Card();
                                        card.id = Integer.parseInt(cardDet[0]);
                                        card.lv = Integer.parseInt(cardDet[1]);
                                        card.EXP = Integer.parseInt(cardDet[2]);
                                        card.BaseEXP = Integer.parseInt(cardDet[3]);

                                        card.hp = Integer.parseInt(cardDet[4]);
                                        card.ammo = Integer.parseInt(cardDet[5]);
                                        card.armor = Integer.parseInt(cardDet[6]);
                                        card.atk = Integer.parseInt(cardDet[7]);
                                        card.avoid_rate = Float.parseFloat(cardDet[8]);
                                        card.defense = Integer.parseInt(cardDet[9]);
                                        card.expBonus=Float.parseFloat(cardDet[10]);
                                        card.Utilization=Float.parseFloat(cardDet[11]);
                                        battleResult.CardList.add(card);
                                    }
                                } else if (pair[i].contains("uGold")) {
                                    String result=pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    player.Gold =player.Gold+Integer.parseInt(result);
                                } else if (pair[i].contains("uDiamond")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    player.Diamond = player.Diamond+Integer.parseInt(result);
                                } else if (pair[i].contains("CardItem")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    String[] cardArray = result.split("\\:", -1);
                                    for (int p = 0; p < cardArray.length - 1; p++) {
                                        String[] cardDet = cardArray[p].split("\\,", -1);
                                        int id = Integer.parseInt(cardDet[0]);
                                        Card card = player.getCardById(id);
                                        card.ItemStr = cardDet[1];
                                        card.ItemQtyStr = cardDet[2];
                                    }
                                } else if (pair[i].contains("item")) {
                                    String result=pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    String[] itemArray=result.split("\\:",-1);
                                    battleResult.itemList.clear();
                                    for(int j=0;j<itemArray.length-1;j++) {
                                        String[] itemDet = itemArray[j].split("\\,", -1);
                                        Item item = new Item();
                                        item.setId(Integer.parseInt(itemDet[0]));
                                        item.setQuantity(Integer.parseInt(itemDet[1]));
                                        battleResult.itemList.add(item);
                                    }

                                } else if (pair[i].contains("material")) {
                                    String result=pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    String[] materialArray=result.split("\\:",-1);
                                    battleResult.materialList.clear();
                                    for(int j=0;j<materialArray.length-1;j++)
                                    {
                                        String[] materialDet=materialArray[j].split("\\,",-1);
                                        Material material=new Material();
                                        material.setId(Integer.parseInt(materialDet[0]));
                                        material.setQuantity(Integer.parseInt(materialDet[1]));
                                        battleResult.materialList.add(material);
                                    }

                                } else if (pair[i].contains("skill")) {
                                    String result=pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    String[] skillArray=result.split("\\:",-1);
                                    battleResult.skillFreeList.clear();
                                    for(int j=0;j<skillArray.length-1;j++)
                                    {
                                        String[] skillDet=skillArray[j].split("\\,",-1);
                                        SkillFree skill=new SkillFree();
                                        skill.setId(Integer.parseInt(skillDet[0]));
                                        skill.setQuantity(Integer.parseInt(skillDet[1]));
                                        battleResult.skillFreeList.add(skill);
                                    }

                                }else if (pair[i].contains("CSkill")) {
                                    String result=pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    String[] pair2=result.split("\\:",-1);
                                    battleResult.CSList.clear();
                                    for(int j=0;j<pair2.length-1;j++)
                                    {
                                        String[] pairDet=pair2[j].split("\\,",-1);
                                        Commander_Skill cs=new Commander_Skill();
                                        cs.setId(Integer.parseInt(pairDet[0]));
                                        cs.setQuantity(Integer.parseInt(pairDet[1]));
                                        battleResult.CSList.add(cs);
                                    }

                                }
                            }

                            // Code 7 is sent after every group has been applied.
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 7; //battle end
                            handler.sendMessage(msg2);
                        }
                        else if (msg.startsWith("BendLose"))
                        {
                            String itemContain = msg.substring(msg.indexOf("{") + 1, msg.lastIndexOf("}"));
                            String[] pair = itemContain.split("\\|", -1);
                            for(int i=0;i<pair.length;i++)
                            {
                                if(pair[i].contains("CardItem")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    String[] cardArray = result.split("\\:", -1);
                                    for (int p = 0; p < cardArray.length - 1; p++) {
                                        String[] cardDet = cardArray[p].split("\\,", -1);
                                        int id = Integer.parseInt(cardDet[0]);
                                        Card card = player.getCardById(id);
                                        card.ItemStr = cardDet[1];
                                        card.ItemQtyStr = cardDet[2];
                                        card.ConstructEquipItemList(context);
                                    }
                                }
                            }
                            handler.sendEmptyMessage(70);
                        }
                        else if (msg.contains("CardSell"))
                        {
                            String itemContain = msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            String[] pair = itemContain.split("\\,", -1);
                            player.Gold = player.Gold + Integer.parseInt(pair[0]);
                            for (int i = 1; i < pair.length - 1; i++) {
                                int id = Integer.parseInt(pair[i]);
                                player.removeCardById(id);
                            }
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 8; //end
                            handler.sendMessage(msg2);
                        }
                        else if (msg.contains("Combine")) {
                            String itemContain = msg.substring(msg.indexOf("{") + 1, msg.lastIndexOf("}"));
                            String[] pair = itemContain.split("\\|", -1);

                            for (int i = 0; i < pair.length; i++) {
                                if (pair[i].contains("Gold")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    player.Gold = Integer.parseInt(result);
                                } else if (pair[i].contains("Diamond")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    player.Diamond = Integer.parseInt(result);
                                } else if (pair[i].contains("Remove")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    String[] removeArray = result.split("\\,", -1);
                                    // The removed ids end with a trailing comma, so 5,6, removes
                                    // two cards.
                                    for (int p = 0; p < removeArray.length - 1; p++) {
                                        int id = Integer.parseInt(removeArray[p]);
                                        player.removeCardById(id);
                                    }

                                } else if (pair[i].contains("Card")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    String[] cardArray = result.split("\\:", -1);
                                    battleResult.CardList.clear();
                                    // Unlike the other card lists, this loop visits every ':'
                                    // piece. The card group must therefore have no trailing ':',
                                    // because an empty piece fails in parseInt.
                                    for (int p = 0; p < cardArray.length; p++) {
                                        String[] cardDet = cardArray[p].split("\\,", -1);
                                        Card card = new Card();
                                        card.id = Integer.parseInt(cardDet[0]);
                                        card.card_id=Integer.parseInt(cardDet[1]);
                                        // Base info is loaded before lv, EXP, BaseEXP, hp, ammo,
                                        // armor, atk and Utilization are assigned, so those fields
                                        // end up with the values from this line whatever the
                                        // lookup wrote.
                                        card.getBaseCardInfo(context,card.card_id);
                                        card.lv = Integer.parseInt(cardDet[2]);
                                        card.EXP = Integer.parseInt(cardDet[3]);
                                        card.BaseEXP = Integer.parseInt(cardDet[4]);
                                        card.hp = Integer.parseInt(cardDet[5]);
                                        card.ammo = Integer.parseInt(cardDet[6]);
                                        card.armor = Integer.parseInt(cardDet[7]);
                                        card.atk = Integer.parseInt(cardDet[8]);
                                        card.Utilization=Float.parseFloat(cardDet[9]);
                                        battleResult.CardList.add(card);
                                    }
                                }
                                else if (pair[i].contains("item")) {
                                    String result=pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    String[] itemArray=result.split("\\:",-1);
                                    battleResult.itemList.clear();
                                    for(int j=0;j<itemArray.length-1;j++) {
                                        String[] itemDet = itemArray[j].split("\\,", -1);
                                        Item item = new Item();
                                        item.setId(Integer.parseInt(itemDet[0]));
                                        item.setQuantity(Integer.parseInt(itemDet[1]));
                                        battleResult.itemList.add(item);
                                    }

                                } else if (pair[i].contains("material")) {
                                    String result=pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    String[] materialArray=result.split("\\:",-1);
                                    battleResult.materialList.clear();
                                    for(int j=0;j<materialArray.length-1;j++)
                                    {
                                        String[] materialDet=materialArray[j].split("\\,",-1);
                                        Material material=new Material();
                                        material.setId(Integer.parseInt(materialDet[0]));
                                        material.setQuantity(Integer.parseInt(materialDet[1]));
                                        battleResult.materialList.add(material);
                                    }

                                } else if (pair[i].contains("skill")) {
                                    String result=pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    String[] skillArray=result.split("\\:",-1);
                                    battleResult.skillFreeList.clear();
                                    for(int j=0;j<skillArray.length-1;j++)
                                    {
                                        String[] skillDet=skillArray[j].split("\\,",-1);
                                        SkillFree skill=new SkillFree();
                                        skill.setId(Integer.parseInt(skillDet[0]));
                                        skill.setQuantity(Integer.parseInt(skillDet[1]));
                                        battleResult.skillFreeList.add(skill);
                                    }

                                }else if (pair[i].contains("CSkill")) {
                                    String result=pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    String[] pair2=result.split("\\:",-1);
                                    battleResult.CSList.clear();
                                    for(int j=0;j<pair2.length-1;j++)
                                    {
                                        String[] pairDet=pair2[j].split("\\,",-1);
                                        Commander_Skill cs=new Commander_Skill();
                                        cs.setId(Integer.parseInt(pairDet[0]));
                                        cs.setQuantity(Integer.parseInt(pairDet[1]));
                                        battleResult.CSList.add(cs);
                                    }

                                }
                            }

                            // Code 9 is sent after the whole Combine line has been applied.
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 9; //end
                            handler.sendMessage(msg2);
                        }
                        //get friend list
                        else if (msg.startsWith("fd")) {//fd{type<data>; type 1, 0 or 3
                            // The list type is the number between '{' and the last '<'. For
                            // fd{0<...>, online is 0.
                            int online=Integer.parseInt(msg .substring(msg.indexOf("{") + 1, msg.lastIndexOf("<")));
                            String itemContain=msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            // Friend records are separated by ';' with a trailing ';'. Each record
                            // has 17 '|' fields: id, greeting, minutes since last online, name,
                            // level, ten fields for one display card, asking flag and state.
                            String[] pair = itemContain.split("\\;", -1);
                            friends.clear();
                            for (int b = 0; b < pair.length - 1; b++) {
                                String[] pairFd = pair[b].split("\\|", -1);
                                Friend fd = new Friend();
                                fd.ID = Integer.parseInt(pairFd[0]);
                                fd.Greeting=pairFd[1];
                                fd.lastOnlineTimeInMin=Float.parseFloat(pairFd[2]);
                                fd.name = pairFd[3];
                                fd.Level = Integer.parseInt(pairFd[4]);
                                Card card = new Card();
                                card.id = Integer.parseInt(pairFd[5]);
                                card.card_id = Integer.parseInt(pairFd[6]);
                                card.hp = Integer.parseInt(pairFd[7]);
                                card.ammo = Integer.parseInt(pairFd[8]);
                                card.armor = Integer.parseInt(pairFd[9]);
                                card.fuel = Integer.parseInt(pairFd[10]);
                                card.atk = Integer.parseInt(pairFd[11]);
                                card.avoid_rate = Float.parseFloat(pairFd[12]);
                                card.critical_rate = Float.parseFloat(pairFd[13]);
                                card.lv = Integer.parseInt(pairFd[14]);
                                fd.Asking = Integer.parseInt(pairFd[15]);
                                // state is used only for the filter below; it is not stored on the
                                // Friend.
                                int state = Integer.parseInt(pairFd[16]);
                                fd.cards.add(card);
                                if(online==0) //only friends with state above 60
                                {
                                    // With online 0, a record with state 45 is dropped and one
                                    // with state 61 is kept. Lists of type 1 or 3 keep every
                                    // record.
                                    if(state>60)
                                    {
                                        friends.add(fd);

                                    }
                                }else
                                {
                                    friends.add(fd);
                                }
                            }
                            // Type 1 sends code 10, type 0 sends 12 and type 3 sends 32, so the
                            // receiver can tell which list was refreshed.
                            Message msg2 = handler.obtainMessage();
                            if(online==1)
                                msg2.what = 10; //online friends
                            else if(online==0)
                                msg2.what = 12; //offline friend
                            else if(online==3) //fb friend
                                msg2.what = 32;
                            handler.sendMessage(msg2);
                        } else if (msg.startsWith("GetPendingFd")) {
                            //count the pending Friend
                            String result = msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            // The pending-request count is stored on the player, then code 84 is
                            // sent.
                            int pendingFd=Integer.parseInt(result);
                            player.totalPendingFd=pendingFd;
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 84;
                            handler.sendMessage(msg2);

                        } else if (msg.contains("AcceptFd")) { //accept friend
                            // Keeps the index of the last friend whose ID equals the value and
                            // removes that entry only. totalPendingFd drops by one even if no
                            // entry matched.
                            String result = msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            int Acceptpos = -1;
                            for (int b = 0; b < friends.size(); b++) {
                                if (Integer.parseInt(result) == friends.get(b).ID) {
                                    Acceptpos = b;
                                }
                            }
                            if (Acceptpos != -1)
                                friends.remove(Acceptpos);
                            player.totalPendingFd--;
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 33; //accept request
                            handler.sendMessage(msg2);
                        } else if (msg.contains("AcceptAllFd")) { //accept friend
                            friends.clear();
                            player.totalPendingFd=0;
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 33; //accept request
                            handler.sendMessage(msg2);
                        } else if (msg.contains("RejectFd")) {
                            // Works like the accept branch: the last matching friend is removed,
                            // the pending count drops by one, and the same code 33 is sent.
                            String result = msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            int Rejectpos = -1;
                            for (int b = 0; b < friends.size(); b++) {
                                if (Integer.parseInt(result) == friends.get(b).ID) {
                                    Rejectpos = b;
                                }
                            }
                            if (Rejectpos != -1)
                                friends.remove(Rejectpos);
                            player.totalPendingFd--;
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 33; //reject request
                            handler.sendMessage(msg2);
                        } else if (msg.contains("SearchFd")) {
                            // Search results use ';' between records with a trailing ';', and 15
                            // '|' fields: id, greeting, last online, name, level, then ten card
                            // fields.
                            String pureData=msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            String[] pairFd = pureData.split("\\;", -1);
                            searchfriends.clear();
                            for (int b = 0; b < pairFd.length - 1; b++) {
                                String[] pairFdInfo = pairFd[b].split("\\|", -1);
                                Friend fd = new Friend();
                                fd.ID = Integer.parseInt(pairFdInfo[0]);
                                fd.Greeting=pairFdInfo[1];
                                fd.lastOnlineTimeInMin = Float.parseFloat(pairFdInfo[2]);
                                fd.name = pairFdInfo[3];
                                fd.Level = Integer.parseInt(pairFdInfo[4]);
                                Card card = new Card();
                                card.id = Integer.parseInt(pairFdInfo[5]);
                                card.card_id =Integer.parseInt( pairFdInfo[6]);
                                card.hp = Integer.parseInt(pairFdInfo[7]);
                                card.ammo = Integer.parseInt(pairFdInfo[8]);
                                card.armor = Integer.parseInt(pairFdInfo[9]);
                                card.fuel = Integer.parseInt(pairFdInfo[10]);
                                card.atk = Integer.parseInt(pairFdInfo[11]);
                                card.avoid_rate = Float.parseFloat(pairFdInfo[12]);
                                card.critical_rate = Float.parseFloat(pairFdInfo[13]);
                                card.lv=Integer.parseInt(pairFdInfo[14]);
                                fd.cards.add(card);
                                searchfriends.add(fd);

                            }
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 11; //search
                            handler.sendMessage(msg2);
                        }
                        else if (msg.contains("FindFdByID")) {
                            // Lookup-by-id results use ':' between records, and a different field
                            // order: id, name, level, ten card fields, then last online and
                            // greeting.
                            String pureData=msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            String[] pairFd = pureData.split("\\:", -1);
                            searchfriends.clear();
                            for (int b = 0; b < pairFd.length - 1; b++) {
                                String[] pairFdInfo = pairFd[b].split("\\|", -1);
                                Friend fd = new Friend();
                                fd.ID = Integer.parseInt(pairFdInfo[0]);
                                fd.name = pairFdInfo[1];
                                fd.Level = Integer.parseInt(pairFdInfo[2]);
                                Card card = new Card();
                                card.id = Integer.parseInt(pairFdInfo[3]);
                                card.card_id = Integer.parseInt(pairFdInfo[4]);
                                card.hp = Integer.parseInt(pairFdInfo[5]);
                                card.ammo = Integer.parseInt(pairFdInfo[6]);
                                card.armor = Integer.parseInt(pairFdInfo[7]);
                                card.fuel = Integer.parseInt(pairFdInfo[8]);
                                card.atk = Integer.parseInt(pairFdInfo[9]);
                                card.avoid_rate = Float.parseFloat(pairFdInfo[10]);
                                card.critical_rate = Float.parseFloat(pairFdInfo[11]);
                                card.lv=Integer.parseInt(pairFdInfo[12]);
                                fd.lastOnlineTimeInMin=Float.parseFloat(pairFdInfo[13]);
                                fd.Greeting=pairFdInfo[14];
                                fd.cards.add(card);
                                searchfriends.add(fd);
                            }

                            Message msg2 = handler.obtainMessage();
                            msg2.what = 31; //search fd by ID
                            handler.sendMessage(msg2);
                        }
                        else if (msg.contains("AddFd")) {
                            // No data is read; code 63 only signals that the request was
                            // acknowledged.
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 63; //Add
                            handler.sendMessage(msg2);
                        } else if (msg.contains("Assign")) {
                            // Five comma fields in this order: available points, ATK, DEF, TEC,
                            // DES. This differs from the Var order in the login line, where the
                            // points come last.
                            String result = msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            String[] pair = result.split("\\,", -1);
                            player.Available_Point = Integer.parseInt(pair[0]);
                            player.ATK = Integer.parseInt(pair[1]);
                            player.DEF = Integer.parseInt(pair[2]);
                            player.TEC = Integer.parseInt(pair[3]);
                            player.DES = Integer.parseInt(pair[4]);
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 15; //assign
                            handler.sendMessage(msg2);
                        } else if (msg.contains("ResetPoint")) {
                            // The server sends only available points and diamonds; the four stats
                            // are set to 0 here on the client.
                            String result = msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            String[] pair = result.split("\\,", -1);
                            player.Available_Point = Integer.parseInt(pair[0]);
                            player.Diamond = Integer.parseInt(pair[1]);
                            player.ATK = 0;
                            player.DEF = 0;
                            player.TEC = 0;
                            player.DES = 0;
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 16; //reset points
                            handler.sendMessage(msg2);
                        } else if (msg.contains("Craft")) {
                            // Gold replaces the total. The item, skill, material and CS groups
                            // each clear and replace the matching whole player list, while crafted
                            // cards are appended.
                            String itemContain = msg.substring(msg.indexOf("{") + 1, msg.lastIndexOf("}"));
                            String[] pair = itemContain.split("\\|", -1);
                            for (int i = 0; i < pair.length; i++) {
                                if (pair[i].contains("Gold")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    player.Gold = Integer.parseInt(result);
                                } else if (pair[i].contains("item")) {

                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    String[] itemArray = result.split("\\:", -1);
                                    player.items.clear();
                                    for (int j = 0; j < itemArray.length - 1; j++) {
                                        String[] itemDet = itemArray[j].split("\\,", -1);
                                        Item item = new Item();
                                        item.setId(Integer.parseInt(itemDet[0]));
                                        item.setQuantity(Integer.parseInt(itemDet[1]));
                                        item.setAvailableQty(item.getQuantity());
                                        player.items.add(item);
                                    }
                                } else if (pair[i].contains("skill")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    String[] skillArray = result.split("\\:", -1);
                                    player.skills.clear();
                                    for (int j = 0; j < skillArray.length - 1; j++) {
                                        String[] skillDet = skillArray[j].split("\\,", -1);
                                        SkillFree skill = new SkillFree();
                                        skill.setId(Integer.parseInt(skillDet[0]));
                                        skill.setQuantity(Integer.parseInt(skillDet[1]));
                                        skill.setAvailableQty(skill.getQuantity());
                                        player.skills.add(skill);
                                    }

                                } else if (pair[i].contains("material")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    String[] materialArray = result.split("\\:", -1);
                                    player.materials.clear();
                                    for (int j = 0; j < materialArray.length - 1; j++) {
                                        String[] materialDet = materialArray[j].split("\\,", -1);
                                        Material material = new Material();
                                        material.setId(Integer.parseInt(materialDet[0]));
                                        material.setQuantity(Integer.parseInt(materialDet[1]));
                                        player.materials.add(material);
                                    }

                                } else if (pair[i].contains("CS")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    String[] CSArray = result.split("\\:", -1);
                                    player.CSkills.clear();
                                    for (int j = 0; j < CSArray.length - 1; j++) {
                                        String[] CSDet = CSArray[j].split("\\,", -1);

                                        Commander_Skill CS = new Commander_Skill();
                                        CS.setId(Integer.parseInt(CSDet[0]));
                                        CS.setQuantity(Integer.parseInt(CSDet[1]));
                                        player.CSkills.add(CS);
                                    }
                                } else if (pair[i].contains("card")) {
                                    String result=pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    String[] cardArray=result.split("\\:",-1);

                                    for (int y = 0; y < cardArray.length - 1; y++) {
                                        Log.d(TAG, "carftCard: "+cardArray[y]);
                                        String[] cardDet=cardArray[y].split("\\,",-1);
                                        int id= Integer.parseInt(cardDet[0]);
                                        int baseID=Integer.parseInt(cardDet[1]);
                                        BaseCard bcard= baseCardDAO.get(baseID);
                                        Card card=new Card();
                                        card.id=id;
                                        // Info is loaded by card number, then card_id is taken
                                        // from the BaseCard, so the stored id matches the local
                                        // table row.
                                        card.getBaseCardInfo(context,bcard.getCard_no());
                                        card.card_id=bcard.getId();
                                        card.ConstructBasicSkillList(context);
                                        card.SetSkillEffect();
                                        player.cards.add(card);
                                    }
                                }
                            }
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 18;
                            handler.sendMessage(msg2);
                        } else if (msg.contains("ShopBuy")) {
                            // Gold replaces the total, and each list group replaces the whole
                            // player list. The skill, CSkill and Material keys use case-sensitive
                            // startsWith, so Material needs a capital M here.
                            String itemContain = msg.substring(msg.indexOf("{") + 1, msg.lastIndexOf("}"));
                            String[] pair = itemContain.split("\\|", -1);

                            for (int i = 0; i < pair.length; i++) {
                                if (pair[i].contains("Gold")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    player.Gold = Integer.parseInt(result);
                                } else if (pair[i].contains("item")) {

                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    String[] itemArray = result.split("\\:", -1);
                                    player.items.clear();
                                    for (int j = 0; j < itemArray.length - 1; j++) {
                                        String[] itemDet = itemArray[j].split("\\,", -1);
                                        Item item = new Item();
                                        item.setId(Integer.parseInt(itemDet[0]));
                                        item.setQuantity(Integer.parseInt(itemDet[1]));
                                        item.setAvailableQty(item.getQuantity());
                                        player.items.add(item);
                                    }
                                } else if (pair[i].startsWith("skill")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    String[] skillArray = result.split("\\:", -1);
                                    player.skills.clear();
                                    for (int j = 0; j < skillArray.length - 1; j++) {
                                        String[] skillDet = skillArray[j].split("\\,", -1);
                                        SkillFree skill = new SkillFree();
                                        skill.setId(Integer.parseInt(skillDet[0]));
                                        skill.setQuantity(Integer.parseInt(skillDet[1]));
                                        skill.setAvailableQty(skill.getQuantity());
                                        player.skills.add(skill);
                                    }
                                }
                                else if (pair[i].startsWith("CSkill")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    String[] cskArray = result.split("\\:", -1);
                                    player.CSkills.clear();
                                    for (int j = 0; j < cskArray.length - 1; j++) {
                                        String[] cskDet = cskArray[j].split("\\,", -1);
                                        Commander_Skill csk = new Commander_Skill();
                                        csk.setId(Integer.parseInt(cskDet[0]));
                                        csk.setQuantity(Integer.parseInt(cskDet[1]));
                                        csk.setAvailableQty(csk.getQuantity());
                                        player.CSkills.add(csk);
                                    }

                                } else if (pair[i].startsWith("Material")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    String[] materialArray = result.split("\\:", -1);
                                    player.materials.clear();
                                    for (int j = 0; j < materialArray.length - 1; j++) {
                                        String[] materialDet = materialArray[j].split("\\,", -1);
                                        Material material = new Material();
                                        material.setId(Integer.parseInt(materialDet[0]));
                                        material.setQuantity(Integer.parseInt(materialDet[1]));
                                        player.materials.add(material);
                                    }

                                }
                            }

                            Message msg2 = handler.obtainMessage();
                            msg2.what = 19;
                            handler.sendMessage(msg2);
                        }else if (msg.contains("ShopSell")) {
                            // Same group layout and replacement rules as ShopBuy; only the Handler
                            // code, 20, differs.
                            String itemContain = msg.substring(msg.indexOf("{") + 1, msg.lastIndexOf("}"));
                            String[] pair = itemContain.split("\\|", -1);

                            for (int i = 0; i < pair.length; i++) {
                                if (pair[i].contains("Gold")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    player.Gold = Integer.parseInt(result);
                                } else if (pair[i].contains("item")) {

                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    String[] itemArray = result.split("\\:", -1);
                                    player.items.clear();
                                    for (int j = 0; j < itemArray.length - 1; j++) {
                                        String[] itemDet = itemArray[j].split("\\,", -1);
                                        Item item = new Item();
                                        item.setId(Integer.parseInt(itemDet[0]));
                                        item.setQuantity(Integer.parseInt(itemDet[1]));
                                        item.setAvailableQty(item.getQuantity());
                                        player.items.add(item);
                                    }
                                } else if (pair[i].startsWith("skill")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    String[] skillArray = result.split("\\:", -1);
                                    player.skills.clear();
                                    for (int j = 0; j < skillArray.length - 1; j++) {
                                        String[] skillDet = skillArray[j].split("\\,", -1);
                                        SkillFree skill = new SkillFree();
                                        skill.setId(Integer.parseInt(skillDet[0]));
                                        skill.setQuantity(Integer.parseInt(skillDet[1]));
                                        skill.setAvailableQty(skill.getQuantity());
                                        player.skills.add(skill);
                                    }
                                }
                                else if (pair[i].startsWith("CSkill")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    String[] cskArray = result.split("\\:", -1);
                                    player.CSkills.clear();
                                    for (int j = 0; j < cskArray.length - 1; j++) {
                                        String[] cskDet = cskArray[j].split("\\,", -1);
                                        Commander_Skill csk = new Commander_Skill();
                                        csk.setId(Integer.parseInt(cskDet[0]));
                                        csk.setQuantity(Integer.parseInt(cskDet[1]));
                                        csk.setAvailableQty(csk.getQuantity());
                                        player.CSkills.add(csk);
                                    }

                                } else if (pair[i].startsWith("Material")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    String[] materialArray = result.split("\\:", -1);
                                    player.materials.clear();
                                    for (int j = 0; j < materialArray.length - 1; j++) {
                                        String[] materialDet = materialArray[j].split("\\,", -1);
                                        Material material = new Material();
                                        material.setId(Integer.parseInt(materialDet[0]));
                                        material.setQuantity(Integer.parseInt(materialDet[1]));
                                        player.materials.add(material);
                                    }

                                }
                            }

                            Message msg2 = handler.obtainMessage();
                            msg2.what = 20;
                            handler.sendMessage(msg2);
                        }
                        else if (msg.contains("SetCS")) {
                            // The value replaces CSkillStr unless it contains Fail. Code 22 is
                            // sent either way, so the receiver cannot tell the two cases apart
                            // from the code alone.
                            String result=msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            if(!result.contains("Fail"))
                                player.CSkillStr=result;
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 22;
                            handler.sendMessage(msg2);
                        }
                        else if (msg.contains("ShopSlot")) {
                            // Each capacity group replaces one limit. The MaxEquipment value is
                            // stored in MaxItem.
                            String itemContain = msg.substring(msg.indexOf("{") + 1, msg.lastIndexOf("}"));
                            String[] pair = itemContain.split("\\|", -1);
                            for (int i = 0; i < pair.length; i++) {
                                if (pair[i].contains("Diamond")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    player.Diamond = Integer.parseInt(result);
                                } else if (pair[i].contains("MaxCard")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    player.MaxCard = Integer.parseInt(result);
                                } else if (pair[i].contains("MaxSkill")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    player.MaxSkill = Integer.parseInt(result);
                                } else if (pair[i].contains("MaxEquipment")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    player.MaxItem = Integer.parseInt(result);
                                } else if (pair[i].contains("MaxCS")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    player.MaxCS = Integer.parseInt(result);
                                } else if (pair[i].contains("MaxMaterial")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    player.MaxMaterial = Integer.parseInt(result);
                                } else if (pair[i].contains("MaxFriend")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    player.MaxFriend = Integer.parseInt(result);
                                }

                            }
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 24;

                            handler.sendMessage(msg2);
                        }
                        else if (msg.contains("ShopCoin")) {
                            // Diamond and Gold values replace the totals; code 29 follows.
                            String itemContain = msg.substring(msg.indexOf("{") + 1, msg.lastIndexOf("}"));
                            String[] pair = itemContain.split("\\|", -1);
                            for (int i = 0; i < pair.length; i++) {
                                if (pair[i].contains("Diamond")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    player.Diamond = Integer.parseInt(result);
                                } else if (pair[i].contains("Gold")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    player.Gold = Integer.parseInt(result);
                                }
                            }
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 29;
                            handler.sendMessage(msg2);
                        }
                        else if (msg.contains("ShopSTG")) { //buy stamina
                            // Gas and ExtraGas use startsWith so neither key matches the other.
                            // Both values replace the current stamina figures.
                            String itemContain = msg.substring(msg.indexOf("{") + 1, msg.lastIndexOf("}"));
                            String[] pair = itemContain.split("\\|", -1);
                            for (int i = 0; i < pair.length; i++) {
                                if (pair[i].contains("Diamond")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    player.Diamond = Integer.parseInt(result);
                                } else if (pair[i].startsWith("Gas")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                   player.Gas = Integer.parseInt(result);
                                }
                                else if (pair[i].startsWith("ExtraGas")) {
                                    String result = pair[i].substring(pair[i].indexOf("<") + 1, pair[i].lastIndexOf(">"));
                                    player.ExtraGas= Integer.parseInt(result);
                                }
                            }
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 30;

                            handler.sendMessage(msg2);
                        }
                        else if (msg.contains("EquipSkill")) { //update skill
                            // The card id sits between '{' and the last '<'. EquipSkill{42<xyz>}
                            // gives card 42 and sets its SkillStr to xyz; the card must already be
                            // in player.cards.
                            String cardCode = msg.substring(msg.indexOf("{") + 1, msg.lastIndexOf("<"));
                            Card card = player.getCardById(Integer.parseInt(cardCode));
                            String itemContain = msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            card.SkillStr = itemContain;
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 25;
                            handler.sendMessage(msg2);
                        }
                        else if (msg.contains("EquipItem")) {
                            String cardCode = msg.substring(msg.indexOf("{") + 1, msg.lastIndexOf("<"));
                            Card card = player.getCardById(Integer.parseInt(cardCode));
                            String itemContain = msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            // The value holds two '|' parts, the item string and the quantity
                            // string, which are copied to the card as they are.
                            String[] pair = itemContain.split("\\|", -1);
                            card.ItemStr = pair[0];
                            card.ItemQtyStr = pair[1];
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 26;
                            handler.sendMessage(msg2);
                        }
                        else if (msg.contains("ReadInboxMsg")) {
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 27;
                            handler.sendMessage(msg2);
                        }else if (msg.contains("GetSupplyTime")) {
                            // Seconds until the next free supply. Zero or less marks the supply
                            // ready and leaves arg1 at 0. A positive count clears the flag and
                            // puts the count in arg1. Code 87 is sent either way.
                            int second = Integer.parseInt(msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">")));
                            Message msg2 = handler.obtainMessage();
                            if(second<=0) //free supply
                            {
                                player.supplyReady=true;
                            }
                            else  //supply not ready yet, pass the remaining seconds
                            {
                                player.supplyReady=false;
                                msg2.arg1=second;
                            }
                           msg2.what = 87;
                            handler.sendMessage(msg2);
                        }else if (msg.contains("ClaimSupply")) {
                            int supply = Integer.parseInt(msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">")));
                            // Gas is capped at BaseGas, and the excess goes to ExtraGas. With Gas
                            // 40, supply 30 and BaseGas 60, ExtraGas becomes 10 and Gas 60.
                            // ExtraGas is replaced, not added to.
                            if(player.Gas+supply>player.BaseGas)
                            {
                                player.ExtraGas=player.Gas+supply-player.BaseGas;
                                player.Gas=player.BaseGas;
                            }
                            else
                                player.Gas+=supply;
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 88;
                            handler.sendMessage(msg2);
                        }else if (msg.contains("RecoverSTGByAd")) {
                            int supply = Integer.parseInt(msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">")));
                            // The amount is added to Gas with no BaseGas cap, unlike the supply
                            // claim above.
                            player.Gas+=supply;
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 89;
                            handler.sendMessage(msg2);
                        }
                        else if (msg.contains("ClaimInboxMsg")) {
                            // Comma fields: message id, gold, diamonds, gas, reward code,
                            // quantity, and for card rewards a new card id. Gold, diamonds and gas
                            // are added to the current totals.
                            String itemContain = msg.substring(msg.indexOf("{") + 1, msg.lastIndexOf("}"));
                            String[] pair = itemContain.split("\\,", -1);
                            int id=Integer.parseInt(pair[0]);
                            player.Gold+=Integer.parseInt(pair[1]);
                            player.Diamond+=Integer.parseInt(pair[2]);
                            player.Gas+=Integer.parseInt(pair[3]);
                            // The reward type comes from the code's prefix. cs is tested before
                            // the c or e branch, so commander-skill codes are not treated as
                            // cards, and a cs code never starts with s.
                            if(pair[4].startsWith("i"))
                            {
                                // The item looked up by code gets the reward quantity and is
                                // appended as a new entry, without merging into an existing entry
                                // with the same id.
                                Item item=itemDAO.getByItemNo(pair[4]);
                                item.setQuantity(Integer.parseInt(pair[5]));
                                item.setAvailableQty(item.getQuantity());
                                player.items.add(item);
                            }else if(pair[4].startsWith("s"))
                            {
                               Skill skill=skillDAO.getBySkillNo(pair[4]);
                                SkillFree skillFree=new SkillFree();
                                skillFree.setId(skill.getId());
                                skillFree.setQuantity(Integer.parseInt(pair[5]));
                                skillFree.setAvailableQty(skillFree.getQuantity());
                                player.skills.add(skillFree);
                            }
                            else if(pair[4].startsWith("cs"))
                            {
                                Commander_Skill skill=commander_skillDAO.getBySkillNo(pair[4]);
                                skill.setQuantity(Integer.parseInt(pair[5]));
                                skill.setAvailableQty(skill.getQuantity());
                                player.CSkills.add(skill);
                            }
                            else if(pair[4].startsWith("m"))
                            {
                                Material material=materialDAO.get(pair[4]);
                                material.setQuantity(Integer.parseInt(pair[5]));
                                player.materials.add(material);
                            }
                            else if(pair[4].startsWith("c") || pair[4].startsWith("e"))
                            {
                                BaseCard bcard= baseCardDAO.get(pair[4]);
                                int cardid=Integer.parseInt(pair[5]);
                                Card card=new Card();
                                card.id=Integer.parseInt(pair[6]);
                                card.getBaseCardInfo(context,bcard.getCard_no());
                                card.SetSkillEffect();
                                card.card_id=bcard.getId();
                                card.primaryWeapon_no=bcard.getPrimary_weapon();
                                card.secondaryWeapon_no=bcard.getSecondary_weapon();
                                player.cards.add(card);
                            }
                            // Marks the message claimed locally. The id must be in
                            // player.inboxMessages, or the call on the lookup result throws.
                            player.getInboxMessageById(id).setClaimed(1);
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 28;
                            handler.sendMessage(msg2);
                        }
                        else if (msg.contains("UpdateGreeting")) {
                            String result=msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            // The greeting is replaced with the text as received, then code 34 is
                            // sent.
                            player.Greeting=result;
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 34;
                            handler.sendMessage(msg2);
                        }
                        else if (msg.startsWith("Summon")) {
                            String result=msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            // Three sections separated by ||: free summons left, ad summon
                            // seconds, and the summon list. Summon<2||30||...> sets FBSummonRemain
                            // 2 and SummonAdSec 30.
                            String[] pair=result.split("\\|\\|",-1);
                            player.FBSummonRemain= Integer.parseInt(pair[0]);
                            player.SummonAdSec= Integer.parseInt(pair[1]);
                            // Summon entries are '|'-separated with a trailing '|', each with 12
                            // comma fields. A single '|' splits only the third section, because
                            // the || breaks were already consumed above.
                            String[] summonArray=pair[2].split("\\|",-1);
                            summons.clear();
                            for(int i=0;i<summonArray.length-1;i++)
                            {
                                String[] summonDet=summonArray[i].split("\\,",-1);
                                Summon summon=new Summon();
                                summon.setID(Integer.parseInt(summonDet[0]));
                                summon.setSummon_no(summonDet[1]);
                                summon.setSummon_name(summonDet[2]);
                                summon.setSummon_description(summonDet[3]);
                                summon.setMaxStar(Integer.parseInt(summonDet[4]));
                                summon.setMinStar(Integer.parseInt(summonDet[5]));
                                summon.setPayType(Integer.parseInt(summonDet[6]));
                                summon.setSinglePrice(Integer.parseInt(summonDet[7]));
                                summon.setTenPrice(Integer.parseInt(summonDet[8]));
                                summon.setUpUnits(summonDet[9]);
                                summon.setUpPercentage(Integer.parseInt(summonDet[10]));
                                summon.setExpiryDate(summonDet[11]);
                                summons.add(summon);
                            }

                            Message msg2 = handler.obtainMessage();
                            msg2.what = 36; //pull card
                            handler.sendMessage(msg2);
                        }else if (msg.startsWith("Version")) { //check what version update is required

                            String result=msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            String[] para=result.split("\\,",-1);
                            // Type 1 sends what 37 with arg1 0, type 2 sends 37 with arg1 1, and
                            // any other type sends 38. For 1,p,5,d the receiver gets what 37, arg1
                            // 0, arg2 5 and obj p|d.
                            int type=Integer.parseInt(para[0]);
                            String filePath=para[1];
                            int versionNo=Integer.parseInt(para[2]);
                            String versionDetail=para[3];
                            // Path and detail travel together in obj, joined by '|'.
                            filePath=filePath+"|"+versionDetail;
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 38;
                            if(type==1)
                            {
                                msg2.what = 37;
                                msg2.arg1=0;
                                msg2.arg2=versionNo;
                                msg2.obj=filePath;
                            }
                            else if(type==2)
                            {
                                msg2.what = 37;
                                msg2.arg1=1;
                                msg2.arg2=versionNo;
                                msg2.obj=filePath;

                            }
                            handler.sendMessage(msg2);

                        } else if (msg.startsWith("GetInbox")) {
                            // Replaces the inbox with the same nine-field, trailing-':' layout
                            // used in the login line, then sends code 39.
                            String result=msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            String[] msgArray=result.split("\\:",-1);
                            player.inboxMessages.clear();
                            for(int j=0;j<msgArray.length-1;j++)
                            {
                                String[] inboxDet=msgArray[j].split("\\,",-1);
                                InboxMessage appMessage=new InboxMessage();
                                appMessage.setId(Integer.parseInt(inboxDet[0]));
                                appMessage.setTitle(inboxDet[1]);
                                appMessage.setDescription(inboxDet[2]);
                                appMessage.setGift_id_str(inboxDet[3]);
                                appMessage.setGift_qty_str(inboxDet[4]);
                                appMessage.setClaimed(Integer.parseInt(inboxDet[5]));
                                appMessage.setStartDate(inboxDet[6]);
                                appMessage.setExpiryDate(Integer.parseInt(inboxDet[7]));
                                appMessage.setRead(Integer.parseInt(inboxDet[8]));

                                player.inboxMessages.add(appMessage);
                            }
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 39;
                            handler.sendMessage(msg2);
                        } else if (msg.startsWith("ChangeName")) {
                            // The new name replaces player.name, then code 40 is sent.
                            String result = msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            player.name=result;
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 40;
                            handler.sendMessage(msg2);
                        }
                        else if (msg.startsWith("DBTotalWorldMapPoints")) {
                            String result = msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            // Sets the expected number of world-map point rows.
                            worldMapPointDAO.totalMapPoints =Integer.parseInt( result );
                        }
                        else if (msg.startsWith("DBWorldMapPoints")) {
                            String result = msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            // A point row has four comma fields: index, x, y and region text. Code
                            // 41 follows each insert.
                            String[] mappoint = result.split("\\,", -1);
                            WorldMapPoint point=new WorldMapPoint();
                            point.setIndex(Integer.parseInt(mappoint[0]));
                            point.setX(Float.parseFloat(mappoint[1]));
                            point.setY(Float.parseFloat(mappoint[2]));
                            point.setRegionText(mappoint[3]);
                            worldMapPointDAO.insert(point);
                            worldMapPointDAO.downloadingMapPoints=worldMapPointDAO.downloadingMapPoints+1;
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 41;
                            handler.sendMessage(msg2);

                        }
                        else if (msg.startsWith("DBTotalWorldMapPaths")) {
                            String result = msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            // Sets the expected number of world-map path rows.
                            worldMapPathDAO.totalMapPaths =Integer.parseInt( result );
                        }else if (msg.startsWith("DBWorldMapPaths")) {
                            String result = msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            // A path row has five comma fields: index, two point indexes, hidden
                            // flag and path text. Code 42 follows each insert.
                            String[] path = result.split("\\,", -1);
                            WorldMapPath worldMapPath=new WorldMapPath();
                            worldMapPath.setIndex(Integer.parseInt(path[0]));
                            worldMapPath.setP1(Integer.parseInt(path[1]));
                            worldMapPath.setP2(Integer.parseInt(path[2]));
                            worldMapPath.setIshidden(Integer.parseInt(path[3]));
                            worldMapPath.setPathText(path[4]);
                            worldMapPathDAO.insert(worldMapPath);
                            worldMapPathDAO.downloadingMapPaths=worldMapPathDAO.downloadingMapPaths+1;
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 42;
                            handler.sendMessage(msg2);
                        }
                        else if (msg.startsWith("DBTotalWorldCurrentVersion")) {

                            String result = msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            // Three comma-separated version numbers, stored in version row 0
                            // before the tables are reset.
                            String[] version = result.split("\\,", -1);
                            int currentPlayVersion=Integer.parseInt(version[0]);
                            int currentWorldPointVersion=Integer.parseInt(version[1]);
                            int currentWorldPathVersion=Integer.parseInt(version[2]);
                            versionDAO.update(0, currentPlayVersion, currentWorldPointVersion, currentWorldPathVersion);

                            // Each table is dropped through its DAO before being recreated with
                            // raw SQL. The drop must come first, or CREATE TABLE would fail on an
                            // existing table. Point and path lines that follow then insert into
                            // empty tables.
                            SQLiteDatabase db = DBHelper.getDatabase(context);
                            //recreate the world map tables
                            worldMapPointDAO.dropTable();
                            // The points table has columns ID, X, Y and Region.
                            db.execSQL("CREATE TABLE WorldMapPoint (ID INTEGER PRIMARY KEY, X FLOAT, Y FLOAT, Region TEXT)");
                            worldMapPathDAO.dropTable();
                            // The paths table has columns ID, P1, P2, pathPoints and ishidden.
                            db.execSQL( "CREATE TABLE WorldMapPath (ID INTEGER PRIMARY KEY, P1 INTEGER, P2 INTEGER, pathPoints TEXT,ishidden INTEGER)");

                        }
                        else if (msg.startsWith("DBWorldMapVersionMatch")) {
                           //pretend path updated
                            Message msg2 = handler.obtainMessage();
                            // Sends the same code 42 as a downloaded path row, without touching
                            // any table.
                            msg2.what = 42;
                            handler.sendMessage(msg2);
                        }
                        else if (msg.contains("Reconnect")) {
                            // Only code 43 is sent; this branch opens no new connection.
                            handler.sendEmptyMessage(43);

                        }else if (msg.contains("Event")) {  //get event list
                            // Event entries are separated by '|'; empty pieces are skipped, so a
                            // trailing '|' is harmless. Each entry has three comma fields: name,
                            // end date and image id.
                            String pureData= msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            String[] pair=pureData.split("\\|",-1);
                            events.clear();
                            for(int i=0;i<pair.length;i++)
                            {
                                if(!pair[i].isEmpty())
                                {
                                    Event e=new Event();
                                    String[] eventParam=pair[i].split("\\,",-1);
                                    e.setEventName(eventParam[0]);
                                    e.setEventEndDate(eventParam[1]);
                                    e.setImgID(eventParam[2]);
                                    events.add(e);
                                }
                            }
                            handler.sendEmptyMessage(44);
                        }
                        else if (msg.contains("ResumeBattle")) {  //check for a battle to resume
                            String pureData= msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            // The value is a flag, then ':' and mission data. Flag 1 replaces
                            // events with one Event holding one Mission and sends 80; any other
                            // flag sends 81 and leaves events unchanged.
                            String[] resumeState=pureData.split("\\:",-1);
                            if(Integer.parseInt(resumeState[0])==1) //resume mission
                            {
                                String missionData=resumeState[1];
                                events.clear();
                                Event e=new Event();
                                ArrayList<Mission> missions=new ArrayList<Mission>();
                                String[] missionParam=missionData.split("\\,",-1);
                                Mission mission=new Mission();
                                // The first comma field of the mission data is not read; mission
                                // values start at index 1.
                                mission.setId(Integer.parseInt(missionParam[1]));
                                mission.setMissionID(missionParam[2]);
                                mission.setName(missionParam[3]);
                                mission.setGas(Integer.parseInt(missionParam[4]));
                                mission.setFuel_limit(Integer.parseInt(missionParam[5]));
                                mission.setTurn(Integer.parseInt(missionParam[6]));
                                mission.setMaxEnemy(Integer.parseInt(missionParam[7]));
                                mission.setMinEnemy(Integer.parseInt(missionParam[8]));
                                mission.setAppearUnit(missionParam[9]);
                                mission.setBossUnit(missionParam[10]);
                                mission.setBossLevel(Integer.parseInt(missionParam[11]));
                                mission.setBGM(missionParam[12]);
                                mission.setBgimg(missionParam[13]);
                                missions.add(mission);
                                e.setMissions(missions);
                                events.add(e);
                                handler.sendEmptyMessage(80);  //resume battle
                            }else // no resume
                            {
                                handler.sendEmptyMessage(81);
                            }

                        }
                        else if (msg.contains("PickE")) {  //get missions of an event
                            String pureData= msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            // Every '|' piece is parsed and none are skipped, so the list must
                            // have no trailing '|'. Each piece has 17 comma fields, beginning with
                            // the event name.
                            String[] pair=pureData.split("\\|",-1); //mission list
                            Event e=new Event();
                            ArrayList<Mission> missions=new ArrayList<Mission>();
                            for(int i=0;i<pair.length;i++)
                            {
                                String[] missionParam=pair[i].split("\\,",-1);
                                String eventName=missionParam[0];
                                // e becomes the last event whose name matches; later pieces can
                                // switch it to another event. If no name matches, e stays a new
                                // Event that is not in events.
                                for(int j=0;j<events.size();j++)
                                {
                                    if(events.get(j).getEventName().equals(eventName))
                                    {
                                        e=events.get(j);
                                    }
                                }
                                Mission mission=new Mission();
                                mission.setId(Integer.parseInt(missionParam[1]));
                                mission.setMissionID(missionParam[2]);
                                mission.setName(missionParam[3]);
                                mission.setGas(Integer.parseInt(missionParam[4]));
                                mission.setFuel_limit(Integer.parseInt(missionParam[5]));
                                mission.setTurn(Integer.parseInt(missionParam[6]));
                                mission.setMaxEnemy(Integer.parseInt(missionParam[7]));
                                mission.setMinEnemy(Integer.parseInt(missionParam[8]));
                                mission.setAppearUnit(missionParam[9]);
                                mission.setBossUnit(missionParam[10]);
                                mission.setBossLevel(Integer.parseInt(missionParam[11]));
                                mission.setDropItem(missionParam[12]);
                                mission.setDropChance(missionParam[13]);
                                mission.setBGM(missionParam[14]);
                                mission.setBgimg(missionParam[15]);
                                // 1 marks the mission done; any other number leaves it not done.
                                mission.setDone(Integer.parseInt(missionParam[16])==1?true:false);
                                missions.add(mission);
                            }
                            // The whole mission list is attached to one event, replacing any
                            // missions it had before.
                            e.setMissions(missions);
                            handler.sendEmptyMessage(45);
                        }
                        else if (msg.startsWith("CleanAllInboxMsg")) {
                            // Only code 47 is sent; player.inboxMessages is not cleared here.
                            handler.sendEmptyMessage(47);
                        }
                        else if (msg.startsWith("GetNews")) {
                            String pureData= msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            // Records are separated by '|' with a trailing '|', and fields by '^'.
                            // Outdated news rows are removed through the DAO before the new
                            // records are inserted.
                            String[] recordArray=pureData.split("\\|",-1);
                            newsDAO.removeOutdateNews();
                            for (int k = 0; k < recordArray.length - 1; k++) {
                            NewsMessage newsMsg=new NewsMessage();
                            String[] param = recordArray[k].split("\\^", -1);
                            newsMsg.setId(Integer.parseInt(param[0]));
                            newsMsg.setTitle(param[1]);
                            // Each <nl> marker in the content is replaced with <br> before
                            // storage.
                            newsMsg.setContent(param[2].replace("<nl>","<br>"));
                            newsMsg.setStartDate(param[3]);
                            newsDAO.insert(newsMsg);
                            }
                            handler.sendEmptyMessage(48);
                        }
                        else if (msg.startsWith("GetDailyMission")) {
                             String pureData= msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            // Daily missions are '|'-separated with a trailing '|'. Each has eight
                            // comma fields, and the list replaces player.dailyMissions.
                            String[] recordArray=pureData.split("\\|",-1);
                            player.dailyMissions.clear();
                            for (int k = 0; k < recordArray.length - 1; k++) {
                              DailyMission dailyMission=new DailyMission();
                               String[] param = recordArray[k].split("\\,", -1);
                               dailyMission.setId(Integer.parseInt(param[0]));
                                dailyMission.setTitle(param[1]);
                                dailyMission.setRewardID(param[2]);
                                dailyMission.setRewardQty(Integer.parseInt(param[3]));
                                dailyMission.setMissionType(Integer.parseInt(param[4]));
                                dailyMission.setMissionQty(Integer.parseInt(param[5]));
                                dailyMission.setEndTime(param[6]);
                                dailyMission.setCurrentMissionQty(Integer.parseInt(param[7]));

                                player.dailyMissions.add(dailyMission);
                            }
                            handler.sendEmptyMessage(49);
                        }
                        else if (msg.startsWith("GetRecordMission")) {
                            String pureData= msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            // Record missions have seven comma fields, with no end time, and
                            // replace player.recordMissions.
                            String[] recordArray=pureData.split("\\|",-1);
                            player.recordMissions.clear();
                            for (int k = 0; k < recordArray.length - 1; k++) {
                                RecordMission recordMission=new RecordMission();

                                String[] param = recordArray[k].split("\\,", -1);
                                recordMission.setId(Integer.parseInt(param[0]));
                                recordMission.setTitle(param[1]);
                                recordMission.setRewardID(param[2]);
                                recordMission.setRewardQty(Integer.parseInt(param[3]));
                                recordMission.setMissionType(Integer.parseInt(param[4]));
                                recordMission.setMissionQty(Integer.parseInt(param[5]));
                                recordMission.setCurrentMissionQty(Integer.parseInt(param[6]));
                                player.recordMissions.add(recordMission);
                            }
                            handler.sendEmptyMessage(85);
                        }else if (msg.startsWith("dailymissionclaim")) {
                            // Fields: mission id, gold, diamonds, reward code, quantity, and for
                            // card rewards a new card id in the sixth field. The reward code
                            // prefixes are handled as in ClaimInboxMsg.
                            String pureData= msg.substring(msg.indexOf("{") + 1, msg.lastIndexOf("}"));
                            String[] rewards=pureData.split("\\,",-1);
                            int missionID = Integer.parseInt(rewards[0]);
                            player.Gold += Integer.parseInt(rewards[1]);
                            player.Diamond += Integer.parseInt(rewards[2]);
                            if(rewards[3].startsWith("i"))
                            {
                                Item item=itemDAO.getByItemNo(rewards[3]);
                                item.setQuantity(Integer.parseInt(rewards[4]));
                                item.setAvailableQty(item.getQuantity());
                                player.items.add(item);
                            }else if(rewards[3].startsWith("s"))
                            {
                                Skill skill=skillDAO.getBySkillNo(rewards[3]);
                                SkillFree skillFree=new SkillFree();
                                skillFree.setId(skill.getId());
                                skillFree.setQuantity(Integer.parseInt(rewards[4]));
                                skillFree.setAvailableQty(skillFree.getQuantity());
                                player.skills.add(skillFree);
                            }
                            else if(rewards[3].startsWith("cs"))
                            {
                                Commander_Skill skill=commander_skillDAO.getBySkillNo(rewards[3]);
                                skill.setQuantity(Integer.parseInt(rewards[4]));
                                skill.setAvailableQty(skill.getQuantity());
                                player.CSkills.add(skill);
                            }
                            else if(rewards[3].startsWith("m"))
                            {
                                Material material=materialDAO.get(rewards[3]);
                                material.setQuantity(Integer.parseInt(rewards[4]));
                                player.materials.add(material);
                            }
                            else if(rewards[3].startsWith("c") || rewards[3].startsWith("e")) //card and equipment
                            {
                                BaseCard bcard= baseCardDAO.get(rewards[3]);
                                int cardid=Integer.parseInt(rewards[4]);
                                Card card=new Card();
                                card.id=Integer.parseInt(rewards[5]);
                                card.getBaseCardInfo(context,bcard.getCard_no());
                                card.card_id=bcard.getId();
                                card.ConstructBasicSkillList(context);
                                card.SetSkillEffect();
                                player.cards.add(card);
                            }
                            // The claimed mission is removed by object. ArrayList.remove(Object)
                            // simply returns false when the lookup finds nothing.
                            DailyMission dFinishedMission=player.getDailyMissionById(missionID);
                            player.dailyMissions.remove(dFinishedMission);
                            handler.sendEmptyMessage(50);
                        }else if (msg.startsWith("recordmissionclaim")) {
                            // Same reward layout as the daily claim. Afterwards the whole
                            // record-mission list is cleared instead of one entry being removed.
                            String pureData= msg.substring(msg.indexOf("{") + 1, msg.lastIndexOf("}"));
                            String[] rewards=pureData.split("\\,",-1);
                            int missionID = Integer.parseInt(rewards[0]);
                            player.Gold += Integer.parseInt(rewards[1]);
                            player.Diamond += Integer.parseInt(rewards[2]);
                            if(rewards[3].startsWith("i"))
                            {
                                Item item=itemDAO.getByItemNo(rewards[3]);
                                item.setQuantity(Integer.parseInt(rewards[4]));
                                item.setAvailableQty(item.getQuantity());
                                player.items.add(item);
                            }else if(rewards[3].startsWith("s"))
                            {
                                Skill skill=skillDAO.getBySkillNo(rewards[3]);
                                SkillFree skillFree=new SkillFree();
                                skillFree.setId(skill.getId());
                                skillFree.setQuantity(Integer.parseInt(rewards[4]));
                                skillFree.setAvailableQty(skillFree.getQuantity());
                                player.skills.add(skillFree);
                            }
                            else if(rewards[3].startsWith("cs"))
                            {
                                Commander_Skill skill=commander_skillDAO.getBySkillNo(rewards[3]);
                                skill.setQuantity(Integer.parseInt(rewards[4]));
                                skill.setAvailableQty(skill.getQuantity());
                                player.CSkills.add(skill);
                            }
                            else if(rewards[3].startsWith("m"))
                            {
                                Material material=materialDAO.get(rewards[3]);
                                material.setQuantity(Integer.parseInt(rewards[4]));
                                player.materials.add(material);
                            }
                            else if(rewards[3].startsWith("c") || rewards[3].startsWith("e")) //card and equipment
                            {
                                BaseCard bcard= baseCardDAO.get(rewards[3]);
                                int cardid=Integer.parseInt(rewards[4]);
                                Card card=new Card();
                                card.id=Integer.parseInt(rewards[5]);
                                card.getBaseCardInfo(context,bcard.getCard_no());
                                card.card_id=bcard.getId();
                                card.ConstructBasicSkillList(context);
                                card.SetSkillEffect();
                                player.cards.add(card);
                            }
                            player.recordMissions.clear();
                            handler.sendEmptyMessage(86);
                        }
                        else if (msg.startsWith("setTP")) {
                            String result = msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            // Fields: available points, TP type and TP string. Types 1 to 4 set
                            // vehicle, aviation, infantry and support; any other type changes only
                            // the points.
                            String[] pair = result.split("\\,", -1);
                            player.Available_Point = Integer.parseInt(pair[0]);
                            int type=Integer.parseInt(pair[1]);
                            switch(type)
                            {
                                case 1:
                                    player.vehicle_TP=pair[2];
                                    break;
                                case 2:
                                    player.aviation_TP=pair[2];
                                    break;
                                case 3:
                                    player.infantry_TP=pair[2];
                                    break;
                                case 4:
                                    player.support_TP=pair[2];
                                    break;
                                default:
                                    break;
                            }
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 51;
                            handler.sendMessage(msg2);
                        } else if (msg.startsWith("Reset_TP")) {  //reset tp
                            // Diamonds and points come from the server. The reset count is raised
                            // by one locally and setTPZero clears the TP fields.
                            String result = msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            String[] pair = result.split("\\,", -1);
                            player.Diamond = Integer.parseInt(pair[0]);
                            player.Available_Point = Integer.parseInt(pair[1]);
                            player.TPResetTime++;
                            player.setTPZero();
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 52;
                            handler.sendMessage(msg2);
                        }
                        else if (msg.startsWith("getPlayerInfo")) {  //get player info
                            String result = msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            String[] pair = result.split("\\,", -1);
                            // The number of values read for each list comes from the lengths of
                            // the playervalue and battlevalue string arrays. If those arrays have
                            // 3 and 2 entries, pair[0..2] go to playerRecord and pair[3..4] to
                            // battleRecord.
                            int arrayLen=context.getResources().getStringArray(R.array.playervalue).length;
                            String[] battleValue=context.getResources().getStringArray(R.array.battlevalue);
                            int index=0;
                            player.playerRecord.clear();
                            for(int j=0;j<arrayLen;j++)
                            {
                                player.playerRecord.add(Integer.parseInt(pair[index]));
                                index++;
                            }
                            player.battleRecord.clear();
                            for(int j=0;j<battleValue.length;j++)
                            {
                                player.battleRecord.add(Integer.parseInt(pair[index]));
                                index++;
                            }

                            Message msg2 = handler.obtainMessage();
                            msg2.what = 53;
                            handler.sendMessage(msg2);
                        }
                        else if(msg.startsWith("Key"))
                        {
                            String result = msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            String[] pair = result.split("\\,", -1);
                            // BigInteger(String) parses decimal text, so e and n must arrive as
                            // base-10 digits. The third field is passed to setPass.
                            BigInteger e=new BigInteger(pair[0]);
                            BigInteger n=new BigInteger(pair[1]);
                            rsa.setE(e);
                            rsa.setN(n);
                            rsa.setPass(pair[2]);
                            handler.sendEmptyMessage(54);
                        }
                        else if(msg.startsWith("TEST"))
                        {
                            // Only the payload length is logged; nothing else changes.
                            msg=msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                           int size=msg.length();
                            Log.e("LengthTEST",""+size);
                        }
                        else if(msg.startsWith("reportBug"))
                        {
                            handler.sendEmptyMessage(90);
                        }
                        else if(msg.startsWith("Rekey"))
                        {
                            // Replaces e and n and keeps the previously set pass; code 55 follows.
                            String result = msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            String[] pair = result.split("\\,", -1);
                            BigInteger e=new BigInteger(pair[0]);
                            BigInteger n=new BigInteger(pair[1]);
                            rsa.setE(e);
                            rsa.setN(n);
                            handler.sendEmptyMessage(55);
                        }
                        else if(msg.startsWith("SwitchDevice"))
                        {
                            String pair = msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            // The digit string is cut in half, rounding the first half down.
                            // 123456 gives arg1 123 and arg2 456; 12345 gives 12 and 345.
                            int splitPos=pair.length()/2;
                            String[] digit={pair.substring(0,splitPos),pair.substring(splitPos)};
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 56;
                            msg2.arg1=Integer.parseInt(digit[0]);
                            msg2.arg2=Integer.parseInt(digit[1]);
                            handler.sendMessage(msg2);
                        }
                        else if(msg.startsWith("SetTransferPW"))
                        {
                            // Only the first comma field is parsed, and it goes to arg1 with code
                            // 57.
                            String result = msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            String[] pair = result.split("\\,", -1);
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 57;
                            msg2.arg1=Integer.parseInt(pair[0]);
                            handler.sendMessage(msg2);
                        }
                        else if(msg.startsWith("TransferDevice"))
                        {
                            String result = msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            // Same shape as the transfer-password reply, with code 58.
                            String[] pair = result.split("\\,", -1);
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 58;
                            msg2.arg1=Integer.parseInt(pair[0]);
                            handler.sendMessage(msg2);
                        }
                        else if(msg.startsWith("DeviceChanged"))
                        {
                            handler.sendEmptyMessage(59);
                        }
                        else if(msg.startsWith("Terminate"))
                        {
                            handler.sendEmptyMessage(60);
                        }
                        else if(msg.startsWith("getDBInfo"))
                        {
                            // Nine totals in this order: card, item, skill, skill type, mission,
                            // map, material, blueprint, commander skill. GetDatabaseSize below
                            // uses a different order.
                            String result = msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            String[] pair = result.split("\\,", -1);
                            baseCardDAO.totalCard=Integer.parseInt(pair[0]);
                            itemDAO.totalItem=Integer.parseInt(pair[1]);
                            skillDAO.totalSkill=Integer.parseInt(pair[2]);
                            skilltypeDAO.totalSkillType=Integer.parseInt(pair[3]);
                            missionDAO.totalMission=Integer.parseInt(pair[4]);
                            mapDAO.totalMap=Integer.parseInt(pair[5]);
                            materialDAO.totalMaterial=Integer.parseInt(pair[6]);
                            bluePrintDAO.totalBlueprint=Integer.parseInt(pair[7]);
                            commander_skillDAO.totalCommanderSkill=Integer.parseInt(pair[8]);

                            handler.sendEmptyMessage(61);
                        }
                        else if(msg.startsWith("Evolution"))
                        {
                            String result = msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            // Fields: new gold total, card id and new base card id. The card keeps
                            // its instance id, gets the new base data and is set back to level 1.
                            String[] pair = result.split("\\,", -1);
                            player.Gold=Integer.parseInt(pair[0]);
                            int cardCode=Integer.parseInt(pair[1]);
                            //card base id
                            int baseCardID=Integer.parseInt(pair[2]);
                            Card newCard=player.getCardById(cardCode);
                            newCard.card_id=baseCardID;
                            newCard.getBaseCardInfo(context,newCard.card_id);
                            newCard.lv=1;
                            handler.sendEmptyMessage(62);
                        }
                        else if(msg.startsWith("LockUnit"))
                        {
                            handler.sendEmptyMessage(64);
                        }
                        else if(msg.startsWith("FavourUnit"))
                        {
                            handler.sendEmptyMessage(65);
                        }
                        else if(msg.startsWith("PrimarySkill"))
                        {
                            handler.sendEmptyMessage(66);

                        }
                        else if(msg.startsWith("SecondarySkill"))
                        {
                            handler.sendEmptyMessage(67);

                        }else if(msg.startsWith("storymission"))
                        {
                            String result = msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            String[] pair = result.split("\\|", -1);
                            player.storyMissions.clear();
                            // Story missions are '|'-separated with a trailing '|'. The fields are
                            // id, done flag and viewed flag, and only 1 counts as true.
                            for(int j=0;j<pair.length-1;j++) {
                                StoryMission storyMission = new StoryMission();
                                String[] param = pair[j].split("\\,", -1);
                                storyMission.setMissionID(Integer.parseInt(param[0]));
                                int done=Integer.parseInt(param[1]);
                                if( done==1)
                                    storyMission.setDone(true);
                                else
                                    storyMission.setDone(false);
                                int isViewed=Integer.parseInt(param[2]);
                                if( isViewed==1 )
                                    storyMission.setViewedVideo(true);
                                else
                                    storyMission.setViewedVideo(false);
                                player.storyMissions.add(storyMission);
                            }
                            handler.sendEmptyMessage(68);
                        }
                        else if(msg.startsWith("GetDatabaseSize"))
                        {
                            String result = msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            // Nine totals in this order: card, skill, skill type, map, mission,
                            // material, item, blueprint, commander skill. This differs from the
                            // getDBInfo order above.
                            String[] pair = result.split("\\,", -1);
                            baseCardDAO.totalCard=Integer.parseInt(pair[0]);
                            skillDAO.totalSkill=Integer.parseInt(pair[1]);
                            skilltypeDAO.totalSkillType=Integer.parseInt(pair[2]);
                            mapDAO.totalMap=Integer.parseInt(pair[3]);
                            missionDAO.totalMission=Integer.parseInt(pair[4]);
                            materialDAO.totalMaterial=Integer.parseInt(pair[5]);
                            itemDAO.totalItem=Integer.parseInt(pair[6]);
                            bluePrintDAO.totalBlueprint=Integer.parseInt(pair[7]);
                            commander_skillDAO.totalCommanderSkill=Integer.parseInt(pair[8]);
                            handler.sendEmptyMessage(69);
                        }
                        else if(msg.startsWith("loginFB"))
                        {
                            // Both login providers send the same code 72.
                            handler.sendEmptyMessage(72);
                        }else if(msg.startsWith("loginGoogle"))
                        {
                            handler.sendEmptyMessage(72);
                        }
                        else if(msg.startsWith("bindFBAccount"))
                        {
                            handler.sendEmptyMessage(73);
                        }
                        else if(msg.startsWith("bindGoogleAccount"))
                        {
                            handler.sendEmptyMessage(74);
                        }
                        else if(msg.startsWith("getAudioFiles"))
                        {
                            String result = msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            // Fields: a '|' list of sound names, then a version number. The table
                            // is truncated first, and every piece is inserted, including an empty
                            // one from a trailing '|'.
                            String[] pair = result.split("\\,", -1);
                            String[] soundArray=pair[0].split("\\|",-1);
                            int version=Integer.parseInt(pair[1]);
                            soundDAO.truncateTable();
                            for(int i=0 ;i< soundArray.length;i++)
                            {
                                Sound s=new Sound();
                                s.setSoundName(soundArray[i]);
                                soundDAO.insert(s);
                            }
                            // A plain Message works here because sendMessage sets the target
                            // Handler; arg1 carries the version.
                            Message msg2=new Message();
                            msg2.what=75;
                            msg2.arg1=version;
                            handler.sendMessage(msg2);
                        }
                        else if(msg.startsWith("getImgFiles"))
                        {
                            //Server sends filename array and file version, data is stored locally.
                            String result = msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            String[] pair = result.split("\\,", -1);
                            // Every '|' piece becomes a name row after the truncate, so an empty
                            // piece is stored too.
                            String[] imgArray=pair[0].split("\\|",-1);
                            int version=Integer.parseInt(pair[1]); //version
                            imgDAO.truncateTable();
                            for(int i=0 ;i< imgArray.length;i++)
                            {
                               imgDAO.insertName(imgArray[i]);
                            }
                            Message msg2=new Message();
                            msg2.what=82;
                            msg2.arg1=version;
                            handler.sendMessage(msg2);
                        }
                        else if(msg.startsWith("PurchaseValidation"))
                        {
                            String result = msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            String[] pair = result.split("\\,", -1);
                            // Only a first field of 0 counts as success. Every other value sends
                            // code 77.
                            if(pair[0].equals("0")) //success
                            {
                                String ID=pair[1];

                                if(ID.startsWith("M")) {
                                    // replace removes every M, so M120 credits 120 diamonds. IDs
                                    // that do not start with M change nothing but still send code
                                    // 76.
                                    String Diamond = ID.replace("M", "");
                                    player.Diamond += Integer.parseInt(Diamond);
                                }

                                handler.sendEmptyMessage(76);
                            }
                            else
                            {
                                //purchase fail
                                handler.sendEmptyMessage(77);
                            }
                        }
                        else if(msg.startsWith("PendingPurchase"))
                        {
                            //have purchase pending
                            String result = msg.substring(msg.indexOf("<") + 1, msg.lastIndexOf(">"));
                            Message message=handler.obtainMessage();
                            message.what=78;
                            // The pending purchase number goes out in arg1 with code 78.
                            message.arg1=Integer.parseInt(result);
                            handler.sendMessage(message);
                        }
                        else if(msg.startsWith("FPurchase"))
                        {
                            handler.sendEmptyMessage(79);
                        }
                        else if(msg.startsWith("ServerMaintenance"))
                        {
                            handler.sendEmptyMessage(83);
                        }
                        else if(msg.startsWith("CreateAccountFail"))
                        {
                            handler.sendEmptyMessage(-1);
                        }
                    } //socket data
                    else { //the server closed the connection
                        // No Handler message is sent when the server ends the stream; the loop
                        // just closes the socket and exits run.
                        socket.close();
                        break;
                    }
                } //while
            } catch (UnknownHostException e1) {
                e1.printStackTrace();
            } catch (ConnectException e1) {
                e1.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
                try {
                    // This is reached only after new Socket() has run in this thread, because a
                    // name-resolution failure is caught by the first clause.
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } //catch

        } //run

    }

    /**
     * Concatenates lines with no separators between them, using the platform default charset. If
     * an IOException occurs, whatever was read so far is returned.
     */
    private String getStringFromInputStream(InputStream stream) {

        StringBuilder sb = new StringBuilder();
        try
        {
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            // ready() is true only while data can be read without blocking, so this stops as soon
            // as no data is buffered, even if more is still on the way.
            while (br.ready()) {
                sb.append(br.readLine());
            }
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
        }
        return sb.toString();
    }
}
