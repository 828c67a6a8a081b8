/*
 * Builds preview thumbnails of the user's photo and lets the user pick one. When created, a
 * background task scales the shared preview bitmap to a fifth of its size and paints the face mask
 * onto it as the first item. For each frame index that has a _frame drawable, it then composites
 * the background bitmap with the frame, a flag area filled with a sticker, and the country name.
 * When the task finishes, the bitmaps go to the picker view; a click stores the item's index in
 * BaseActivity.selectedIndex and finishes with RESULT_OK. Drawing reads the static face, offset,
 * scale, rotation and alpha values held by BaseActivity.
 */
package com.zallalin.aplication.template.activities;

import android.content.Context;
import me.crosswall.photo.pick.model.NativeAdStyle;
import me.crosswall.photo.pick.adapter.PickPhotoAdapter;
import me.crosswall.photo.pick.PickConfig;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brasileiro.fans.flag.face.R;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.Landmark;
import com.melteVan.AppConfig;
import com.zallalin.aplication.template.BaseActivity;
import com.zallalin.aplication.template.PickerBaseActivity;
import com.zallalin.aplication.template.UIApplication;
import com.zallalin.aplication.template.support.BackgroundTaskCallback;
import com.zallalin.aplication.template.support.BackgroundTaskLauncher;
import com.zallalin.aplication.template.support.BitmapUtils;
import com.zallalin.aplication.template.support.FeedbackManager;
import com.zallalin.aplication.template.support.FrameLoader;
import com.zallalin.aplication.template.support.PreferenceStore;

import java.util.ArrayList;
import java.util.Locale;

import me.crosswall.photo.pick.views.CustomPickPhotoView;

