// Stand-in for the Adnexa SDK's splash info (an ad service, not rebuilt): carries nothing.
package sdk.mobile.ads.splash;

public class SplashInfo {
}
