/*
 * Builds the ad setup from the CMS options XML as SAX events arrive. The parser collects four
 * things: each zone's ad types and providers, the providers' params, the CMS native ads with their
 * indexes and assets, and the AdColony zone and Unity placement lists. The fields zone, provider,
 * paramId, nativeAd and asset* hold the open element between its start and end. A child's content
 * therefore lands only in the element that encloses it. The config flags are written straight into
 * AppConfig while parsing. Success is set only when the closing cms tag is reached, and the
 * getters hand out the parser's own collections.
 */
package com.melteVan.loader;

import android.app.Activity;

import com.melteVan.AppConfig;
import com.melteVan.ads.AdColonyProvider;
import com.melteVan.ads.AdMobProvider;
import com.melteVan.ads.AdProvider;
import com.melteVan.ads.AppLovinProvider;
import com.melteVan.ads.ChartboostAdapter;
import com.melteVan.ads.FacebookAdapter;
import com.melteVan.ads.UnityAdapter;
import com.melteVan.nativeads.CmsNativeAd;
import com.melteVan.nativeads.MediaAsset;
import com.melteVan.nativeads.NativeAdBase;

import org.xml.sax.Attributes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the CMS options:
 * <pre>
 * &lt;cms&gt;
 *   &lt;config zoneStatusCheck="NO" checkUnityReady="YES"/&gt;
 *   &lt;zone name="interstitial" types="2"&gt;                     (ad types to preload, comma separated)
 *     &lt;network name="facebook"&gt;&lt;param id="120"&gt;placement&lt;/param&gt;&lt;/network&gt;
 *   &lt;/zone&gt;
 *   &lt;nativeAd id="7" title=".." cta=".." clickUrl=".." trackingUrl=".." adIdKey=".." ...&gt;
 *     &lt;index&gt;1&lt;/index&gt;
 *     &lt;asset type="splashH" link=".."&gt;image address&lt;/asset&gt;
 *   &lt;/nativeAd&gt;
 * &lt;/cms&gt;
 * </pre>
 * Networks: admob, applovin, adcolony, chartboost, facebook, unity. Other elements are passed over.
 */
public class CmsOptionsParser extends CmsDataLoader {

    private final Map<String, List<AdProvider>> zones = new LinkedHashMap<>();
    private final Map<String, List<Integer>> zoneTypes = new LinkedHashMap<>();
    private final List<NativeAdBase> nativeAds = new ArrayList<>();
    private final List<String> adColonyZones = new ArrayList<>();
    private final ArrayList<String> unityPlacements = new ArrayList<>();

    private String zone;
    private AdProvider provider;
    private String paramId;
    private CmsNativeAd nativeAd;
    private String assetType;
    private String assetLink;

    public CmsOptionsParser(Activity activity) {
        super(activity);
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes attrs) {
        super.startElement(namespaceURI, localName, qName, attrs);
        switch (qName) {
            case "cms":
                // A new document: what an earlier (failed) parse left behind goes.
                zones.clear();
                zoneTypes.clear();
                nativeAds.clear();
                adColonyZones.clear();
                unityPlacements.clear();
                break;
            case "config":
                // Any value but YES in any case, or a missing attribute, turns the flag off.
                AppConfig.zoneStatusCheckEnabled = "YES".equalsIgnoreCase(attrs.getValue("zoneStatusCheck"));
                AppConfig.checkUnityReady = "YES".equalsIgnoreCase(attrs.getValue("checkUnityReady"));
                break;
            case "zone":
                zone = attrs.getValue("name");
                List<Integer> types = new ArrayList<>();
                // A missing types attribute becomes the text "null", which fails to parse, so the
                // zone gets an empty type list. Example: types="2, 5,x" gives [2, 5].
                for (String type : String.valueOf(attrs.getValue("types")).split(",")) {
                    try {
                        types.add(Integer.parseInt(type.trim()));
                    } catch (NumberFormatException e) {
                        // not a type
                    }
                }
                // A repeated zone name replaces the earlier providers and types.
                zones.put(zone, new ArrayList<AdProvider>());
                zoneTypes.put(zone, types);
                break;
            case "network":
                provider = createProvider(attrs.getValue("name"));
                // An unknown network name gives null, so the params that follow are dropped. A
                // known network outside any zone is left out of every zone, but it still receives
                // its params.
                if (provider != null && zone != null) {
                    provider.setZone(zone);
                    zones.get(zone).add(provider);
                }
                break;
            case "param":
                paramId = attrs.getValue("id");
                break;
            case "nativeAd":
                nativeAd = new CmsNativeAd();
                readNativeAd(nativeAd, attrs);
                break;
            case "asset":
                assetType = attrs.getValue("type");
                assetLink = attrs.getValue("link");
                break;
            default:
                break;
        }
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) {
        // The element's text as getSb holds it, trimmed, or empty when getSb is null.
        String text = getSb() != null ? getSb().toString().trim() : "";
        switch (qName) {
            case "cms":
                // Reached only when the root closes, so a document cut off part-way leaves
                // getSuccess() false.
                setSuccess(true);
                break;
            case "zone":
                // Resetting here keeps a network that comes after the zone closes from being
                // attached to that zone.
                zone = null;
                break;
            case "network":
                // With provider cleared, a param outside any network is ignored at its end.
                provider = null;
                break;
            case "param":
                if (provider != null && paramId != null) {
                    provider.putSetting(paramId, text);
                    // Besides becoming a setting, the text of param 33 on an AdColony provider and
                    // of param 176 on a Unity provider is gathered into the lists AppConfig passes
                    // to those providers.
                    if (provider instanceof AdColonyProvider && paramId.equals("33")) {
                        adColonyZones.add(text);
                    } else if (provider instanceof UnityAdapter && paramId.equals("176")) {
                        unityPlacements.add(text);
                    }
                }
                // Cleared so an id cannot carry over to a later param without one.
                paramId = null;
                break;
            case "index":
                if (nativeAd != null) {
                    try {
                        // A non-numeric index is skipped, and addIndexIfAbsent keeps a repeated
                        // index once. An index outside a nativeAd is ignored.
                        nativeAd.addIndexIfAbsent(Integer.parseInt(text));
                    } catch (NumberFormatException e) {
                        // not an index
                    }
                }
                break;
            case "asset":
                if (nativeAd != null && assetType != null) {
                    // The type and link come from the asset's start tag, and the address comes
                    // from its text. An asset without a type is dropped.
                    nativeAd.addAsset(assetLink != null ? new MediaAsset(assetLink, text) : new MediaAsset(text), assetType);
                }
                break;
            case "nativeAd":
                if (nativeAd != null) {
                    nativeAds.add(nativeAd);
                }
                // Cleared so indexes and assets after this ad cannot attach to it.
                nativeAd = null;
                break;
            default:
                break;
        }
    }

