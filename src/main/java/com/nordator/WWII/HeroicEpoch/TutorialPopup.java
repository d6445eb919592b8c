/*
 * Full-screen transparent dialog that types out a tutorial message next to an officer image.
 * setString stores the text, and show starts the typewriter at a 25 ms character delay. The first
 * touch on the message box stops the typing. The next touch dismisses the dialog and calls the
 * OnTouchCallBack, so setOnTouchCallBack must be called before a second touch.
 */
package com.nordator.WWII.HeroicEpoch;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class TutorialPopup extends NoNavBarDialog {

    private OnTouchCallBack onTouchCallBack;
    Typewriter typewriter;
    String string;

    Activity activity;
    int W,H;

    /**
     * Decides whether the next touch only ends the typing or closes the popup.
     */
    boolean firstTouch = true;

    public TutorialPopup(Activity activity, int W, int H) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.activity =activity;
        this.W= W;
        this.H = H;
        init();
    }

    private void init(){
        View view = activity.getLayoutInflater().inflate(R.layout.tutorialpopup,null);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(view);

        final LinearLayout LL_main = (LinearLayout) view.findViewById(R.id.tutorialPopup_LL_main);
        // The message box is 60% of W wide and 30% of W tall, centered; W 1080 gives 648 by 324.
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        (int)((double)W*0.6),
                        (int)((double)W*0.3),
                        Gravity.CENTER);

        LL_main.setLayoutParams(params);

        LL_main.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(firstTouch){
                    typewriter.stopAnimate();
                    firstTouch = false;
                }else{
                    dismiss();
                    Touch();
                }

                return false;
            }
        });

        ImageView officerIMG = (ImageView) view.findViewById(R.id.tutorialPopup_IV_officer);
        officerIMG.setImageResource(R.drawable.german_officer);

        // Stays empty until setString is called; show animates whatever text is set at that
        // moment.
        string = "";

        typewriter = (Typewriter) view.findViewById(R.id.tutorialPopup_TW_text);
        FrameLayout FL_main = (FrameLayout) view.findViewById(R.id.tutorialPopup_FL_main);
        GlobalFunction.ScaleAllTextView(activity.getResources(),FL_main,W,H);

    }

    public void setString(String str){
        string = str;
    }

    @Override
    public void show(){
        super.show();
        typewriter.setCharacterDelay(25);
        typewriter.animateText(string);
    }

    public interface OnTouchCallBack {
        void onTouchToMain();
    }

    public void setOnTouchCallBack(OnTouchCallBack onTouchCallBack) {
        this.onTouchCallBack = onTouchCallBack;
    }

    private void Touch(){
        // Throws a NullPointerException if no callback was set.
        onTouchCallBack.onTouchToMain();
    }

}
