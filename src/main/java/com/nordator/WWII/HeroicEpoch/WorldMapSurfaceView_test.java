/*
 * Shows the world map on a SurfaceView and lets the player pan and pinch-zoom it. At construction
 * it loads the region points and connecting paths once, reads the map and screen sizes, and sends
 * the player's join message through the world. Each call to draw() locks the holder's canvas,
 * applies the pan offset mPosX/mPosY and the zoom mScaleFactor, and paints the region polygons,
 * the visible path lines, the player's teams and a grey version of the other teams. onTouchEvent
 * and ScaleListener only update that shared offset and zoom state (a tap also sets the map point
 * to pick), then draw() runs again at once on the calling thread.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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

import java.util.ArrayList;

public class WorldMapSurfaceView_test extends SurfaceView {

    private static final String TAG = "World Map";
    private SurfaceHolder surfaceHolder;
    private Paint paint;
    private Canvas canvas;
    /**
     * Map-space point used for picking: every region centre and enemy team position is compared
     * with it by squared distance in draw().
     */
    private PointF touchMapPoint = new PointF();

    private ArrayList<WorldMapPoint> points;
    private ArrayList<WorldMapPath> paths;
    /**
     * Set in draw() to the index of the last region, in list order, that lies within pick range;
     * draw() never sets it back to -1, so an earlier pick stays until another region is picked.
     */
    public int pickedRegionIndex = -1;

    private int tranX = 0;
    private int tranY = 0;
    private int touchX = 0;
    private int touchY = 0;
    private int pretranX = 0;
    private int pretranY = 0;
    private int fingerIndex = 0;

    private VersionDAO versionDAO;
    private int MAX_MAP_SIZEX;
    private int MAX_MAP_SIZEY;
    private int SCREEN_SIZE_X;
    private int SCREEN_SIZE_Y;

    /**
     * Distance in pixels a finger must travel on either axis from where it touched down before the
     * gesture counts as a drag instead of a tap.
     */
    private static final float SCROLL_THRESHOLD = 20.0f;
    protected float mInitialTouchX,mInitialTouchY;
    protected boolean mIsMove;

    /**
     * Pan offset built up from drag deltas, and during a pinch from focus drift and from the moves
     * of the zoom centre; draw() adds mPosX0/mPosY0 to it to get the canvas translation.
     */
    protected float mPosX,mPosY;
    protected float mPosX0=0.0f,mPosY0=0.0f;
    protected float mLastTouchX,mLastTouchY;
    protected int mActivePointerId = INVALID_POINTER_ID;
    protected static final int INVALID_POINTER_ID = -1;

    protected float mFocusX,mFocusY, lastFocusX, lastFocusY;
    /**
     * mScaleFactor is clamped to [MIN_ZOOM, MAX_ZOOM]; scaleF is the starting zoom and also scales
     * stroke widths and midPoint's mapping.
     */
    private float MIN_ZOOM = 1f;
    private float MAX_ZOOM = 10f;
    private float scaleF=2.1f;
    private float mScaleFactor = scaleF; // 預設放大倍率
    private ScaleGestureDetector mScaleDetector; // 縮放手勢偵測
    private PointF scalePoint = new PointF();
    private PointF mid = new PointF();
    private PointF preMid = new PointF();

    private WorldMapPointDAO worldMapPointDAO;
    private WorldMapPathDAO worldMapPathDAO;

    private static final int NONE = 0;
    private static final int PAN = 1;
    private static final int ZOOM = 2;
    private static final int PICK = 3;
    private int mode;
    /**
     * Compared with a squared distance, so a point is picked within a radius of 20 map units (20 *
     * 20 = 400).
     */
    public static final int PICKDISTANCE = 400;

    private Player player;
    private WorldMap world;
    private PointF refOrigin = new PointF();

    /**
     * Only this constructor sets player and world, which getIntoWorldServer in init() and the team
     * loops in draw() read.
     */
    public WorldMapSurfaceView_test(Context context, Player player, WorldMap world) {
        super(context);
        this.player=player;
        this.world=world;
        init();
    }

    public WorldMapSurfaceView_test(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        init();
    }

    public WorldMapSurfaceView_test(Context context, AttributeSet attrs, int defaultStyle, int defaultStyleRes) {
        super(context, attrs, defaultStyle, defaultStyleRes);
        init();
    }

    public WorldMapSurfaceView_test(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Loads all map data once, wires the scale detector and surface callback, stores the sizes,
     * and finally sends the join message, which needs player and world to be set already.
     */
    private void init() {
        worldMapPointDAO = new WorldMapPointDAO(getContext());
        worldMapPathDAO = new WorldMapPathDAO(getContext());
        versionDAO=new VersionDAO(getContext());

        points = worldMapPointDAO.getAll();
        paths = worldMapPathDAO.getAll();
        paint = new Paint();
        paint.setColor(Color.argb(128,255,0,0));

        surfaceHolder = getHolder();
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        // The first frame waits for surfaceCreated because the holder's canvas can only be locked
        // once the surface exists.
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder mHolder) {
                draw();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
        // Both map sizes are read with the argument 0.
        MAX_MAP_SIZEX = versionDAO.getMapSizeX(0);
        MAX_MAP_SIZEY = versionDAO.getMapSizeY(0);

        //取得螢幕大小
        Display mDisplay = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The default display's size in pixels is kept as the screen size.
        Point size = new Point();
        mDisplay.getSize(size);
        SCREEN_SIZE_X = size.x;
        SCREEN_SIZE_Y = size.y;

        //通知server player登入
        getIntoWorldServer();
    }

    //更新畫面
    public void update(){
        // Public hook so callers can force a redraw after game state such as team positions
        // changes.
        draw();
    }
    /**
     * Draws one full frame synchronously. Any transform set inside the lock is undone by restore()
     * before the canvas is posted.
     */
    protected void draw() {

        // Every lockCanvas must be matched by the unlockCanvasAndPost at the end; save() pairs
        // with the restore() just before it.
        canvas = surfaceHolder.lockCanvas(null); // 鎖定使用權給此Thread使用此Canvas
        // lockCanvas returns null while there is no surface, so the frame is dropped.
        if (canvas == null) {
            return;
        }
        canvas.save();

        float newX = mPosX+mPosX0;
        float newY = mPosY+mPosY0;

        // The pan offset is applied; while a pinch is active the zoom is centred on the live
        // focus, otherwise on the last stored focus.
        if(mScaleDetector.isInProgress()) {
            mFocusX = mScaleDetector.getFocusX();
            mFocusY = mScaleDetector.getFocusY();
        }
        canvas.translate(newX, newY); // 在Canvas執行位移
        canvas.scale(mScaleFactor, mScaleFactor, mFocusX, mFocusY); // 縮放
        canvas.drawColor(Color.WHITE); // 為畫面背景上底色

        //畫點
        for (int i = 0; i < points.size(); i++){
            // Squared distance from this region's centre to touchMapPoint; e.g. centre (100,100)
            // and touch (110,110) give 100 + 100 = 200, which is inside the 400 pick limit.
            float d = (points.get(i).getX()-touchMapPoint.x)*(points.get(i).getX()-touchMapPoint.x)+(points.get(i).getY()-touchMapPoint.y)*(points.get(i).getY()-touchMapPoint.y);

            paint.setColor(Color.RED);
            // The stroke width is divided by the base zoom so the point looks about the same size
            // after scaling; 5/2.1 ≈ 2.38 map units.
            paint.setStrokeWidth(5/scaleF);
            canvas.drawPoint(points.get(i).getX(), points.get(i).getY(), paint);
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(2);
            paint.setStyle(Paint.Style.STROKE);


            //依位置上色
            if (points.get(i).getX()>500){
                paint.setARGB(128,0,0,255);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
            }
            else if (points.get(i).getX()<=500){
                paint.setARGB(128,255,0,0);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
            }


            //判斷是否被選中
            if (d < PICKDISTANCE) {
                paint.setARGB(128,0,255,0);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                pickedRegionIndex = i;
            }

            //畫區域
            Path pointPath = new Path();
            pointPath.reset();
            ArrayList<WorldMapPoint.Point_2> pointRegion = points.get(i).getRegion();
            pointPath.moveTo(pointRegion.get(0).x , pointRegion.get(0).y );
            for(int j=1;j<pointRegion.size();j++) {
                pointPath.lineTo(pointRegion.get(j).x , pointRegion.get(j).y );
            }
            pointPath.lineTo(pointRegion.get(0).x, pointRegion.get(0).y);
            canvas.drawPath(pointPath, paint);
        }
        //畫線
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(2/scaleF);
        paint.setStyle(Paint.Style.STROKE);
        // Only paths whose hidden flag is 0 are drawn, as open polylines through their points;
        // each drawn path needs at least one point.
        for (int i = 0; i < paths.size(); i++){
            if (paths.get(i).getIshidden()==0) {
                Path linePath = new Path();
                linePath.reset();
                ArrayList<WorldMapPoint.Point_2> path = paths.get(i).getPathPoints();
                linePath.moveTo(path.get(0).x, path.get(0).y);
                for (int j = 1; j < path.size(); j++) {
                    linePath.lineTo(path.get(j).x, path.get(j).y);
                }
                canvas.drawPath(linePath, paint);
            }
        }

        //畫中點
        paint.setStrokeWidth(20);
        paint.setColor(Color.RED);
        canvas.drawPoint(mid.x, mid.y,paint);
        //畫原點
        paint.setColor(Color.BLUE);
        canvas.drawPoint(0, 0,paint);

        //畫地圖上隊伍
        for (int i = 0; i <world.playerTeamOnMap.size(); i++) {
            int x = (int)((points.get(world.playerTeamOnMap.get(i).getDeployLocation()-1).getX()));
            int y = (int)(points.get(world.playerTeamOnMap.get(i).getDeployLocation()-1).getY());
            canvas.drawBitmap(world.playerTeamOnMap.get(i).getImg().getImg(), x-37, y-37, null);
        }

        // 灰階濾鏡
        ColorMatrixColorFilter filterF = new ColorMatrixColorFilter(new float[]{
                0.33f,0.59f,0.11f,0,0,
                0.33f,0.59f,0.11f,0,0,
                0.33f,0.59f,0.11f,0,0,
                0,0,0,1,0});

        Paint paintF = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintF.setColorFilter(filterF);
        //畫地圖上敵方隊伍
        for (int i = 0; i <world.teamOnMap.size(); i++) {
            int x = (int)((points.get(world.teamOnMap.get(i).getDeployLocation()-1).getX()));
            int y = (int)(points.get(world.teamOnMap.get(i).getDeployLocation()-1).getY());
            // Enemy teams use the same 400 squared-distance test as regions, but a hit is only
            // logged here.
            float d = (x-touchMapPoint.x)*(x-touchMapPoint.x)+(y-touchMapPoint.y)*(y-touchMapPoint.y);
            Log.e(TAG,"d: " + d);
            if (d < PICKDISTANCE) {
                Log.e(TAG,"Picked Other Unit: ");
            }

            canvas.drawBitmap(world.teamOnMap.get(i).getImg().getImg(), x-37, y-37, paintF);
        }

        // Undoes the translate and scale before posting so the next frame starts from an identity
        // transform.
        canvas.restore(); // 還原畫布狀態
        surfaceHolder.unlockCanvasAndPost(canvas); // 解除鎖定並顯示在螢幕上
    }

    //處理觸摸屏事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // The scale detector sees every event first, so isInProgress() below already reflects this
        // event.
        mScaleDetector.onTouchEvent(event);
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                Log.e(TAG,"ACTION_DOWN");
                final float x = event.getX();
                final float y = event.getY();
                mIsMove = false;
                mInitialTouchX = x;
                mInitialTouchY = y;
                mLastTouchX = x;
                mLastTouchY = y;
                mActivePointerId = event.getPointerId(0);
                break;
            }

            case MotionEvent.ACTION_UP: {
                // A release that never passed the drag threshold counts as a tap: it clears the
                // active pointer and sets the map point to pick.
                if (!mIsMove) { // 判斷是否為點選
                    mActivePointerId = INVALID_POINTER_ID;
                    // The tap in map coordinates, through draw()'s translate and scale backwards;
                    // draw() below then picks the region or team there.
                    touchMapPoint.x = (event.getX() - mPosX - mPosX0 - mFocusX) / mScaleFactor + mFocusX;
                    touchMapPoint.y = (event.getY() - mPosY - mPosY0 - mFocusY) / mScaleFactor + mFocusY;
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // Extracts the index of the pointer going up from the action's pointer-index bits.
                final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == mActivePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mLastTouchX = event.getX(newPointerIndex);
                    mLastTouchY = event.getY(newPointerIndex);
                    mActivePointerId = event.getPointerId(newPointerIndex);
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                mActivePointerId = INVALID_POINTER_ID;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Uses the tracked pointer's current index, because indices can change as fingers
                // are added or lifted.
                final int pointerIndex = event.findPointerIndex(mActivePointerId);
                final float x = event.getX(pointerIndex);
                final float y = event.getY(pointerIndex);
                if(mIsMove == false) {
                    // Once set, mIsMove stays true until the next ACTION_DOWN; e.g. a down at
                    // (100,100) followed by a move to (115,125) passes because |100 - 125| = 25 >
                    // 20.
                    if(Math.abs(mInitialTouchX-x) > SCROLL_THRESHOLD
                            || Math.abs(mInitialTouchY-y) > SCROLL_THRESHOLD)
                        mIsMove = true;
                }
                // Drags only pan while no pinch is active; during a pinch ScaleListener moves the
                // map by focus drift instead.
                if (!mScaleDetector.isInProgress()) {
                    if (mIsMove == true) {
                        final float dx = x - mLastTouchX;
                        final float dy = y - mLastTouchY;
                        mPosX += dx;
                        mPosY += dy;
                        invalidate();
                    }
                }
                // The last position is updated even below the threshold, so the first pan step is
                // measured from the latest position and not from the down point.
                mLastTouchX = x;
                mLastTouchY = y;
                break;
            }

        }
        // Every event triggers a redraw, and returning true keeps the rest of the gesture coming
        // to this view.
        draw();
        return true;
    }




    /**
     * Applies pinch gestures to the shared zoom and pan state that draw() reads.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // -1 marks "no focus yet", so the first onScale of a gesture adds no pan.
            lastFocusX = -1;
            lastFocusY = -1;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Moving the zoom centre to the new focus at the present zoom would shift the map by
            // (new focus - old focus)*(1 - mScaleFactor); the pan offset takes that shift back.
            mPosX += (detector.getFocusX() - mFocusX) * (mScaleFactor - 1);
            mPosY += (detector.getFocusY() - mFocusY) * (mScaleFactor - 1);
            // Zoom grows by the step ratio and is clamped; e.g. 2.1 × 1.5 = 3.15 is kept, while 8
            // × 1.5 = 12 is cut to 10.
            mScaleFactor *= detector.getScaleFactor();
            mScaleFactor = Math.max(MIN_ZOOM, Math.min(mScaleFactor, MAX_ZOOM));
            mFocusX = detector.getFocusX();
            mFocusY = detector.getFocusY();
            if(lastFocusX == -1)
                lastFocusX = mFocusX;
            if(lastFocusY == -1)
                lastFocusY = mFocusY;
            // Adds how far the fingers' focus moved since the last step to the pan offset, so the
            // map follows the fingers while zooming.
            mPosX += mFocusX-lastFocusX;
            mPosY += mFocusY-lastFocusY;
            lastFocusX = mFocusX;
            lastFocusY = mFocusY;
            invalidate();
            return true;
        }
    }

    /**
     * Averages the first two pointers, so the event must have at least two, then maps the result
     * through scaleF around preMid; e.g. x = 400, preMid.x = 100, pretranX = 0 gives (400 - 100 -
     * 0)/2.1 + 100 ≈ 242.86.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = (event.getX(0) + event.getX(1))/2;
        float y = (event.getY(0) + event.getY(1))/2;
        float dx = (x-preMid.x-pretranX)/scaleF+preMid.x;
        float dy = (y-preMid.y-pretranY)/scaleF+preMid.y;
        point.set(dx, dy);
        Log.e(TAG,"x:"+x+" y:"+y+" dx:"+dx+" dy:"+dy+" scaleF:"+scaleF);
        Log.e(TAG,"TRANX:"+tranX+" TRANY:"+tranY);
    }

    private void initMainMap(){

    }


    /**
     * Sends the join command as "{PlayerGetIn<id>}" with the player's id, through the world's
     * sendOut.
     */
    private void getIntoWorldServer(){
        //傳送加入主畫面指令
        String send = "{"+"PlayerGetIn"+"<"+player.id+">"+"}";
        world.sendOut(send);
    }
}
