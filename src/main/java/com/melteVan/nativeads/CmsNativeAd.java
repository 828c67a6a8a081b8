/*
 * Describes a CMS-served native ad whose click opens a URL assembled at click time from the base
 * click URL plus optional query parameters. A parameter is turned on by giving it a non-empty key
 * through a setter, and buildUrl then appends one key=value pair for each key that is on.
 * bindClick captures the link of the asset most recently served by a next method and passes it to
 * buildUrl as the ad source, so a next call must come before binding for the source-based
 * parameters to appear.
 */
package com.melteVan.nativeads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melteVan.util.DeviceUtils;
import com.melteVan.util.UrlPinger;
import com.melteVan.util.bus.EventTracker;
import com.melteVan.model.RewardEvent;
import com.melteVan.loader.ClickTracker;

import java.util.ArrayList;
import java.util.List;

public class CmsNativeAd extends NativeAdBase 
{
	/**
	 * The four URL and parameter fields below are only stored and returned here; buildUrl reads
	 * none of them and starts from getClickUrl.
	 */
	private String originalUrl;
	private String landingUrl;
	private String bannerUrl;
	private String extraParam;
		
	/**
	 * Each key field names a query parameter; a null or empty key means buildUrl leaves that
	 * parameter out.
	 */
	private String deviceIdKey;  													
	private String sourceKey; 													
	private String packageKey; 													
	private String packageAdSourceKey; 
	private String packageAdKey; 
	private String adIdKey; 													
	private String adIdSourceKey; 													
	private String encodedDeviceIdKey; 													
	private String encodedAdvertisingIdKey; 													
	private String hashedDeviceIdKey; 													
	private String hashedAdvertisingIdKey; 													
	private String advertisingIdKey; 													
	private String sizeKey; 													
	/**
	 * Given to a new UrlPinger on every click; it is not appended to the built URL.
	 */
	private String trackingUrl; 	
	/**
	 * Distinct integers in insertion order; getIndexes returns this same list, so changes made by
	 * callers show up here.
	 */
	private ArrayList<Integer> indexes = new ArrayList<Integer>();
	
