/*
 * Carries one ad request's inputs, set only in the constructor: AdConfig hands the placement id,
 * size and the phone, cell and logging flags to AdFetcher, and AdCreateTaskTest shows testMode
 * adding the emulator as a test device on interstitial requests.
 */
package dalvavel.ads;

/**
 * What the app asks of the ad server for one placement.
 */
public class AdSettings {
	
	private String placementId;
	private AdSize adSize;
	private boolean includePhoneInfo;
	private boolean includeCellInfo;
	private boolean loggingEnabled;
	private boolean testMode;
	
	/**
	 * Flag order is phone, cell, logging, test; MainActivity's (false, false, true, false) turns
	 * on logging only.
	 */
	public AdSettings(String placementId, AdSize adSize, boolean includePhoneInfo,
			boolean includeCellInfo, boolean loggingEnabled, boolean testMode) {
		this.placementId = placementId;
		this.adSize = adSize;
		this.includePhoneInfo = includePhoneInfo;
		this.includeCellInfo = includeCellInfo;
		this.loggingEnabled = loggingEnabled;
		this.testMode = testMode;
	}
	
	public String getPlacementId() {
		return placementId;
	}
	
	public AdSize getAdSize() {
		return adSize;
	}
	
	public boolean isPhoneInfoIncluded() {
		return includePhoneInfo;
	}
	
	public boolean isCellInfoIncluded() {
		return includeCellInfo;
	}
	
	public boolean isLoggingEnabled() {
		return loggingEnabled;
	}
	
	public boolean isTestMode() {
		return testMode;
	}
}
