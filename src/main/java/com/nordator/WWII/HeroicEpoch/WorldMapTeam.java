/*
 * Models one team on the world map: its scaled image, five card slots, its deploy, current and
 * destination location indices, and its movement along a path of map points. To move a team, the
 * caller fills movingPath, sets speed and destinationIndex, calls startMove(), then calls
 * updateCurrentXY() once per tick while isMoving is true; the final step clears the path and
 * copies destinationIndex into currentLocationIndex.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

public class WorldMapTeam{ // 作戰地圖上的隊伍物件
    private Context context;
    private Image img;
    private float x;
    private float y;
    private int deployLocation;
    private int teamID;
    private float speed;
    private int currentLocationIndex;
    private int destinationIndex;
    private Card[] card;
    public boolean isMoving=false;
    /**
     * Waypoints the team follows; movingIndex is the segment being walked and movingT the fraction
     * (0 to 1) covered along it.
     */
    public ArrayList<WorldMapPoint.Point_2> movingPath;
    public int movingIndex=0;
    private float movingT=0;

    public static final int IMAGESIZE=75;


    public WorldMapTeam(Context context, int id, String teamName, int deployLocation){
        this.context=context;
        img = ImageDAO.getByName(teamName);
        // The image fetched by name is replaced with a copy scaled down to IMAGESIZE, so the map
        // and team lists draw the smaller bitmap.
        img.setImg(GlobalFunction.scaleDownBitmap(img.getImg(), IMAGESIZE, true));
        card = new Card[5];
        teamID=id;
        // Position stays (-1,-1) until startMove places the team on the first waypoint.
        x=-1;
        y=-1;
        this.deployLocation=deployLocation;
        currentLocationIndex=deployLocation;
        movingPath=new ArrayList<>();
    }

    public Card[] getCard() {
        return card;
    }

    public void setCard(Card[] card) {
        this.card = card;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
    public Image getImg() {
        return img;
    }

    public int getDeployLocation() {
        return deployLocation;
    }

    public int getTeamID() {
        return teamID;
    }

    public int getCurrentLocationIndex() {
        return currentLocationIndex;
    }

    public void setCurrentLocationIndex(int currentLocationIndex) {
        this.currentLocationIndex = currentLocationIndex;
    }

    public int getDestinationIndex() {
        return destinationIndex;
    }

    public void setDestinationIndex(int destinationIndex) {
        this.destinationIndex = destinationIndex;
    }


    /**
     * Needs at least one waypoint in movingPath; puts the team there and restarts progress at the
     * first segment.
     */
    public void startMove(){
        isMoving=true;
        movingIndex=0;
        movingT=0;
        x=movingPath.get(0).x;
        y=movingPath.get(0).y;
    }

    /**
     * Moves the team one step of length speed along the current segment and needs at least two
     * waypoints from movingIndex on. For example, segment (0,0)→(30,40) is 50 long, so speed 5
     * gives dt = 0.1 and ten calls per segment.
     */
    public void updateCurrentXY(){
        WorldMapPoint.Point_2 p0 = movingPath.get(movingIndex);
        WorldMapPoint.Point_2 p1 = movingPath.get(movingIndex + 1);
        float t = (float)Math.sqrt((p0.x-p1.x)*(p0.x-p1.x)+(p0.y-p1.y)*(p0.y-p1.y));
        float dt = speed/t;
        movingT+=dt;
        // Moving past the segment end carries the extra fraction into the next segment, e.g. 1.05
        // becomes 0.05 on segment movingIndex + 1.
        if (movingT>=1 && movingIndex<movingPath.size()-2){
            movingT--;
            movingIndex++;
            p0 = movingPath.get(movingIndex);
            p1 = movingPath.get(movingIndex + 1);
        }
        x=p0.x+movingT*(p1.x-p0.x);
        y=p0.y+movingT*(p1.y-p0.y);
        // Movement stops once the last segment is walked to its end: the team is put on the last
        // point p1, the path is cleared and the current location becomes the destination.
        if (movingT>=1 && movingIndex>=movingPath.size()-2){
            isMoving=false;
            movingPath.clear();
            x=p1.x;
            y=p1.y;
            currentLocationIndex=destinationIndex;
        }
        Log.e("Team","dt:"+dt);
    }


}
