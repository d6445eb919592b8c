/*
 * Shows an image scrolled vertically behind a mask. Each draw places the image at offset posY,
 * clips it to the mask's opaque pixels, lays an optional border on top and displays the result.
 * All bitmaps decode at half size. Callers must set both the mask and the image before setAnim,
 * then call setAnim repeatedly to move the scroll forward.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AnimatedView extends AppCompatImageView {
  private int posY = 0;
  private BitmapFactory.Options opt;
  private Bitmap bitmap, img, mask, border;
  private Canvas maskCanvas;
  private Paint maskPaint;

  public AnimatedView(Context context) {
    super(context);
    setScaleType(ScaleType.FIT_CENTER);
    init();
  }

  public AnimatedView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setScaleType(ScaleType.FIT_CENTER);
    init();
  }

  public AnimatedView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setScaleType(ScaleType.FIT_CENTER);
    init();
  }
  
  public void setMaskImageResource(int resid) {
    mask = BitmapFactory.decodeResource(getResources(), resid, opt);
    // The work bitmap matches the mask's decoded size, so any part of the image outside that area
    // is cut off.
    bitmap = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_4444);
    maskCanvas = new Canvas(bitmap);
    maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // DST_IN keeps what is already drawn (the image) only where the mask is opaque, scaled by the
    // mask's alpha.
    maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
  }

  /**
   * Stores the image for onDraw instead of calling super, so the view shows only the composed
   * bitmap.
   */
  @Override
public void setImageResource(int resid) {
    img = BitmapFactory.decodeResource(getResources(), resid, opt);
  }
  
  public void setBorderResource(int resid) {
    border = BitmapFactory.decodeResource(getResources(), resid, opt);
  }
  
  public void init() {
    opt = new BitmapFactory.Options();
    // inSampleSize 2 decodes each bitmap at half its width and height.
    opt.inSampleSize = 2;
    opt.inJustDecodeBounds = false;
  }

  public void setAnim() {
    // Moves 2 pixels per call and wraps. With a 300-pixel image over a 200-pixel mask, posY runs
    // from -100 up to 0 and then jumps back to -100. With a 100-pixel image, it scrolls down until
    // posY passes 200 and then restarts at -100, above the top.
    posY+=2;
    if(img.getHeight() > mask.getHeight()) {
      if(posY >= 0) {
        posY = -img.getHeight() + mask.getHeight();
      }
    } else {
      if(posY > mask.getHeight()) {
        posY = -img.getHeight();
      }
    }
    invalidate();
  }

  @Override
protected void onDraw(Canvas canvas){
    super.onDraw(canvas);
    if(mask != null && img != null) {
      // Clearing first keeps earlier frames from showing through transparent areas.
      bitmap.eraseColor(Color.TRANSPARENT);
      maskCanvas.drawBitmap(img, 0, posY, null);
      maskCanvas.drawBitmap(mask, 0, 0, maskPaint);
      if(border != null) {
        maskCanvas.drawBitmap(border, 0, 0, null);
      }
      setImageBitmap(bitmap);
    }
  }
}
