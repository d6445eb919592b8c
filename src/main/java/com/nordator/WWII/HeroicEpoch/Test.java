/*
 * Runs a sprite animation on a SurfaceView driven by a background thread. The activity creates a
 * GameView and forwards onResume and onPause to its resume and pause methods. resume starts a new
 * render thread, and pause stops it and joins it. While the volatile playing flag is true, the
 * thread loop calls update and draw. Each draw paints a color, a background image and the frame
 * rate, then advances the sprite frame through getCurrentFrame and copies that frame onto a fixed
 * destination rectangle. A touch sets isMoving and starts the media player, and the frame cycle
 * then runs three full loops before stopping.
 */
package com.nordator.WWII.HeroicEpoch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class Test extends Activity {
    final String TAG = "Test";
    //게임뷰에 대한 변수 선언
    GameView gameView;

    /**
     * Shared with GameView, which starts it on touch and pauses, rewinds and restarts it each time
     * the sprite frames wrap.
     */
    MediaPlayer mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlayer = MediaPlayer.create(this, R.raw.test_sound);
        gameView = new GameView(this);
        setContentView(gameView);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // A new render thread is started on every resume; pause joins the previous one first, so
        // the old loop has ended before a new one begins.
        gameView.resume();
    }

    @Override
    protected void onPause(){
        super.onPause();
        gameView.pause();
    }

    class GameView extends SurfaceView implements Runnable{
        /**
         * Replaced by a new Thread on every resume; pause joins whichever thread is current.
         */
        Thread gameThread = null;
        Bitmap bitmapBob;
        Bitmap bitmapBob2;
        Bitmap bitmapBob3;
        Bitmap bitmapBob4;
        Bitmap aircraft;
        // Number of completed animation loops
        int n;
        // A boolean which we will set and unset
        // when the game is running- or not.
        volatile boolean playing;

        // A Canvas and a Paint object
        Canvas canvas;
        Paint paint;

        // This variable tracks the game frame rate
        long fps;

        Bitmap BG;
        /**
         * Set on the UI thread in onTouchEvent, and read and cleared on the render thread in
         * getCurrentFrame.
         */
        boolean isMoving = false;
        float walkSpeedPerSecond = 150;
        float bobXPosition  = 500;
        float bobYPosition  = 850;

        private float scale = 2.0f;// you can change this value as per your need

        /**
         * With scale 2.0, each sprite frame is 300 by 300 pixels in the scaled bitmap.
         */
        private int frameWidth = (int) (150*scale);

        private int frameHeight = (int) (150*scale);
        private int frameWidth2 = 188;
        private int frameHeight2 = 100;
        private int frameWidth3 = 250;
        private int frameHeight3 = 250;
        private int frameWidth4 = 200;
        private int frameHeight4 = 200;
        private int frameCount = 6;

        private int currentFrame = 0;
        // To track the time since last
        // animation frame
        private long timeThisFrame;
        private long lastFrameChangeTime = 0;
        // How long should each frame last
        private int frameLengthInMilliseconds = 10;

        /**
         * Source window in bitmapBob. Its top is scale*330 = 660 and its bottom is 660+300 = 960.
         * getCurrentFrame moves left and right every frame, so only the horizontal window changes.
         */
        private Rect frameToDraw = new Rect(0,(int)(scale*330),(0 + frameWidth),(int)((scale*330) + frameHeight));
        private Rect frameToDraw2 = new Rect(0,0,frameWidth2,frameHeight2);
        private Rect frameToDraw3 = new Rect(0,0,frameWidth3,frameHeight3);
        private Rect frameToDraw4 = new Rect(0,0,frameWidth4,frameHeight4);


        /**
         * Starting destination only; draw overwrites it every frame with a fixed rectangle, so
         * bobXPosition and bobYPosition affect nothing after construction.
         */
        RectF whereToDraw = new RectF(
                bobXPosition, bobYPosition,
                bobXPosition + frameWidth, bobYPosition + frameHeight);

        public GameView(Context context){
            super(context);
            n=0;
            ourHolder = getHolder();
            paint = new Paint();
            bitmapBob = BitmapFactory.decodeResource(getResources(), R.drawable.test_bob);
            bitmapBob2 = BitmapFactory.decodeResource(getResources(), R.drawable.test_bob2);
            bitmapBob3 = BitmapFactory.decodeResource(getResources(), R.drawable.test_bob3);
            bitmapBob4 = BitmapFactory.decodeResource(getResources(), R.drawable.test_bob4);
            aircraft = BitmapFactory.decodeResource(getResources(), R.drawable.test_aircraft);
            BG = BitmapFactory.decodeResource(getResources(), R.drawable.test_bg);

            // bitmapBob is scaled to 2160 by 3840 (1080 and 1920 times scale), so six 300-pixel
            // frames span 1800 of its width.
            bitmapBob = Bitmap.createScaledBitmap(bitmapBob,(int) (1080*scale),(int) (1920*scale),false);
            // The other sheets are sized frameCount frames wide and tall, e.g. 188*6 = 1128 by
            // 100*6 = 600; draw only uses bitmapBob.
            bitmapBob2 = Bitmap.createScaledBitmap(bitmapBob2,(frameWidth2*frameCount),(frameHeight2*frameCount),false);
            aircraft = Bitmap.createScaledBitmap(aircraft,(frameWidth3*frameCount),(frameHeight3*frameCount),false);
            bitmapBob3 = Bitmap.createScaledBitmap(bitmapBob3,(frameWidth3*frameCount),(frameHeight3*frameCount),false);
            bitmapBob4 = Bitmap.createScaledBitmap(bitmapBob4,(frameWidth4*frameCount),(frameHeight4*frameCount),false);
        }

        @Override
        public void run() {
            // The loop ends once pause clears playing. Each pass updates, draws and measures its
            // own duration.
            while (playing) {

                // Capture the current time in milliseconds in startFrameTime
                long startFrameTime = System.currentTimeMillis();

                // Update the frame
                update();

                // Draw the frame
                draw();

                // Calculate the fps this frame
                // We can then use the result to
                // time animations and more.
                timeThisFrame = System.currentTimeMillis() - startFrameTime;
                // Guards against division by zero when a pass takes under 1 ms; fps then keeps its
                // previous value. A 16 ms pass gives 1000/16 = 62.
                if (timeThisFrame >= 1) {
                    fps = 1000 / timeThisFrame;
                }

            }
        }

        public void update(){
        }

        /**
         * Advances currentFrame only while isMoving is set, and only once more than
         * frameLengthInMilliseconds has passed since the last change. It always recomputes the
         * source window, returns nothing, and is called from draw.
         */
        public void getCurrentFrame(){
            long time  = System.currentTimeMillis();
            Log.e(TAG, time+"");
            if(isMoving) {// Only animate if bob is moving
                if ( time > lastFrameChangeTime + frameLengthInMilliseconds) {
                    lastFrameChangeTime = time;


                    currentFrame++;


                    // When the frame wraps back to 0, the sound is paused and wound back to its start,
                    // so that it can be started again. n counts the wraps: when n is 0 or 1 the
                    // player is restarted, and when n is 2 the animation ends and n resets. Each
                    // touch therefore gives three cycles.
                    if (currentFrame >= frameCount) {

                        currentFrame = 0;

                        mPlayer.pause();
                        mPlayer.seekTo(0);
                        if(n++ == 2){
                            isMoving = false;
                            n=0;
                        }
                        else {
                            mPlayer.start();
                        }
                    }

                }
            }

            //update the Left and Right values of your source image
            //source image is a single bitmap of multiple cycling pictures

            frameToDraw.left = currentFrame*frameWidth;
            // The source window is currentFrame*300 wide at its left edge, so frame 3 spans 900 to
            // 1200.
            frameToDraw.right = frameToDraw.left + frameWidth;
        }


        /**
         * Skips the whole frame when the surface is invalid. lockCanvas and unlockCanvasAndPost
         * always pair inside the check, which releases the canvas for the next pass.
         */
        public void draw(){
            // Make sure our drawing surface is valid or
            // the app will crash
            if (ourHolder.getSurface().isValid()) {
                // Lock the canvas ready to draw
                canvas = ourHolder.lockCanvas();

                // Draw the background color
                canvas.drawColor(Color.argb(255, 26, 128, 182));

                // Draw the background image
                canvas.drawBitmap(BG, 0, 0, paint);
                // Choose the text color
                paint.setColor(Color.argb(255,  249, 129, 0));
                // Draw the frame rate
                paint.setTextSize(45);
                canvas.drawText("FPS:" + fps, 20, 40, paint);

                // "move" Bob to his new position
                whereToDraw.set(500 + 40, 1020, (500 + frameWidth)+40 , 1020 + frameHeight);

                // Frame selection runs inside draw, after the destination is set and before the
                // sprite is drawn, so frames only advance while the surface is valid.
                getCurrentFrame();
                canvas.drawBitmap(bitmapBob, frameToDraw, whereToDraw, paint);

                // Draw everything to the screen
                ourHolder.unlockCanvasAndPost(canvas);
           }

        }




        SurfaceHolder ourHolder;
        /**
         * Clearing playing lets the loop finish its current pass, and join then blocks the UI
         * thread until it exits. If join is interrupted, the error is only logged and the thread
         * may still be running.
         */
        public void pause() {
            // Set playing to false
            // stopping the thread isn't
            // always instant
            playing = false;
            try {
                gameThread.join();
            } catch (InterruptedException e) {
                Log.e("Error:", "joining thread");
            }
        }

        public void resume(){
            playing = true;
            // Initialize the instance of Thread
            gameThread = new Thread(this);
            // Start the thread
            gameThread.start();

        }



        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Masking strips the pointer-index bits from the action code. Only the first finger
            // going down is handled.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    // Player has touched the screen
                    isMoving = true; // start the animation

                    // Starts the sound only if it is not already playing, so repeated taps during
                    // a cycle do not restart it.
                    if(!mPlayer.isPlaying()) {
                        mPlayer.start();
                    }

                    break;

            }
            // Returning true consumes every touch event, including the moves and ups that are
            // otherwise ignored.
            return true;
        }
    }
}
