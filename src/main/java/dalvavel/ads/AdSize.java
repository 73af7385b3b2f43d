/*
 * Width and height of an ad slot, convertible to the AdMob size type with the same numbers.
 */
package dalvavel.ads;

/**
 * Size of an ad slot in pixels.
 */
public class AdSize {
	
	private int width;
	private int height;
	
	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
	
	public com.google.android.gms.ads.AdSize getAdMobSize() {
		return new com.google.android.gms.ads.AdSize(width, height);
	}
}
