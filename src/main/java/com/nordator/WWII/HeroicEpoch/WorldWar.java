/*
 * Hosts an embedded Unity view inside an immersive full-screen map screen. onCreate measures the
 * real screen size and reads the Mission and Player from the launching intent's extras. It then
 * inflates the layout and places a UnityPlayer in it. After the first layout pass, it sends Unity
 * the mission background. Messages coming back from Unity reach processReceiveResult through the
 * static listener registered on UnityReceiver. The lifecycle overrides pass pause, resume,
 * destroy, configuration and focus events on to the UnityPlayer.
 */
package com.nordator.WWII.HeroicEpoch;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.nordator.WWII.HeroicEpoch.Unity.UnityReceiver;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;

public class WorldWar extends Activity{
	
	/**
	 * Created in onCreate, so every lifecycle override that uses it relies on onCreate having run
	 * first.
	 */
	protected UnityPlayer mUnityPlayer;

	UnityReceiver 	unityReceiver;
	Mission 		mission;
	MissionDAO		missionDAO;
	Player			player;
	DisplayMetrics displaymetrics;
	/**
	 * Holds the same object as this, so the anonymous listeners and the dialog can be handed the
	 * activity.
	 */
	WorldWar activity = null;
	/**
	 * Full screen size in pixels, filled in onCreate and passed to the card grid adapter in
	 * initLayout.
	 */
	int W;
	int H;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		
		
		Display display = getWindowManager().getDefaultDisplay();
		// From API 17, getRealMetrics counts the area under the system bars. API 14 to 16 reach
		// getRawWidth and getRawHeight by reflection. Older versions use getWidth and getHeight.
		if (Build.VERSION.SDK_INT >= 17) {
		    DisplayMetrics realMetrics = new DisplayMetrics();
		    display.getRealMetrics(realMetrics);
		    W = realMetrics.widthPixels;
		    H = realMetrics.heightPixels;
		}else if (Build.VERSION.SDK_INT >= 14) {
		    try {
		        Method mGetRawH = Display.class.getMethod("getRawHeight");
		        Method mGetRawW = Display.class.getMethod("getRawWidth");
		        W = (Integer) mGetRawW.invoke(display);
		        H = (Integer) mGetRawH.invoke(display);
		    } catch (Exception e) {
		    	W=display.getWidth(); 
		    	H=display.getHeight();
		    }
		}else{
			W = display.getWidth();  
			H = display.getHeight(); 
		}
		
		// Hides the status and navigation bars and lays content out beneath them. With the sticky
		// flag, bars pulled in by a swipe hide again by themselves.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		final View decorView = getWindow().getDecorView();
		decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

			@Override
			public void onSystemUiVisibilityChange(int flags) {
				// Whenever a visibility change leaves the fullscreen bit clear, the full flag set
				// is applied again so the bars go back into hiding.
				if ((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
					decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
				}
			}
			
		});
		// The extras must exist and hold both entries. A missing entry leaves mission or player
		// null, which then throws in onGlobalLayout or initLayout.
		mission = (Mission)getIntent().getExtras().getSerializable("Mission");
		player  = (Player)getIntent().getExtras().getSerializable("Player");
		new ImageDAO(activity);
		missionDAO = new MissionDAO(activity);
		
		LayoutInflater inflater = getLayoutInflater();
		View holder = inflater.inflate(R.layout.worldmaplayout, null);
		setContentView(holder);
		final FrameLayout unityLayout = (FrameLayout)findViewById(R.id.worldmap_FL_main);
		mUnityPlayer	 = new UnityPlayer(activity);
		unityLayout.addView(mUnityPlayer);
		// Waits until the Unity view has been laid out before sending initEnvironment. The
		// listener removes itself, so the message is sent only once.
		unityLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				UnityPlayer.UnitySendMessage("GameObject_Communicator", "initEnvironment", mission.getBgimg());
				unityLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
		
		// The listener is stored in a static field on UnityReceiver. This activity therefore
		// receives every Unity message until another setUnityViewListener call replaces it.
		unityReceiver	= new UnityReceiver();
		unityReceiver.setUnityViewListener(new UnityReceiver.unityListener() {
			@Override
			public void receivedData(String message) {
				processReceiveResult(message);
			}	
		});
		// initLayout reads player, W and H, so it must come after they are set above.
		initLayout();
	}
	
	/**
	 * Leaving out the super call means the Back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
	}
	private void initLayout(){
		
		ImageDAO imagedao = new ImageDAO(WorldWar.this);
		GridView inventContainer = (GridView)findViewById(R.id.worldmap_GV_Selteams);
		// The grid shows player.cards, sized from the full screen dimensions W and H.
		AllUnitsArrayAdapter cardAdapter = new AllUnitsArrayAdapter(WorldWar.this,imagedao,player.cards,W,H);
		inventContainer.setAdapter(cardAdapter);
		
		Button deploy	= (Button)findViewById(R.id.worldmap_btn_deploy);
		deploy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Every press creates and shows a new dialog holding the messagebox layout.
				new DeployDialogBox(activity).show();
			}
		});
	}

	@Override protected void onPause() 
	{
	    mUnityPlayer.pause();
	    super.onPause();
	}
	@Override protected void onResume() 
	{
		mUnityPlayer.resume();
	    super.onResume();
	}
	protected void onDestroy ()
	    {
		 	mUnityPlayer.destroy();
	        super.onDestroy();
	    }
	 @Override
	 public void onConfigurationChanged(Configuration newConfig) 
	 {
		 super.onConfigurationChanged(newConfig);
		 mUnityPlayer.configurationChanged(newConfig);
	 }
	 /**
	  * Applies the immersive flags again on each focus change, because the bars can reappear while
	  * focus is elsewhere, for example under a dialog.
	  */
	 @Override public void onWindowFocusChanged(boolean hasFocus) 
	 {
		 super.onWindowFocusChanged(hasFocus);
		 mUnityPlayer.windowFocusChanged(hasFocus);
		 getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
	 }
	 
	 /**
	  * Picks the reply by message prefix, and every reply goes to the GameObject_Communicator
	  * object. "SplashEnded" asks Unity to switch to scene "1", posted to the UI thread.
	  * "getPlayerID" replies with player.id as text, sent directly on the calling thread.
	  */
	 public void processReceiveResult(final String message){
		 if(message.startsWith("SplashEnded")){
			 runOnUiThread(new Runnable() {
	             public void run()
	             {
					UnityPlayer.UnitySendMessage("GameObject_Communicator", "changeScene", "1");
	             }
	            });
		 }else if(message.startsWith("CurrentPickingLocation")){
			 message.split("\\:", -1);
		 }else if(message.startsWith("getPlayerID")){
			 UnityPlayer.UnitySendMessage("GameObject_Communicator", "setPlayerID", player.id+"");
		 }
		 runOnUiThread(new Runnable() {
			@Override
			public void run() {}});
	 }
	 /**
	  * The dialog opened by the deploy button; it only sets the messagebox layout on top of what
	  * NoNavBarDialog provides.
	  */
	 private class DeployDialogBox extends NoNavBarDialog{
		
		public DeployDialogBox(Activity parent) {
			super(parent);
		}
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.messagebox);
			
		}
	}
}
