/*
 * Holds an asset's image url and its click link; the one-argument constructor leaves the link an
 * empty string.
 */
package com.melteVan.nativeads;

public class MediaAsset 
{
	private String url;
	private String link = "";
	
	public MediaAsset(String url)
	{
		this.url = url;
	}
	public MediaAsset(String link, String url)
	{
		this.link = link;
		this.url = url;
	}
	public String getUrl()
	{
		return url;
	}
	public String getLink()
	{
		return link;
	}	
}