    private static AdProvider createProvider(String network) {
        // Matching ignores case. A null name becomes "null" and falls to the default, so the
        // caller gets null.
        switch (String.valueOf(network).toLowerCase()) {
            case "admob":
                return new AdMobProvider();
            case "applovin":
                return new AppLovinProvider();
            case "adcolony":
                return new AdColonyProvider();
            case "chartboost":
                return new ChartboostAdapter();
            case "facebook":
                return new FacebookAdapter();
            case "unity":
                return new UnityAdapter();
            default:
                return null;
        }
    }

    private static void readNativeAd(CmsNativeAd ad, Attributes attrs) {
        // Only the listed attribute names are copied, and any other attribute is ignored.
        for (int i = 0; i < attrs.getLength(); i++) {
            String value = attrs.getValue(i);
            switch (attrs.getQName(i)) {
                case "id": ad.setAdId(value); break;
                case "title": ad.setTitle(value); break;
                case "cta": ad.setCtaText(value); break;
                case "clickUrl": ad.setClickUrl(value); break;
                case "originalUrl": ad.setOriginalUrl(value); break;
                case "landingUrl": ad.setLandingUrl(value); break;
                case "bannerUrl": ad.setBannerUrl(value); break;
                case "trackingUrl": ad.setTrackingUrl(value); break;
                case "extraParam": ad.setExtraParam(value); break;
                case "adIdKey": ad.setAdIdKey(value); break;
                case "adIdSourceKey": ad.setAdIdSourceKey(value); break;
                case "deviceIdKey": ad.setDeviceIdKey(value); break;
                case "sourceKey": ad.setSourceKey(value); break;
                case "packageKey": ad.setPackageKey(value); break;
                case "packageAdKey": ad.setPackageAdKey(value); break;
                case "packageAdSourceKey": ad.setPackageAdSourceKey(value); break;
                case "encodedDeviceIdKey": ad.setEncodedDeviceIdKey(value); break;
                case "encodedAdvertisingIdKey": ad.setEncodedAdvertisingIdKey(value); break;
                case "sizeKey": ad.setSizeKey(value); break;
                case "hashedDeviceIdKey": ad.setHashedDeviceIdKey(value); break;
                case "hashedAdvertisingIdKey": ad.setHashedAdvertisingIdKey(value); break;
                case "advertisingIdKey": ad.setAdvertisingIdKey(value); break;
                default: break;
            }
        }
    }

    public Map<String, List<AdProvider>> getZones() {
        return zones;
    }

    public Map<String, List<Integer>> getZoneTypes() {
        return zoneTypes;
    }

    public List<NativeAdBase> getNativeAds() {
        return nativeAds;
    }

    public List<String> getAdColonyZones() {
        return adColonyZones;
    }

    public ArrayList<String> getUnityPlacements() {
        return unityPlacements;
    }
}
