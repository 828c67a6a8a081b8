/*
 * Adapts a Facebook Audience Network NativeAd to NativeAdBase: bindFacebookAd copies its id, texts
 * and images into the base fields. Click binding and the AdChoices view are handed to the wrapped
 * ad.
 */
package com.melteVan.nativeads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import java.util.List;

public class FacebookAd extends NativeAdBase
{
	private NativeAd facebookAd;
	//--------------------------------------------------------------------------------------------
	//  copy the Facebook native ad data into this ad
	//--------------------------------------------------------------------------------------------
	public void bindFacebookAd(NativeAd facebookAd)
	{
		// Must run before the other methods, which do nothing or return null while no ad is bound;
		// calling it again appends more assets without clearing earlier ones.
		this.facebookAd = facebookAd;
		// The id becomes "F" followed by the Facebook id, e.g. "F123".
		setAdId("F"+this.facebookAd.getId());
		setTitle(this.facebookAd.getAdTitle());
		setCtaText(this.facebookAd.getAdCallToAction());
		if(this.facebookAd.getAdIcon() != null)
		{
			String url = this.facebookAd.getAdIcon().getUrl();
			// Built with the one-argument constructor, so the asset's link, and the current link
			// after a next call, is empty.
			addAsset(new MediaAsset(url), "icon");
		}
		if(this.facebookAd.getAdCoverImage() != null)
		{
			String url = this.facebookAd.getAdCoverImage().getUrl();
			addAsset(new MediaAsset(url), "splashH");
		}
	}
	@Override
	public void bindClick(Activity activity, View view)
	{
		if(facebookAd != null)
		{
			facebookAd.registerViewForInteraction(view);
		}		
	}
	@Override
	public void bindClicks(Activity activity, View mainView, List<View> views) 
	{
		// register view holder for interaction
		if(facebookAd != null)
		{
			// Unlike the CMS version, mainView is used here; the activity is ignored.
			facebookAd.registerViewForInteraction(mainView, views);
		}
	}
	@Override
	public View createAdChoicesView(Context context)
	{
		AdChoicesView adChoicesView = null;
		// Create the AdChoices view
		if(facebookAd != null)
		{
			adChoicesView = new AdChoicesView(context, facebookAd, true);
		}
		return adChoicesView;		
	}
}
