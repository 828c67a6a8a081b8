/*
 * Sets up process-wide state when the app starts. It measures the screen into static fields,
 * builds AppConfig from two string resources, registers ad test devices, configures the shared
 * image loader and then runs the startup task in the same call. The static helpers read values
 * from the FeedbackManager singleton as on/off flags or colours, with defaults for missing values.
 */
package com.zallalin.aplication.template;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.brasileiro.fans.flag.face.R;
import com.facebook.ads.AdSettings;
import com.melteVan.AppConfig;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zallalin.aplication.template.parser.TemplateStartupTask;
import com.zallalin.aplication.template.support.FeedbackManager;

public class UIApplication extends Application {
	
	public static float density;
	public static float displayWidth;
	public static float displayHeight;
	public static double screenDiagonal;
	public static double screenInches;
	/** Side of the square preview (the display's width). */
	public static float screenSize;
	/** Side of the square a face is looked for in when none is found (the display's width). */
	public static float faceSize;
	/** Width the picture's views were drawn at (the display's width). */
	public static float scaleReference;
	public static int statusBarHeight;
	
	
	@Override
	public void onCreate() {
		super.onCreate();
        // Runs first; besides returning the diagonal, it fills the other static size fields as a
        // side effect.
        screenDiagonal= computeScreenMetrics(getApplicationContext());

        // Each flag is true only when its resource text equals "YES" ignoring case; any other
        // text, such as "no", gives false.
        AppConfig.init(getString(R.string.CMSfromServer).equalsIgnoreCase("YES"), getString(R.string.crossPromotion).equalsIgnoreCase("YES"));

		AdSettings.addTestDevice("a302a2748dcefebce1d62e1a840a4bca");
		AdSettings.addTestDevice("eca12d540a2116eb962fcc28091cbef5");
		AdSettings.addTestDevice("410280d2fe58bdb324d418d17bdab050");
		AdSettings.addTestDevice("537DB7B75D936D3B9309FC171CF732C6");
		AdSettings.addTestDevice("0EAB152358A5F1232120F3EFB1A0841E");
		AdSettings.addTestDevice("80608fe8c3da50845a0e08546055d102");
		AdSettings.addTestDevice("39563592f187877aa63ce28e45d6117b");
		AdSettings.addTestDevice("359746c9dfa1876653770890d5b0570b");
		AdSettings.addTestDevice("a9b19d8b7cfeec38285c70b0ea7c0cd8");
		
	
		initImageLoader();
		
		runStartupTask();
	}

	/**
	 * Runs synchronously; any exception thrown by load is printed and swallowed, so onCreate still
	 * completes.
	 */
	protected void runStartupTask() {
		TemplateStartupTask startupTask = new TemplateStartupTask(getApplicationContext());
		try {
			startupTask.load();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * EXACTLY scaling with RGB_565 (2 bytes per pixel instead of 4) and a weak-reference memory
	 * cache keep bitmap memory low; the loader must be initialised before the singleton displays
	 * images.
	 */
	private void initImageLoader() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new WeakMemoryCache()).build();
		ImageLoader.getInstance().init(config);
	}
	
	
	/**
     * Compute the screen's diagonal in inches and store density and display size
     * 
     * @param context
     * @return the diagonal size
     */
	public static double computeScreenMetrics(Context context) 
    {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        int dens = dm.densityDpi;
        // Pixels divided by dots per inch give inches; for example, 1080x1920 at 480 dpi gives
        // 2.25 and 4.0, so the returned diagonal is sqrt(5.0625 + 16), about 4.59.
        double wi = (double) width / (double) dens;
        double hi = (double) height / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        
        DisplayMetrics dmo = context.getResources().getDisplayMetrics();
		
        // Same formula, but it uses the resources' display metrics instead of dm.
        screenInches = Math.sqrt((dmo.widthPixels * dmo.widthPixels) + (dmo.heightPixels * dmo.heightPixels)) / dmo.densityDpi;
		

        
        density=dmo.density;
        // Larger screens get a boosted density: above 9 inches it doubles (2.0 becomes 4.0), and
        // above 6 up to 9 inches it is multiplied by 1.5 (2.0 becomes 3.0).
        if(screenInches>9){
			density=(float) (density*2);
		}else if (screenInches>6){
			density=(float) (density*1.5);
		}

        Display display = windowManager.getDefaultDisplay();
        displayWidth =display.getWidth();
        displayHeight =display.getHeight();
        screenSize = displayWidth;
        faceSize = displayWidth;
        scaleReference = displayWidth;
        // Looks up the system dimension by name; if it is not found, the id is 0 and the height
        // stays 0.
        int statusBarId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = statusBarId > 0 ? context.getResources().getDimensionPixelSize(statusBarId) : 0;

        return Math.sqrt(x + y);
    }

		@Override
		protected void attachBaseContext(Context base) {
		   super.attachBaseContext(base);
		}


    /**
     * A missing key (null) counts as enabled; otherwise only the exact, case-sensitive "YES"
     * enables, so "yes" disables.
     */
    public static boolean isFlagEnabled(String key) {
		return FeedbackManager.getInstance().getString(key) == null || FeedbackManager.getInstance().getString(key).equals("YES");
	}

	/**
	 * Values are hex without '#', e.g. "ff0000" gives red; a missing or unparsable value leaves
	 * opaque white.
	 */
	public static int getColor(String key) {
		int color = Color.parseColor("#ffffffff");
		try {
			if (FeedbackManager.getInstance().getString(key) != null) {
				color = Color.parseColor("#" + FeedbackManager.getInstance().getString(key));
			}
		} catch (Exception e) {

		}
		return color;
	}

	/**
	 * Expects the application label to be set as a string resource id.
	 */
	public static String getAppLabel(Context context) {
		return context.getString(
				context.getApplicationInfo().labelRes);
	}

  }