public class ChoseFrameActivity extends PickerBaseActivity
		implements PickPhotoAdapter.PickListener, CustomPickPhotoView.ProgressSetter {

	private CustomPickPhotoView photoPicker;

	/**
	 * Thumbnails in display order: the face preview first, then one per frame that was drawn.
	 * onItemClicked maps a clicked item back to its position here, and recycleBitmaps recycles and
	 * empties the list.
	 */
	ArrayList<Bitmap> frameBitmaps = new ArrayList<Bitmap>();
	/**
	 * Drawable ids whose names start with "frame_", with a 0 inserted at the front; only its size
	 * is read, to bound the frame loop.
	 */
	ArrayList<Integer> frameIds = new ArrayList<>();
	private ImageView closeButton;
	/**
	 * CLEAR erases destination pixels wherever it draws; renderMask uses it to cut the eye holes.
	 */
	private PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
	/**
	 * SRC_IN keeps source pixels only where the destination is opaque, so a shape can be filled
	 * with an image.
	 */
	private PorterDuffXfermode srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
	/**
	 * DST_IN keeps existing pixels only where the source is opaque, trimming the mask to the
	 * selected image's outline.
	 */
	private PorterDuffXfermode dstInXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	private RelativeLayout progressContainer;
	/**
	 * Decoded face_mask drawable, loaded in onWork before renderMask draws it; freed in
	 * recycleBitmaps.
	 */
	Bitmap maskBitmap;
	/**
	 * Bounds from the latest cropToOpaque call, in source pixels. They are overwritten on every
	 * call, so drawFrameOnBitmap copies left and top into locals right after each crop.
	 */
	int cropLeft;
	int cropTop;
	int cropRight;
	int cropBottom;

	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, ChoseFrameActivity.class);
		return intent;
	}

	private void bindViews() {
		photoPicker = (CustomPickPhotoView) findViewById(R.id.gridGallery);
		closeButton = (ImageView)findViewById(R.id.closeBtn);
		progressContainer = (RelativeLayout)findViewById(R.id.progressContainer);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_masks);
		bindViews();
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Ad colors come from FeedbackManager as hex strings without "#"; a value that is not a
		// valid color makes Color.parseColor throw IllegalArgumentException.
		if(photoPicker != null) {
			photoPicker.setProgressSetter(this);
			NativeAdStyle settings = new NativeAdStyle(this);
			int bgdC = Color.parseColor("#" + FeedbackManager.getInstance().getString("nativeFrameBgdColor"));
			settings.setBackgroundColor(bgdC);
			int titleC = Color.parseColor("#" + FeedbackManager.getInstance().getString("nativeFrameTitleColor"));
			settings.setTitleColor(titleC);
			int ctaTextC = Color.parseColor("#" + FeedbackManager.getInstance().getString("nativeFrameCtaTextColor"));
			settings.setButtonTextColor(ctaTextC);
			int ctaBgdC = Color.parseColor("#" + FeedbackManager.getInstance().getString("nativeFrameCtaBgdColor"));
			settings.setButtonColor(ctaBgdC);
			// Stroke and rounded corners are enabled only when the setting equals YES, ignoring
			// case.
			settings.setButtonStroke(FeedbackManager.getInstance().getString("nativeFrameCtaStroke").equalsIgnoreCase("YES"));
			int ctaBStrokeC = Color.parseColor("#" + FeedbackManager.getInstance().getString("nativeFrameCtaStrokeColor"));
			settings.setButtonStrokeColor(ctaBStrokeC);
			settings.setRoundedCorners(FeedbackManager.getInstance().getString("nativeFrameCtaRadius").equalsIgnoreCase("YES"));
			photoPicker.setNativeSettings(settings);
		}


		// onWork builds all thumbnails between onStart and onFinish, which show and hide the
		// progress overlay.
		new BackgroundTaskLauncher(new BackgroundTaskCallback() {
			@Override
			public void onStart() {
				progressContainer.setVisibility(View.VISIBLE);
			}

			@Override
			public void onWork() {
				frameBitmaps.clear();
				frameIds = FrameLoader.getDrawableIdsByPrefix("frame_", getApplicationContext());
				frameIds.add(0, 0);

				maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_mask);
				// Thumbnails are a fifth of the preview size, e.g. 1000x800 becomes 200x160;
				// drawStickerOnCanvas divides face coordinates by 5 to match.
				int width = FeedbackManager.getInstance().previewBitmap.getWidth() / 5;
				int height = FeedbackManager.getInstance().previewBitmap.getHeight() / 5;
				Bitmap faceBMP = Bitmap.createScaledBitmap(FeedbackManager.getInstance().previewBitmap, width, height, true);
				Canvas faceCanvas = new Canvas(faceBMP);
				drawStickerOnCanvas(faceCanvas, BaseActivity.selectedResId);
				frameBitmaps.add(faceBMP);

				// Each frame is expected as three drawables (_frame, _flag, _text), so size/3
				// counts frames: six prefixed ids plus the inserted 0 give 7/3 = 2, and frames 1
				// and 2 are tried. An index without a _frame drawable is skipped.
				for (int i = 0; i < frameIds.size() / 3; i++) {
					if (FrameLoader.getDrawableId("frame_" + (i + 1) + "_frame", getApplicationContext()) != 0) {
						// Each frame thumbnail starts from the background bitmap, scaled to the
						// same size as the face thumbnail.
						Bitmap frameBMP = Bitmap.createScaledBitmap(FeedbackManager.getInstance().backgroundBitmap, width, height, true);
						drawFrameOnBitmap(i + 1, frameBMP);
						frameBitmaps.add(frameBMP);
					}
				}
			}

			@Override
			public void onFinish() {
				progressContainer.setVisibility(View.GONE);
				if(photoPicker != null) {
					photoPicker.setProgressSetter(ChoseFrameActivity.this);
				}
				UIApplication.getColor("nativeADtextColorFrame");
				ArrayList<Object> paths = new ArrayList<>();
				paths.addAll(frameBitmaps);
				// The bitmaps themselves are the picker items, so a clicked item is one of these
				// objects, which onItemClicked finds with indexOf.
				photoPicker.showItems(CustomPickPhotoView.PickSource.RESOURCES, paths, 0,
						4, PickConfig.MODE_SINGLE,
						1,
						true, -1, -1, 0, 7);
			}
		});


	}

	/**
	 * Ads show only when the nativeFrame setting is exactly YES; this comparison is
	 * case-sensitive, unlike the other flags here.
	 */
	@Override
	public void onNativeAdReady(String placement) {
		//show native ad
		if(FeedbackManager.getInstance().getString("nativeFrame") != null && FeedbackManager.getInstance().getString("nativeFrame").equals("YES") ) {
			photoPicker.showNativeAds(true, placement);
		}
	}

	/**
	 * If the activity stops without finishing while an interstitial is ready, native ads are
	 * hidden; if it is finishing, the picker is released. Other stops leave the picker as it is.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (photoPicker != null) {
			if (!isFinishing() && AppConfig.isInterstitialReady()) {
			    photoPicker.showNativeAds(false, (String) null);
			} else if(isFinishing()) {
				photoPicker.release();
			}
		}
	}

	@Override
	public void onAdFailed(String placement) {
		photoPicker.refreshNativeAds(placement);
	}

	/**
	 * Composites frame number index onto frameBMP in place. It draws the _frame drawable, then the
	 * _flag shape filled with the sticker at the flag's opaque offset, then the country's display
	 * name fitted into the _text drawable's opaque box, in the color at that box's center.
	 */
	private void drawFrameOnBitmap(int index, Bitmap frameBMP) {
		String frameName = "frame_" + index + "_frame";
		int frameID = FrameLoader.getDrawableId(frameName, getApplicationContext());

		Bitmap frameBitmap = BitmapUtils.decodeSampledResource(getResources(), frameID, frameBMP.getWidth(), frameBMP
				.getHeight());
		// If the frame image cannot be decoded, frameBMP stays as the plain scaled background, and
		// onWork still adds it.
		if (frameBitmap == null) {
			Log.i("", "");
			return;
		}
		Bitmap frame = Bitmap.createScaledBitmap(frameBitmap, frameBMP.getWidth(), frameBMP.getHeight(), true);


		String flagName = "frame_" + index + "_flag";
		int flagID = FrameLoader.getDrawableId(flagName, getApplicationContext());

		Bitmap flag = Bitmap.createScaledBitmap( BitmapUtils.decodeSampledResource(getResources(), flagID, frameBMP.getWidth(), frameBMP
				.getHeight()), frameBMP.getWidth(), frameBMP.getHeight(), true);
		// The flag's offset is saved here because cropping the text below overwrites the shared
		// crop fields.
		flag = cropToOpaque(flag);
		int flagCropLeft = cropLeft;
		int flagCropTop = cropTop;

		String textName = "frame_" + index + "_text";
		int textID = FrameLoader.getDrawableId(textName, getApplicationContext());

		Bitmap text = Bitmap.createScaledBitmap(BitmapUtils.decodeSampledResource(getResources(), textID, frameBMP.getWidth(), frameBMP
				.getHeight()), frameBMP.getWidth(), frameBMP.getHeight(), true);
		text = cropToOpaque(text);
		int textCropLeft  = cropLeft;
		int textCropTop = cropTop;

		// The name's color is the pixel at the center of the cropped text image.
		int textColor = text.getPixel(text.getWidth()/2, text.getHeight()/2);

		Bitmap stickerBitmap = BitmapUtils.decodeSampledResource(getResources(), flagResId(), flag.getWidth(), flag.getHeight());
		stickerBitmap = Bitmap.createScaledBitmap(stickerBitmap, flag.getWidth(), flag.getHeight(), true);

		Canvas flagCanvas = new Canvas(flag);
		Matrix matrix = new Matrix();
		Paint flagPaint = createPaint(false);
		flagPaint.setXfermode(srcInXfermode);
		// SRC_IN paints the sticker only over the flag's opaque pixels, so the flag acts as a
		// stencil. Both factors use the width ratio, which is 1 because the sticker was already
		// scaled to the flag's width.
		matrix.preScale(flag.getWidth()/((float)stickerBitmap.getWidth()), flag.getWidth()/((float)stickerBitmap.getWidth()));
		flagCanvas.drawBitmap(stickerBitmap, matrix, flagPaint);

		Canvas frameCanvas = new Canvas(frameBMP);

		matrix.reset();

		// The frame already has frameBMP's size, so this scale is also 1.
		matrix.preScale(frameBMP.getWidth()/((float)frame.getWidth()), frameBMP.getWidth()/((float)frame.getWidth()));
		frameCanvas.drawBitmap(frame, matrix, new Paint());
		// The cropped flag goes back at its original offset within the thumbnail.
		frameCanvas.drawBitmap(flag, flagCropLeft, flagCropTop, new Paint());

		Paint flagText = new Paint();

		flagText.setColor(textColor);
		flagText.setTypeface(MainActivity.typeface);
		// The country code defaults to AQ. A Locale with an empty language gives the country's
		// name in the device's default locale.
		String country = PreferenceStore.getInstance( getApplicationContext()).getString("com.cms.kovacnica.country", "AQ");
		Locale locale = new Locale("",country);
		String name = locale.getDisplayCountry();
		Rect bounds = new Rect();
		flagText.getTextBounds(name, 0, name.length(), bounds);
		// The text size is scaled so the name fits the text box on its tighter axis: a 120x30 box
		// and 200x20 bounds give min(0.6, 1.5) = 0.6.
		float textScale = Math.min( ((float)text.getWidth())/bounds.width(), ((float)text.getHeight())/bounds.height());
		flagText.setTextSize(flagText.getTextSize()*textScale);
		flagText.getTextBounds(name,0,name.length(),bounds);

		// x centers the remeasured name on the text box; y puts the baseline at three quarters of
		// the box height.
		frameCanvas.drawText(name, textCropLeft + text.getWidth()/2 - bounds.width()/2, textCropTop + text.getHeight()*3/4, flagText);

	}


	/**
	 * Finds the bounding box of pixels with nonzero alpha by scanning a one-third-size copy,
	 * scales the box back by 3, and cuts that region from source. For example, opaque pixels at x
	 * 10..40 in the small copy give left 30, right 120 and a crop 91 pixels wide. The crop fields
	 * are set even when null is returned.
	 */
	Bitmap cropToOpaque(Bitmap source){
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(source, source.getWidth() / 3, source.getHeight() / 3, true);
		// The box starts empty, with left and top past the end and right and bottom at -1, so any
		// opaque pixel widens it.
		int left = scaledBitmap.getWidth();
		int top = scaledBitmap.getHeight();
		int right = -1;
		int bottom = -1;
		for (int y = 0; y < scaledBitmap.getHeight(); y++) {
			for (int x = 0; x < scaledBitmap.getWidth(); x++) {
				int color = scaledBitmap.getPixel(x, y);
				// Alpha is the top byte of the ARGB int.
				int alpha = color >> 24 & 0xff;
				if (alpha > 0) {
					if (x < left)
						left = x;
					if (x > right)
						right = x;
					if ( y < top )
						top = y;
					if ( y > bottom)
						bottom = y;

				}
			}
		}

		left *= 3;
		top *= 3;
		right *= 3;
		bottom *= 3;
		cropLeft = left;
		cropTop = top;
		cropRight = right;
		cropBottom = bottom;

		// With no opaque pixel, right and bottom remain below left and top.
		if (right < left || bottom < top) {
			return null;
		}

		Bitmap output = Bitmap.createBitmap(source, left, top, right - left + 1, bottom - top + 1);

		return output;
	}

	/**
	 * Places the rendered mask on the thumbnail. The box is centered on the face center plus the
	 * BaseActivity offsets and sized by the face size times scaleX and scaleY, then divided by 5.
	 * Example: a face at (100,200) sized 200x240 with zero offsets and scale 1 gives center
	 * (200,320) and box 100..300 by 200..440, which is drawn at 20..60 by 40..88.
	 */
	private void drawStickerOnCanvas(Canvas faceCanvas, int _selectedResId) {
		float translateX = BaseActivity.face.getPosition().x + BaseActivity.face.getWidth() / 2f + BaseActivity.offsetX;
		float translateY = BaseActivity.face.getPosition().y + BaseActivity.face.getHeight() / 2f + BaseActivity.offsetY;

		float left = translateX - BaseActivity.face.getWidth() * BaseActivity.scaleX / 2f;
		float right = translateX + BaseActivity.face.getWidth() * BaseActivity.scaleX / 2f;
		float top = translateY - BaseActivity.face.getHeight() * BaseActivity.scaleY / 2f;
		float bottom = translateY + BaseActivity.face.getHeight() * BaseActivity.scaleY / 2f;


		Bitmap mask = renderFaceMask(BaseActivity.face, _selectedResId);
		faceCanvas.drawBitmap(mask, null, new RectF(left/5f, top/5f, right/5f, bottom/5f), null);
	}

	/**
	 * Bitmap filtering is always on and dithering always off; isAntiAlias overrides the
	 * constructor's anti-alias flag.
	 */
	protected Paint createPaint(boolean isAntiAlias) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(isAntiAlias);
		paint.setFilterBitmap(true);
		paint.setDither(false);
		return paint;
	}

	/**
	 * Passes the face box, the eye landmarks (null when not detected) and BaseActivity.alpha to
	 * renderMask, with rotation enabled.
	 */
	protected Bitmap renderFaceMask(Face face, int _selectedMask) {
		float x = face.getPosition().x;
		float y = face.getPosition().y;
		PointF leftEyePos = findLandmark(face, Landmark.LEFT_EYE);
		PointF rightEyePos = findLandmark(face, Landmark.RIGHT_EYE);
		return renderMask(x, y, face.getWidth(), face.getHeight(), leftEyePos, rightEyePos, BaseActivity.alpha
				, _selectedMask, true);
	}

	/**
	 * Returns the position of the first landmark of the given type, or null if none matches.
	 */
	private PointF findLandmark(Face face, int landmarkId) {
		PointF landmarkPos = null;
		for (Landmark landmark : face.getLandmarks()) {
			if (landmark.getType() == landmarkId) {
				landmarkPos = landmark.getPosition();
				break;
			}
		}
		return landmarkPos;
	}

	/**
	 * Builds a face-sized ARGB bitmap in face-relative coordinates. It draws face_mask at
	 * faceAlpha, rotated by BaseActivity.rotation about the center when eyes is true, and cuts eye
	 * ovals with CLEAR. It then fills what remains with a sticker via SRC_IN and, for a selected
	 * mask id, keeps only the pixels under that image via DST_IN. maskBitmap must already be
	 * loaded.
	 */
	protected Bitmap renderMask(float x, float y, float width, float height, PointF leftEyePos, PointF rightEyePos,
	                             int faceAlpha, int _selectedMask, boolean eyes) {

		Bitmap decodedMask;
		int maskID = 0;
		Paint paint = createPaint(false);
		paint.setXfermode(clearXfermode);

		// create mask
		Bitmap bmp = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		if (eyes) {
			canvas.rotate(BaseActivity.rotation, bmp.getWidth() / 2, bmp.getHeight() / 2);
		}
		Paint maskPaint = new Paint();
		maskPaint.setAlpha(faceAlpha);
		// The mask spans 10%..90% of the width and 6%..100% of the height; for a 200x240 face that
		// is 20..180 by 14.4..240.
		canvas.drawBitmap(maskBitmap, null, new RectF(width * 0.1f, height * 0.06f, width * 0.9f, height), maskPaint);

		// Each eye hole is an oval 20% of the face width by 10% of its height, centered on the
		// landmark shifted by the face position into bitmap coordinates.
		float eyeWidth = width * 0.10f;
		float eyeHeight = height * 0.05f;
		// paint eyes
		if (leftEyePos != null) {
			RectF oval = new RectF(leftEyePos.x - x - eyeWidth, leftEyePos.y - y - eyeHeight, leftEyePos.x - x + eyeWidth, leftEyePos.y - y + eyeHeight);
			canvas.drawOval(oval, paint);
		}
		if (rightEyePos != null) {
			RectF oval = new RectF(rightEyePos.x - x - eyeWidth, rightEyePos.y - y - eyeHeight, rightEyePos.x - x + eyeWidth, rightEyePos.y - y + eyeHeight);
			canvas.drawOval(oval, paint);
		}
		// A positive BaseActivity.selectedResId picks the fill image. Otherwise the sticker_
		// drawable for the lowercased country code is used, and if none exists no fill is drawn.
		if (BaseActivity.selectedResId > 0) {
			maskID = BaseActivity.selectedResId;
			decodedMask = BitmapFactory.decodeResource(getResources(), maskID);
		} else {

			String frameName = "sticker_" + PreferenceStore.getInstance( getApplicationContext()).getString("com.cms.kovacnica.country", "AQ").toLowerCase();
			maskID = FrameLoader.getDrawableId(frameName , getApplicationContext());

			if (maskID > 0) {
				decodedMask = BitmapFactory.decodeResource(getResources(), maskID);
			} else {
				decodedMask = null;
			}
		}
		Matrix matrix = new Matrix();
		if(decodedMask != null) {
			// The fill is scaled so its height matches the bitmap's longer side, anchored at the
			// top-left.
			float scale = Math.max(bmp.getHeight(), bmp.getWidth()) / ((float) decodedMask.getHeight());
			matrix.preScale(scale, scale);
			paint.setXfermode(srcInXfermode);
			canvas.drawBitmap(decodedMask, matrix, paint);
		}
		if(_selectedMask != 0 && _selectedMask != -1) {
			matrix.reset();
			decodedMask = BitmapFactory.decodeResource(getResources(), _selectedMask);
			// The image is fitted by its longer side to the bitmap's longer side and centered: a
			// 100x50 image on a 200x240 bitmap gets scale 2.4, size 240x120 and offset (-20, 60).
			float scale = Math.max(bmp.getHeight(), bmp.getWidth()) / (float)Math.max(decodedMask.getWidth(), decodedMask.getHeight());
			matrix.preTranslate((bmp.getWidth() - ((float)decodedMask.getWidth()) * scale) / 2, (bmp.getHeight() - ((float) decodedMask.getHeight()) * scale) / 2);
			matrix.preScale(scale, scale);
			paint.setXfermode(dstInXfermode);
			canvas.drawBitmap(decodedMask, matrix, paint);
		}

		return bmp;
	}

	/**
	 * The index follows frameBitmaps order: 0 is the face-only preview and 1 onward are the drawn
	 * frames in order; it is -1 if the item is not in the list.
	 */
	@Override
	public void onItemClicked(Object item) {
		int index =  frameBitmaps.indexOf(item);
		BaseActivity.selectedIndex = index;
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * The remaining picker callbacks need no action on this screen.
	 */
	@Override
	public void onItemSelected(Object item) {

	}

	@Override
	public void onItemUnselected(Object item) {

	}

	@Override
	public void onSingleSelected(Object item) {

	}

	@Override
	public void onLimitReached(Object item) {

	}

	@Override
	public void onSelectionFull(Object item) {

	}

	@Override
	public void onPhotosLoading() {

	}

	@Override
	public void onPhotosLoaded() {

	}

	@Override
	public void onNoPhotos() {

	}

	/**
	 * Recycles every thumbnail and the face mask after the base cleanup. The list is emptied and
	 * maskBitmap set to null, so a repeated call frees nothing more here.
	 */
	@Override
	public void recycleBitmaps() {
		super.recycleBitmaps();
		if(frameBitmaps != null) {
			for(int i=0; i<frameBitmaps.size(); i++) {
				frameBitmaps.get(i).recycle();
			}
			frameBitmaps.clear();
		}
		if(maskBitmap != null)
			maskBitmap.recycle();
		maskBitmap = null;
	}
}
