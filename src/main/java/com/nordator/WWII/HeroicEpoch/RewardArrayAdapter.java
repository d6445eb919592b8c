/*
 * Builds one row per unit, comparing a before and an after snapshot held in oldCard and newCard at
 * the same position. getView fills the row from the old values. For every stat that rose, it
 * colors the stat green and counts it up to the new value over animDuration. A rise in Utilization
 * animates the percentage and pops up, one after another, the icon of each reward whose threshold
 * was crossed. The experience bar and remaining-EXP counter either move straight to the new value
 * or run one cycle per gained level.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordator.WWII.HeroicEpoch.Unity.Utilization;

import java.util.ArrayList;

public class RewardArrayAdapter extends ArrayAdapter<String>{
	private final String TAG="RewardArrayAdapter";
	private final Context context;
	/**
	 * The row count comes from values, while every row reads newCard and oldCard at the same
	 * position, so both arrays must be at least as long as values.
	 */
	private final String[] values;
	private Card[] newCard;
	private Card[] oldCard;
	/**
	 * Screen width and height used to size each row: margins are 2% of W, the unit picture is a
	 * square 15% of W wide and the reward icon is 10% of W.
	 */
	private int W , H;	
	private ArrayList<Utilization> utilizations;
	/**
	 * Length in milliseconds of every count, bar and reward-icon sequence in a row; level-up
	 * sequences split it into equal slices.
	 */
	private int animDuration=3000;
	private boolean runOnce=true;
	
	public RewardArrayAdapter(Context context, String[] values,
			Card[] newCard, Card[] oldCard, int W, int H) {
		super(context,R.layout.customlist, values);
		this.context = context;
		this.values = values;
		this.newCard = newCard;
		this.oldCard = oldCard;
		this.W = W; this.H=H;
		
	}

	public void setUtilizations (ArrayList<Utilization> utilizations){
		this.utilizations=utilizations;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.reward_cardlist, parent, false);	
		
		FrameLayout layout=(FrameLayout)rowView.findViewById(R.id.RewardList_FL_MainLayout);
		LinearLayout content_layout=(LinearLayout)rowView.findViewById(R.id.RewardList_LL_MainLayout);
		GlobalFunction.ScaleDrawableW(layout, (int)(W*0.98f));
		GlobalFunction.ScaleAllTextView(context.getResources(), layout, W, H);			
		
		((FrameLayout.LayoutParams)content_layout.getLayoutParams()).setMargins(((int)(W*0.02)), ((int)(W*0.02)), ((int)(W*0.02)), ((int)(W*0.02)));
		((FrameLayout.LayoutParams)content_layout.getLayoutParams()).gravity=Gravity.CENTER;
		
		final FrameLayout exBar = (FrameLayout) rowView
				.findViewById(R.id.reward_FL_exbar);
		
		StrokeTextView lvText = (StrokeTextView) rowView
				.findViewById(R.id.RewardList_TV_Lv);
		TextView name = (TextView) rowView
				.findViewById(R.id.RewardList_TV_name);
		TextView ammoText = (TextView) rowView
				.findViewById(R.id.RewardList_TV_Ammo);
		TextView armorText = (TextView) rowView
				.findViewById(R.id.RewardList_TV_Armor);	
		TextView atkText = (TextView) rowView.findViewById(R.id.RewardList_TV_ATK);
		TextView defenseText = (TextView) rowView
				.findViewById(R.id.RewardList_TV_Fortification);
		final TextView expText = (TextView) rowView
				.findViewById(R.id.rewardcardlist_TV_EXP);
		TextView hpText = (TextView) rowView
				.findViewById(R.id.RewardList_TV_HP);
		TextView utilizationText=(TextView)rowView
				.findViewById(R.id.RewardList_TV_Utilization);
		final TextView LevelUp=(TextView)rowView
						.findViewById(R.id.RewardList_TV_levelUp);
		TextView ExpBouns=(TextView)rowView
						.findViewById(R.id.RewardList_TV_ExpBouns);		
		final ImageView rewardItemView=(ImageView)rowView
				.findViewById(R.id.RewardList_IV_rewardItem);
		
		rewardItemView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		GlobalFunction.ScaleDrawableWFrameLayout(rewardItemView, (int)(W*0.1f));
		((FrameLayout.LayoutParams)rewardItemView.getLayoutParams()).gravity=Gravity.RIGHT|Gravity.CENTER_VERTICAL;
		
		
		ImageView imageView = (ImageView) rowView.findViewById(R.id.RewardList_IV_img);
		
		// Falls back to the bundled placeholder when no stored image matches the card number.
		if(ImageDAO.getByName(oldCard[position].card_no)!=null)
			imageView.setImageBitmap(ImageDAO.getByName(oldCard[position].card_no).getImg());
		else
			imageView.setImageResource(R.drawable.noimage);
		
		FrameLayout.LayoutParams para=new FrameLayout.LayoutParams((int)(W*0.15f),(int)(W*0.15f));
		para.gravity=Gravity.CENTER;
		imageView.setLayoutParams(para);
		
		boolean lvUp=false;

		int gainAmmo=0, gainArmor=0;
		float gainAtk=0;
		float gainHit=0;
		int gainDefense=0;
		int gainHp=0;
		
		// Each gain is new minus old; only a positive gain is highlighted, so a zero or negative
		// change shows the old value unchanged. For example, ammo going from 10 to 12 counts from
		// 10 to 12 over 3000 ms.
		final int gainLv = newCard[position].lv-oldCard[position].lv;
		gainAmmo = newCard[position].ammo-oldCard[position].ammo;
		gainArmor = newCard[position].armor-oldCard[position].armor;
		gainAtk = newCard[position].atk-oldCard[position].atk;
		gainHit = newCard[position].avoid_rate-oldCard[position].avoid_rate;
		gainDefense = newCard[position].defense-oldCard[position].defense;
		gainHp = newCard[position].hp-oldCard[position].hp;
		
		name.setText(""+oldCard[position].name);						
		
		/*** UNIT LEVEL ANIMATION *****************************************************/
		
		if (gainLv > 0) {
			// The level label jumps straight to the new level, and lvUp then selects the
			// multi-level EXP sequence below.
			lvText.setStrokeTextColor(Color.GREEN);
			lvText.setText("Lv." + newCard[position].lv);
			lvUp=true;

		}
		else {
			lvText.setText("Lv." + oldCard[position].lv);
		}
		
		/*** AMMO ANIMATION ************************************************************/
				
		if (gainAmmo > 0) {			
			ammoText.setTextColor(Color.GREEN);
			GlobalFunction.countAnim2(ammoText, oldCard[position].ammo, newCard[position].ammo,animDuration);
		} else {
			ammoText.setText("" + oldCard[position].ammo);
		}
		
		/*** ARMOR ANIMATION ***********************************************************/

		if (gainArmor > 0) {			
			armorText.setTextColor(Color.GREEN);
			GlobalFunction.countAnim2(armorText, oldCard[position].armor, newCard[position].armor,animDuration);
		} else {
			armorText.setText("" + oldCard[position].armor);
		}
		
		/** ATK ANIMATION *****************************************************************/

		if (gainAtk > 0) {
			atkText.setTextColor(Color.GREEN);
			// atk is cast to int for the count, so fractions are dropped while it animates,
			// whereas the unchanged case prints the raw value.
			GlobalFunction.countAnim2(atkText, (int)oldCard[position].atk, (int)newCard[position].atk,animDuration);
		} else {
			atkText.setText("" + oldCard[position].atk);
		}
		
		/*** Defense ANIMATION *********************************************************/

		if (gainDefense > 0) {
			defenseText.setTextColor(Color.GREEN);
			GlobalFunction.countAnim2(defenseText, oldCard[position].defense, newCard[position].defense,animDuration);
		} else {
			defenseText.setText("" + oldCard[position].defense);
		}
		
		/*** Max HP ANIMATION **********************************************************/
		
		if (gainHp > 0) {			
			hpText.setTextColor(Color.GREEN);
			GlobalFunction.countAnim2(hpText, oldCard[position].hp, newCard[position].hp,animDuration);
		} else {
			hpText.setText("" + oldCard[position].hp);
		}
		
		// Rounded to two decimals for display: 12.3456 gives round(1234.56) = 1235, then 12.35.
		float oldUt=Math.round(oldCard[position].Utilization*100f)/100f;
		
		/*** Utilization Value *********************************************************/
		
		if(Math.abs(newCard[position].Utilization-oldCard[position].Utilization)<0.001){
			
			// A change smaller than 0.001 counts as none and shows only the rounded old value.
			utilizationText.setText(oldUt+"%");			
		}
		else{
			
			utilizationText.setTextColor(Color.GREEN);
			GlobalFunction.countAnimFloat(utilizationText, oldCard[position].Utilization, newCard[position].Utilization, animDuration);
			
			// coName and coLv are parallel lists: the reward at index i unlocks when Utilization
			// reaches coLv.get(i).
			final ArrayList<String> coName= newCard[position].getUtilizationArrayList();
			final ArrayList<Integer> coLv=newCard[position].getUtilizationArrayLv();
			ArrayList<String> usingAnim=new ArrayList<String>();
			
			// collect the rewards whose utilization level was just reached
			for(int i=0;i<coName.size();i++){				
				// Only thresholds crossed by this change are kept. With old 45, new 62 and levels
				// 50 and 60, both rewards qualify; a level of 40 was already reached before and is
				// skipped.
				if( newCard[position].Utilization>=coLv.get(i) && oldCard[position].Utilization<coLv.get(i)){
					usingAnim.add(coName.get(i));					
				}
			}
			
			if(usingAnim.size()>0){
				// The icons share animDuration evenly: two rewards get 1500 ms each and are shown
				// at 0 and 1500 ms, each replacing the previous icon in the same ImageView.
				final int totDelay=animDuration/usingAnim.size();
				for(int i=0;i<usingAnim.size();i++){
					final String co_name=usingAnim.get(i);
					final int _i=i;
					
					Bitmap tempBitmap=null;
					// Prefix X shows the coin icon and Y the diamond icon. Names starting with i,
					// s, m or cs look up the item, skill, material or commander-skill record for
					// its image name, with the placeholder used when no stored image has that
					// name.
					if (co_name.startsWith("X")) {
						tempBitmap = BitmapFactory.decodeResource(
								context.getResources(), R.drawable.coin_icon);
					} else if (co_name.startsWith("Y")) {
						tempBitmap = BitmapFactory.decodeResource(
								context.getResources(), R.drawable.diamond_icon);
					} else {
						String img_name = "";
						if (co_name.startsWith("i")) {
							img_name = ItemDAO.getByItemNo(context,co_name).getImg();
						} else if (co_name.startsWith("s")) {
							img_name = SkillDAO.getBySkillNo(context,co_name).getImg();
						} else if (co_name.startsWith("m")) {
							img_name = MaterialDAO.get(context,co_name).getImg();
						} else if(co_name.startsWith("cs")) {
							img_name = Commander_SkillDAO.getBySkillNo(context,co_name).getImg();
						}
						if(ImageDAO.getByName(img_name)!=null)
							tempBitmap = ImageDAO.getByName(img_name).getImg();
						else
							tempBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.noimage); 
					}
					final Bitmap reimg= tempBitmap;
					
					new Handler().postDelayed(new Runnable()
					{
					    @Override 
					    public void run() {	
					    	
					     	// Slides the icon up from 100 pixels below its place over 250 ms.
					     	Animation a = new TranslateAnimation(0,0,100,0);
							a.setDuration(250);
							
							rewardItemView.setImageBitmap(reimg);
							rewardItemView.setVisibility(View.VISIBLE);
							rewardItemView.startAnimation(a);							
					    }
					}, _i*totDelay);
				}				
			}
		}
		
		/*** Exp ANIMATION ***************************************************/
		
		final int newLeft=newCard[position].BaseEXP - newCard[position].EXP;
		// newLeft and oldLeft are the EXP still missing to the next level; the two fractions are
		// the bar fill, EXP over BaseEXP.
		final int oldLeft=oldCard[position].BaseEXP - oldCard[position].EXP
		;
		final float newExpPer=(float)newCard[position].EXP/newCard[position].BaseEXP;
		final float oldExpPer=(float)oldCard[position].EXP/oldCard[position].BaseEXP;
		
		if(lvUp){	
			Handler hd= new Handler();
			 
			// Each gained level gets an equal slice, plus one slice for the final partial level:
			// gaining 2 levels gives 3000/3 = 1000 ms per slice.
			final int levelUpAnimTime=animDuration/(gainLv+1);
			
			// The bar first fills from the old fraction to full. When that ends, the callback
			// shows the level-up label, slides it 1 pixel over 500 ms, and passes the remaining
			// gainLv-1 cycles and the final fraction to recurriveAnimateBar.
			GlobalFunction.animateBar(exBar, oldExpPer, 1, levelUpAnimTime,gainLv,new Runnable() {				
				@Override
				public void run() {
					LevelUp.setVisibility(TextView.VISIBLE);
					
					Animation a=new TranslateAnimation(0,0,1,0);
					a.setDuration(500);
					
					LevelUp.startAnimation(a);
					
					GlobalFunction.recurriveAnimateBar(exBar, oldExpPer, newExpPer, levelUpAnimTime, gainLv-1);
				}
			});
			
			/*** *** LvUPexp Animation **** **/
			
			for(int i=0;i<=gainLv;i++){				
				// Step i starts at i*levelUpAnimTime, in step with the bar's slices.
				final int _i=i;

				if(_i==0){
					// Slice 0 starts at once and drains the old remaining EXP to zero.
					GlobalFunction.countAnim2(expText, oldLeft,0, levelUpAnimTime);					
					continue;
				}else if(_i==gainLv){
					hd.postDelayed(new Runnable(){
						@Override
						public void run() {								
							// The last slice counts down from the new level's full BaseEXP to what
							// is left.
							GlobalFunction.countAnim2(expText, newCard[position].BaseEXP,newLeft,levelUpAnimTime);
						}
				    },_i*levelUpAnimTime);	
					continue;
				}else{
					hd.postDelayed(new Runnable(){
						@Override
						public void run() {								
							// The bases of the levels in between are not stored, so each is
							// interpolated linearly between the old and new BaseEXP. With gainLv 2
							// and i 1 it is their average, truncated by integer division.
							int base=(newCard[position].BaseEXP*_i + oldCard[position].BaseEXP*(gainLv-_i))/gainLv;
							GlobalFunction.countAnim2(expText, base,0,levelUpAnimTime);
						}
				    },_i*levelUpAnimTime);
				}
			}
		}else{			
			// Without a level-up the label stays hidden, and the counter and bar move straight
			// from old to new over the whole duration.
			LevelUp.setVisibility(TextView.INVISIBLE);

			
			GlobalFunction.countAnim2(expText, oldLeft, newLeft,animDuration);
			GlobalFunction.animateBar(exBar, oldExpPer, newExpPer, animDuration);
		}
		
		// Exp bonus value:
		
		if(newCard[position].expBonus>1){			
			// Shown only for a multiplier above 1.
			ExpBouns.setVisibility(TextView.VISIBLE);
			ExpBouns.setText("Bonus x "+newCard[position].expBonus+" ");
		}else{
			ExpBouns.setVisibility(TextView.INVISIBLE);				
		}
		
		return rowView;
	}

	/**
	 * Tells callers how long the row animations take.
	 */
	public int getAnimDuration(){
		return animDuration;
	}
}
