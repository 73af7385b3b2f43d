/*
 * Fetches the ad server's answer for one placement in the constructor and reads its JSON fields
 * for the getters. If the answer is not JSON or has no integer ad_type, parsed stays false and
 * every field keeps its default.
 */
package dalvavel.ads;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad server's answer for one placement: which ad to show and where its parts are.
 */
public class AdConfig {
	
	/**
	 * Values of ad_type; AdCreateTaskTest shows 1 giving a banner view, 2 a splash, 3 an AdMob
	 * view and 4 an interstitial.
	 */
	public static final int TYPE_BANNER = 1;
	public static final int TYPE_SPLASH = 2;
	public static final int TYPE_ADMOB = 3;
	public static final int TYPE_ADMOB_INTERSTITIAL = 4;
	
	// true only when the server's answer was read
	public boolean parsed;
	
	private int adType;
	private String imageUrl;
	private String clickUrl;
	private int bannerWidth;
	private int bannerHeight;
	private int clickAction;
	private String trackingUrl;
	private String adUnitId;
	
	public AdConfig(Context context, AdSettings settings) {
		// The fetch happens right here, so building an AdConfig costs a round trip to the server.
		String response = AdFetcher.fetchAdResponse(context, settings.getPlacementId(),
				settings.getAdSize(), settings.isPhoneInfoIncluded(), settings.isCellInfoIncluded(),
				settings.isLoggingEnabled());
		try {
			JSONObject json = new JSONObject(response);
			adType = json.getInt("ad_type");
			// Absent string fields stay null through the null fallback; absent numbers become 0
			// through optInt.
			imageUrl = json.optString("image_url", null);
			clickUrl = json.optString("click_url", null);
			bannerWidth = json.optInt("banner_width");
			bannerHeight = json.optInt("banner_height");
			clickAction = json.optInt("click_action");
			trackingUrl = json.optString("tracking_url", null);
			adUnitId = json.optString("ad_unit_id", null);
			parsed = true;
		} catch (JSONException e) {
			// The error is logged only when logging is on and is not rethrown, so callers learn of
			// it only through parsed.
			if(settings.isLoggingEnabled())
				Log.e("Adnexa", "Adserver response not parsed: " + response);
		}
	}
	
	public int getAdType() {
		return adType;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}
	
	public String getClickUrl() {
		return clickUrl;
	}
	
	public int getBannerWidth() {
		return bannerWidth;
	}
	
	public int getBannerHeight() {
		return bannerHeight;
	}
	
	public int getClickAction() {
		return clickAction;
	}
	
	public String getTrackingUrl() {
		return trackingUrl;
	}
	
	public String getAdUnitId() {
		return adUnitId;
	}
}
