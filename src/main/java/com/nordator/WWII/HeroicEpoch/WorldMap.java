/*
 * An Activity that shows the world map surface view for the Player passed in the launching intent,
 * and sends the player's map commands to the game server as text lines. onCreate starts a
 * WorldMapClientThread, which opens the socket and fills teamOnMap and playerTeamOnMap from server
 * messages. sendOut writes on that thread's socket, from a sender thread. The deploy button opens
 * a popup of five team check boxes and sends a deployteamin message for the picked region, while
 * team moves reported by the view through MapEventListener are sent as move messages. selTeam
 * fills a grid of teams, and picking one there shows the action buttons and records
 * playerSelectedTeam.
 */
package com.nordator.WWII.HeroicEpoch;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WorldMap extends Activity{
	/**
	 * This is static so the client thread can call WorldMap.worldMapView.update() after a team is
	 * added.
	 */
	public static WorldMapSurfaceView worldMapView;
	
	/**
	 * The client thread adds to these lists from its background thread when deploy messages
	 * arrive. Player-owned teams go to playerTeamOnMap and all others go to teamOnMap.
	 */
	public ArrayList<WorldMapTeam> teamOnMap;
	public ArrayList<WorldMapPlayerTeam> playerTeamOnMap;
	public ArrayList<WorldMapTeam> playerSelectedTeam;
	/**
	 * This is static, and sendOut reads its socket field for every outgoing message.
	 */
	public static WorldMapClientThread clientThread;
	/** The thread that sendOut writes on. */
	private static final ExecutorService sender = Executors.newSingleThreadExecutor();
	
	Player player;
	FrameLayout world_FL_main;
	TextView world_TV_msg;

	WorldMapTeamArrayAdapter worldMapTeamArrayAdapter;
	
	Button btn_move;
	Button btn_attack;
	Button btn_status;

	Activity activity;
	
	DisplayMetrics displaymetrics;
	public Socket socket;
	
	/**
	 * These hold the screen size in pixels and are used to size the deploy popup and the team
	 * grid.
	 */
	int W;
	int H;
	private static final String SERVER_IP = "192.168.0.104";
	private static final int SERVERPORT = 4445;
	private static String TAG ="WorldMap";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=this;
		

		displaymetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        H = displaymetrics.heightPixels;
        W = displaymetrics.widthPixels;
	
		setContentView(R.layout.worldmaplayout);

		
		Bundle bundle=this.getIntent().getExtras();
		// The launching intent must carry a Serializable Player under the key "Player".
		player=(Player)bundle.getSerializable("Player");

		// The lists are created before the client thread starts, because that thread appends to
		// them as soon as deploy messages arrive.
		teamOnMap = new ArrayList<WorldMapTeam>();
		playerTeamOnMap = new ArrayList<WorldMapPlayerTeam>();
		playerSelectedTeam = new ArrayList<WorldMapTeam>();
		// Start new thread to access on-line server.
		clientThread= new WorldMapClientThread(activity,player,this);
		
		world_TV_msg = (TextView)findViewById(R.id.worldmap_TV_message);
		// Load world map's view and add touch listener.
		worldMapView =new WorldMapSurfaceView(WorldMap.this,player,this,world_TV_msg);
		world_FL_main =(FrameLayout)findViewById(R.id.worldmap_FL_main);
		world_FL_main.addView(worldMapView);
		
		Button worldDeploy =(Button)findViewById(R.id.worldmap_btn_deploy);
		worldDeploy.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				
				// This is created per click, so each popup starts with no teams chosen.
				final ArrayList<Integer> deployingTeam = new ArrayList<Integer>();
				LayoutInflater layoutInflater= (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
				View worldDeployTeamList=layoutInflater.inflate(R.layout.worldmap_deployteam,null);
				
				// The popup is 100 pixels smaller than the screen in each direction; a 1920x1080
				// screen gives 1820x980.
				final PopupWindow popupWindow = new PopupWindow(worldDeployTeamList,W-100,H-100,true);
				
				Button OK = (Button)worldDeployTeamList.findViewById(R.id.WMDeployTeam_btn_OK);
				OK.setOnClickListener(new View.OnClickListener(){
					@Override
	    			public void onClick(View v) {
						// The region is sent as pickedRegionIndex+1, and every team number is
						// followed by an underscore. For example, index 2 with teams 1 and 3
						// checked sends "{deployteamin<3,1_3_>}".
						String msgToSend = "{deployteamin<"+(worldMapView.pickedRegionIndex+1)+",";
						int i = 0;
						for(i=0; i< deployingTeam.size(); i++)
						{
							msgToSend = msgToSend + deployingTeam.get(i)+"_";
						}

						msgToSend =msgToSend +">}";
						sendOut(msgToSend);
						popupWindow.dismiss();
					}
				});
				
				// k runs from 1 to 5, matching check boxes WMDeployTeam_CB_Team1 to
				// WMDeployTeam_CB_Team5, which are looked up by name. index is a final copy of k
				// for the listener.
				for (int k = 1; k < 6; k++) {
			      final int index = k;
			      CheckBox cb = (CheckBox)worldDeployTeamList.findViewById(GlobalFunction.getResId("WMDeployTeam_CB_Team" + k,R.id.class));
			      cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			              @Override
			              public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			              {
			                  if (isChecked) {
			                  	deployingTeam.add(index);
			                  }
			                  else {
			                      for(int i=0; i<deployingTeam.size(); i++)
			                      {
			                          // The Integer is unboxed here, so team numbers are compared
			                          // by value.
			                          if(deployingTeam.get(i)==index)
			                          {
			                              deployingTeam.remove(i);
			                          }
			                      }
			                  }
			              }
			      });
				}
				popupWindow.showAtLocation(v, Gravity.CENTER,0,0);
				
			}
			
		});
		
		worldMapView.setOnEventListener(new MapEventListener());
		
		// The three buttons are built once but not attached. showButton adds them to the frame and
		// removeButton takes them off. The margins 0, 350 and 700 place the 300-pixel-wide buttons
		// in a row with 50-pixel gaps.
		btn_move = new Button(this);
		btn_move.setText("Move");
		FrameLayout.LayoutParams fparams = new FrameLayout.LayoutParams(300, 150);
		btn_move.setLayoutParams(fparams);

		btn_attack = new Button(this);
		btn_attack.setText("Attack");
		fparams = new FrameLayout.LayoutParams(300, 150);
		fparams.setMargins(350, 0, 0, 0);
		btn_attack.setLayoutParams(fparams);

		btn_status = new Button(this);
		btn_status.setText("Status");
		fparams = new FrameLayout.LayoutParams(300, 150);
		fparams.setMargins(700, 0, 0, 0);
		btn_status.setLayoutParams(fparams);
	}
	
	class MapEventListener implements WorldMapSurfaceView.OnEventListener {

		@Override
		public void onMove(int teamID,int pointA, int pointB) {
			Log.e(TAG, teamID + "depart from:" + pointA + " to Location:" + pointB);
			// Moving team 7 from point 2 to point 5 sends "{move<7,2,5>}".
			String msgToSend = "{move<" + teamID + "," + pointA + "," + pointB + ">}";
			sendOut(msgToSend);
		}

	}
	
	@Override
    protected void onPause() {
          super.onPause();
    }
    
    @Override
    protected void onResume() {
          super.onResume();
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	// The message is sent after the activity begins finishing. It only needs
    	// clientThread.socket, which is static state.
    	sendOut("QuitMap<>");
    }
    
    public void sendOut(final String sendMsg){
		// Android allows no network calls on the UI thread, so the sender thread writes the
		// messages, one at a time in the order sent.
		sender.execute(new Runnable() {
			@Override
			public void run() {
				PrintWriter out;
				try {
					// A new autoflushing writer wraps the socket stream on each call, and println ends
					// every message with a line separator. Before the socket is connected,
					// clientThread.socket is null. The resulting exception is caught by the last catch and
					// printed, and the message is dropped.
					out = new PrintWriter(new BufferedWriter(
					        new OutputStreamWriter(clientThread.socket.getOutputStream())),true);
					out.println(sendMsg);
					out.flush();
				} catch (UnknownHostException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				catch (Exception e){
					e.printStackTrace();
				}
			}
		});
    }
    
    public void showButton(final int id){
    	// The parent check stops the buttons from being added twice. The Move listener, and the id
    	// it logs, is therefore set only by the call that attaches the buttons, until removeButton
    	// detaches them.
    	if (btn_move.getParent() != world_FL_main) {
			// Move button
			btn_move.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Log.e(TAG, "TeamID:"+id);
					world_TV_msg.setText("Pick destination on the map.");
					// The view is switched to MOVE mode and given the teams currently selected in
					// the grid.
					worldMapView.setUserAction(WorldMapSurfaceView.UserAction.MOVE);
					worldMapView.setSelectedTeam(playerSelectedTeam);
				}
			});

			world_FL_main.addView(btn_move);

			// Attack and status buttons have no click handlers.
			world_FL_main.addView(btn_attack);
			world_FL_main.addView(btn_status);
		}
    }
    
    public void removeButton(){
    	world_FL_main.removeView(btn_move);
    	world_FL_main.removeView(btn_attack);
    	world_FL_main.removeView(btn_status);
    }

	public void selTeam(ArrayList<WorldMapTeam> teams){
		// Build player adapter.
		worldMapTeamArrayAdapter=new WorldMapTeamArrayAdapter (this, teams, W, H);

		// Bind adapter into gridView
		GridView gv=(GridView)findViewById(R.id.worldmap_GV_Selteams);
		gv.setAdapter(worldMapTeamArrayAdapter);
		// The column count equals the team count, so all teams sit in a single row.
		gv.setNumColumns(teams.size());

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				worldMapTeamArrayAdapter.selectTeam(position);
				// The grid position indexes both the adapter and playerTeamOnMap. The teams passed
				// to selTeam must therefore be in the same order as playerTeamOnMap.
				showButton(playerTeamOnMap.get(position).getTeamID());
				
				// Refresh selected team list.
				ArrayList<WorldMapTeam> selectedTeams=new ArrayList<WorldMapTeam>();
				// After the toggle, the selection is rebuilt from the adapter's selected flags, so
				// playerSelectedTeam always reflects every checked team.
				for(int i=0;i<worldMapTeamArrayAdapter.getCount();i++){
					if(worldMapTeamArrayAdapter.selected[i]){
						selectedTeams.add(worldMapTeamArrayAdapter.getItem(i));
					}
				}
				playerSelectedTeam=selectedTeams;
			}
		});

		// set screen proportion for 6 teams.
		int width_team=W/6+12;

		// Each column is W/6+12 pixels wide, and the grid is that times the team count. With
		// W=1920, a column is 332 pixels, and three teams give a 996-pixel grid.
		int size=teams.size();
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width_team*size,LinearLayout.LayoutParams.MATCH_PARENT);
		gv.setLayoutParams(params);

		//set column width
		gv.setColumnWidth(width_team);

		//set horizontal spacing
		gv.setHorizontalSpacing(2);

		//set stretch spacing
		gv.setStretchMode(GridView.STRETCH_SPACING);

		//Number of columns is size.
		gv.setNumColumns(size);
	}
	
	public WorldMapPlayerTeam getPlayerTeamByID(int teamID){
		// This is a linear scan in which the last match wins. It returns null when no player team
		// has the ID, and the client thread uses that null to skip move messages.
		WorldMapPlayerTeam team = null;
		for(int i=0; i<playerTeamOnMap.size();i++){
			if(playerTeamOnMap.get(i).getTeamID()==teamID){
				team = playerTeamOnMap.get(i);
			}
		}
		return team;
	}
	
	public void deployTeamOnMap(int teamID, String teamNo)
	{
		
	}

}
