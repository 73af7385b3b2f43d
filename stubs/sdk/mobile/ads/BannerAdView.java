// Stand-in for the Adnexa SDK's banner view (an ad service, not rebuilt): a plain orange view of
// the banner size that keeps what the ad server sent, and downloads nothing.
package sdk.mobile.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class BannerAdView extends View {
	public final String imageUrl;
	public final String clickUrl;
	public final int bannerWidth;
	public final int bannerHeight;
	public final int clickAction;
	public final String trackingUrl;

	public BannerAdView(Context context, String imageUrl, String clickUrl, int bannerWidth,
			int bannerHeight, int clickAction, String trackingUrl) {
		super(context);
		this.imageUrl = imageUrl;
		this.clickUrl = clickUrl;
		this.bannerWidth = bannerWidth;
		this.bannerHeight = bannerHeight;
		this.clickAction = clickAction;
		this.trackingUrl = trackingUrl;
		setBackgroundColor(Color.rgb(0xff, 0x98, 0x00));
		setLayoutParams(new ViewGroup.LayoutParams(bannerWidth, bannerHeight));
	}
}
