package com.melteVan.loader;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;

import com.melteVan.AppConfig;
import com.melteVan.res.CmsBoolResourceIds;
import com.melteVan.res.CmsResourceNames;
import com.melteVan.util.DeviceUtils;
import com.melteVan.util.GzipDecompressingEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

/** This class connects with server and processes received application
 * configuration data. Also, must be extended by different derivatives*/
public class CmsDataLoader extends DefaultHandler{

	/**	 * Reference to SharedPreferences */
	private SharedPreferences prefs;
	/**	 * Reference to SharedPreferences editor */
	SharedPreferences.Editor prefsEditor;
	
	/**	 * Processing success flag */
	private boolean success=false;
	/**	 * Buffer for characters of the current element */
	private StringBuffer sb=null;
	/**	 * Application context	 */
	Activity activity;
	
	/** Factory for SAX parsers */
	private SAXParserFactory spf;

	/** SAX parser */
	private SAXParser sp;
	
	/** Adapter which passes received XML data to this handler */
	private ParserAdapter xr;
	
	


	/** Constructor	 */
	CmsDataLoader(Activity a){
		this.activity=a;
		prefs = activity.getSharedPreferences("com.cms.kovacnica", Context.MODE_PRIVATE);
		prefsEditor=prefs.edit();
	}
	
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attrs) {
		sb=new StringBuffer();
	}

	public void endElement(String namespaceURI, String localName, String qName) {
	}

	public void characters(char[] ch, int start, int length) {
		sb.append(ch, start, length);
	}

	/**
	 * Requests ip info from the ip-api.com service and parses the XML response.
	 * */
	void  fetchIpInfo(){
		spf = SAXParserFactory.newInstance();
		sp = null;
		xr=null;
		// Parser creation
		try {
			sp = spf.newSAXParser();
			xr = new ParserAdapter(sp.getParser());
			xr.setContentHandler(this);
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			// Set the default socket timeout (SO_TIMEOUT) 
			// in milliseconds which is the timeout for waiting for data.
			HttpConnectionParams.setSoTimeout(httpParameters, 7000);
			// Description:	HTTP DefaultHttpClient class
			DefaultHttpClient httpClient= new DefaultHttpClient(httpParameters);
			try {
				String strURL= "http://ip-api.com/xml/";
				HttpGet request = new HttpGet(strURL);
				HttpResponse response = httpClient.execute(request);
				if (response.getStatusLine().getStatusCode() == 200) {
						InputStream is = response.getEntity().getContent();
						if (is!= null) {
							// Description: XML data to BufferReader readable string
							BufferedReader reader = new BufferedReader(new InputStreamReader(is));  
							String line = "NEW";  
							StringBuilder builder = new StringBuilder();  
							if (reader!= null) {
								while((line = reader.readLine()) != null) {  
									builder.append(line);  
								}
								if(builder.toString().length()>=1)
									xr.parse(new InputSource(new StringReader(builder.toString())));  
							}
						}  	
				}
			} catch (ClientProtocolException e) {
			} catch (UnsupportedEncodingException e) {
			} catch (IOException e) {
			} catch (SAXException e) {
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		}catch(SAXException e1) {
			e1.printStackTrace();
		}
	}
	
	/** Methods which implement the process of loading of 
	 * application configuration data, with choosing between 
	 * loading data from server or loading from asset file. 
	  * */
	public void loadData(String getUrl) {
		if (AppConfig.cmsFromServer){
			if (this instanceof CmsOptionsParser){
				if (fetchAndCache(getUrl)){
				}
				if (loadFromPrefs(getUrl)){
					return;
				}
			}
			if (fetchAndParse(getUrl)) {
				return;
			}
		}
		if (this instanceof CmsOptionsParser){
			if (loadFromAssets(getUrl)) {
			}
		}
	}


	/**
	 * Fetch data from server
	 * */
	private boolean fetchData(String getUrl, boolean parseData) {
		boolean fetched=false;
		StringBuilder strBuild=new StringBuilder();
		
		// device identification
		strBuild.append("identity="+ activity.getPackageName());
		strBuild.append("&device=");
		try {
			strBuild.append(URLEncoder.encode(DeviceUtils.getDeviceName(),"UTF-8"));
		} catch (UnsupportedEncodingException e2) {
			strBuild.append("Examplesoft_Unknown_Device");
		}
		strBuild.append("&systemVersion=");
		try {
			strBuild.append(URLEncoder.encode(Build.VERSION.RELEASE,"UTF-8"));
		} catch (UnsupportedEncodingException e2) {
			strBuild.append("Examplesoft_Unknown_SystemVersion");
		}
		strBuild.append("&cmsVersion=");
		strBuild.append(activity.getString(CmsResourceNames.cmsVersionName));
		strBuild.append("&family=");
		if (activity.getResources().getBoolean(CmsBoolResourceIds.isTablet)) strBuild.append("tablet");
		else strBuild.append("phone");
		strBuild.append("&fromstore=");
		if (!DeviceUtils.isInstalledFromPlayStore(activity)) strBuild.append("NO");
		else strBuild.append("YES");
		strBuild.append("&country=");
		strBuild.append(DeviceUtils.getSimCountry(activity));
		strBuild.append("&density=");
		strBuild.append(DeviceUtils.getDensityFolder(activity));
		strBuild.append("&resolution=");
		strBuild.append(DeviceUtils.getScreenResolution(activity));
		strBuild.append("&storeName=");
		if (DeviceUtils.installerPackage != null) {
		try {
			strBuild.append(URLEncoder.encode(DeviceUtils.installerPackage,"UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			strBuild.append("UNKNOWN");
		}
		}else {
			strBuild.append("UNKNOWN");
		}
		strBuild.append("&netType=");
		strBuild.append(DeviceUtils.getNetworkType(activity));
		strBuild.append("&appVersion=");
		try {
			strBuild.append(String.valueOf(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			strBuild.append("0");
		}
		URI uri=null;
		try {
			uri= new URI("http",
			AppConfig.cmsHost,
			getUrl,
			strBuild.toString(),
			"");
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
		}
		if (uri !=null) {
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 7000);
			// Set the default socket timeout (SO_TIMEOUT) 
			// in milliseconds which is the timeout for waiting for data.
			HttpConnectionParams.setSoTimeout(httpParameters, 11000);
			// Description:	HTTP DefaultHttpClient class
			DefaultHttpClient httpClient= new DefaultHttpClient(httpParameters);
			try {
				HttpGet request = new HttpGet(uri.toString());
				request.setHeader("Accept-Encoding", "gzip");
				request.setHeader("User-Agent",  "Examplesoft " + activity.getString(CmsResourceNames.cmsVersionName) + " " + activity.getPackageName());
				HttpResponse response = httpClient.execute(request);
				if (response != null) {
					if (response.getStatusLine().getStatusCode() == 200) {
						HttpEntity entity = response.getEntity();
						// determine encoding
						if (entity != null) {
							Header contentEncoding = entity.getContentEncoding();
							   if (contentEncoding != null) {
							     HeaderElement[] codecs;
								try {
									codecs = contentEncoding.getElements();
									if (codecs != null) {
								     for (int i = 0; i < codecs.length; i++) {
								         if (codecs[i].getName().equalsIgnoreCase("gzip")) {
								        	 entity = new GzipDecompressingEntity(entity);
								             break;
								         }
								     }
									}
								} catch (ParseException e) {
								}
							   }
						if (parseData){
							// definition and initialization of XMLreader
							spf = SAXParserFactory.newInstance();
							sp = null;
							try {
								sp = spf.newSAXParser();
								xr = new ParserAdapter(sp.getParser());
								xr.setContentHandler(this);
							} catch (ParserConfigurationException e1) {
								return fetched;
							} catch (SAXException e1) {
								return fetched;
							}
							InputStream is = entity.getContent();
							if (is!= null) {
								// Description: XML data to BufferReader readable string
								BufferedReader reader = new BufferedReader(new InputStreamReader(is));  
								String line = "NEW";  
								StringBuilder builder = new StringBuilder();  
								if (reader!= null) {
									while((line = reader.readLine()) != null) {  
										builder.append(line);  
									}
									// parsing
									if(builder.toString().length() >= 40){
										xr.parse(new InputSource(new StringReader(builder.toString())));  
										fetched=success;
									}
								} 
							}
						} else {
							String encodedData= EntityUtils.toString(entity);  
							// if response encodedData is not empty 
							// save data
							if (encodedData != null) {
								if (encodedData.length() >= 40) {
									prefsEditor.putString(getUrl, encodedData);
									prefsEditor.commit();
									fetched=true;
								}
							}
						}	
						}
					}
				}
				
			}catch (ClientProtocolException e) {
			} catch (UnsupportedEncodingException e) {
			} catch (IOException e) {
			} catch (SAXException e) {
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			
		}
		return fetched;
	}
	
	
	/** Fetches data from server and saves it to SharedPreferences. */
	private boolean fetchAndCache(String getUrl) {
		// get data from server
		return fetchData(getUrl, false);
	}	
	
	/** Fetches data from server and parses it. */
	boolean fetchAndParse(String getUrl) {
		// get data from server
		return fetchData(getUrl, true);
	}
	
	private boolean loadFromPrefs(String getUrl){
		boolean fetched=false;
		// if activity is set, with or without an Internet connection
		if (activity!= null){
				// initialization of XMLreader
				spf = SAXParserFactory.newInstance();
				sp = null;
				try {
					sp = spf.newSAXParser();
					xr = new ParserAdapter(sp.getParser());
					xr.setContentHandler(this);
				} catch (ParserConfigurationException e1) {
					return fetched;
				} catch (SAXException e1) {
					return fetched;
				}
				// saved data is available
				if (hasPref(getUrl)) {
					try {
						if(prefs.getString(getUrl, "").length() > 0){
							xr.parse(new InputSource(new StringReader(prefs.getString(getUrl, "")))); 
							fetched=success;
						}
					} catch (IOException e) {
						prefsEditor.putString(getUrl, null);
						prefsEditor.commit();
					} catch (SAXException e) {
						prefsEditor.putString(getUrl, null);
						prefsEditor.commit();
					}
				}
		}
		return fetched;
	}
	
	/** load and parse XML data from assets */
	private boolean loadFromAssets(String getUrl) {
		boolean fetched=false;
			// if activity is set, with or without an Internet connection
			if (activity!= null){
					// assets file definition
					AssetManager am = activity.getAssets();
					SAXParserFactory spf = SAXParserFactory.newInstance();
					InputStream is=null;
					try {
							SAXParser sp = spf.newSAXParser();
							ParserAdapter xr = new ParserAdapter(sp.getParser());
							xr.setContentHandler(this);
							try {
								if (getUrl.equalsIgnoreCase(activity.getString(CmsResourceNames.cmsGetOptionAddress))) {
									is = am.open("cmsData.xml");
									xr.parse(new InputSource(is));
									fetched=success;
								}
							} catch (IOException e) {
							} finally {
								try { if (is != null) is.close(); } catch (IOException e) {}
							}
						} catch (ParserConfigurationException e1) {
									
						} catch(SAXException e1) {}
			}
				
		return fetched;
	}

	private boolean hasPref(String getURL) {
		boolean hasPref;
		String savedData=prefs.getString(getURL, null);
		if (savedData == null) {
			hasPref=false;
		} else {
			hasPref=true;
		}
		return hasPref;
	}
	
	// getters and setters definition
	public boolean getSuccess() {
		return success;
	}

	void setSuccess(boolean success) {
		this.success = success;
	}

	StringBuffer getSb() {
		return sb;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}
