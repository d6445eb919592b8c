/*
 * Orders Card objects by one attribute chosen at construction. TIME puts larger ids first. Every
 * other type sorts in ascending order by star level, level, battle point, Utilization or fuel, and
 * returns 0 on a tie.
 */
package com.nordator.WWII.HeroicEpoch;

import java.util.Comparator;

public class CardComparator implements Comparator<Card> {

    /**
     * Must be set to a non-null value through the constructor, because switching on null throws a
     * NullPointerException.
     */
    CompareType  compareType = null;
    public enum CompareType {TIME,STAR,LV,BP,UTILIZAT,FUEL }
    CardComparator(CompareType compareType){
        this.compareType = compareType;
    }


    @Override
    public int compare(Card card1, Card card2){

        switch (compareType){

            case TIME:
                // The comparison is reversed: ids 7 and 3 give -1, so 7 sorts before 3.
                if (card1.id > card2.id){
                    return -1;
                }else{
                    return 1;
                }
            case STAR:
                if (card1.star_lv > card2.star_lv){
                    return 1;
                }else if(card1.star_lv < card2.star_lv){
                    return -1;
                }
                // Equal values break out of the switch and reach the final return 0.
                break;
           case LV:
               if (card1.lv > card2.lv){
                   return 1;
               }else if(card1.lv < card2.lv){
                   return -1;
               }
               break;
            case BP:
                if (card1.getBattlePoint() > card2.getBattlePoint()){
                    return 1;
                }else if(card1.getBattlePoint() < card2.getBattlePoint()){
                    return -1;
                }
                break;

            case UTILIZAT:
                if (card1.Utilization > card2.Utilization){
                    return 1;
                }else if(card1.Utilization < card2.Utilization){
                    return -1;
                }
                break;
            case FUEL:
                if (card1.fuel > card2.fuel){
                    return 1;
                }else if(card1.fuel < card2.fuel){
                    return -1;
                }
                break;
        }

        return 0;

    }



}