	public CmsNativeAd()
	{
		super();
	}
	//--------------------------------------------------------------------------------------------
	//	url methods 
	//--------------------------------------------------------------------------------------------
	public String getOriginalUrl()
	{
		return originalUrl;
	}
	public void setOriginalUrl(String originalUrl)
	{
		this.originalUrl = originalUrl;
	}
	//--------------------------------------------------------------------------------------------
	//	key methods 
	//--------------------------------------------------------------------------------------------
	public void setAdIdKey(String key)
	{
		adIdKey = key;
	}
	public void setAdIdSourceKey(String key)
	{
		adIdSourceKey = key;
	}
	public void setDeviceIdKey(String key)
	{
		deviceIdKey = key;
	}
	public void setSourceKey(String key)
	{
		sourceKey = key;
	}
	public void setPackageKey(String key)
	{
		packageKey = key;
	}
	public void setPackageAdKey(String key)
	{
		packageAdKey = key;
	}
	public void setPackageAdSourceKey(String key)
	{
		packageAdSourceKey = key;
	}
	public String getExtraParam()
	{
		return extraParam;
	}
	public void setExtraParam(String extraParam)
	{
		this.extraParam = extraParam;
	}
	public String getLandingUrl()
	{
		return landingUrl;
	}
	public void setLandingUrl(String url)
	{
		landingUrl = url;
	}
	public void setEncodedDeviceIdKey(String key)
	{
		encodedDeviceIdKey = key;
	}
	public void setEncodedAdvertisingIdKey(String key)
	{
		encodedAdvertisingIdKey = key;
	}
	public String getBannerUrl() {
		return bannerUrl;
	}
	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}
	public void setSizeKey(String key)
	{
		sizeKey = key;
	}
	public void setHashedDeviceIdKey(String key)
	{
		hashedDeviceIdKey = key;
	}
	public void setHashedAdvertisingIdKey(String key)
	{
		hashedAdvertisingIdKey = key;
	}
	public void setAdvertisingIdKey(String key)
	{
		advertisingIdKey = key;
	}
	public String getTrackingUrl()
	{
		return trackingUrl;
	}
	public void setTrackingUrl(String url)
	{
		trackingUrl = url;		
	}
	
	/**
	 * Returns an empty string when the click URL is null or empty. Otherwise it returns the click
	 * URL with one "&key=value" pair per key that is set, in the fixed order of the checks below.
	 * size fills only the sizeKey value; a null or empty adSource drops the three source-dependent
	 * parameters.
	 */
	public String buildUrl(Context context, String size, String adSource)
	{
		String url = "";
		// build url
		url = getClickUrl();
		if(url != null && url.length() > 0)
		{
			// check if url had parameters before
			if(!url.contains("?"))
			{
				// Ensures a query part exists so every pair can be appended as "&key=value"; a URL
				// that already has "?" keeps its parameters and gets the new pairs after them.
				url += "?";
			}
			// device id included 
			if(deviceIdKey != null && deviceIdKey.length() > 0)
			{
				// deviceIdKey and advertisingIdKey both carry DeviceUtils.getAdvertisingId; the
				// hashed keys below carry its sha1 and the encoded keys its md5.
				url += "&"+deviceIdKey+"="+DeviceUtils.getAdvertisingId(context);
			}
			// advertising id included 
			if(advertisingIdKey != null && advertisingIdKey.length() > 0)
			{
				url += "&"+advertisingIdKey+"="+DeviceUtils.getAdvertisingId(context);
			}
			// package included 
			if(packageKey != null && packageKey.length() > 0)
			{
				url += "&"+packageKey+"="+context.getPackageName();
			}
			// size included 
			if(sizeKey != null && sizeKey.length() > 0)
			{
				url += "&"+sizeKey+"="+size;
			}
			// hash device id included 
			if(hashedDeviceIdKey != null && hashedDeviceIdKey.length() > 0)
			{
				url += "&"+hashedDeviceIdKey+"="+DeviceUtils.sha1(DeviceUtils.getAdvertisingId(context));
			}
			// hash advertisingId included 
			if(hashedAdvertisingIdKey != null && hashedAdvertisingIdKey.length() > 0)
			{
				url += "&"+hashedAdvertisingIdKey+"="+DeviceUtils.sha1(DeviceUtils.getAdvertisingId(context));
			}
			// encoded device id included 
			if(encodedDeviceIdKey != null && encodedDeviceIdKey.length() > 0)
			{
				url += "&"+encodedDeviceIdKey+"="+DeviceUtils.md5(DeviceUtils.getAdvertisingId(context));
			}
			// encoded advertising id included 
			if(encodedAdvertisingIdKey != null && encodedAdvertisingIdKey.length() > 0)
			{
				url += "&"+encodedAdvertisingIdKey+"="+DeviceUtils.md5(DeviceUtils.getAdvertisingId(context));
			}
			// source included 
			if(sourceKey != null && sourceKey.length() > 0)
			{
				if(adSource != null && adSource.length() > 0)
				{
					// Only the ad source is URI-encoded; package names and ad ids below are
					// appended as they are.
					url += "&"+sourceKey+"="+Uri.encode(adSource);
				}
			}
			// adId = CMS ad id
			if(adIdKey != null && adIdKey.length() > 0)
			{
				url += "&"+adIdKey+"="+getAdId();
			}
			// package+adSource = Package name+CmsAdId+adSource
			if(packageAdSourceKey != null && packageAdSourceKey.length() > 0)
			{
				if(adSource != null && adSource.length() > 0)
				{
					// Values are joined with no separator, e.g. package "a.b", ad id "7" and
					// source "x y" give "a.b7x%20y".
					url += "&"+packageAdSourceKey+"="+context.getPackageName()+getAdId()+Uri.encode(adSource);
				}
			}
			// package+adId = Package name+CmsAdId
			if(packageAdKey != null && packageAdKey.length() > 0)
			{
				url += "&"+packageAdKey+"="+context.getPackageName()+getAdId();
			}
			// adId+adSource = CMS ad id+adSource
			if(adIdSourceKey != null && adIdSourceKey.length() > 0)
			{
				if(adSource != null && adSource.length() > 0)
				{
					url += "&"+adIdSourceKey+"="+getAdId()+Uri.encode(adSource);
				}
			}			
			
			// Folds the "?&" left by the first pair: with click URL "host/c", sizeKey "s" and size
			// "native", "host/c?&s=native" becomes "host/c?s=native".
			url = url.replace("?&", "?");
			if(url != null)
			{
				// With no keys set the URL is "host/c?", so the lone "?" added above is trimmed
				// back to "host/c".
				if(url.endsWith("?"))
				{
					url = url.substring(0, url.length()-1);
				}
				if(!url.contains("http://") && !url.contains("https://"))
				{
					url = "http://"+url;
				}
			}
			
		}
		else
		{
			url = "";
		}
		return url;
	}
	
	
	public void addIndexIfAbsent(int id)
	{
		if(!indexes.contains(id))
		{
			indexes.add(id);
		}
	}
	@Override
	public void bindClick(final Activity activity, View view) 
	{
		// Read once at bind time, so later next calls do not change the source a bound view
		// reports; null if no asset has been served yet, which drops the source-based parameters.
		final String link = this.getCurrentLink();
		
		// register view holder for interaction
		if (view != null && activity != null) 
		{
			// Unlike the base class, this also needs a non-null activity; otherwise the view gets
			// no listener.
			view.setOnClickListener(new View.OnClickListener() 
			{
			    @Override
			    public void onClick(View v) 
			    {
				    	RewardEvent event = new RewardEvent();
				    	event.setType("nativeADClick");
				    	event.setLabel(getAdId());
				    	EventTracker.getInstance().post(event);
			    		
			    		new UrlPinger(trackingUrl);
			    	
						//Track the ad click
						ClickTracker ct = new ClickTracker(activity);
						ct.trackClick(getAdId(), "native", "", "");
						// Rebuilt on each click, so key changes made after binding still apply;
						// "native" is passed as the size value.
						String url = buildUrl(activity, "native", link);
			    		 // open the built url
				
				    	Intent toCall = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				
				        try 
				        { 
				            // If no activity handles the URL the exception is swallowed, so the
				            // click ends after the event, ping and tracking.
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
	 * mainView is ignored; each view in the list gets its own listener through this class's
	 * bindClick, and a null list binds nothing.
	 */
	@Override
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
	public ArrayList<Integer> getIndexes()
	{
		return indexes;
	}
}
