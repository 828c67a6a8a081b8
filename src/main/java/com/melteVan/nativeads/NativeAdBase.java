/*
 * Holds the shared data of a native ad: id, click URL, texts and six lists of image assets grouped
 * by type, each with its own round-robin cursor. A peek method returns the asset at its cursor, or
 * null when the cursor is past the list. The matching next method returns that asset's url,
 * records its link as the current link and advances the cursor, wrapping to zero. Default click
 * binding tracks the click and opens the raw click URL; subclasses override binding and the
 * AdChoices view.
 */
package com.melteVan.nativeads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melteVan.loader.ClickTracker;

import java.util.ArrayList;
import java.util.List;

public class NativeAdBase 
{
		/**
		 * Stays "0" until setAdId is called, and click tracking reports whatever value is set.
		 */
		private String adId = "0";			// ad identifier
		private String clickUrl;			// landing url
		private String title;         // ad title		
		private String ctaText;       // call to action text
		/**
		 * Cursors into the matching asset lists; they start at 0 and after a successful next call
		 * lie in [0, size).
		 */
		private int iconIndex;
		private int splashVIndex; 
		private int splashHIndex;
		private int gifIndex;
		private int custom1Index;
		private int custom2Index;   
		/**
		 * Link of the asset most recently returned by any next method, shared across all asset
		 * types; null until the first such call.
		 */
		private String currentLink;	
		private ArrayList<MediaAsset> icons = new ArrayList<MediaAsset>();
		private ArrayList<MediaAsset> splashVs = new ArrayList<MediaAsset>();
		private ArrayList<MediaAsset> splashHs = new ArrayList<MediaAsset>();
		private ArrayList<MediaAsset> gifs = new ArrayList<MediaAsset>();
		private ArrayList<MediaAsset> custom1s = new ArrayList<MediaAsset>();
		private ArrayList<MediaAsset> custom2s = new ArrayList<MediaAsset>();
		
		public NativeAdBase()
		{
			
		}
		/**
		 * Adds the asset of the given type to the list 
		 */
		public void addAsset(MediaAsset asset, String adType)
		{
			// Unknown types are silently dropped; matching is case-sensitive, and a null type
			// throws NullPointerException from the string switch.
			switch (adType)
			{
				case "icon":
					icons.add(asset);
					break;
				case "splashV":
					splashVs.add(asset);
					break;
				case "splashH":
					splashHs.add(asset);
					break;
				case "gif":
					gifs.add(asset);
					break;
				case "custom1":
					custom1s.add(asset);
					break;
				case "custom2":
					custom2s.add(asset);
					break;
				default:
					break;
			}
		}
		/**
		 * returns the next horizontal splash image without advancing the internal index 
		 */
		public MediaAsset peekSplashH()
		{
			MediaAsset ma = null;
			int order = 0;
			// order always equals i, so this returns splashHs.get(splashHIndex) when the cursor is
			// inside the list and null otherwise, including for an empty list.
			for(int i=0; i<splashHs.size(); i++)
			{
				if(order == splashHIndex)
				{
					ma = splashHs.get(i);
					break;
				}
				order++;
			}
			return ma;
		}
		/**
		 * increases the internal index and returns the next image to be used 
		 */
		public String nextSplashH()
		{
			String s = null;
			MediaAsset ma = peekSplashH();
			if(ma != null)
			{
				// Overwrites the link set by any earlier next call, whatever its asset type.
				currentLink = ma.getLink();
				if(splashHs.size() > 0)
				{
					// Increments first, then wraps: with three assets and cursor 2, this returns
					// the third url and resets the cursor to 0.
					splashHIndex = ++splashHIndex%splashHs.size();	
				}
				else
				{
					splashHIndex = 0;
				}
				
				s = ma.getUrl();
			}
			// null when no asset sits at the cursor; the cursor and current link are then left
			// unchanged.
			return s;
		}

