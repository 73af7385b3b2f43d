package dalvavel.ads;

/**
 * How a splash ad opens its click url.
 */
public enum DisplayMode {
	/**
	 * Lets the ad's click action choose; click action 3 opens a browser splash.
	 */
	SHOW_DEFAULT,
	/**
	 * Always gives a browser splash, whatever the click action.
	 */
	SHOW_INSIDE_APP_BROWSER
}
