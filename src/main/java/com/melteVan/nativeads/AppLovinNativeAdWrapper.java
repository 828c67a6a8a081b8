/*
 * Adapts a loaded AppLovin native ad to the app's NativeAdBase. bindAppLovinAd copies the ad's id,
 * text and image addresses in. Binding views then sends the impression postback through the
 * AppLovin SDK, using the key from setSdkKey. It also installs click handlers that report the
 * click on EventTracker and open the ad's target. Binding does nothing until an ad has been bound.
 */
package com.melteVan.nativeads;

import android.app.Activity;
import android.view.View;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.sdk.AppLovinPostbackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.melteVan.util.bus.EventTracker;
import com.melteVan.model.RewardEvent;

import java.util.List;

public class AppLovinNativeAdWrapper extends NativeAdBase 
{
	private AppLovinNativeAd nativeAd;
	private boolean impressionTracked = false;
	private String sdkKey; 
	//--------------------------------------------------------------------------------------------
	//  set sdk key
	//--------------------------------------------------------------------------------------------
	public void setSdkKey(String sdkKey)
	{
		this.sdkKey = sdkKey;
	}	
	//--------------------------------------------------------------------------------------------
	//  copy the AppLovin native ad data into this ad
	//--------------------------------------------------------------------------------------------
	public void bindAppLovinAd(AppLovinNativeAd appLovinAd)
	{
		nativeAd = appLovinAd;
		// The AppLovin id gets an "A" prefix, so AppLovin id 42 becomes "A42". Clicks report this
		// prefixed id as their label.
		setAdId("A"+nativeAd.getAdId());
		setTitle(nativeAd.getTitle());
		setCtaText(nativeAd.getCtaText());
		
		String url = nativeAd.getIconUrl();
		
		// Empty or missing image addresses add no asset, so a consumer must expect either asset to
		// be absent.
		if(url != null && url.length() > 0)
		{
			url = nativeAd.getIconUrl();		
			addAsset(new MediaAsset(url), "icon");
		}
		url = nativeAd.getImageUrl();
		if(url != null && url.length() > 0)
		{
			addAsset(new MediaAsset(url), "splashH");
		}
	}
	//--------------------------------------------------------------------------------------------
	//  track impression
	//--------------------------------------------------------------------------------------------
	private void trackImpression(Activity activity)
	{
		// The postback goes out at most once per success. A failed postback clears the flag, so
		// the next bind tries again.
		if(!impressionTracked)
		{
			AppLovinSdk applovinSdk = AppLovinSdk.getInstance(sdkKey, new AppLovinSdkSettings(), activity);
			if(applovinSdk != null)
			{
				final String url = nativeAd.getImpressionTrackingUrl();
				// Set before dispatch so that a second bind made while the postback is still
				// pending does not send another one.
				impressionTracked = true;
				applovinSdk.getPostbackService().dispatchPostbackAsync(url,
				new AppLovinPostbackListener(){
					@Override
					public void onPostbackSuccess(String url)
					{
						impressionTracked = true;
					}
					@Override
					public void onPostbackFailure(String url, int error)
					{
						impressionTracked = false;
					}
				});	
			}
		}
	}
	//--------------------------------------------------------------------------------------------
	//  bind the click to the handler
	//--------------------------------------------------------------------------------------------

	@Override
	public void bindClick(Activity activity, View view)
	{
		// Nothing is bound unless an AppLovin ad, a view and an activity are all present. The
		// impression counts when the view is bound, not when it is clicked.
		if(nativeAd != null && view != null && activity != null)
		{
			trackImpression(activity); 
			// register view holder for interaction
			view.setOnClickListener(new View.OnClickListener()
			{
			    @Override
			    public void onClick(View v)
			    {
			    	if(nativeAd != null && activity != null)
			    	{
				    	// The click is reported first, as a nativeADClick RewardEvent labelled
				    	// with this ad's id, and then the target opens.
				    	RewardEvent event = new RewardEvent();
				    	event.setType("nativeADClick");
				    	event.setLabel(getAdId());
				    	EventTracker.getInstance().post(event);					    	
			    		nativeAd.launchClickTarget(activity);
			    	}
			     	
			    }		    	
			});
		}
	}
	/**
	 * Binds every listed view, each replacing any click listener it already had, and sends the
	 * impression postback once for the whole set.
	 */
	@Override
	public void bindClicks(final Activity activity, View mainView, List<View> views) 
	{
		// register view holder for interaction
		if(nativeAd != null && views != null && activity != null)
		{
			trackImpression(activity); 
			for(int i=0; i<views.size(); i++)
			{
				View v = views.get(i);
				v.setOnClickListener(new View.OnClickListener()
				{
				    @Override
				    public void onClick(View v)
				    {
				    	if(nativeAd != null && activity != null)
				    	{
					    	RewardEvent event = new RewardEvent();
					    	event.setType("nativeADClick");
					    	event.setLabel(getAdId());
					    	EventTracker.getInstance().post(event);					    	
				    		nativeAd.launchClickTarget(activity);
				    	}
				     	
				    }		    	
				});
			}						
		}
	}
}