		/**
		 * returns the next vertical splash image without advancing the internal index
		 */
		public MediaAsset peekSplashV()
		{
			MediaAsset ma = null;
			int order = 0;
			for(int i=0; i<splashVs.size(); i++)
			{
				if(order == splashVIndex)
				{
					ma = splashVs.get(i);
					break;
				}
				order++;
			}
			return ma;
		}
		/**
		 * increases the internal index and returns the url of the next image to be used 
		 */
		public String nextSplashV()
		{
			String s = null;
			MediaAsset ma = peekSplashV();
			if(ma != null)
			{
				currentLink = ma.getLink();
				if(splashVs.size() > 0)
				{
					splashVIndex = ++splashVIndex%splashVs.size();	
				}
				else
				{
					splashVIndex = 0;
				}
				
				s = ma.getUrl();
			}
			return s;
		}
		public MediaAsset peekIcon()
		{
			MediaAsset ma = null;
			int order = 0;
			for(int i=0; i<icons.size(); i++)
			{
				if(order == iconIndex)
				{
					ma = icons.get(i);
					break;
				}
				order++;
			}
			return ma;
			
		}
		/**
		 * Same advance-and-wrap as nextSplashH; with one icon the cursor stays at 0 and the same
		 * url comes back on every call.
		 */
		public String nextIcon()
		{
			String s = null;
			MediaAsset ma = peekIcon();
			if(ma != null)
			{
				currentLink = ma.getLink();
				if(icons.size() > 0)
				{
					iconIndex = ++iconIndex%icons.size();	
				}
				else
				{
					iconIndex = 0;
				}
				
				s = ma.getUrl();
			}
			return s;
		}
		public MediaAsset peekCustom1()
		{
			MediaAsset ma = null;
			int order = 0;
			for(int i=0; i<custom1s.size(); i++)
			{
				if(order == custom1Index)
				{
					ma = custom1s.get(i);
					break;
				}
				order++;
			}
			return ma;
		}
		/**
		 * Same cursor rules as nextIcon, applied to custom1 assets; the custom2 and gif pairs
		 * below follow the same pattern.
		 */
		public String nextCustom1()
		{
			String s = null;
			MediaAsset ma = peekCustom1();
			if(ma != null)
			{
				currentLink = ma.getLink();
				if(custom1s.size() > 0)
				{
					custom1Index = ++custom1Index%custom1s.size();	
				}
				else
				{
					custom1Index = 0;
				}
				
				s = ma.getUrl();
			}
			return s;
		}
		public MediaAsset peekCustom2()
		{
			MediaAsset ma = null;
			int order = 0;
			for(int i=0; i<custom2s.size(); i++)
			{
				if(order == custom2Index)
				{
					ma = custom2s.get(i);
					break;
				}
				order++;
			}
			return ma;
		}
		public String nextCustom2()
		{
			String s = null;
			MediaAsset ma = peekCustom2();
			if(ma != null)
			{
				currentLink = ma.getLink();
				if(custom2s.size() > 0)
				{
					custom2Index = ++custom2Index%custom2s.size();	
				}
				else
				{
					custom2Index = 0;
				}
				s = ma.getUrl();
			}
			return s;
		}
		public MediaAsset peekGif()
		{
			MediaAsset ma = null;
			int order = 0;
			for(int i=0; i<gifs.size(); i++)
			{
				if(order == gifIndex)
				{
					ma = gifs.get(i);
					break;
				}
				order++;
			}
			return ma;
		}
		public String nextGif()
		{
			String s = null;
			MediaAsset ma = peekGif();
			if(ma != null)
			{
				currentLink = ma.getLink();
				if(gifs.size() > 0)
				{
					gifIndex = ++gifIndex%gifs.size();	
				}
				else
				{
					gifIndex = 0;
				}
				s = ma.getUrl();
			}
			return s;
		}		
		//--------------------------------------------------------------------------------------------
		//access methods
		//--------------------------------------------------------------------------------------------	
		public String getAdId() {
			return adId;
		}		
		public void setAdId(String adId) {
			this.adId = adId;
		}		
		public String getClickUrl() {
			return clickUrl;
		}		
		public void setClickUrl(String clickUrl) {
			this.clickUrl = clickUrl;
		}		
		public String getTitle() {
			return title;
		}		
		public void setTitle(String title) {
			this.title = title;
		}	
		public String getCtaText() {
			return ctaText;
		}		
		public void setCtaText(String ctaText) {
			this.ctaText = ctaText;
		}
		/**
		 * Returns null here, so callers must handle null; FacebookAd overrides it.
		 */
		public View createAdChoicesView(Context context)
		{
			return null;
		}
		/**
		 * Opens clickUrl unchanged, unlike the CMS subclass; the activity is not null-checked and
		 * is used only when the click happens.
		 */
		public void bindClick(final Activity activity, View view) 
		{
			// register view holder for interaction
			if (view != null) 
			{
				view.setOnClickListener(new View.OnClickListener() 
				{
				    @Override
				    public void onClick(View v) 
				    {
				    	// track the ad click
				    	ClickTracker ct = new ClickTracker(activity);
				    	ct.trackClick(adId, "native", "", "");
				    	
				    	// open the click url
				    	
				    	Intent toCall = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));

				        try 
				        { 
				            // Request code 1000; a missing handler is caught and ignored, so only
				            // the tracking call takes effect.
				            activity.startActivityForResult(toCall, 1000);
				        }
				        catch (ActivityNotFoundException ex) 
				        {

				        }					        				    	
				    }		    	
				});
			}
		}
	
		/**
		 * mainView is ignored; a null list binds nothing.
		 */
		public void bindClicks(final Activity activity, View mainView, List<View> views) 
		{
			// register view holder for interaction
			if (views != null) 
			{
				for(int i=0; i<views.size(); i++)
				{
					bindClick(activity, views.get(i));					
				}
			}
		}
		/**
		 * These getters return the live lists, so items added through them feed the peek and next
		 * methods directly. Removing items can leave a cursor past the end, and peek and next then
		 * return null until the list grows past the cursor again.
		 */
		public ArrayList<MediaAsset> getCustom1Assets()
		{
			return custom1s;
		}
		public ArrayList<MediaAsset> getCustom2Assets()
		{
			return custom2s;
		}
		public ArrayList<MediaAsset> getGifAssets()
		{
			return gifs;
		}
		public ArrayList<MediaAsset> getIconAssets()
		{
			return icons;
		}
		public ArrayList<MediaAsset> getSplashHAssets()
		{
			return splashHs;
		}
		public ArrayList<MediaAsset> getSplashVAssets()
		{
			return splashVs;
		}
		/**
		 * Each cursor getter gives the position the matching next method will use on its next
		 * call.
		 */
		public int getCustom1Index()
		{
			return custom1Index;
		}
		public int getCustom2Index()
		{
			return custom2Index;
		}
		public int getGifIndex()
		{
			return gifIndex;
		}
		public int getIconIndex()
		{
			return iconIndex;
		}
		public int getSplashHIndex()
		{
			return splashHIndex;
		}
		public int getSplashVIndex()
		{
			return splashVIndex;
		}
		/**
		 * Package-private; CmsNativeAd reads it at bind time to pick the ad source.
		 */
		String getCurrentLink()
		{
			return currentLink;
		}
}
