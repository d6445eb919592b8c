/*
 * A compound view that inflates its own layout into itself and offers setters for a unit image, a
 * name, an HP text and a target marker. Every constructor inflates the children. onFinishInflate
 * then looks them up and fills in a placeholder image and name. All getters and setters depend on
 * that lookup having run first.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Battle_CustomImageLayout extends RelativeLayout {

    private TextView battle_IMG_TV_name;
    private ImageView battle_IMG_IV_img;
    private TextView battle_IMG_TV_hp;
    private ImageView battle_IMG_IV_target;

    public Battle_CustomImageLayout(Context context) {
        super(context);
        initializeViews(context);
    }

    public Battle_CustomImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    public Battle_CustomImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeViews(context);
    }

    /**
     * Inflates the views in the layout.
     *
     * @param context
     *           the current context for the view.
     */
    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children directly under this
        // RelativeLayout.
        inflater.inflate(R.layout.battle_customimagelayout, this);
    }

    /**
     * Finalize inflating a view from XML. This is called as the last phase
     * of inflation, after all child views have been added.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child fields are assigned only here. Android calls onFinishInflate when this view is
        // itself inflated from XML, so a view created with new in code leaves them null, and every
        // setter would then throw.
        battle_IMG_IV_img = (ImageView) findViewById(R.id.battle_IMG_IV_img);
        battle_IMG_TV_name = (TextView) findViewById(R.id.battle_IMG_TV_name);
        battle_IMG_IV_target = (ImageView) findViewById(R.id.battle_IMG_IV_target);
        battle_IMG_TV_hp = (TextView) findViewById(R.id.battle_IMG_TV_hp);
        // Initialise controls with default values.
       battle_IMG_IV_img.setImageResource(R.drawable.noimage);
        battle_IMG_TV_name.setText("Testing!!");
    }

    /**
     * Gets the image view.
     *
     * @return the image view.
     */
    public ImageView getBattle_IMG_IV_img() {
        return battle_IMG_IV_img;
    }


    /**
     * Gets the name view.
     *
     * @return the name view.
     */
    public TextView getBattle_IMG_TV_name() {
        return battle_IMG_TV_name;
    }



    /**
     * Sets the image.
     *
     * @param imageID
     *           the image resource ID.
     */
    public void setBattle_IMG_IV_img(int imageID) {
        battle_IMG_IV_img.setImageResource(imageID);
    }

    /**
     * Sets the name.
     *
     * @param name
     *           the new name.
     */
    public void setBattle_IMG_TV_name(String name) {
        this.battle_IMG_TV_name.setText(name);
    }

    public TextView getBattle_IMG_TV_hp() {
        return battle_IMG_TV_hp;
    }

    /**
     * HP arrives as text, so the caller formats the number before passing it.
     */
    public void setBattle_IMG_TV_hp(String HP) {
        this.battle_IMG_TV_hp.setText(HP);
    }

    public void setTargetOn() {
        // The marker switches between VISIBLE and INVISIBLE, so it keeps its space and the other
        // children do not shift when a target is set or cleared.
        battle_IMG_IV_target.setVisibility(VISIBLE);
    }
    public void setTargetOff() {
        battle_IMG_IV_target.setVisibility(INVISIBLE);
    }
}
