/*
 * Makes a sticker whose bitmap is drawn by hand, centered and scaled to the inner ImageView's size
 * with the app-wide alpha. When the sticker changes, it reports this to its Context if that
 * Context implements OverlayCallback.
 */
package com.zallalin.aplication.template.customComponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zallalin.aplication.template.BaseActivity;

public class OverlayImageView extends StickerView {

    public interface OverlayCallback{
        void onChanged(OverlayImageView view);
    }

    public Bitmap image;
    Paint paint = new Paint();
    private String ownerId;
    OverlayCallback callback;

    /**
     * The callback is set only when the Context implements OverlayCallback; otherwise
     * notifyCallback does nothing.
     */
    public void attachContext(Context context){
        if(context instanceof OverlayCallback){
            callback = (OverlayCallback)context;
        }

        setWillNotDraw(false); // important

    }

    public void setOwnerId(String ownerId){
        this.ownerId = ownerId;
    }

    public String getOwnerId(){
        return ownerId;
    }

    public OverlayImageView(Context context) {
        super(context);
        attachContext(context);
    }

    private ImageView mainView;

    @Override
    public View getMainView() {
        // mainView is created lazily on the first call, so setImageResource and setImageDrawable
        // need this to have run first.
        if (mainView == null) {
            mainView = new ImageView(getContext());
            mainView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        return mainView;
    }

    /**
     * The bitmap is stored here rather than in mainView, because onDraw paints it itself.
     */
    public void setImageBitmap(Bitmap bitmap){
        image = bitmap;
    }

    public void setImageResource(int resource){
        mainView.setImageResource(resource);
    }

    public void setImageDrawable(Drawable drawable){
        mainView.setImageDrawable(drawable);
    }

    public Bitmap getImageBitmap(){
        if (image != null)
            return image;
        // This fallback needs mainView's drawable to be a BitmapDrawable.
        return ((BitmapDrawable)mainView.getDrawable()).getBitmap();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {

        boolean result = super.onInterceptTouchEvent(ev);

        return result;
    }

    @Override
    public void notifyCallback(){
        if(callback != null){
           callback.onChanged(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image != null) {

            Matrix mat = new Matrix();
            // The view is translated here and translated back after drawing, so later drawing on
            // this canvas keeps its original origin.
            canvas.translate(getWidth()/2, getHeight()/2); // move the origin to the center of the view

            paint.setAlpha(BaseActivity.alpha);
            // For a 400x400 view with a 300x300 mainView and a 600x600 image, the scale is 0.5 and
            // the shift is -300. The image then spans -150..150 around the center, which is
            // 50..350 in the view.
            mat.preScale((float)getMainView().getWidth() / image.getWidth(), (float)getMainView().getHeight() / image.getHeight());
            mat.preTranslate(-image.getWidth()/2, -image.getHeight()/2); // center the image on the origin
            canvas.drawBitmap(image,mat,paint);
            canvas.translate(-getWidth()/2, -getHeight()/2);


        }
    }
}
