/*
 * Feeds a list or grid of Card items, drawing each one as a tile with image, country flag, name,
 * one chosen stat line, up to six stars, border, background and fuel cost, or as a blank slot when
 * card_id is -1. getView inflates and scales a tile only once, keeps its ViewHolder in the view
 * tag, and then rebinds every field on each call so a recycled tile carries no stale state.
 * getFilter, sort and reverse all work on the shared cards list and call notifyDataSetChanged.
 * sort and reverse keep a leading blank card pinned to index 0. Tile size comes from W and the
 * column count n.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

public class AllUnitsArrayAdapter extends ArrayAdapter<Card> implements Filterable {

    private final String TAG = "AllUnitsArrayAdapter";
    public boolean isSuper = false;
    protected final Context context;
    protected ArrayList<Card> cards;
    protected ArrayList<Card> originalCards;
    protected ViewHolder holder;
    /**
     * Screen width and height in pixels as passed in; itemSize is the tile edge derived from W.
     */
    protected int W, H, itemSize;
    private final Typeface tf;

    private ImageDAO imageDAO;
    private ShowValue showValue;
    /**
     * Column count used only by the constructor's itemSize; setN stores a new value without
     * recomputing itemSize.
     */
    private int n = 3;
    private boolean isReversed = false;

    public AllUnitsArrayAdapter(Context context, ImageDAO imageDAO,
            ArrayList<Card> cards, int W, int H) {

        super(context, R.layout.teamcardlist, cards);
               
        this.context = context;
        this.cards = cards;
        this.imageDAO = imageDAO;

        this.W = W;

        this.H = H;
        // Integer division happens before the 0.9 factor: W=1000 and n=3 give 333, then 299.7,
        // which the cast turns into 299.
        this.itemSize = (int) ((W / n) * 0.9f);
        tf = Typeface.createFromAsset(getContext().getAssets(),
                "ariali.ttf");
        
        showValue = ShowValue.LV;
        
    }
    
    /**
     * Recomputes itemSize from its own argument rather than the n field, using the same
     * integer-first arithmetic.
     */
    public void setItemSize(int n) {
    	this.itemSize = (int) ((W/ n) * 0.9f);
    }
    
    public ArrayList<Card> getCards() {
    	return this.cards;
    }

    @Override
    public int getCount() {
        return this.cards.size();
    }

    @Override
    public Card getItem(int index) {
        return this.cards.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        // holder is a field, so after this call it always refers to the tile bound most recently.
        holder = null;
        int i = 0;
        // Sizing and text scaling run only when a tile is inflated; recycled tiles keep the sizes
        // set at that time.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.teamcardlist, parent, false);
            holder = new ViewHolder(context, convertView);

            GlobalFunction.ScaleDrawableW(holder.IV_country, itemSize / 10);
            LinearLayout.LayoutParams flp = (LinearLayout.LayoutParams) holder.IV_country.getLayoutParams();
            flp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

            GlobalFunction.ScaleDrawableW(holder.LL_main, itemSize);
            GlobalFunction.scaleViewBackgroundScreenSize(context.getResources(), holder.LL_main, W / 2, H / 2);
            GlobalFunction.ScaleAllTextView(context.getResources(), holder.LL_main, itemSize, H);

            // Storing the holder lets a recycled convertView skip the findViewById lookups.
            convertView.setTag(holder);
            
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        Card currentItem = cards.get(index);
        // A card_id of -1 marks an empty slot. Both branches set every view's visibility, so a
        // recycled tile that last showed the other kind still displays correctly.
        if (currentItem.card_id != -1) {
            holder.IV_img.setVisibility(View.VISIBLE);
            holder.IV_country.setVisibility(View.VISIBLE);
            holder.TV_name.setVisibility(View.VISIBLE);
            holder.TV_Lv.setVisibility(View.VISIBLE);
            holder.TV_empty.setVisibility(View.INVISIBLE);
            holder.LL_border.setVisibility(View.VISIBLE);
            holder.TV_fuel.setVisibility(View.VISIBLE);
            holder.IV_fuel.setVisibility(View.VISIBLE);

            // Falls back to the noimage drawable when no image is registered under card_no.
            if (ImageDAO.getByName(currentItem.card_no) != null) {
                BitmapDrawable bd = new BitmapDrawable(context.getResources(),
                		ImageDAO.getByName(currentItem.card_no).getImg());
                holder.IV_img.setBackground(bd);
            }else {
                 holder.IV_img.setBackgroundResource(R.drawable.noimage);   
            }
            
            GlobalFunction.ScaleDrawableWFrameLayout(holder.IV_img, itemSize-20);
            FrameLayout.LayoutParams eflp = (FrameLayout.LayoutParams) holder.IV_img.getLayoutParams();
            eflp.gravity = Gravity.CENTER;
            holder.IV_img.setImageBitmap(ImageDAO.getByName(cards.get(index).card_no) != null ? ImageDAO.getByName(cards.get(index).card_no).getImg() : null);
            holder.IV_country.setBackgroundResource(currentItem.getCountryDrawableID());

            // Each case sets both colour and text, because the TextView may still hold values from
            // another card.
            switch (showValue) {
            case LV:
                holder.TV_Lv.setTextColor(Color.WHITE);
                holder.TV_Lv.setText("Lv. " + currentItem.lv + "/" + currentItem.max_lv);
                break;
            case BP:
                holder.TV_Lv.setTextColor(0xFFFFBE23);
	            holder.TV_Lv.setText("BP. " + currentItem.getBattlePoint());
	            break;
            case UTILIZAT:
                holder.TV_Lv.setTextColor(0xFF69C8F0);
	            holder.TV_Lv.setText("Utilizat. " + currentItem.Utilization);
	            break;
            case FUEL:
                holder.TV_Lv.setTextColor(0xFFB0E070);
	            holder.TV_Lv.setText("Fuel. " + currentItem.fuel);
	            break;
            }

            holder.TV_name.setText(currentItem.name);

            // Hides all six stars first, then shows the first star_lv of them, so star_lv must be
            // between 0 and 6 or the array index fails. For star_lv 3, stars 1 to 3 show and 4 to
            // 6 stay hidden.
            for(i=0; i<6; i++)
                holder.IV_Stars[i].setVisibility(View.INVISIBLE);

            for(i=0; i<currentItem.star_lv; i++){
                holder.IV_Stars[i].setVisibility(View.VISIBLE);
            }
            
            // The border drawable is looked up by name from the star level; for example, star_lv 4
            // selects team_cardbg_s4.
            BitmapDrawable bd = GlobalFunction.SampleResourceBitmap(context.getResources(),
            		GlobalFunction.getResourceID(context, "team_cardbg_s" + currentItem.star_lv), 2);
            holder.LL_border.setBackground(bd);

            //Device Spec: optimal image color
            long memory = Runtime.getRuntime().maxMemory() / 1024 / 1024;
            int Mm = Long.compare(memory, 260);

            if(Mm < 0) {
            	holder.LL_bg.setBackground(new BitmapDrawable(context.getResources(),
                        currentItem.getBackgroundLiteDrawableIDx2(2)));
            }else if(Mm == 0){
            	holder.LL_bg.setBackground(new BitmapDrawable(context.getResources(),
                        currentItem.getBackgroundLiteDrawableIDx2(2)));
            }else{
            	holder.LL_bg.setBackground(new BitmapDrawable(context.getResources(),
                        currentItem.getBackgroundLiteDrawableIDx2(2)));
            }

            holder.IV_fuel.setImageResource(R.drawable.fuel2_icon);
            holder.TV_fuel.setText(currentItem.fuel+"");
            holder.IV_fuel.setLayoutParams(new FrameLayout.LayoutParams(itemSize / 8, itemSize / 8));
        }else {
            holder.IV_img.setVisibility(View.INVISIBLE);
            holder.IV_country.setVisibility(View.INVISIBLE);
            holder.TV_name.setVisibility(View.INVISIBLE);
            holder.TV_Lv.setVisibility(View.INVISIBLE);
            for(i=0; i<6; i++) {
                holder.IV_Stars[i].setVisibility(View.INVISIBLE);
            }
            
            // Resource 0 clears the background left by a previously bound card.
            holder.LL_bg.setBackgroundResource(0);
            holder.TV_empty.setVisibility(View.VISIBLE);
            holder.LL_border.setVisibility(View.INVISIBLE);
            holder.IV_fuel.setVisibility(View.INVISIBLE);
            holder.TV_fuel.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Returns a new Filter on each call. Its results replace the cards field, so getCount and
        // getView then read the filtered list.
        return new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                cards = (ArrayList<Card>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<Card> FilteredArrayNames = new ArrayList<Card>();

                // perform your search here using the searchConstraint String.

                if (originalCards == null) {
                    // The first filtering run snapshots the full list. Later runs always filter
                    // from this snapshot and never from an already filtered cards list.
                    originalCards = new ArrayList<Card>(cards);
                }

                // A null or empty constraint restores the whole snapshot.
                if (constraint == null || constraint.length() == 0) {

                    results.count = originalCards.size();
                    results.values = originalCards;
                } else {

                    for (int i = 0; i < originalCards.size(); i++) {
                        Card data = originalCards.get(i);
                        // The constraint is a token string, and a card passes only when it
                        // contains all three of its tokens. For example, "_s3__t1__c2_" keeps a
                        // card with star_lv 3, main type 1 and country_id 2.
                        String s   = "_s" + data.star_lv + "_";
                        String t   = "_t" + data.getMainType() + "_";
                        String c   = "_c" + data.country_id + "_";

                        String str = constraint.toString();
                        if( str.contains(s) && str.contains(t) && str.contains(c) ){
                            // The _f_ token further narrows matches to cards whose isFavour is
                            // true.
                            if(str.contains("_f_")){
                                if(data.isFavour==true)
                                    FilteredArrayNames.add(data);
                            }else{
                                FilteredArrayNames.add(data);
                            }
                        }

                        // Empty-slot cards are added whatever the constraint holds.
                        if(data.card_id==-1){
                            FilteredArrayNames.add(data);
                        }
                    }

                    results.count = FilteredArrayNames.size();
                    results.values = FilteredArrayNames;

                }
                return results;
            }
        };
    }

    /**
     * Reverses in place while keeping a leading empty-slot card at index 0, so [blank, A, B, C]
     * becomes [blank, C, B, A]. An empty list is left as it is and no change is notified.
     */
    public void reverse() {
    	if(this.cards.size() > 0) {
    		if(this.cards.get(0).card_id == -1) {
    			Card addBattleCard = this.cards.get(0);
    			this.cards.remove(0);
    	        Collections.reverse(this.cards);
    			this.cards.add(0, addBattleCard);
    		} else {
    			Collections.reverse(this.cards);
    		}
            notifyDataSetChanged();
    	}
    }
    
    /**
     * Sorts with the comparator and optionally reverses, keeping a leading empty-slot card at
     * index 0.
     */
    public void sort(boolean reverse, CardComparator cardComparator) {
    	if(this.cards.size() > 0) {
    		if(this.cards.get(0).card_id == -1) {
    			Card addBattleCard = this.cards.get(0);
    			this.cards.remove(0);
            	// reverse() runs on the list with the blank card already removed; the blank card
            	// is reinserted at the front afterwards.
            	Collections.sort(this.cards, cardComparator);
            	if(reverse)
            		this.reverse();
    	        this.cards.add(0, addBattleCard);
    		} else {
    	        Collections.sort(this.cards, cardComparator);
    	        if(reverse)
    	    		this.reverse();
    		}
            notifyDataSetChanged();
    	}
    }
    
    /**
     * Caches the views of one tile. The six star views are found by the id names team_IV_cardStar1
     * to team_IV_cardStar6 through GlobalFunction.getResId.
     */
    public static class ViewHolder {
        public ImageView IV_img;
        public ImageView IV_country;
        public ImageView[] IV_Stars;
        public TextView TV_Lv;
        public TextView TV_name;
        public LinearLayout LL_main;
        public LinearLayout LL_bg;
        public TextView TV_type;
        public TextView TV_empty;
        public LinearLayout LL_border;
        public ImageView IV_fuel;
        public TextView TV_fuel;

        public ViewHolder(Context context, View v){
            IV_img = (ImageView) v.findViewById(R.id.team_IV_cardImg);
            IV_country = (ImageView) v.findViewById(R.id.team_IV_cardcountry);
            int i = 0;
            IV_Stars = new ImageView[6];
            for(i=0; i<6; i++)
                IV_Stars[i] = (ImageView) v.findViewById(GlobalFunction.getResId("team_IV_cardStar" + (i+1), R.id.class));

            TV_Lv = (TextView) v.findViewById(R.id.team_TV_cardLV);
            TV_name = (TextView) v.findViewById(R.id.team_TV_cardname);
            // A TextView needs the selected state for marquee scrolling to run when its layout
            // asks for it.
            TV_name.setSelected( true );
            LL_main = (LinearLayout) v.findViewById(R.id.team_LL_bg);
            LL_bg = (LinearLayout) v.findViewById(R.id.team_LL_card_bg);

            TV_empty = (TextView) v.findViewById(R.id.team_TV_Empty);
            LL_border = (LinearLayout) v.findViewById(R.id.team_LL_Card);
            
            IV_fuel = (ImageView) v.findViewById(R.id.team_IV_fuelicon);
            TV_fuel = (TextView) v.findViewById(R.id.team_TV_fuelRqquired);
        }
    }

    /**
     * Takes effect on the next getView; no notifyDataSetChanged is issued here.
     */
    public void setShowValue(ShowValue lv) {
    	this.showValue = lv;
    }
    public void setN(int n) {
    	this.n = n;
    }
    
    /**
     * Only stored for callers; reverse() and sort() neither read nor change it.
     */
    public void setReversed(boolean isReversed) {
    	this.isReversed = isReversed;
    }
    
    public boolean isReversed() {
    	return isReversed;
    }

    /**
     * Selects which stat getView prints in TV_Lv.
     */
    enum ShowValue {
    	LV, BP, UTILIZAT, FUEL
    }
}
