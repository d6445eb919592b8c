/*
 * Works out screen positions for six player slots and six enemy slots, then sends Unity messages
 * that place units and fire attacks. The constructor fills Center and EnemyCenter, indexed
 * [slot][0 for ground, 1 for air], using W, H and a vertical step. initPlayerUnitSprite and
 * initEnemyUnitSprite send a group center and then one deployUnit message per unit. Before
 * sending, y is turned from top-down into bottom-up by taking H minus y. Both startAttack
 * overloads send startShoot in an underscore-separated form.
 */
package com.nordator.WWII.HeroicEpoch.Unity;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import com.nordator.WWII.HeroicEpoch.BattleEnemy;
import com.nordator.WWII.HeroicEpoch.Battle_CustomControllerLayout;
import com.nordator.WWII.HeroicEpoch.Card;
import com.nordator.WWII.HeroicEpoch.Skill;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

public class UnityControlView {
	private Battle_CustomControllerLayout[] battle_Control;
	private int W;
	private int H;
	public Point Center[][] = new Point[6][2];
	public Point EnemyCenter[][] = new Point[6][2];
	public Point fortPos = new Point();
	Context context;
	/**
	 * squaresYSize stays equal to size unless rect is wider than tall, in which case it is size
	 * divided by width/height. For example, a rect of 800x400 with size 100 gives a scale of 2.0
	 * and a squaresYSize of 50.
	 */
	public UnityControlView(Context context, int W, int H, Rect rect, int size, Battle_CustomControllerLayout[] battle_Control)
	{
		this.context 	= context;
		this.W 			= W;
		this.H 			= H;
		this.battle_Control	= battle_Control;
		float scale = (float)rect.width()/(float)rect.height();
		
		int squaresYSize = size;
		if(rect.width()>rect.height()){
			squaresYSize = (int)(size/scale);
		}
		// Player Center
		float mOffsetX = (float)size * 0.30f;
		// mOffsetX is 30% of size. It moves slots 0 and 1 left and slots 4 and 5 right of their
		// column. mOffsetY is zero, so slots 2 and 3 sit exactly on their column.
		float mOffsetY = (float)size * 0.00f;
		// Ground slots alternate between the columns at 11/12 and 9.5/12 of W, and W*11/12 uses
		// integer division. They climb from 4 to 1.5 steps above the bottom, half a step at a
		// time. With W=1200, H=720, size=100 and a step of 50, slot 0 lands at (1070, 520).
		Center[0][0] 		= new Point((int) (W*11/12-mOffsetX), (int) ((double)H-4.0*(double)squaresYSize));
		Center[1][0] 		= new Point((int) ((double)W*9.5/12.0-mOffsetX), (int) ((double)H-3.5*(double)squaresYSize));
		Center[2][0] 		= new Point((int) (W*11/12-mOffsetY), (int) ((double)H-3.0*(double)squaresYSize));
		Center[3][0] 		= new Point((int) ((double)W*9.5/12.0-mOffsetY), (int) ((double)H-2.5*(double)squaresYSize));
		Center[4][0] 		= new Point((int) (W*11/12+mOffsetX), (int) ((double)H-2.0*(double)squaresYSize));
		Center[5][0] 		= new Point((int) ((double)W*9.5/12.0+mOffsetX), (int) ((double)H-1.5*(double)squaresYSize));
		// Air slots keep the same x values but are measured down from the top, from 1.6 to 3.6
		// steps. In the example above, slot 0 sits at y=80.
		Center[0][1] 		= new Point((int) (W*11/12-mOffsetX), (int) ((double)squaresYSize*1.6));		
		Center[1][1] 		= new Point((int) ((double)W*9.5/12.0-mOffsetX), squaresYSize*2);
		Center[2][1] 		= new Point((int) (W*11/12-mOffsetY), (int) ((double)squaresYSize*2.4));
		Center[3][1] 		= new Point((int) ((double)W*9.5/12.0-mOffsetY), (int) ((double)squaresYSize*2.8));
		Center[4][1] 		= new Point((int) (W*11/12+mOffsetX), (int) (3.2*(double)squaresYSize));
		Center[5][1] 		= new Point((int) ((double)W*9.5/12.0+mOffsetX), (int) ((double)squaresYSize*3.6));
		
		// Enemy Center
		EnemyCenter[0][0] 		= new Point((int) (W*1/12+mOffsetX), (int) ((double)H-4.0*(double)squaresYSize));
		// The enemy side mirrors this into columns at 1/12 and 2.5/12 of W at the same heights,
		// with the offset signs flipped: slots 0 and 1 move right and slots 4 and 5 move left.
		EnemyCenter[1][0] 		= new Point((int) ((double)W*2.5/12.0+mOffsetX), (int) ((double)H-3.5*(double)squaresYSize));
		EnemyCenter[2][0] 		= new Point((int) (W*1/12-mOffsetY), (int) ((double)H-3.0*(double)squaresYSize));
		EnemyCenter[3][0] 		= new Point((int) ((double)W*2.5/12.0-mOffsetY), (int) ((double)H-2.5*(double)squaresYSize));
		EnemyCenter[4][0] 		= new Point((int) (W*1/12-mOffsetX), (int) ((double)H-2.0*(double)squaresYSize));
		EnemyCenter[5][0] 		= new Point((int) ((double)W*2.5/12.0-mOffsetX), (int) ((double)H-1.5*(double)squaresYSize));
		EnemyCenter[0][1] 		= new Point((int) (W*1/12+mOffsetX), (int) ((double)squaresYSize*1.6));		
		EnemyCenter[1][1] 		= new Point((int) ((double)W*2.5/12.0+mOffsetX), squaresYSize*2);
		EnemyCenter[2][1] 		= new Point((int) (W*1/12-mOffsetY), (int) ((double)squaresYSize*2.4));
		EnemyCenter[3][1] 		= new Point((int) ((double)W*2.5/12.0-mOffsetY), (int) ((double)squaresYSize*2.8));
		EnemyCenter[4][1] 		= new Point((int) (W*1/12-mOffsetX), (int) (3.2*(double)squaresYSize));
		EnemyCenter[5][1] 		= new Point((int) ((double)W*2.5/12.0-mOffsetX), (int) ((double)squaresYSize*3.6));
		
		
		// With W=1200 and size=100, x is 980 minus 275, giving 705. y is 720/3+2, giving 242.
		fortPos.x = (int) ((double)W*9.8/12.0-size*2.75f);
		fortPos.y = H/3+2;
	}
	/**
	 * The center is the integer mean of the six ground slots, with y flipped. In the example, the
	 * x values 1070, 920, 1100, 950, 1130 and 980 average to 1025. The flipped y values, 200 down
	 * to 75, average to 137. Unity therefore gets "1025_137_0".
	 */
	public void initPlayerUnitSprite(){
		//Center
		int TotalX =0;
		int TotalY =0;
		for(int i=0;i<6;i++){
			TotalX+=Center[i][0].x;
			TotalY+=H-Center[i][0].y;
		}
		TotalX=TotalX/6;
		TotalY=TotalY/6;
		UnityPlayer.UnitySendMessage("GameObject_Communicator", "initPlayerCenter",TotalX+"_"+TotalY+"_0");
		
		// The array index doubles as the slot index, so the array may hold at most six entries.
		// The message reads "x_y_0|slot,card_no,side,cx,cy,airIndex", where side is 0 for the
		// player and 1 for the enemy.
		for(int bci=0;bci<battle_Control.length;bci++){
			if(!battle_Control[bci].empty){
				Card bcicard = battle_Control[bci].getCard();
				String cardname = bcicard.card_no;
				int airIndex = (bcicard.isAirUnit()? 1: 0);
				UnityPlayer.UnitySendMessage("GameObject_Communicator", "deployUnit",Center[bci][airIndex].x+"_"+(H-Center[bci][airIndex].y)+"_0"+"|"+bci+","+cardname+","+0+","+bcicard.cx+","+bcicard.cy+","+airIndex);
			}
		}
		
	}
	/**
	 * TotalY is already measured from the bottom, so center placements send it unchanged.
	 */
	public void initEnemyUnitSprite(ArrayList<BattleEnemy> enemycards){
		//EnemyCenter
		int TotalX =0;
		int TotalY =0;
		for(int i=0;i<6;i++){
			TotalX+=EnemyCenter[i][0].x;
			TotalY+=H-EnemyCenter[i][0].y;
		}
		TotalX=TotalX/6;
		TotalY=TotalY/6;
		UnityPlayer.UnitySendMessage("GameObject_Communicator", "initEnemyCenter",TotalX+"_"+TotalY+"_0");
		// ecc also indexes EnemyCenter, so any card past the sixth must take the center branch to
		// avoid running off the array.
		for(int ecc=0;ecc<enemycards.size();ecc++){			
			Card beccard = enemycards.get(ecc);
			String cardname = beccard.card_no;
			int airIndex = (beccard.isAirUnit()? 1: 0);
			// c1x、c1y 皆為 1 的單位放在敵方中心
			if(beccard.c1x==1&&beccard.c1y==1){
				UnityPlayer.UnitySendMessage("GameObject_Communicator", "deployUnit",TotalX+"_"+TotalY+"_0"+"|"+ecc+","+cardname+","+1+","+beccard.cx+","+beccard.cy+","+airIndex);
			}else{
				UnityPlayer.UnitySendMessage("GameObject_Communicator", "deployUnit",EnemyCenter[ecc][airIndex].x+"_"+(H-EnemyCenter[ecc][airIndex].y)+"_0"+"|"+ecc+","+cardname+","+1+","+beccard.cx+","+beccard.cy+","+airIndex);
			}
			
		}
	}
	
