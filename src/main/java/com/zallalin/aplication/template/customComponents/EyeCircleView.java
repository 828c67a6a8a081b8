/*
 * Draws a circular loupe over a square preview. initEyes draws the shared preview bitmap into a
 * screen-sized square, shifted up by eyeOffset, and makes it the paint's shader. onDraw paints a
 * circle with that shader at posX, posY, lifted by eyeOffset, then draws the eyes guide image over
 * the circle. FeedbackManager's previewBitmap must exist before construction.
 */
package com.zallalin.aplication.template.customComponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.brasileiro.fans.flag.face.R;
import com.zallalin.aplication.template.UIApplication;
import com.zallalin.aplication.template.support.FeedbackManager;

public class EyeCircleView extends ImageView {

    /**
     * Both values are computed once, when the class loads; with screenSize 1000 this gives an
     * offset of 200 and a radius of 100.
     */
    public static int eyeOffset = (int)(UIApplication.screenSize /5.0F);
    public static int eyeRadius = (int)(UIApplication.screenSize /10.0F);

    /**
     * These are fractions of screenSize, so 0.5 puts the center at the middle of the square.
     */
    public float posX=0.5f;
    public float posY=0.5f;

    /**
     * This flag is shared by every instance, and onDraw draws nothing until it is true.
     */
    public static boolean ready = false;

    Bitmap eyesBitmap;

    Paint paint;
    public PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    protected Paint createPaint(boolean antiAlias) {
        // The flag turns anti-aliasing on, but setAntiAlias then overrides it with the argument.
        Paint paintTxt = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintTxt.setAntiAlias(antiAlias);
        paintTxt.setFilterBitmap(true);
        paintTxt.setDither(false);
        return paintTxt;
    }



    public void initEyes(){
        paint = createPaint(false);
        paint.setXfermode(xfermode);
        setWillNotDraw(false); // important
        eyesBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.eyes_guide);

        // Passing true to copy returns a mutable version of the decoded guide image.
        eyesBitmap = eyesBitmap.copy(eyesBitmap.getConfig(), true);

        Bitmap bmOverlay = Bitmap.createScaledBitmap(Bitmap.createBitmap(FeedbackManager.getInstance().previewBitmap.getWidth(), FeedbackManager.getInstance().previewBitmap.getHeight(), FeedbackManager.getInstance().previewBitmap.getConfig()),  (int)UIApplication.screenSize, (int)UIApplication.screenSize, true);
        Canvas canvas = new Canvas(bmOverlay);

        // After this shift, bitmap pixel (x, y) holds the preview pixel at (x, y + eyeOffset).
        canvas.translate(0, -eyeOffset);
        // draw base image onto canvas
        canvas.drawBitmap(FeedbackManager.getInstance().previewBitmap, null, new RectF(0, 0, (int)UIApplication.screenSize, (int)UIApplication.screenSize), null);
        paint.setShader(new BitmapShader(bmOverlay, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

    }

    public EyeCircleView(Context context) {
        super(context);
        initEyes();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(paint != null) {
            if(ready) {
                float centerX = UIApplication.screenSize * posX;
                // With screenSize 1000 and posY 0.5, centerY is 300, and the shader there shows
                // preview row 500, the point posY names.
                float centerY = UIApplication.screenSize * posY - eyeOffset;

                canvas.drawCircle(centerX, centerY, eyeRadius, paint);
                canvas.drawBitmap(eyesBitmap, null, new RectF(centerX - eyeRadius, centerY - eyeRadius, centerX + eyeRadius, centerY + eyeRadius), null);
            }
        }

    }
}
