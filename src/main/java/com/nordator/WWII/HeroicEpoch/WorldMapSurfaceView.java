/*
 * Renders a pannable, zoomable world map on a SurfaceView and turns taps into region picks, team
 * picks and move orders. Region polygons and route paths are loaded once from DAOs in init, and a
 * timer redraws them every 100 ms after advancing moving teams. Touch handling updates the
 * translation, zoom factor and pivot that draw() applies to the canvas. A tap without panning or
 * zooming is mapped back into map coordinates and compared against region and team locations by
 * squared distance. When a move has been armed through setUserAction, that tap is forwarded to the
 * OnEventListener, which must be registered before then.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class WorldMapSurfaceView extends SurfaceView implements Runnable{
    private static final String TAG = "World Map";
    /**
     * Compared against squared distances, so 400 means a pick radius of 20 map units (20*20 =
     * 400).
     */
    public static final int PICKDISTANCE = 400;
    //mode of map
    private static final int NONE = 0;
    /**
     * Touch modes stored in mode; PAN and ZOOM suppress the timer's redraw so that onTouchEvent
     * draws instead.
     */
    private static final int PAN = 1;
    private static final int ZOOM = 2;
    private static final int PICK = 3;
    private int MAX_MAP_SIZEX;
    private int MAX_MAP_SIZEY;
    private Player player;
    private WorldMap world;
    private TextView world_TV_msg;

    //Thread container
    volatile boolean playing = false;//A flag to indicate the application is running or not
    Thread gameThread = null;
    private int SCREEN_SIZE_X;
    private int SCREEN_SIZE_Y;

    /**
     * MOVE arms a move order that the next tap release consumes; it is reset to NONE as soon as it
     * fires.
     */
    public enum UserAction{
        NONE, MOVE
    }

    private UserAction userAction;
    private WorldMapPointDAO worldMapPointDAO;
    private WorldMapPathDAO worldMapPathDAO;
    private VersionDAO versionDAO;
    private ArrayList<WorldMapPoint> points;//touch points
    private ArrayList<WorldMapPath> paths;
    //Canvas
    private Canvas canvas;
    private Paint paint;
    private SurfaceHolder surfaceHolder;
    //ongoing events
    private PointF touchMapPoint = new PointF(); //absolute coordinates in the map that a user touched
    /**
     * Written by draw() whenever a region centre lies within the pick radius of touchMapPoint;
     * with several matches the last index wins, and nothing in this class resets it.
     */
    public int pickedRegionIndex = -1;
    private ArrayList<WorldMapTeam> selectedTeam;//keep an array for multiple pick

    //pan and zoom variables
    private int tranX = 0;
    private int tranY = 0;
    private int touchX = 0; //the origin of touch coordinates
    private int touchY = 0;
    private int pretranX = 0;
    private int pretranY = 0;
    private int fingerIndex = 0; //index of the lifted finger

    /**
     * scaleF is kept within MIN_ZOOM..MAX_ZOOM by ScaleListener; mid is the pivot draw() scales
     * around, preMid the pivot of the previous pinch.
     */
    private float MIN_ZOOM = 1f;
    private float MAX_ZOOM = 10f;
    private float scaleF = 1f;
    private PointF mid = new PointF();
    private PointF preMid = new PointF();
    private PointF refOrigin = new PointF();
    private ScaleGestureDetector detector;

    //mode and mode variables
    private int mode;

    //external listener
    private OnEventListener onEventListener;
    /**
     * Started at the end of init and cancelled when the view leaves its window.
     */
    private Timer timer;

    /**
     * Only this constructor assigns player, world and world_TV_msg before init, which uses player
     * and world right away to send the join message and start the timer.
     */
    public WorldMapSurfaceView(Context context, Player player, WorldMap world, TextView world_TV_msg)
    {
        super(context);
        this.player=player;
        this.world=world;
        this.world_TV_msg = world_TV_msg;
        init();
    }

    public WorldMapSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();


    }

    public WorldMapSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WorldMapSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Points and paths are read from the database once here; the timer started at the end runs
     * from a 0 ms delay with a 100 ms period.
     */
    private void init(){
        this.selectedTeam = new ArrayList<>();
        worldMapPointDAO = new WorldMapPointDAO(getContext());
        worldMapPathDAO = new WorldMapPathDAO(getContext());
        versionDAO = new VersionDAO(getContext());
        points = worldMapPointDAO.getAll();
        paths = worldMapPathDAO.getAll();

        paint = new Paint();
        paint.setColor(Color.argb(128, 255, 0, 0));//translucent red
        surfaceHolder = getHolder(); //Get surfaceholder object from surfaceview
        detector = new ScaleGestureDetector(getContext(), new ScaleListener());

        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The first frame is drawn as soon as the surface exists, since draw() does
                // nothing while the surface is invalid.
                draw(); //when creating the view, draw the map
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });

        MAX_MAP_SIZEX = versionDAO.getMapSizeX(0);
        MAX_MAP_SIZEY = versionDAO.getMapSizeY(0);

        Display display = ((WindowManager)getContext().
                getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        SCREEN_SIZE_X = size.x;
        SCREEN_SIZE_Y = size.y;

        getIntoWorldServer();
        userAction = UserAction.NONE;

        playing = true;//SurfaceView is now running
        timer = new Timer();
        // Runs on the Timer's own thread, separate from the UI thread that delivers touches;
        // during PAN or ZOOM it only advances teams and onTouchEvent does the drawing.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                update();
                if (mode != WorldMapSurfaceView.PAN && mode != WorldMapSurfaceView.ZOOM) { draw();} //prevent redraw during scaling and panning
            }
        },0,100);
    }

    @Override
    public void run() {
        // Repeats as fast as draw() returns while playing is true, skipping update() during
        // panning or zooming but always drawing.
        while (playing){
            long startFrameTime = System.currentTimeMillis();
            if (mode != WorldMapSurfaceView.PAN && mode != WorldMapSurfaceView.ZOOM) {
                update(); //prevent update during scaling and panning
            }
            draw();
        }
    }
    /**
     * Advances only teams flagged isMoving; stationary teams are drawn at their location point
     * instead.
     */
    public void update(){
        for (int i = 0; i<world.playerTeamOnMap.size(); i++){
            if (world.playerTeamOnMap.get(i).isMoving){
                world.playerTeamOnMap.get(i).updateCurrentXY();
            }
        }
    }
    protected void draw(){
    // isValid is false before surfaceCreated and after destruction, so calls then draw nothing.
    if(surfaceHolder.getSurface().isValid() ) //Make sure the object draw-on is ready
    { 
    canvas = surfaceHolder.lockCanvas();//Get a canvas to draw objects
    // Translate then scale about mid: a map point p lands on screen at tranX + mid.x + (p.x -
    // mid.x)*scaleF, the inverse of which onTouchEvent uses for picks.
    canvas.translate(tranX, tranY);
    canvas.scale(scaleF,scaleF, mid.x, mid.y);
        //Draw MAINMAP

        canvas.drawColor(Color.WHITE);
        float d;
        for (int i =0; i<points.size(); i++) {
            // Squared distance avoids a square root; a tap 12 and 16 units from a region centre
            // gives 144+256 = 400, which is not below PICKDISTANCE, so it is not picked.
            d = (touchMapPoint.x - points.get(i).getX())*(touchMapPoint.x - points.get(i).getX())+(touchMapPoint.y - points.get(i).getY())*(touchMapPoint.y - points.get(i).getY());//d is the square of Euclid distance
            paint.setColor(Color.RED);//color of the reference point
            // Dividing by scaleF keeps the reference dot about 5 pixels wide at any zoom, e.g. 2.5
            // map units at scaleF 2.
            paint.setStrokeWidth(5f/scaleF);
            canvas.drawPoint(points.get(i).getX(), points.get(i).getY(), paint);
            paint.setColor(Color.BLACK);//default color of region border
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            // The fill colour depends only on the centre's x: above 500 translucent blue,
            // otherwise translucent red, so every region gets one of the two.
            if (points.get(i).getX()>500){
                paint.setARGB(128, 0, 0, 255); //regions right of x=500
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
            }else if (points.get(i).getX()<=500){
                paint.setARGB(128, 255, 0, 0); //regions left of x=500
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
            }

            // A nearby tap overrides either colour with translucent green.
            if (d<PICKDISTANCE){
                paint.setARGB(128, 0, 255, 0); //picked region
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                pickedRegionIndex = i;
                }
            Path path = new Path();
            path.reset();
            ArrayList<WorldMapPoint.Point_2> temp = points.get(i).getRegion();

            // Requires at least one vertex; the final lineTo back to vertex 0 closes the outline
            // before it is stroked and filled.
            path.moveTo(temp.get(0).x, temp.get(0).y);
            for (int j =1; j<temp.size(); j++) {
                path.lineTo(temp.get(j).x, temp.get(j).y);
            }
            path.lineTo(temp.get(0).x, temp.get(0).y);
            canvas.drawPath(path, paint);
        }
            // Paths are stroked, not filled, at a width divided by scaleF so they stay about 2
            // pixels wide; only paths whose hidden flag is 0 are drawn, and they are left open.
            paint.setColor(Color.DKGRAY);//color of paths
            paint.setStrokeWidth(2/scaleF);
        paint.setStyle(Paint.Style.STROKE);
        for(int i  =0; i< paths.size(); i++){
            if (paths.get(i).getIshidden()==0) {
                Path path = new Path();
                path.reset();
                ArrayList<WorldMapPoint.Point_2> temp = paths.get(i).getPathPoints();
                path.moveTo(temp.get(0).x, temp.get(0).y);
                for (int j = 1; j < temp.size(); j++) {
                    path.lineTo(temp.get(j).x, temp.get(j).y);
                }
                canvas.drawPath(path, paint);
            }
        }

            // Marks the zoom pivot in red and the map origin in blue with 20-unit dots, which grow
            // with zoom.
            paint.setStrokeWidth(20);
            paint.setColor(Color.RED);
            canvas.drawPoint(mid.x, mid.y, paint);
            paint.setColor(Color.BLUE);
            canvas.drawPoint(0,0,paint);
        int dx;
        int dy;
        for (int i=0; i<world.playerTeamOnMap.size();i++){
            if (world.playerTeamOnMap.get(i).isMoving){
                dx=(int)world.playerTeamOnMap.get(i).getX();
                dy=(int)world.playerTeamOnMap.get(i).getY();
            }else  {
                // Location indices are one-based, so index 1 maps to points.get(0).
                dx=(int)(points.get(world.playerTeamOnMap.get(i).getCurrentLocationIndex()-1).getX());
                dy=(int)(points.get(world.playerTeamOnMap.get(i).getCurrentLocationIndex()-1).getY());
            }
            // Shifts the bitmap's top-left corner 37 units up and left of the team's position.
            dx-=37;
            dy-=37;
            canvas.drawBitmap(world.playerTeamOnMap.get(i).getImg().getImg(), dx, dy,  null);
        }

        //create a monochromatic filter
        ColorMatrix filter = new ColorMatrix (new float[] {
                0.33f, 0.59f, 0.11f, 0, 0,
                0.33f, 0.59f, 0.11f, 0, 0,
                0.33f, 0.59f, 0.11f, 0, 0,
                 0,      0,     0,   1, 0 });
        // Other teams' bitmaps go through the grey filter so they stand apart from the player's
        // own; each colour channel becomes 0.33R+0.59G+0.11B and alpha is kept.
        Paint alphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        alphaPaint.setColorFilter(new ColorMatrixColorFilter(filter));

        for (int i=0; i<world.teamOnMap.size();i++){
            // Other teams are placed at their one-based deploy location rather than at a live
            // position.
            dx=(int)points.get(world.teamOnMap.get(i).getDeployLocation()-1).getX();
            dy=(int)points.get(world.teamOnMap.get(i).getDeployLocation()-1).getY();
            d = (touchMapPoint.x - dx)*(touchMapPoint.x - dx)+(touchMapPoint.y - dy)*(touchMapPoint.y - dy);//d is the square of Euclid distance
            Log.e(TAG,"d: "+d);

            // A near tap on another team is only logged; it does not change the selection.
            if (d<PICKDISTANCE){
                Log.e(TAG,"Picked Other Unit: ");
            }
            dx-=37;
            dy-=37;
            canvas.drawBitmap(world.teamOnMap.get(i).getImg().getImg(),dx, dy, alphaPaint);
        }


    // Posting releases the lock taken by lockCanvas; every lock must be matched here.
    surfaceHolder.unlockCanvasAndPost(canvas);//Unlock canvas
    }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    int action = event.getAction();
    int nowX = (int)event.getX();
    int nowY = (int)event.getY();
    switch (action & MotionEvent.ACTION_MASK){
        case MotionEvent.ACTION_DOWN:
            Log.e(TAG, "ACTION_DOWN");
            mode = NONE;
            // Stores the down position minus the committed translation, so a later pan adds the
            // finger's travel to the previous offset.
            touchX = nowX - pretranX;
            touchY = nowY - pretranY;
            break;
        case MotionEvent.ACTION_MOVE:
            if (mode != ZOOM) {
                // Panning starts only once the finger is more than 10 pixels from where it went
                // down; down at (100,100) and moved to (106,108) is exactly 10, so mode stays NONE
                // and the release still counts as a tap.
                if (Math.sqrt(Math.pow(event.getX() - (touchX + pretranX), 2) + Math.pow(event.getY() - (touchY + pretranY), 2)) > 10)
                {
                    mode = PAN;
                    tranX = nowX - touchX;
                    tranY = nowY - touchY;
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            Log.e(TAG, "ACTION_UP");
            // Committing the translation here lets the next ACTION_DOWN resume from it.
            if (mode == PAN) {
                pretranX = tranX;
                pretranY = tranY;
            }else if (mode == ZOOM) {
                //ZOOMING is still going on and tempX(touchX) tempY(touchY) should be set for the next touch
            }else {
                //pick a region or team on map to show information
                touchMapPoint.x = touchX/scaleF+(mid.x - mid.x/scaleF); //put [touchX, touchY] to the map's criterion
                touchMapPoint.y = touchY/scaleF+(mid.y - mid.y/scaleF);
                // Drawing before the pick logic refreshes the highlight and pickedRegionIndex for
                // the new tap.
                draw();
                world.removeButton();//since this has been clicked, the team button on map is not needed.
                ArrayList<WorldMapTeam> pTeams = new ArrayList<>();//create a new list for the selected teams (pick)
                float d;
                for (int i =0;i<world.playerTeamOnMap.size(); i++){
                    // Player teams are matched at the point of their current location index, not
                    // at the interpolated x and y that draw() uses for moving teams.
                    int teamX=(int)(points.get(world.playerTeamOnMap.get(i).getCurrentLocationIndex()-1).getX());
                    int teamY=(int)(points.get(world.playerTeamOnMap.get(i).getCurrentLocationIndex()-1).getY());
                    d = (touchMapPoint.x - teamX)*(touchMapPoint.x - teamX)+(touchMapPoint.y - teamY)*(touchMapPoint.y - teamY);//d is the square of Euclid distance
                    Log.e(TAG,"d: "+d);
                    if (d<PICKDISTANCE) {
                        Log.e(TAG, "Picked Unit!!");
                        pTeams.add(world.playerTeamOnMap.get(i));
                    }
                }

                // Every team within the pick radius is passed on, so an empty list reaches selTeam
                // when nothing is near.
                world.selTeam(pTeams);

                //Executing action after pick teams
                switch (userAction){
                    case MOVE:
                        // Clearing MOVE first means one armed action applies to exactly one tap.
                        userAction= UserAction.NONE;
                        world_TV_msg.setText("Moving!");

                        // Iterates selectedTeam, which comes from setSelectedTeam and not from
                        // this pick; each team gets the region under the tap as destination, or -1
                        // when none matches, and the listener is told before the team's
                        // destination is stored.
                        for (int i=0; i<selectedTeam.size(); i++){
                            int destination = getPickedPointID(touchMapPoint.x, touchMapPoint.y);
                            onMove(selectedTeam.get(i).getTeamID(), selectedTeam.get(i).getCurrentLocationIndex(), destination);
                            selectedTeam.get(i).setDestinationIndex(destination);

                        }
                        break;
                    case NONE: break;
                }
        }
            // Every tap, pan or pinch ends with mode NONE.
            mode = NONE;
            break;

        case MotionEvent.ACTION_POINTER_DOWN:
            Log.e(TAG, "ACTION_POINTER_DOWN");
            // A second finger starts a pinch: mid becomes the new pivot, corrected for zoom and
            // pan by midPoint, and the second call gives preMid the same value because both read
            // the old preMid.
            midPoint(mid, event);
            refOrigin.x = mid.x - mid.x*scaleF;
            refOrigin.y = mid.y - mid.y*scaleF;
            // Moving the pivot from preMid to mid at zoom scaleF would shift the map by (preMid -
            // mid)*(1 - scaleF); the translation takes that shift back, so the map stays put.
            tranX += (int)(preMid.x - preMid.x*scaleF - refOrigin.x);
            tranY += (int)(preMid.y - preMid.y*scaleF - refOrigin.y);
            midPoint(preMid, event);
            // The translation, with a pan under way, is kept for the finger that stays.
            pretranX = tranX;
            pretranY = tranY;
            world.removeButton();//since user has selected to scale, the buttons going away is ok.

            mode = ZOOM;
            break;
        case MotionEvent.ACTION_POINTER_UP:
            Log.e(TAG, "ACTION_POINTER_UP");
            if (mode == PAN) {
                pretranX = tranX;
                pretranY = tranY;
            }
            if (mode == ZOOM) {
                //ZOOMING is still going on and tempX(touchX) tempY(touchY) should be set for the next touch
                preMid.x = mid.x;
                preMid.y = mid.y;
            }
            // Extracts which pointer left from the packed action value; the finger still down
            // becomes the new pan origin so the view does not jump, and mode switches to PAN. Only
            // pointers 0 and 1 are considered.
            fingerIndex = (event.getAction()& MotionEvent.ACTION_POINTER_INDEX_MASK)>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            Log.e(TAG,"index"+fingerIndex);

            //if the lifted finger is the 1st one, keep tracking the 2nd one, otherwise the 1st one
            if (fingerIndex == 0) {
                touchX = (int) event.getX(1) - pretranX;
                touchY = (int) event.getY(1) - pretranY;
            }
            else{
                touchX = (int) event.getX(0) - pretranX;
                touchY = (int) event.getY(0) - pretranY;
            }

            mode = PAN;

            break;
    }
    // The scale detector sees every event, feeding onScale during pinches; draw() is called
    // directly for PAN and ZOOM because the timer skips those modes.
    detector.onTouchEvent(event);
    if (mode == PAN || mode == ZOOM){
        draw();
    }
    return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Multiplies the running factor and clamps to 1..10; 9 * 1.2 = 10.8 is clamped to 10,
            // and 1 * 0.8 stays 1.
            scaleF = scaleF * detector.getScaleFactor();
            scaleF = Math.max(MIN_ZOOM, Math.min(scaleF, MAX_ZOOM));
            return true;
        }

    }

    // Refresh mid point for every zooming, then translate
    private void midPoint(PointF point, MotionEvent event){
        // Needs two pointers; averages them, then maps the screen midpoint into the frame of the
        // previous pivot: preMid (200,300), no pan, scaleF 2 and fingers averaging (400,300) give
        // (200 + 200/2, 300) = (300,300).
        float x = (event.getX(0) + event.getX(1)) / 2;
        float y = (event.getY(0) + event.getY(1)) / 2;
        float dx = x - preMid.x - pretranX;
        float dy = y - preMid.y - pretranY;

        //adjusting mouse displacement to correct midpoint displacement
        point.set(preMid.x + dx/scaleF , preMid.y + dy/scaleF);

        Log.e(TAG,"x:" +x+" y:"+y+" dx:" +point.x+" dy:"+point.y+" scaleF:"+scaleF);
        Log.e(TAG,"TRANX:" + tranX+" TRANY:" + tranY);
    }

    //send Message when Player Get into the World
    private void getIntoWorldServer(){
        // Sends the join message with the player's id, e.g. id 7 becomes {PlayerGetIn<7>}.
        world.sendOut("{PlayerGetIn<"+player.id+">}");
    }

    //set the action executed on the next pick
    public void setUserAction (UserAction Action){
        this.userAction=Action;
    }

    public ArrayList<WorldMapTeam> getSelectedTeam() {
        return selectedTeam;
    }

    /**
     * Stores the caller's list reference, so changes the caller makes later are seen by the MOVE
     * handling.
     */
    public void setSelectedTeam(ArrayList<WorldMapTeam> selectedTeam) {
        this.selectedTeam = selectedTeam;
    }
//------------------- Interface ----------------------
    private Void onMove(int teamID, int origin, int destination) {
        onEventListener.onMove(teamID, origin, destination);
        return null;
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }


    /**
     * Receives each move ordered by a tap while MOVE is armed; destination can be -1 when the tap
     * hit no region.
     */
    public interface OnEventListener {
        void onMove(int teamID, int origin, int destination);

    }


//this function returns the index of the region containing the touched location, or -1
    public int getPickedPointID(float touchX, float touchY){
        for (int i=0; i<points.size(); i++){
            if(points.get(i).isInside(PICKDISTANCE, touchX, touchY)){
                return(points.get(i).getIndex());

            }
        }
        return -1;
    }

    private void initMainMap(){
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view is gone with its activity, so the timer's thread ends with it.
        timer.cancel();
    }
}
