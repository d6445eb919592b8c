/*
 * Compound row that inflates a name and value text pair into itself and offers setters for both.
 * init inflates the layout, stretches it to full width, adds it as a child and binds the two text
 * views. Every constructor calls init before any setter can run.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ValueList extends LinearLayout {

    TextView name;
    TextView value;
    LinearLayout view;
    Context context;

    public ValueList(Context context){
        super(context);
        this.context = context;
        init();
    }

    /**
     * Sets the name and value only after init has bound the text views they write to.
     */
    public ValueList(Context context, String name, long value) {
        super(context);
        this.context = context;
        init();
        this.setName(name);
        this.setValue(value);
    }

    public ValueList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ValueList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public ValueList(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    private void init(){
        // Inflated with a null parent, so its layout params are set explicitly before addView.
        view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.profiletextlist, null);
        ViewGroup.LayoutParams valueListLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(valueListLayoutParams);

        this.addView(view);

        name = (TextView) view.findViewById(R.id.profilelist_TV_name);
        value = (TextView) view.findViewById(R.id.profilelist_TV_value);
    }

    public void setValue(long value){
        // The number is shown with a trailing space, so 1500 appears as "1500 ".
        this.value.setText(value+ " ");
    }

    public void setName(String name){
        // The name also gets a trailing space.
        this.name.setText(name+" ");
    }
}
