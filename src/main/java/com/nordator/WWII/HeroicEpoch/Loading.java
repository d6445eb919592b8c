/*
 * Shows a black, non-focusable dialog that fills the given size and displays a message with an
 * animated ellipsis. The animation drives itself: every change to the message text schedules the
 * next change 200 ms later.
 */
package com.nordator.WWII.HeroicEpoch;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class Loading extends NoNavBarDialog {
    private static final String TAG = "Loading";
    public Activity c;
    public Dialog d;
    public Button OK,CANCEL;

    private TextView loading_TV_msg;
    public String msgStr;
    private String originalMsg;

    private int W,H;

    public Loading(Activity c,String msg,int W,int H) {
        super(c);
        this.c=c;
        this.msgStr=msg;
        originalMsg=msg;
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        this.W=W;
        this.H=H;

        android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
        // The current window attributes are copied first, so only the width and height are
        // overridden.
        lp.copyFrom(this.getWindow().getAttributes());
        lp.width = W;
        lp.height = H;
        this.getWindow().setAttributes(lp);
        
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        this.getWindow().getAttributes().windowAnimations = R.style.LodingDialogAnimation;
        // With `FLAG_NOT_FOCUSABLE` the dialog window does not take input focus.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(c).inflate(R.layout.loading, null));

        loading_TV_msg=(TextView)findViewById(R.id.loading_TV_msg);
        // Each text change appends a dot (up to three) and schedules the next update
        loading_TV_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Cycles through four states. For "Loading" the sequence is "Loading." →
                // "Loading.." → "Loading..." → "Loading" and then starts again. Each `setText` in
                // the posted runnable fires this watcher again, which keeps the loop going.
                if(msgStr.equals(originalMsg+"...")){msgStr=originalMsg;}
                else{msgStr=msgStr+".";}
                loading_TV_msg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loading_TV_msg.setText(msgStr);
                    }
                }, 200);
            }
        });
        // This first `setText` triggers the watcher and starts the dot cycle. Setting the text
        // from anywhere else also schedules another step.
        loading_TV_msg.setText(msgStr);
    }
}
