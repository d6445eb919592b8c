/*
 * Owns the socket to the game server and a background thread that reads it line by line, turning
 * server commands into team updates on the WorldMap. The constructor starts the thread at once,
 * and run connects and then reads until end of stream or an IO error. Lines starting with
 * b_deployteam add a team to the player's list or to the other list, depending on who owns the
 * first card. Lines starting with Move append a path to a player team and start its movement.
 * WorldMap.sendOut writes through the public socket field, which stays null until the connection
 * is made.
 */
package com.nordator.WWII.HeroicEpoch;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;

import com.nordator.WWII.HeroicEpoch.WorldMapPoint.Point_2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class WorldMapClientThread {
	// Settings worldmapserver.host and worldmapserver.port (Java system properties), read per connection.
	private final String SERVER_IP = System.getProperty("worldmapserver.host", "192.168.0.104");
	private final int SERVERPORT = Integer.getInteger("worldmapserver.port", 4445);
	private static String TAG ="WorldMapClientThread";
	/**
	 * This is assigned on the worker thread and read by WorldMap.sendOut on its sender thread.
	 */
	public Socket socket ;
	Activity activity;

	int W;
	int H;

	DisplayMetrics displaymetrics;
	private Player player;
	private WorldMap worldmap;

	public Thread thread;
	WorldMapClientThread(Activity activity,Player player,WorldMap worldmap){
		this.activity=activity;
		this.player=player;
		this.worldmap=worldmap;
		// The thread starts inside the constructor, so it is already running when the constructor
		// returns.
		thread = new Thread(new ClientThread());
		thread.start();
	}

	class ClientThread implements Runnable{
		@Override
		public void run(){
			try{
				Log.e(TAG, "World Map Socket Creating...");
				InetAddress serverAddr = InetAddress.getByName(SERVER_IP);
				socket = new Socket(serverAddr, SERVERPORT);

				//receive broadcasted data
				BufferedReader in;
				// Incoming bytes are decoded as UTF-8.
				in=new BufferedReader(new InputStreamReader(socket
						.getInputStream(),"utf-8"));

				Log.e(TAG,"port:"+socket.getLocalPort());
				if(socket.isConnected()){
					Log.e(TAG, "World Map Socket Connected.");
				}else{
					Log.e(TAG, "World Map Socket Connect Fail.");
				}
				String getMsg=null;
				
				// isConnected stays true once connected, even after the server closes, so this
				// loop actually ends through the null-line break below.
				while(socket.isConnected()){
					getMsg=in.readLine();
					if(getMsg!=null){
						Log.e(TAG, getMsg);
						try{
						// Cmd: deploy team.
						if(getMsg.startsWith("b_deployteam")){
							// Team format inside braces: id,playerid,location,cardno,cardid_cardid_..._
							String[] teamInfo = getMsg.substring(getMsg.indexOf("{")+1,getMsg.lastIndexOf("}")).split("\\,",-1);
							// Everything between the first "{" and the last "}" is split on
							// commas. "b_deployteam{12,4,3,2,101_102_}" gives id 12, player 4,
							// location 3, card number "2" and cards "101_102_". A line without
							// braces makes substring throw, which the outer catch handles.
							if(teamInfo.length < 5){
								Log.e(TAG, "Malformed deploy message.");
								continue;
							}
							int teamID = Integer.parseInt(teamInfo[0]);
							int playerID = Integer.parseInt(teamInfo[1]);
							int location = Integer.parseInt( teamInfo[2]);
							String cardno = teamInfo[3];
							String[] cardStr = teamInfo[4].split("\\_",-1);
							int cardCount = cardStr.length;
							ArrayList<Integer> cardId=new ArrayList<Integer>();
							for(int k=0;k<cardCount;k++){
								// Splitting with limit -1 keeps the empty piece after the trailing
								// underscore, and it is skipped here. "101_102_" yields cards 101
								// and 102.
								if(cardStr[k].isEmpty()){
									continue;
								}
								cardId.add(Integer.parseInt(cardStr[k]));	// Readd card id into array.
							}
							if(cardId.isEmpty()){
								Log.e(TAG, "Deploy message without cards.");
								continue;
							}
							
							// Add new team in the world map.
							Card tempCard = player.getCardById(cardId.get(0));
							// Ownership is decided by the first card alone. A null result from
							// getCardById, or a card with id 0, makes it another player's team.
							if(tempCard != null && tempCard.id != 0){
								// Player team.
								Log.e(TAG, "Deployed: " + tempCard.id + " Card no: " + cardno);
								WorldMapPlayerTeam worldMapPlayerTeam = new WorldMapPlayerTeam(activity,teamID,cardno,location);
								worldmap.playerTeamOnMap.add(worldMapPlayerTeam);
								WorldMap.worldMapView.update();
							}else{
								// Other player's team.
								WorldMapTeam worldMapTeam = new WorldMapTeam(activity,teamID,cardno,location);
								worldmap.teamOnMap.add(worldMapTeam);
								WorldMap.worldMapView.update();
							}
							Log.e(TAG, playerID + " deployed team at Location " + location);
						}else{
							// Cmd: team movement.
							if(getMsg.startsWith("Move")){
								// Team format inside braces: teamid|speed|x_y,x_y,...
								String[] teamInfo = getMsg.substring(getMsg.indexOf("{")+1,getMsg.lastIndexOf("}")).split("\\|",-1);
								// The braces hold "|"-separated parts. "Move{5|1.5|10_20,30_40}"
								// gives team 5, speed 1.5, and points (10,20) and (30,40).
								if(teamInfo.length < 3){
									Log.e(TAG, "Malformed move message.");
									continue;
								}
								int teamId = Integer.parseInt(teamInfo[0]);
								float speed = Float.parseFloat(teamInfo[1]);
								String rawPath = teamInfo[2];
								
								String[] pathStrList = rawPath.split("\\,",-1);
								
								// Find matched team and get the team.
								WorldMapPlayerTeam tempTeam = worldmap.getPlayerTeamByID(teamId);
								// Only playerTeamOnMap is searched, so moves for other players'
								// teams or unknown IDs are skipped.
								if(tempTeam == null){
									Log.e(TAG, "Unknown team: " + teamId);
									continue;
								}
								ArrayList<Point_2> newPoints = new ArrayList<Point_2>();
								for(int i=0; i<pathStrList.length;i++){
									// Get position item.
									String[] posStr = pathStrList[i].split("\\_",-1);
									if(posStr.length < 2){
										// A short coordinate is turned into a
										// NumberFormatException so the shared catch handles it. No
										// points reach the team, because newPoints is appended
										// only after every point parses.
										throw new NumberFormatException("Malformed coordinate: " + pathStrList[i]);
									}
									float x = Float.parseFloat(posStr[0]);
									float y = Float.parseFloat(posStr[1]);
									newPoints.add(new Point_2(x,y));
									Log.e(TAG, "Coord:"+x+","+y+"");
									
								}
								// New points are added after any points still in the team's path,
								// not in place of them.
								for(int i=0; i<newPoints.size(); i++){
									tempTeam.movingPath.add(newPoints.get(i));
								}
								// Set speed and execute animation.
								tempTeam.setSpeed(speed);
								tempTeam.startMove();
							}
						}
						}catch (NumberFormatException e){
							// A bad line is logged and skipped, and the read loop goes on with the
							// next line.
							Log.e(TAG, "Malformed message: " + getMsg);
						}catch (IndexOutOfBoundsException e){
							Log.e(TAG, "Malformed message: " + getMsg);
						}
					}else{
						// End of stream: the server closed the connection.
						Log.e(TAG, "Get data fail!");
						// readLine returns null at end of stream, and this break ends the thread.
						break;
					}
				}
			}catch (UnknownHostException e1) {
				// Connection or read errors end the thread. If the connection never succeeded,
				// socket stays null.
				Log.e(TAG,"Unknown Host Exception.");
				e1.printStackTrace();
			} catch (IOException e1) {
				Log.e(TAG,"IO Exception");
				e1.printStackTrace();
			}
		}
	}
}
