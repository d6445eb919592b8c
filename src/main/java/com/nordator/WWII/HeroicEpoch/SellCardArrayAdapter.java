/*
 * Extends the unit list so each card shows a sale price, a lock overlay and a selection border,
 * and keeps a running total of the selected cards' prices. sell and cost run parallel to the card
 * list and are sized once here, so the list must keep its length. getView computes each price;
 * selectItem and resetSelectedItem change the selection and redraw, which rewrites the total view.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SellCardArrayAdapter extends AllUnitsArrayAdapter {
	
	private final String TAG="SellArrayAdapter";
	private final Context context;
	private int TotalCost;
	/**
	 * Price per card, filled in by getView; an entry stays 0 until its row has been drawn.
	 */
	private int[] cost;
	
    private TextView TotalCostView;
    /**
     * One flag per card, true when the card is chosen for sale.
     */
    public Boolean[] sell;   
    
	public SellCardArrayAdapter(final Context context, ImageDAO _images,
			ArrayList<Card> teams, int flag,TextView totalCostView,int itemSize) {
		
		super(context, _images, teams, flag,itemSize);
		
		this.context = context;
		this.cards = teams;			
		this.TotalCost=0;
		this.TotalCostView=totalCostView;
		// Later getView calls replace this text with the bare number.
		this.TotalCostView.setText("Total Sale: "+this.TotalCost);
		sell=new Boolean[teams.size()];	
		cost=new int[teams.size()];	
			
		for(int i=0;i<teams.size();i++){
			sell[i]=false;			
			cost[i]=0;			
		}					
	}
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		View rowView=super.getView(position, convertView, parent);

		SellViewHolder holder;
		// The holder is built and stored in the tag only for a newly created row; a recycled row
		// reuses the holder set here earlier.
		if((convertView == null)){
			holder = new SellViewHolder(context,rowView);
				
			holder.allunits_LL_cost = (LinearLayout) rowView.findViewById(R.id.team_LL_cost);
			holder.allunits_LL_cost.setVisibility(LinearLayout.VISIBLE);

			holder.team_IV_coin = (ImageView) rowView.findViewById(R.id.team_IV_coin);
			holder.team_FL_lockmask=(FrameLayout)rowView.findViewById(R.id.team_FL_lockmask);
			holder.team_IV_lockIcon=(ImageView)rowView.findViewById(R.id.team_IV_LockIcon);
			
			GlobalFunction.ScaleDrawableW(holder.team_IV_coin, itemSize/5);
			LinearLayout.LayoutParams coinHDP = (LinearLayout.LayoutParams) holder.team_IV_coin.getLayoutParams();			
			coinHDP.gravity = Gravity.CENTER_VERTICAL;
			
			holder.allunits_LL_selectborder = (LinearLayout) rowView.findViewById(R.id.team_LL_selectionmask);
			holder.allunits_TV_cost = (TextView) rowView.findViewById(R.id.team_TV_cost);
			
			rowView.setTag(holder);
		}else{
			holder=(SellViewHolder)convertView.getTag();
		}
		
		
			
		// The price is star level times 100 times level: 3 stars at level 5 gives 1500.
		cost[position]=cards.get(position).star_lv*100*cards.get(position).lv;
		
		holder.allunits_TV_cost.setText(""+cost[position]);
		
		if(cards.get(position).isLock){
			holder.team_IV_lockIcon.setImageResource(R.drawable.unitdetail_lock_icon);			
			holder.team_FL_lockmask.setVisibility(FrameLayout.VISIBLE);
		}
		else{			
			holder.team_FL_lockmask.setVisibility(FrameLayout.INVISIBLE);
		}
			
		if(sell[position]){
			holder.allunits_LL_selectborder.setVisibility(LinearLayout.VISIBLE);
		}else{
			holder.allunits_LL_selectborder.setVisibility(LinearLayout.INVISIBLE);
		}
		
		TotalCostView.setText(""+TotalCost);
		
		return rowView;
	}
		
	public void selectItem(int position){
		
		// Locked cards cannot be selected.
		if(cards.get(position).isLock)
			return;
				
		if(sell[position])
			sell[position]=false;
		else
			sell[position]=true;
		
		
		// The total is summed again from scratch rather than adjusted, so it always equals the sum
		// of the selected prices.
		TotalCost=0;
		
		for(int i=0;i<cards.size();i++){
			if(sell[i])
				TotalCost+=cost[i];
		}
		
		// Redraws the rows, and getView then writes the new total.
		notifyDataSetChanged();
	}
	
	public void resetSelectedItem(){
		
		for(int i=0;i<cards.size();i++){
			sell[i]=false;					
		}
		
		TotalCost=0;
		notifyDataSetChanged();
	}
	
	public static class SellViewHolder extends AllUnitsArrayAdapter.ViewHolder{
		public LinearLayout allunits_LL_cost;
		public TextView allunits_TV_Sellcost;
		public TextView allunits_TV_cost;
		
		public FrameLayout team_FL_lockmask;
		public ImageView team_IV_lockIcon;
		public ImageView team_IV_coin;
		public LinearLayout allunits_LL_selectborder;
		
		public SellViewHolder(Context context,View v) {
			super(context,v);			
		}

	}
}