	//起始攻擊發射位置、產生子彈  x_y:座標,targetIndex:目標方,originIndex:攻擊方
	public void startAttack(Skill skill, int originIndex, String x, String y, int targetIndex, boolean isPlayer){
		// The message is "x_y_skillNo_target_origin_caliber_sTime|sound", where caliber is the
		// CALIBER effect value printed as a float.
		float cal = skill.getSkillEffectValue(Skill.SkillEffect.CALIBER);
		if(isPlayer){
			UnityPlayer.UnitySendMessage("GameObject_Communicator", "startShoot", x+"_"+
				y+"_"+skill.getSkill_no()+"_"+targetIndex+"_"+originIndex+"_"+cal+"_"+skill.getS_time()+"|"+skill.getSound());
		}else{//不推送音效給Unity
			UnityPlayer.UnitySendMessage("GameObject_Communicator", "startShoot", x+"_"+
					y+"_"+skill.getSkill_no()+"_"+targetIndex+"_"+originIndex+"_"+cal+"_"+skill.getS_time()+"|"+0);
		}
	}
	
	//起始攻擊發射位置、產生子彈  x_y:座標,targetIndex:目標方,index:攻擊方武器欄位
	public void startAttack(Skill skill, Card card, String x, String y, int targetIndex, boolean isPlayer){
		float cal = skill.getSkillEffectValue(Skill.SkillEffect.CALIBER);
		// The only difference from the other overload: the origin field holds the card's weapon
		// slot index for this skill instead of a caller-given index.
		int index = card.getWeaponSlotIndex(skill);
		if(isPlayer){
			UnityPlayer.UnitySendMessage("GameObject_Communicator", "startShoot", x+"_"+
					y+"_"+skill.getSkill_no()+"_"+targetIndex+"_"+index+"_"+cal+"_"+skill.getS_time()+"|"+skill.getSound());
		}else{//不推送音效給Unity
			UnityPlayer.UnitySendMessage("GameObject_Communicator", "startShoot", x+"_"+
					y+"_"+skill.getSkill_no()+"_"+targetIndex+"_"+index+"_"+cal+"_"+skill.getS_time()+"|"+0);
		}
	}

}
