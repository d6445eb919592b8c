/*
 * Renders a pannable story map on a SurfaceView and turns taps into navigation between a world
 * map, a per-country sub map and a mission pop-up box. Map, country and mission rows from the DAOs
 * are joined with the player's story progress to decide which flags are drawn, and which cities
 * carry a pulsing "new" icon. A Timer calls updated() and then draw() every 100 ms. Touch handlers
 * change the shared translation and the invasion state that draw() reads; draw() and the code
 * that clears or refills that state hold the view's lock, so a frame never sees it half done.
 * setBackMenuLayout and setPickCityEventListener must be called before any flag is tapped or the
 * view is detached, because both objects are used without checks.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

public class MissionMap extends SurfaceView {
	private static final String TAG = "Mission Map";
	private OnFlagPickEventListener cityPickListener;
	private BackMenuLayout backMenuLayout;
	private SurfaceHolder surfaceHolder;
	private TimerTask task;
	private Timer timer;
	private Context context;
	private Canvas canvas;
	private int currentSubMapID;
	private Thread animateThread = null;
	private Handler delayHandler = new Handler();
	private Paint paint,labelPaint,strokePaint,alphaPaint;
	private Bitmap bmpIcon,tutorialCircle,otutorialCircle;
	/**
	 * Multiplier applied to every map size, flag size and stored location; reset to 1.5 whenever a
	 * map is (re)built.
	 */
	private float scale = 1.5f;
	private ArrayList<StoryCountry> countries = new ArrayList<StoryCountry>();
	private StoryMap map;
	private ArrayList<Mission> missionList;
	private MissionDAO missionDAO;
	private MapDAO mapDAO;
	private AssetManager assets;
	private Player player;
	private ArrayList<Map> mapList;
	private boolean isSubMap;

	//reserved
	private StoryCity poland;
	private ArrayList<StoryCity> mainMapStoryCity;

	//SubMap Cities
	private ArrayList<StoryCity> subMapCities = new ArrayList<StoryCity>();

	//Invasion animation
	private ArrayList<StoryCity> invasion_troop = new ArrayList<StoryCity>();
	/**
	 * invasion_troop, invasion_arrow, invasion_arrow_angle and invasion_arrow_pointer are parallel
	 * lists: entry i of each describes the same attacking flag, so they are always cleared and
	 * filled together.
	 */
	private ArrayList<Drawable> invasion_arrow = new ArrayList<Drawable>();
	private ArrayList<Float> invasion_arrow_angle = new ArrayList<Float>();
	private ArrayList<PointF> invasion_arrow_pointer = new ArrayList<PointF>();
	/**
	 * Unscaled size of the mission box; with scale 1.5 it becomes 472 by 210 pixels.
	 */
	private final int invasion_boxSizeW = 315,invasion_boxSizeH = 140;
	private Bitmap invasion_mission_box,invasion_mission_box_close;
	private PointF invasion_mission_box_position;
	private String invasion_mission_text;
	/**
	 * Alpha of the "new" icon, kept between 128 and 255 by updated().
	 */
	private int invasion_newbox_alpha = 255;
	private boolean invasion_newbox_alphaUp = false;
	private boolean isPickingCity = false;
	/**
	 * Growth step of the invasion arrows, 0 to 20; draw() scales arrow length by invasionProgress
	 * / 20.
	 */
	private int invasionProgress = 0;
	private StoryCity invasionStoryCity;
	/**
	 * isSwappingPage stops the timer from drawing while the back menu animates; isBackFromMission
	 * makes PickCity skip the arrow growth.
	 */
	private boolean isSwappingPage = false,isBackFromMission = false;
	private int W,H,menuHeight;
	/**
	 * Missions that also appear in the player's story missions, with their done flag copied from
	 * the player; rebuilt on each initMainMap().
	 */
	ArrayList<Mission> missionProgressList = new ArrayList<Mission>();
	private int submapW,submapH;
	
	//touch control
	private int tranX = 0,tranY = 0,touchX = 0, touchY = 0,pretranX = 0,pretranY = 0,preX,preY;
	/**
	 * Current side of the tutorial circle bitmap, cycled by updated() from 200 up to 380.
	 */
	private int tutorialcirclesize = 200;

	public MissionMap(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public MissionMap(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public MissionMap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}
	public MissionMap(Context context,Player p,AssetManager a,int W,int H,int menuHeight){
		super(context);
		this.context = context;
		player = p;

		missionDAO = new MissionDAO(context);
		missionList = missionDAO.getAll();
		mapDAO = new MapDAO(context);
		mapList = mapDAO.getAll();
		assets = a;
		this.W = W;
		this.H = H;
		this.menuHeight = menuHeight;
		init();
	}
	/**
	 * Builds the paints, loads the tutorial circle only when the player is on tutorial step 8, and
	 * builds the world map. It then registers a surface callback that starts a repeating 100 ms
	 * Timer when the surface is created, and cancels it through quit() when the surface is
	 * destroyed. The label paint fills the text, and strokePaint draws the same text with an 8 px
	 * black outline. Both use the same font, size and centre alignment, so they line up.
	 */
	public void init() {
		isSubMap = false;
		paint = new Paint();
		paint.setColor(Color.argb(128, 255, 0, 0));
		Typeface font = Typeface
				.createFromAsset(assets, "arialbi.ttf");
		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setColor(Color.WHITE);
		labelPaint.setTextSize(40);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setTypeface(font);

		//border
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setARGB(255, 0, 0, 0);
		strokePaint.setTextAlign(Paint.Align.CENTER);
		strokePaint.setTypeface(font);
		strokePaint.setTextSize(40);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeWidth(8.0f);

		alphaPaint = new Paint();
		alphaPaint.setAlpha(invasion_newbox_alpha);

		surfaceHolder = getHolder();

		// otutorialCircle keeps the unscaled source so updated() can rescale it each tick without
		// losing quality.
		if(player.tutorialStep ==8){
			otutorialCircle = BitmapFactory.decodeResource(getResources(), R.drawable.tutorial_circle);
			tutorialCircle = Bitmap.createScaledBitmap(otutorialCircle, tutorialcirclesize, tutorialcirclesize, false);


		}

		map = new StoryMap(context,scale);
		initMainMap();
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// The task null check keeps a second call from scheduling a second timer; quit()
				// clears task, so a surface created again starts a new one.
				if (task == null ) {
					task = new TimerTask() {
						@Override
						public void run() {
							updated();
							// Frames are skipped while the user drags (onTouchEvent draws those
							// itself) or while a page swap animation runs.
							if(!map.isMoving&&!isSwappingPage)
								draw();
						}
					};
					if (timer == null)
						timer = new Timer();
					timer.schedule(task, 0, 100);
				}
			}
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// Stops the timer; the next surfaceCreated finds task null and starts it again.
				quit();
			}
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				// Runs one update and draw at once so a resized surface is repainted without
				// waiting for the next tick.
				task.run();
			}
		});
	}
	/**
	 * Rebuilds the world view from mapList. Rows with getSubMapOf() equal to 0 become countries.
	 * Rows whose getSubMapOf() matches a country's mapID become that country's cities. Missions
	 * the player has are attached to the city with the same mapID. All positions are the stored
	 * location times scale.
	 */
	public void initMainMap(){
		scale = 1.5f;
		isSubMap = false;
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Decodes only the bounds, so the map size is known without loading the whole bitmap.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.map_world,o);

		int maxWidth = (int) (scale * o.outWidth);
		int maxHeight = (int) (scale * o.outHeight);
		// Centres the map: with a 3000 px wide scaled map and W = 1000, tranX = -(3000 - 1000) / 2
		// = -1000.
		tranX = -(maxWidth - W)/2;
		tranY = -(maxHeight - H)/2;

		pretranX = tranX;
		pretranY = tranY;
		map.setMap(R.drawable.map_world, new Rect(0, 0, maxWidth, maxHeight),0, 0);
		countries.clear();

		for(int i = 0; i< mapList.size() ;i ++ ) {
			if( mapList.get(i).getSubMapOf()!=0)
				continue;
			StoryCountry s = new StoryCountry(context,scale);
			s.setCountry(
					GlobalFunction.getResourceID(getContext(),  mapList.get(i).getFlagName()),
					new Rect(0, 0, (int) (80 * scale), (int) (80 * scale)),
					mapList.get(i).getMapName(),
					mapList.get(i).getMapDescription(),
					new Point((int) ( mapList.get(i).getLocationX() * scale),(int) ( mapList.get(i).getLocationY() * scale)));
			s.mapID =  mapList.get(i).getMapID();
			countries.add(s);
		}

		for(int i = 0 ;i < countries.size(); i++)
		{
			ArrayList<StoryCity> cities = new ArrayList<StoryCity>();
			for(int k = 0; k< mapList.size() ;k ++){

				if ( mapList.get(k).getSubMapOf() == countries.get(i).mapID) {
					StoryCity c = new StoryCity(context,scale);
					c.setCity(
							GlobalFunction.getResourceID(getContext(),  mapList.get(k).getFlagName()),
							new Rect(0, 0, (int) (80 * scale), (int) (80 * scale)),
							mapList.get(k).getMapName(),
							mapList.get(k).getMapDescription(),
							new Point((int) ( mapList.get(k).getLocationX() * scale),(int) ( mapList.get(k).getLocationY() * scale)));
					c.mapID =  mapList.get(k).getMapID();
					cities.add(c);
				}
			}
			countries.get(i).setCities(cities);

		}
		missionProgressList.clear();
		// Nested scan over all missions and the player's story missions; a mission listed twice by
		// the player is added twice.
		for(int i = 0 ; i < missionList.size() ; i++){
			for(int k = 0 ; k< player.storyMissions.size() ; k++){
				if(missionList.get(i).getId() == player.storyMissions.get(k).getMissionID()){
					missionList.get(i).setDone(player.storyMissions.get(k).isDone());
					missionProgressList.add(missionList.get(i));
				}
			}
		}
		for(int i = 0 ; i < missionProgressList.size() ; i++) {
			for(int k = 0 ; k<countries.size() ; k++){
				StoryCountry country = countries.get(k);
				for(int j = 0 ; j < country.getCities().size(); j++ ){
					StoryCity city = country.getCities().get(j);
					if(missionProgressList.get(i).getMapID() == city.mapID){
						city.missions.add(missionProgressList.get(i));
					}
				}
			}

		}

		moveToLastCountry();
	}
	/**
	 * Centres the view on the coordinate of the last country in the list and then clamps to the
	 * map edges. It expects at least one country.
	 */
	private void moveToLastCountry() {
		int index = countries.size() - 1;
		int flagX = countries.get(index).coordinate.x;
		int flagY = countries.get(index).coordinate.y;
		// With flagX = 1500 and W = 1000, tranX = -(1500 - 500) = -1000, which puts the flag in
		// the middle of the screen.
		tranX = -(flagX - W / 2);
		tranY = -(flagY - H / 2);
		adjustContentInsideBoundary();
		pretranX = tranX;
		pretranY = tranY;
	}
	/**
	 * Switches to a country's sub map. It clears any invasion state, sizes and centres the
	 * country's sub map image, and titles the back menu with the map name. The back button is
	 * rewired so it first returns to the world map. Only after that does the button go back to
	 * calling backClick().
	 */
	private synchronized void initSubMap(int mapID){
		scale = 1.5f;	


		isSubMap = true;
		invasion_troop.clear();
		invasion_arrow.clear();
		invasion_arrow_angle.clear();
		invasion_arrow_pointer.clear();
		invasion_mission_box = null;
		invasion_mission_box_close = null;
		invasionStoryCity = null;
		Map currentMap = mapDAO.get(mapID);
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(),
				GlobalFunction.getResourceID(getContext(), currentMap.getSubmap()),o); 		
		// submapW and submapH are kept because PickCity clamps the mission box to them.
		submapW = (int)(scale*o.outWidth);
		submapH = (int)(scale*o.outHeight);
		tranX = -(submapW - W)/2;
		tranY = -(submapH - H)/2;
		pretranX = tranX;
		pretranY = tranY;
		map.setMap(GlobalFunction.getResourceID(getContext(), currentMap.getSubmap()),new Rect(0, 0, submapW, submapH), 0, 0);
		backMenuLayout.setTitle(" "+currentMap.getMapName());
		backMenuLayout.getBackButton().setOnTouchListener(new GlobalFunction.OnButtonTouch(R.drawable.btn_green_empty,R.drawable.btn_green_empty_t,new Callable<Void>() {

			@Override
			public Void call() throws Exception {
				backMenuLayout.startCloseAnimation();
				isSwappingPage = true;
				// The world map is rebuilt only after the close animation has had its full
				// duration; isSwappingPage holds off timer frames until then.
				delayHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						initMainMap();
						backMenuLayout.setTitle(" Story ");
						backMenuLayout.getBackButton().setOnTouchListener(new GlobalFunction.OnButtonTouch(R.drawable.btn_green_empty, R.drawable.btn_green_empty_t,new Callable<Void>() {

							@Override
							public Void call() throws Exception {
								backClick();
								return null;
							}
						}));
						backMenuLayout.startOpenAnimation();
						isSwappingPage = false;

					}

				}, backMenuLayout.getAnimDuration());
				return null;
			}
		}));
		moveToLastCity();

	}
	/**
	 * Centres on the sub map city returned by getCurrentSubMapFlagIndex(), then clamps to the map
	 * edges.
	 */
	private void moveToLastCity() {
		int index = getCurrentSubMapFlagIndex();
		int flagX = subMapCities.get(index).coordinate.x;
		int flagY = subMapCities.get(index).coordinate.y;
		tranX = -(flagX - W / 2);
		tranY = -(flagY - H / 2);
		adjustContentInsideBoundary();
		pretranX = tranX;
		pretranY = tranY;
	}
	/**
	 * Runs once per timer tick, before draw(). The alpha moves by 20 each tick and is clamped:
	 * 255, 235, ... 135, 115 becomes 128, then 148, ... 248, 268 becomes 255. The tutorial circle
	 * grows by 30 from 200 and wraps at 410 back to 200.
	 */
	protected void updated() {
		if(invasion_newbox_alpha<=128)
			invasion_newbox_alphaUp = true;
		else if(invasion_newbox_alpha>=255)
			invasion_newbox_alphaUp = false;
		if(invasion_newbox_alphaUp)
			invasion_newbox_alpha+=20;
		else
			invasion_newbox_alpha-=20;

		if(invasion_newbox_alpha>255)
			invasion_newbox_alpha = 255;
		if(invasion_newbox_alpha<128)
			invasion_newbox_alpha = 128;

		alphaPaint.setAlpha(invasion_newbox_alpha);
		if(player.tutorialStep == 8){
		tutorialcirclesize+=30;
		if(tutorialcirclesize>400)
			tutorialcirclesize = 200;
		tutorialCircle = Bitmap.createScaledBitmap(otutorialCircle, tutorialcirclesize, tutorialcirclesize, false);
			}
	}
	protected synchronized void draw(){


		// lockCanvas returns null while the surface is not ready, so the frame is dropped.
		canvas = surfaceHolder.lockCanvas(null);
		if (canvas == null) {
			return;
		}
		// All later drawing is in map coordinates; the translation maps them to screen space.
		canvas.translate(tranX, tranY);

		canvas.drawColor(Color.BLACK);

		for(int i = 0; i<map.TILESIZE;i++)
			for(int j = 0 ; j<map.TILESIZE;j++){	
				// Each tile sits at its column or row times the tile size. The tile size is the
				// map size divided by the tile count, using integer division.
				canvas.drawBitmap(map.mapTiles[i][j], (map.size.right / map.TILESIZE) * i,
						(map.size.bottom / map.TILESIZE) * j, null);					
			}

		if(!isSubMap)
			for(int i = 0; i < countries.size(); i++) {
				StoryCountry currentCountry = countries.get(i);

				// Countries without missions are not drawn, and onTouchEvent ignores them too.
				if(!currentCountry.hasMission())
					continue;				
				canvas.drawBitmap(
						currentCountry.img, 
						currentCountry.position.x,
						currentCountry.position.y, null);	
				if(player.tutorialStep == 8){
					canvas.drawBitmap(
							tutorialCircle, 
							currentCountry.position.x + (currentCountry.size.width() / 2) - (tutorialcirclesize / 2),
							currentCountry.position.y + (currentCountry.size.width() / 2) - (tutorialcirclesize / 2), null);	
						}

			}
		else{

			for(int i = 0;i <subMapCities.size() ; i++){

				StoryCity currentCity = subMapCities.get(i);
				if(currentCity.missions.size() > 0){
					canvas.drawBitmap(
							currentCity.img, 
							currentCity.position.x,
							currentCity.position.y, null);	

					// Set when at least one of the city's missions is not done.
					boolean isNeedNotice = false;
					for(int k = 0 ; k < currentCity.missions.size();k++){

						if(currentCity.missions.get(k).isDone())
							continue;		
						else
							isNeedNotice = true;

					}
					if(isNeedNotice){
						bmpIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_new);
						Rect src = new Rect(0,0, bmpIcon.getWidth(), bmpIcon.getHeight());
						// The icon is an 80 by 80 square centred on the flag's top-left corner.
						Rect dst = new Rect(currentCity.position.x-40,currentCity.position.y -40 , currentCity.position.x + 40, currentCity.position.y+40);
						canvas.drawBitmap(bmpIcon, src, dst, alphaPaint);
						if(player.tutorialStep == 8){
							canvas.drawBitmap(
									tutorialCircle, 
									currentCity.position.x + (currentCity.size.width() / 2) - (tutorialcirclesize / 2),
									currentCity.position.y + (currentCity.size.width() / 2) - (tutorialcirclesize / 2), null);	
								}	
					}

				}

			}

			for(int i = 0; i < invasion_troop.size(); i++){

				StoryCity currentCity = invasion_troop.get(i);
				canvas.save();
				// Moves the origin to the attacker flag's centre (40 * scale is half of the 80 *
				// scale flag) before rotating, so each arrow turns about its own flag.
				canvas.translate(currentCity.position.x + 40 * scale,
						currentCity.position.y + 40 * scale);
				canvas.rotate((invasion_arrow_angle.get(i) - 90));
				// Stretches the arrow along its length by invasionProgress / 20, so it grows from
				// nothing to full length over 20 steps.
				canvas.scale(1,
						(float) invasionProgress / 20);
				invasion_arrow.get(i).draw(canvas);
				canvas.restore();

				canvas.drawBitmap(
						currentCity.img, 
						currentCity.position.x,
						currentCity.position.y, null);

			}

			if(invasion_mission_box != null){
				canvas.drawBitmap(
						invasion_mission_box, 
						invasion_mission_box_position.x,
						invasion_mission_box_position.y, null);

				// Draws the outline pass first and the white fill over it, so the text stays
				// readable on any background.
				canvas.drawText(
						invasion_mission_text, 
						invasion_mission_box_position.x + invasion_mission_box.getWidth()/2,
						invasion_mission_box_position.y + invasion_mission_box.getHeight()/3, strokePaint);
				canvas.drawText(
						invasion_mission_text, 
						invasion_mission_box_position.x + invasion_mission_box.getWidth()/2,
						invasion_mission_box_position.y + invasion_mission_box.getHeight()/3, labelPaint);

				// The close icon hangs off the top-right corner of the box, 32 px in from the
				// right edge and 16 px above the top edge.
				canvas.drawBitmap(
						invasion_mission_box_close, 
						invasion_mission_box_position.x + invasion_mission_box.getWidth() - 32,
						invasion_mission_box_position.y -16, null);

			}
		}
		surfaceHolder.unlockCanvasAndPost(canvas);
	}

	/**
	 * Clamps tranX to the range from W - map width up to 0, and tranY the same way with H, so the
	 * map always covers the view. With W = 1000 and a 3000 px wide map, tranX = 200 becomes 0 and
	 * tranX = -2500 becomes -2000. When the map is narrower than the view, the second check wins.
	 */
	private void adjustContentInsideBoundary() {

		if(tranX > 0)
			tranX = 0;
		if(tranY > 0)
			tranY = 0;
		if(tranX + map.size.right < W)
			tranX = W - map.size.right;
		if(tranY + map.size.bottom < H)
			tranY = H - map.size.bottom;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int eX = (int) event.getX();
		int eY = (int) event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN: 
			map.isMoving = true;
			// Converts the press to map space: at eX = 300 with pretranX = -1000, touchX = 1300.
			touchX = eX - pretranX;
			touchY = eY - pretranY;
			preX = eX;
			preY = eY;
			break;
		case MotionEvent.ACTION_MOVE:
			int xRadius = eX - preX;
			int yRadius = eY - preY;
			int rR = xRadius*xRadius + yRadius*yRadius;
			// Panning starts only after the finger has moved more than 20 px from the press point
			// (20 * 20 = 400), so a plain tap does not shift the map.
			if(rR > 400){
				tranX = eX - touchX;
				tranY = eY - touchY;			 		
			}
			adjustContentInsideBoundary();
			draw();
			break;
		case MotionEvent.ACTION_UP:
			map.isMoving = false; 
			// The new offset becomes the base for the next drag.
			pretranX = tranX;
			pretranY = tranY;
			if(!isSubMap){

				for(int i = 0; i < countries.size(); i++){
					StoryCountry currentCountry = countries.get(i);
					if(currentCountry.hasMission())
						if((touchX - currentCountry.position.x - currentCountry.size.centerX())*(touchX - currentCountry.position.x - currentCountry.size.centerX()) + 
								(touchY - currentCountry.position.y - currentCountry.size.centerY())*(touchY - currentCountry.position.y - currentCountry.size.centerY())
								< 100*100)
							PickCountry(currentCountry);
				}

			}
			else
			{
				if(invasion_mission_box!= null){
					// The box body, minus the 32 px strip at the close icon, opens the mission
					// through the listener.
					if(touchX>invasion_mission_box_position.x && touchX<invasion_mission_box_position.x + invasion_mission_box.getWidth()-32
							&&touchY> invasion_mission_box_position.y && touchY < invasion_mission_box_position.y + invasion_mission_box.getHeight() )
						PickMissionBox(invasionStoryCity);
					// A 64 by 64 area around the close icon clears the invasion state and closes
					// the box.
					if(touchX>invasion_mission_box_position.x + invasion_mission_box.getWidth()-32 && touchX<invasion_mission_box_position.x + invasion_mission_box.getWidth()+32
							&&touchY> invasion_mission_box_position.y -32 && touchY < invasion_mission_box_position.y +32 ){
						synchronized (this) {
							isPickingCity = false;
							invasion_troop.clear();
							invasion_arrow.clear();
							invasion_arrow_angle.clear();
							invasion_arrow_pointer.clear();
							invasion_mission_box = null;
							invasion_mission_box_close = null;
							invasionStoryCity = null;	
						}
					}
				}
				else{	
					for(int i = 0; i < subMapCities.size(); i++){

						StoryCity currentCity = subMapCities.get(i);

						if(currentCity.missions.size()>0)
							if((touchX - currentCity.position.x - currentCity.size.centerX())*(touchX - currentCity.position.x - currentCity.size.centerX()) + 
									(touchY - currentCity.position.y - currentCity.size.centerY())*(touchY - currentCity.position.y - currentCity.size.centerY())
									< 100*100)
							{
							// isPickingCity blocks a second pick while an invasion is already
							// shown; only the close icon resets it.
							if(!isPickingCity)
								PickCity(currentCity);
						}
					}
				}
			}
			break;
		}
		return true;
	}

	/**
	 * Returns the cities of the country whose mapID equals currentSubMapID, or a new empty list
	 * when none matches.
	 */
	private ArrayList<StoryCity> getCitisFromCountry(){
		ArrayList<StoryCity> cities = new ArrayList<StoryCity>();
		for(int i = 0 ; i < countries.size();i++)
			if(countries.get(i).mapID == currentSubMapID)
				cities = countries.get(i).getCities();
		return cities;

	}
	private int getCurrentMainMapFlagIndex(){
		int return_index = 0;
		return return_index;
	}
	/**
	 * Walks the list from the end and keeps overwriting the index, so it returns the lowest index
	 * of a city with missions. It returns 0 when no city has missions.
	 */
	private int getCurrentSubMapFlagIndex(){
		int return_index = 0;
		for(int i = subMapCities.size()-1 ; i>=0;i--){
			if(subMapCities.get(i).missions.size()>0){
				return_index = i;
			}
		}

		return return_index;
	}
	/**
	 * Stores the country as the current sub map and takes its city list by reference, then plays
	 * the menu close animation. After the animation duration it opens the menu again and builds
	 * the sub map.
	 */
	private void PickCountry(StoryCountry country){
		isSwappingPage = true;
		isPickingCity = false;
		currentSubMapID = country.mapID;
		subMapCities.clear();
		subMapCities = country.getCities();
		backMenuLayout.startCloseAnimation();
		delayHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				backMenuLayout.startOpenAnimation();
				initSubMap(country.mapID);	
				isSwappingPage = false;

			}

		}, backMenuLayout.getAnimDuration());
	}

	/**
	 * Shows a city's invasion. Its map row lists attacker map IDs joined by "_" and their flag
	 * names joined by "|". The two lists are paired by position, so they need the same number of
	 * entries. For each attacker it builds a flag, an arrow with its length, angle and direction
	 * vector, and then opens the mission box. When the attacker list is empty, only the box is
	 * shown, placed below and to the right of the city.
	 */
	private synchronized void PickCity(StoryCity city){
		isSwappingPage = true;
		isPickingCity = true;
		Map m = mapDAO.get(city.mapID);
		String troopLocation = m.getTroop_location();
		String troopFlag = m.getTroop_flag();
		String[] faction = troopLocation.split("\\_", -1);
		String[] flags = troopFlag.split("\\|", -1);
		invasion_troop.clear();
		invasion_arrow.clear();
		invasion_arrow_angle.clear();
		invasion_arrow_pointer.clear();
		invasion_mission_box = null;
		invasion_mission_box_close = null;
		invasionStoryCity = null;
		// The split results are used only when the troop string is not empty, since splitting ""
		// still yields one empty entry.
		if(!troopLocation.isEmpty()){
			for(int i = 0; i< faction.length;i++){
				Map f = mapDAO.get(Integer.parseInt(faction[i]));
				StoryCity  aCity= new StoryCity(context,scale);
				aCity.setCity(
						GlobalFunction.getResourceID(getContext(), flags[i]),
						new Rect(0, 0, (int) (80 * scale), (int) (80 * scale)),
						f.getMapName(),f.getMapDescription(),
						new Point((int) ( f.getLocationX() * scale),(int) ( f.getLocationY() * scale)));
				aCity.mapID = f.getMapID();
				invasion_troop.add(aCity);
				Drawable arrow = context.getResources().getDrawable(R.drawable.map_invasion_arrow);
				float dis = GlobalMathFunction.getDistance(aCity.position, city.position);
				// The arrow runs along negative y from the origin: with scale 1.5 and dis = 300,
				// it spans y = -225 to -75 and is 100 px wide.
				arrow.setBounds(
						new Rect(-50, (int) (50 * scale - dis), 50, (int) (-50 * scale)));

				float angle = GlobalMathFunction.getAngle(aCity.position, city.position);
				invasion_arrow.add(arrow);
				invasion_arrow_angle.add(angle);
				PointF pointer = GlobalMathFunction.getVector(aCity.position, city.position);
				invasion_arrow_pointer.add(pointer);
			}

			if(isBackFromMission)
				invasionProgress = 20;
			else
				invasionProgress = 0;

			// Draws the growing arrows straight away on this thread in 20 steps. A return from a
			// mission starts at 20, so this loop is skipped.
			while(invasionProgress < 20){
				draw();
				invasionProgress++;
			}
			if(invasionProgress >= 20){
				invasion_mission_box = BitmapFactory.decodeResource(context.getResources(),R.drawable.battle_icon_test);
				invasion_mission_box = Bitmap.createScaledBitmap(invasion_mission_box, (int)(invasion_boxSizeW*scale), (int)(invasion_boxSizeH*scale), false);
				invasion_mission_text = city.description;
				invasionStoryCity = city;
				invasion_mission_box_close = BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_close);
				// The signs of the mean direction vector choose the corner around the city where
				// the box is placed. For example, x >= 0 and y >= 0 put it at the city plus (60,
				// 60) with scale 1.5. Other sign mixes use offsets of -275 or -100 times scale.
				PointF meanV = GlobalMathFunction.getMeanVector(invasion_arrow_pointer);
				if(meanV.x>=0&&meanV.y>=0){
					invasion_mission_box_position = new PointF(
							city.position.x + 40 * scale,
							city.position.y + 40 * scale);	
				}else if(meanV.x>0&&meanV.y<0){
					invasion_mission_box_position = new PointF(
							city.position.x + 40  * scale,
							city.position.y -100  * scale);	
				}else if(meanV.x<=0&&meanV.y<=0){
					invasion_mission_box_position = new PointF(
							city.position.x -275  * scale,
							city.position.y -100  * scale);			
				}else if(meanV.x<0&&meanV.y>0){
					invasion_mission_box_position = new PointF(
							city.position.x -275  * scale,
							city.position.y + 40 * scale);	
				}

				// Keeps the box inside the sub map, and below the menu bar at the top.
				if(invasion_mission_box_position.x < 0)
					invasion_mission_box_position.x = 0;
				if(invasion_mission_box_position.y<this.menuHeight)
					invasion_mission_box_position.y = this.menuHeight;
				if(invasion_mission_box_position.x + invasion_mission_box.getWidth() > submapW)
					invasion_mission_box_position.x = submapW - invasion_mission_box.getWidth();
				if(invasion_mission_box_position.y + invasion_mission_box.getHeight() > submapH)
					invasion_mission_box_position.y = submapH - invasion_mission_box.getHeight();
			}

		}
		else{
			invasion_mission_box_position = new PointF(
					city.position.x + 40 * scale,
					city.position.y + 40 * scale);	
			invasion_mission_box = BitmapFactory.decodeResource(context.getResources(),R.drawable.battle_icon_test);
			invasion_mission_box = Bitmap.createScaledBitmap(invasion_mission_box, (int)(invasion_boxSizeW*scale), (int)(invasion_boxSizeH*scale), false);
			invasion_mission_text = city.description;
			invasionStoryCity = city;
			invasion_mission_box_close = BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_close);

		}

		isSwappingPage = false;
	}

	/**
	 * Hands the city's mapID to the listener, which must have been set.
	 */
	private void PickMissionBox(StoryCity city){
		cityPickListener.onPickCity(MissionMap.this, city.mapID);
	}
	private void backClick() {
		cityPickListener.onBackClick();
	}
	private void close() {
		cityPickListener.onClose();
	}

	/**
	 * Reopens the sub map for the given country ID. It looks the country up among those built by
	 * the last initMainMap().
	 */
	public void backtoSubMap(int mapID){
		currentSubMapID = mapID;

		Log.e("CurrentSubMpID",""+currentSubMapID);
		subMapCities = getCountryFromCurrentSubMap().getCities();		
		initSubMap(currentSubMapID);


	}
	/**
	 * Redisplays a city's invasion with the arrows already fully grown; isBackFromMission is set
	 * only for the length of this PickCity call.
	 */
	public void backtoInvasionCity(int cityID){
		StoryCity city = getCountryFromCurrentSubMap().getCitybyID(cityID);
		isBackFromMission = true;
		PickCity(city);
		isBackFromMission = false;
	}
	public void quit() {
		if (timer != null)
			timer.cancel();
		timer = null;
		task = null;
	};

	public int getCurrentSubMapID(){
		return currentSubMapID;
	}
	/**
	 * Returns the last country whose mapID equals currentSubMapID, or null when none matches.
	 */
	private StoryCountry getCountryFromCurrentSubMap(){
		StoryCountry currentCountry = null;
		for(int i = 0 ; i < countries.size(); i++ )
			if( countries.get(i).mapID == currentSubMapID)
				currentCountry = countries.get(i);
		return currentCountry;
	}
	/**
	 * Returns the last city with the given ID in the country, or null.
	 */
	private StoryCity getCityFromCountry(StoryCountry targetCountry, int cityID){
		StoryCity currentCity = null;

		for(int i = 0 ; i< targetCountry.getCities().size();i++){
			if(targetCountry.getCities().get(i).mapID == cityID){
				currentCity = targetCountry.getCities().get(i);
			}
		}
		return currentCity;
	}
	/**
	 * Returns the live list, not a copy, so initMainMap() changes what callers hold.
	 */
	public ArrayList<Mission> getMissionProgressList(){
		return missionProgressList;
	}
	public void setPickCityEventListener(OnFlagPickEventListener pickEventListener) {
		this.cityPickListener = pickEventListener;
	}

	public void setBackMenuLayout(BackMenuLayout backMenuLayout){
		this.backMenuLayout = backMenuLayout;
	}
	/**
	 * Callbacks to the host: onPickCity when the mission box is tapped, onBackClick from the world
	 * map's back button, and onClose when the view leaves the window.
	 */
	public interface OnFlagPickEventListener {
		public abstract void onPickCity(View view, int mapID);

		public abstract void onBackClick();

		public abstract void onClose();
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		close();
		quit();
	}
}
