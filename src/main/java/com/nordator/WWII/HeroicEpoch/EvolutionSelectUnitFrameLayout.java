/*
 * Shows a carousel of unit cards laid out on a flat ellipse, with the selected card drawn larger,
 * opaque and shadowed at the front. init builds the items on the first layout pass, once the
 * inflated child has a measured size, and installs a touch listener. A horizontal swipe of more
 * than 100 pixels moves the selection by one, wrapping around, and calls rotateView. rotateView
 * animates every item to its new angle, size and alpha, then reports the new index through
 * OnEventEistener. Cards must be supplied through the cards constructor or setCards before that
 * first layout pass runs.
 */
package com.nordator.WWII.HeroicEpoch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class EvolutionSelectUnitFrameLayout extends FrameLayout {
    private ArrayList<BaseCard> cards;

    private Context context;

    private View view;

    private int width;
    private int height;

    /**
     * Top-left position that centers an unselected item, since items are placed by their top-left
     * corner and so are offset by half their size.
     */
    private int centerX;
    private int centerY;

    /**
     * Same as centerX and centerY but offset by half of the larger selected size.
     */
    private int selectCenterX;
    private int selectCenterY;

    /**
     * Horizontal and vertical radii of the ellipse; on a 1080-pixel-wide screen they are 360 and
     * 36, which makes a wide, very flat ring.
     */
    private int majorradius;
    private int minorradius;

    /**
     * Screen size in pixels from the display metrics. Item and radius sizes come from W, while
     * width and height come from the measured child and fix the center.
     */
    private int W;
    private int H;
    private int imgSize;
    private int selectImgSize;

    private ArrayList<View> views;

    private OnEventEistener onEventEistener;

    /**
     * Pointer position recorded on ACTION_DOWN and compared with the ACTION_UP position to detect
     * a swipe.
     */
    private int touchX = 0;
    private int touchY = 0;

    /**
     * Rotation offset in radians, subtracted from every item's angle. It starts at -π/2, so item 0
     * sits at angle π/2, straight below the center at the front of the ring. Each swipe shifts it
     * by one step of 2π divided by the item count.
     */
    private float startPoint;

    /**
     * Index, in both cards and views, of the item at the front.
     */
    private int selectedPosition = 0;

    public EvolutionSelectUnitFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public EvolutionSelectUnitFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }

    public EvolutionSelectUnitFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context=context;
    }

    /**
     * The only constructor that sets cards; the XML constructors leave cards null until setCards
     * is called.
     */
    public EvolutionSelectUnitFrameLayout(Context context, ArrayList<BaseCard> cards){
        super(context);
        this.context=context;
        this.cards=cards;
    }

    public void init(){
        views=new ArrayList<>();

        W=context.getResources().getDisplayMetrics().widthPixels;
        H=context.getResources().getDisplayMetrics().heightPixels;

        view= LayoutInflater.from(getContext()).inflate(R.layout.evolutionselectframelayout,null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        addView(view);

        // Sizes depend on the measured child, which is known only after layout, so item creation
        // waits for the first global layout.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                width=view.getMeasuredWidth();
                height=view.getMeasuredHeight();
                // With a 1080-pixel-wide screen, items are 270 px and the selected one is 432 px.
                imgSize=W / 4;
                centerX = width / 2 - imgSize / 2;
                centerY = height / 2 - imgSize / 2;
                majorradius = W / 3;
                minorradius = W / 30;
                selectImgSize = (int)(W / 2.5f);
                selectCenterX = width / 2 - selectImgSize / 2;
                selectCenterY = height / 2 - selectImgSize / 2;

                startPoint = (float) -(Math.PI * 0.5f);

                int size=cards.size();

                views.clear();

                // Item i gets angle i·2π/size − startPoint. With four cards, item 1 lands at π on
                // the left edge and item 2 at 3π/2, just above the center.
                for (int i=0;i<size;i++){
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.evolutionunitslist, (ViewGroup) EvolutionSelectUnitFrameLayout.this.view, false);
                    ImageView img=view.findViewById(R.id.evolutionlist_IV_img);
                    if (ImageDAO.getByName(cards.get(i).getCard_no()) != null)
                        img.setImageBitmap(ImageDAO.getByName(cards.get(i).getCard_no()).getImg());
                    else
                        img.setImageResource(R.drawable.noimage);
                    img.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    if (i == selectedPosition) {
                        view.setLayoutParams(new FrameLayout.LayoutParams(selectImgSize, selectImgSize));
                        view.setX(selectCenterX + majorradius * (float) Math.cos(i * (Math.PI * 2 / (double) size) - startPoint));
                        view.setY(selectCenterY + minorradius * (float) Math.sin(i * (Math.PI * 2 / (double) size) - startPoint));
                        view.setAlpha(1.0f);
                        view.setBackgroundResource(R.drawable.white_shadow);
                    } else {
                        view.setLayoutParams(new FrameLayout.LayoutParams(imgSize, imgSize));
                        view.setX(centerX + majorradius * (float) Math.cos(i * (Math.PI * 2 / (double) size) - startPoint));
                        view.setY(centerY + minorradius * (float) Math.sin(i * (Math.PI * 2 / (double) size) - startPoint));
                        view.setAlpha(0.4f);
                    }

                    ((ViewGroup) EvolutionSelectUnitFrameLayout.this.view).addView(view);
                    views.add(view);
                }

                // Raises index 0, the initial selection, above the other items in drawing order.
                views.get(0).bringToFront();

                // Removing the listener stops later layout passes from adding a second set of
                // items.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        view.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                int ev = event.getAction();
                // Only the x distance between down and up counts; moves in between are ignored.
                switch (ev & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        touchX = x;
                        touchY = y;
                        break;
                    case MotionEvent.ACTION_UP:
                        //touch up with animation

                        if (x - touchX > 100) {
                            //swiped right
                            float target=startPoint + (float)((Math.PI * 2)/ views.size());

                            // Keeps the old selection so the animation can shrink and fade it
                            // while the new one grows.
                            int willDeletePosition = selectedPosition;

                            selectedPosition++;

                            // Wraps around: with three items, moving right from index 2 gives 0.
                            if (selectedPosition == views.size()) {
                                selectedPosition = 0;
                            }

                            // Passes the current offset as the animation's start. The field is
                            // then advanced at once, so a swipe made during a running animation
                            // builds on this target.
                            rotateView(views, startPoint, target, willDeletePosition, 300);

                            startPoint=target;
                        } else if (x - touchX < -100) {
                            //swiped left
                            float target=startPoint - (float) ((Math.PI * 2)/views.size());

                            int willDeleteposition = selectedPosition;

                            selectedPosition--;

                            // Wraps around: moving left from index 0 selects the last item.
                            if (selectedPosition == -1) {
                                selectedPosition = views.size() - 1;
                            }
                            rotateView(views, startPoint, target, willDeleteposition, 300);
                            startPoint=target;
                        }
                        break;
                }

                // Returning true consumes ACTION_DOWN, which is what makes this view receive the
                // matching ACTION_UP.
                return true;
            }
        });
    }

    /**
     * Items are built from this list only on the first layout pass, so calling this later does not
     * rebuild them.
     */
    public void setCards(ArrayList<BaseCard> cards){
        this.cards=cards;
    }

    /**
     * Frames recompute every item's size, alpha and position directly. The offset moves from
     * startPoint to targetPoint, the new selection grows from imgSize to selectImgSize and from
     * 0.4 to full alpha, willDeleteposition does the reverse, and the rest stay small at 0.4. The
     * duration is in milliseconds.
     */
    private void rotateView(final ArrayList<View> views, final float startPoint, final float targetPoint, final int willDeleteposition, int duration) {
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the final frame the backgrounds change too: the shadow moves to the selected
                // item and the listener receives its index. Every frame, the final one included,
                // then sets each item's size, place and alpha.
                if(interpolatedTime==1){
                    for(int i=0;i<views.size();i++){
                        if(i==selectedPosition) {
                            views.get(i).setBackgroundResource(R.drawable.white_shadow);
                            onTarget(i);
                        }
                        else{
                            views.get(i).setBackgroundResource(0);
                        }
                    }
                }
                for (int i = 0; i < views.size(); i++) {
                    float alpha = 0.4f;
                    int iw = imgSize;
                    if (i == selectedPosition) {
                        iw = (int) (imgSize - (imgSize - selectImgSize) * interpolatedTime);
                        alpha = 0.4f + (1.0f - 0.4f) * interpolatedTime;
                        // Raising the growing item on every frame keeps it drawn over its
                        // neighbours.
                        views.get(i).bringToFront();
                    } else if (i == willDeleteposition) {
                        iw = (int) (selectImgSize - (selectImgSize - imgSize) * interpolatedTime);
                        alpha = 1.0f - (1.0f - 0.4f) * interpolatedTime;
                    }

                    // Subtracting half the current size keeps each item centered on its
                    // ellipse point while it resizes. Halfway through a 270-to-432 change the
                    // item is 351 px wide and offset by 175.
                    int cx = width / 2;
                    int cy = height / 2;

                    int hw = iw / 2;

                    views.get(i).setLayoutParams(new FrameLayout.LayoutParams(iw, iw));
                    views.get(i).setX(cx - hw + majorradius * (float) Math.cos(i * ((Math.PI * 2) / (double) views.size()) - (startPoint + (targetPoint - startPoint) * interpolatedTime)));
                    views.get(i).setY(cy - hw + minorradius * (float) Math.sin(i * ((Math.PI * 2) / (double) views.size()) - (startPoint + (targetPoint - startPoint) * interpolatedTime)));
                    views.get(i).setAlpha(alpha);
                }
            }

            // Returning true tells the framework this animation alters layout bounds.
            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setDuration(duration);

        // The same Animation instance is started on every item, and each run drives the loop over
        // all items.
        for (int i = 0; i < views.size(); i++) {
            views.get(i).startAnimation(animation);
        }
    }

    public interface OnEventEistener{
        public void onTarget(int position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * The listener is called without a null check, so setOnEventEistener must be called before the
     * first swipe animation ends.
     */
    private void onTarget(int position){
        onEventEistener.onTarget(position);
    }

    public void setOnEventEistener(OnEventEistener onEventEistener){
        this.onEventEistener=onEventEistener;
    }
}
