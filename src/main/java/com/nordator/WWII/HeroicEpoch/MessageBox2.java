/*
 * One-message dialog with no title bar. The constructor stores the text, and onCreate sets the
 * layout, shows the text and routes both buttons to onClick.
 */
package com.nordator.WWII.HeroicEpoch;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class MessageBox2 extends NoNavBarDialog implements View.OnClickListener {
    private static final String TAG = "MessageBox2";
    public Activity c;
    public Dialog d;
    public Button OK, CANCEL;
    public TextView msg;
    public String msgStr;
    public MessageBox2(Activity activity, String str) {
        super(activity);
        this.c = activity;
        this.msgStr = str;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.messagebox);
        OK = (Button) findViewById(R.id.msgbox_btn_OK);
        CANCEL = (Button) findViewById(R.id.msgbox_btn_CANCEL);
        msg = (TextView) findViewById(R.id.msgbox_TV_msg);
        // msgStr is applied here, not in the constructor, because the views exist only after
        // setContentView.
        msg.setText(msgStr);

        OK.setOnClickListener(this);
        CANCEL.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.msgbox_btn_OK:
                dismiss();
                break;
            case R.id.msgbox_btn_CANCEL:
                dismiss();
                break;

            default:


                break;


        }
        dismiss();

    }

}
