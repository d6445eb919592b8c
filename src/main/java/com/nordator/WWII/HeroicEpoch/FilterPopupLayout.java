/*
 * Builds a card filter dialog from the card_filter layout and keeps its choices as flags in four
 * groups: six star levels, four types, four countries and one favourite flag. init inflates and
 * sizes the views, then setValue paints every control from the flags and attaches click listeners
 * that flip a flag and repaint that control. getFilterString turns the flags into an
 * underscore-delimited token string, and setFilterString parses such a string back into the flags
 * and calls setValue again, so the two round-trip. The OK and Clean buttons get no handlers here;
 * callers reach them through the getters.
 */
package com.nordator.WWII.HeroicEpoch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FilterPopupLayout extends FrameLayout {

    private Context context;
    /**
     * Screen width and height, which init reads for all of its sizing, so they have to be assigned
     * before init runs; the constructors that a layout file calls take the display's.
     */
    private int W, H;
    /**
     * Group sizes: every flag array, view array and loop below is sized by these, and the 1-based
     * tokens s1 to s6 and t1 to t4 come from them.
     */
    private final int star_n = 6;
    private final int type_n = 4;
    private final int country_n = 4;
    private Button cardfilter_btn_OK, cardfilter_btn_Clean;
    private ImageButton[] cardfilter_IB_star;
    private TextView[] cardfilter_TV_type;
    private ImageButton[] cardfilter_IB_country;
    private ImageButton cardfilter_IB_favourite;
    /**
     * Selection flags, one per control, where true means selected; the click listeners and both
     * filter string methods read and write them.
     */
    private boolean[] starfilter = new boolean[star_n];
    private boolean[] typefilter = new boolean[type_n];
    private boolean[] countryfilter = new boolean[country_n];
    private boolean favouritefilter;

    public FilterPopupLayout(Context _context, int _W, int _H) {
        super(_context);
        W = _W; H = _H;
        init(_context);
    }


    public FilterPopupLayout(Context _context, AttributeSet _attrs) {
        super(_context, _attrs);
        W = getResources().getDisplayMetrics().widthPixels; H = getResources().getDisplayMetrics().heightPixels;
        init(_context);
    }

    public FilterPopupLayout(Context _context, AttributeSet attrs, int defStyle) {
        super(_context, attrs, defStyle);
        W = getResources().getDisplayMetrics().widthPixels; H = getResources().getDisplayMetrics().heightPixels;
        init(_context);
    }

    private void init(Context _context) {

        context = _context;

        // The context must be an Activity, or this cast throws ClassCastException; the layout is
        // inflated with no parent and then added as this frame's only child.
        FrameLayout layout = (FrameLayout) ( ((Activity)_context).getLayoutInflater() ).inflate(R.layout.card_filter, null);
        addView(layout);

        //setting
        for(int i=0;i<star_n;i++) starfilter[i]=true;
        for(int i=0;i<type_n;i++) typefilter[i]=true;
        for(int i=0;i<country_n;i++) countryfilter[i]=true;
        // The starting state selects every star, type and country but not favourite, so before any
        // setFilterString call getFilterString lists all six stars, all four types and all four
        // countries.
        favouritefilter = false;


        //component
        cardfilter_btn_OK = (Button) layout.findViewById(R.id.cardfilter_btn_OK);
        cardfilter_btn_Clean = (Button) layout.findViewById(R.id.cardfilter_btn_clean);

        cardfilter_IB_star = new ImageButton[star_n];
        cardfilter_TV_type = new TextView[type_n];
        cardfilter_IB_country = new ImageButton[country_n];

        LinearLayout cardfilter_LL_DialogBox = (LinearLayout) layout.findViewById(R.id.cardfilter_LL_DialogBox);
        // View ids are looked up by name with a 1-based suffix, so index 0 maps to
        // cardfilter_IB_star1 and index 5 to cardfilter_IB_star6; the layout must define each of
        // these ids.
        for (int i = 0; i < star_n; i++)
            cardfilter_IB_star[i] = (ImageButton) layout.findViewById( GlobalFunction.getResId("cardfilter_IB_star"+(i+1), R.id.class) );
        for (int i = 0; i < type_n; i++)
            cardfilter_TV_type[i] = (TextView) layout.findViewById( GlobalFunction.getResId("cardfilter_TV_type"+(i+1), R.id.class) );
        for (int i = 0; i < country_n; i++)
            cardfilter_IB_country[i] = (ImageButton) layout.findViewById( GlobalFunction.getResId("cardfilter_IB_country"+(i+1), R.id.class) );
        cardfilter_IB_favourite = (ImageButton) layout.findViewById(R.id.cardfilter_IB_favourite);


        //size
        GlobalFunction.ScaleAllTextView(getResources(), layout, W, H);
        // OK and Clean are scaled to a sixth of the width, for example 180 px when W is 1080.
        GlobalFunction.ScaleDrawableW(cardfilter_btn_OK, W * 1 / 6, Gravity.CENTER);
        GlobalFunction.ScaleDrawableW(cardfilter_btn_Clean, W * 1 / 6, Gravity.CENTER);

        // The dialog box is centred at 96% by 60% of the width, both taken from W: with W = 1080
        // it becomes 1036 by 648, because the int cast truncates 1036.8.
        cardfilter_LL_DialogBox.setLayoutParams(new FrameLayout.LayoutParams((int) (W * 0.96f), (int) (W * 0.6f), Gravity.CENTER));

        // Type labels get a fifth of the width, 216 px for W = 1080.
        for(int i=0;i<type_n;i++) GlobalFunction.ScaleDrawableW(cardfilter_TV_type[i], W*1/5, Gravity.CENTER);


        //value
        setValue();

    }

    public Button getCardfilter_btn_OK() {
        return cardfilter_btn_OK;
    }
    public Button getCardfilter_btn_Clean() {
        return cardfilter_btn_Clean;
    }

    /**
     * Paints every control from the current flags and replaces each control's click listener. It
     * runs once from init and again after each setFilterString, so after either call the views
     * match the flags.
     */
    private void setValue() {

        // Star  START!
        for(int i=0;i<star_n;i++) {
            final int index = i;
            final String STR = "button_filter" + (i + 1) + "star";
            // Each star has two drawables named from its 1-based number: button_filterNstar and
            // the same name with _t. A selected star shows the _t image and an unselected one
            // shows the plain image.
            final int btn_imgID = GlobalFunction.getResId( STR, R.drawable.class );
            final int btn_t_imgID = GlobalFunction.getResId( STR+"_t", R.drawable.class );
            if(starfilter[i]) cardfilter_IB_star[i].setImageResource(btn_t_imgID);
            else cardfilter_IB_star[i].setImageResource(btn_imgID);
            // The listener captures index and both image ids, then flips the flag and swaps the
            // image in the same step, so the flag and the image never diverge.
            cardfilter_IB_star[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if(starfilter[index]) {
                        cardfilter_IB_star[index].setImageResource(btn_imgID);
                        starfilter[index]=false;
                    } else {
                        cardfilter_IB_star[index].setImageResource(btn_t_imgID);
                        starfilter[index]=true;
                    }
                }
            });
        }
        // Star  END!


        // Type  START!
        for(int i=0;i<type_n;i++) {
            final int index = i;
            // A drawable is fetched for each type label, so each label holds its own foreground
            // object, and its listener reuses that object when the type is selected again.
            final Drawable foreground = context.getResources().getDrawable(R.drawable.home_card_type_bg_effect);
            if(typefilter[index]) {
                cardfilter_TV_type[i].setTextColor(Color.WHITE);
                // View.setForeground exists only from API 23, so on older devices selection shows
                // only through the text colour: white when selected, grey 0xffaaaaaa when not.
                if (Build.VERSION.SDK_INT >= 23)
                    cardfilter_TV_type[i].setForeground(foreground);
            } else {
                cardfilter_TV_type[i].setTextColor(0xffaaaaaa);
                if(Build.VERSION.SDK_INT >= 23)
                    cardfilter_TV_type[i].setForeground(null);
            }
            cardfilter_TV_type[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if(typefilter[index]) {
                        if (Build.VERSION.SDK_INT >= 23)
                            cardfilter_TV_type[index].setForeground(null);
                        cardfilter_TV_type[index].setTextColor(0xffaaaaaa);
                        typefilter[index]=false;
                    } else {
                        if (Build.VERSION.SDK_INT >= 23)
                            cardfilter_TV_type[index].setForeground(foreground);
                        cardfilter_TV_type[index].setTextColor(Color.WHITE);
                        typefilter[index]=true;
                    }
                }
            });
        }

        // Type  END!


        // Country  START!

        cardfilter_IB_country[0].setImageResource(R.drawable.german_icon);
        cardfilter_IB_country[1].setImageResource(R.drawable.ussr_icon);
        cardfilter_IB_country[2].setImageResource(R.drawable.poland_icon);
        cardfilter_IB_country[3].setImageResource(R.drawable.finland_icon);

        // One translucent black drawable is shared as the mask for every country button, and a
        // masked button means an unselected country. Below API 23 the flag still toggles, but the
        // button looks the same.
        final ColorDrawable maskColor = new ColorDrawable(0xAA000000);
        for(int i=0;i<country_n;i++) {
            final int index = i;
            if(countryfilter[index]) {
                if (Build.VERSION.SDK_INT >= 23)
                    cardfilter_IB_country[index].setForeground(null);
            } else {
                if (Build.VERSION.SDK_INT >= 23)
                    cardfilter_IB_country[index].setForeground(maskColor);
            }
            cardfilter_IB_country[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if(countryfilter[index]) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            cardfilter_IB_country[index].setForeground(maskColor);
                        }
                        countryfilter[index]=false;
                    } else {
                        if (Build.VERSION.SDK_INT >= 23)
                            cardfilter_IB_country[index].setForeground(null);
                        countryfilter[index]=true;
                    }
                }
            });
        }

        // Country  END!


        // Favourite  START!
        if(favouritefilter) cardfilter_IB_favourite.setImageResource(R.drawable.unitdetail_favour_icon);
        else cardfilter_IB_favourite.setImageResource(R.drawable.unitdetail_unfavour_icon);
        // Favourite starts unselected; a tap flips the flag and shows the favour or unfavour icon
        // to match.
        cardfilter_IB_favourite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(favouritefilter) {
                    favouritefilter=false;
                    cardfilter_IB_favourite.setImageResource(R.drawable.unitdetail_unfavour_icon);
                } else {
                    favouritefilter=true;
                    cardfilter_IB_favourite.setImageResource(R.drawable.unitdetail_favour_icon);
                }
            }
        });

        // Favourite  END!

    }

    /**
     * Appends s, t and c tokens in array order and then f, each token followed by one underscore
     * after the leading one. Countries appear by their ID, not by their index. For example, stars
     * 1 and 2, type 3, country index 2 and favourite give _s1_s2_t3_c10_f_.
     */
    public String getFilterString() {
	    	/* 將狀態輸出成字串, 格式如 "_s1_s2_s3_t1_t3_c4_f_"
		     * s1~s6星數, t1~t4類別, c國籍ID, f最愛
		     * 沒有任何勾選時回傳空字串 */
        String rtnStr = "_";
        for(int i=0;i<star_n;i++) {
            if(starfilter[i]) {
                rtnStr += ("s"+(i+1)+"_");
            }
        }
        for(int i=0;i<type_n;i++) {
            if(typefilter[i]) {
                rtnStr += ("t"+(i+1)+"_");
            }
        }
        for(int i=0;i<country_n;i++) {
            if(countryfilter[i])
                rtnStr += ("c"+getCountryIDFromIndex(i)+"_");
        }
        if(favouritefilter) rtnStr += "f_";

        if(rtnStr.equals("_")) return "";
        return rtnStr;
    }

    /**
     * _str must not be null, since contains is called on it. Each flag becomes true only when its
     * token appears with underscores on both sides, and false otherwise, so any flag not named is
     * cleared and an empty string clears all of them. A string from getFilterString restores
     * exactly the same flags.
     */
    public void setFilterString(String _str) {
	    	/* 從_str讀取狀態, 並會顯示狀態 */
        for(int i=0;i<star_n;i++) {
            if(_str.contains("_s" + (i+1) + "_")) {
                starfilter[i] = true;
            } else {
                starfilter[i] = false;
            }
        }
        for(int i=0;i<type_n;i++) {
            if(_str.contains("_t" + (i+1) + "_")) {
                typefilter[i] = true;
            } else {
                typefilter[i] = false;
            }
        }
        for(int i=0;i<country_n;i++) {
            if(_str.contains("_c" + getCountryIDFromIndex(i) + "_")) {
                countryfilter[i] = true;
            } else {
                countryfilter[i] = false;
            }
        }
        if(_str.contains("_f_")) {
            favouritefilter = true;
        } else {
            favouritefilter = false;
        }


        // Repaints and rebinds all controls so the views show the parsed flags.
        setValue();
    }

    /**
     * Maps a country button index to the ID written into c tokens: 0 to 4, 1 to 2, 2 to 10 and 3
     * to 11; any other index yields 0. Both filter string methods use this mapping, so changing an
     * entry changes that button's token in both directions.
     */
    private int getCountryIDFromIndex(int _index) {
        switch(_index) {
            case 0: return 4;
            case 1: return 2;
            case 2: return 10;
            case 3: return 11;
        }
        return 0;
    }

}
