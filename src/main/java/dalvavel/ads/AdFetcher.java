/*
 * Performs the two network calls of the ad flow. fetchAdResponse builds an ad-server GET URL from
 * the placement, ad size, OS version, device model, optional phone, carrier and cell-tower data
 * and screen size, sends it with a stored cookie, and returns the body as a string. downloadBitmap
 * fetches a banner image and decodes it only if its first bytes look like PNG or JPEG. A shared
 * fair semaphore lets only one fetchAdResponse run at a time across threads, and the session
 * cookie round-trips through private SharedPreferences. Both methods catch their exceptions and
 * return null or an empty string instead.
 */
package dalvavel.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.telephony.CellIdentityGsm;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;

/**
 * Downloads the adserver response and banner bitmaps.
 */
public class AdFetcher {
	
	/**
	 * Fair single permit: callers of fetchAdResponse queue in arrival order, and each waits until
	 * the previous request, including its body read, has finished.
	 */
	private static Semaphore downloadLock = new Semaphore(1, true);
	
	/**
	 * Download banner bitmap.
	 * @param bitmapUrl banner url returned by adserver
	 * @param loggingEnabled whether log messages are written
	 * @return Bitmap object ready to use, or null on failure
	 */
	public static Bitmap downloadBitmap(String bitmapUrl, boolean loggingEnabled) {
		Bitmap bm;
		if(loggingEnabled)
			Log.i("Adnexa ", "Bitmap download started " + bitmapUrl);
		try {
			// A null url returns before any client is created, so there is nothing to shut down.
			if(null == bitmapUrl) {
				if(loggingEnabled)
					Log.e("Adnexa", "Bitmap url is null");
				return null;
			}
        
			HttpClient client = new DefaultHttpClient();

			HttpGet request = new HttpGet(bitmapUrl);

			HttpResponse response;

			response = client.execute(request);

			HttpEntity entity = response.getEntity();
			if(null == entity) {
				if(loggingEnabled)
					Log.e("Adnexa", "Bitmap download response null");
				return null;
			}
			InputStream is = null;
			boolean isDecode = false;
			try {
				BufferedInputStream bis;
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inPurgeable = true;
				o.inInputShareable = true;


					is = entity.getContent();
					bis = new BufferedInputStream(is);

				bis.mark(160000); // read limit so the stream can be reset after the header bytes
				// Only the first two bytes are needed to tell PNG from JPEG, and the stream is
				// rewound afterwards so the decoder sees the whole file.
				byte[] ar = new byte[2];
				bis.read(ar);




				// Log the first 2 bytes of the file
					for(byte b : ar)
						if(loggingEnabled)
							Log.i("Adnexa", "download file byte: " + Integer.toHexString(b));

					// Bytes are signed and toHexString sign-extends them, so the PNG lead byte
					// 0x89 (-119) prints as ffffff89, and the JPEG start bytes FF D8 print as
					// ffffffff and ffffffd8. Any other lead bytes leave isDecode false, and the
					// method returns null without decoding.
					if(Integer.toHexString(ar[0]).equals("ffffff89")) { // PNG
						isDecode = true;
						if(loggingEnabled)
							Log.i("Adnexa", "download file type: PNG");
					} else if(Integer.toHexString(ar[0]).equals("ffffffff") &&
							Integer.toHexString(ar[1]).equals("ffffffd8")) { // JPEG
						isDecode = true;
						if(loggingEnabled)
							Log.i("Adnexa", "download file type: JPEG");
					} else if(Integer.toHexString(ar[0]).equals("ffffffff") &&
							Integer.toHexString(ar[1]).equals("ffffffd9")) { // JPEG
						isDecode = true;
						if(loggingEnabled)
							Log.i("Adnexa", "download file type: JPEG");
					} else {
						if(loggingEnabled)
							Log.i("Adnexa", "download file type: UNKNOWN");
						isDecode = false;
					}
					// Rewinds to the mark so decoding starts at byte zero; without it the decoder
					// would begin after the signature bytes.
					bis.reset();

				if(isDecode)
					bm = BitmapFactory.decodeStream(bis, null, o);
				else
					bm = null;
				bis.close();

				return bm;

		
			} finally {
				// Also runs after a successful decode: it closes the raw stream, drains the entity
				// and shuts down the client created for this call.
				if(null != is)
					is.close();
				if(loggingEnabled)
					Log.i("Adnexa ", "Bitmap download finished " + bitmapUrl);
				entity.consumeContent();
				client.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns the value last stored by saveCookie, or an empty string if none has been saved.
	 * fetchAdResponse sends it unchanged as the Cookie header.
	 */
	private static String getCookie(Context context) {
		SharedPreferences settings = context.getSharedPreferences("dalvavelCookie",
				Context.MODE_PRIVATE);
		String cookie = settings.getString("cookie", "");
		
		return cookie;
	}
	
	/**
	 * Returns the response body, or an empty string if the entity is missing or any step throws.
	 * The permit is acquired first and released in the outer finally, so every return path,
	 * including the gzip early return, gives it back.
	 */
	public static String fetchAdResponse(Context context, String placementId, AdSize adSize,
			boolean includePhoneInfo, boolean includeCellInfo, boolean loggingEnabled) {
		String responseAdServer="";
    	try {
    		downloadLock.acquireUninterruptibly();
    		String network = null;
    		
    		String version = android.os.Build.VERSION.RELEASE;  // e.g. 4.0.3
    		if(loggingEnabled)
        		Log.i("Adnexa", "SDK version: " + "1.2.9");
    		String vendor = android.os.Build.MODEL; // e.g. Xperia Play  
    		if(null == vendor)
    			vendor = "unknown";
    		
    		String phone = null;  //phone number
    		
    		// When phone info is excluded, both fields become the literal text null, which is also
    		// what the URL carries for a null or empty number or carrier name.
    		if(includePhoneInfo) {
    			TelephonyManager mTelephonyMgr;
        		mTelephonyMgr = (TelephonyManager) context.getApplicationContext().
        			getSystemService(Context.TELEPHONY_SERVICE); 
        		phone = mTelephonyMgr.getLine1Number(); //get the phone number
        		network = mTelephonyMgr.getNetworkOperatorName();
    		} else {
    			phone = "null";
    			network = "null";
    		}

    		// -1 marks a value as unknown, and the URL builder then omits the matching parameter.
    		int mcc = -1;
    		int mnc = -1;
    		int lac = -1;
    		int cellId = -1;
    		
    		if(includeCellInfo) {
	    		GsmCellLocation loc;
	    		
	    		TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().
	    					getSystemService(Context.TELEPHONY_SERVICE); 
	    		
	    		if(loggingEnabled)
	    			Log.i("Adnexa", "Network type: " + telephonyManager.getNetworkType());
	    		
	    		// On API 17+ with an LTE network, all reported cells are scanned. Only CellInfoGsm
	    		// entries set the four values, and a later GSM entry overwrites an earlier one, so
	    		// CDMA-only or LTE-only lists leave every value at -1.
	    		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
	    			if(loggingEnabled)
		    			Log.i("Adnexa", "LTE cell location");
	    			List<CellInfo> infos = telephonyManager.getAllCellInfo();
	    			if(null != infos) {
	    				for (CellInfo info : infos) {
	    				    if (info instanceof CellInfoGsm) {
	    				    	CellIdentityGsm cellIdentityGsm = ((CellInfoGsm) info).getCellIdentity();
	    				    	mcc = cellIdentityGsm.getMcc();
	    				        mnc = cellIdentityGsm.getMnc();
	    				    	lac = cellIdentityGsm.getLac();
								cellId = cellIdentityGsm.getCid();
	    				    } else if (info instanceof CellInfoCdma) {
	    				    	// CDMA cells are not handled
	    				    } else if (info instanceof CellInfoLte) {
	    				    	// LTE cell identity is not read
	    				    }
	    				}
	    			}
	    		} else {
	    			if(loggingEnabled)
		    			Log.i("Adnexa", "Other cell location");
	    			// Otherwise the legacy cell location is used, and a location that is not GSM
	    			// leaves all four values at -1.
	    			CellLocation cellLocation = telephonyManager.getCellLocation();
	    			loc = cellLocation instanceof GsmCellLocation ? (GsmCellLocation) cellLocation : null;
	    			if(null != loc) {
	    				String operator = telephonyManager.getNetworkOperator();
	    				// The operator string is the MCC followed by the MNC, so 12345 gives mcc
	    				// 123 and mnc 45. A string of three characters or fewer leaves mcc and mnc
	    				// at -1, but lac and cell id are still read.
	    				if(operator.length() > 3) { // no SIM: no operator
	    					mcc = Integer.valueOf(operator.substring(0, 3));
	    					mnc = Integer.valueOf(operator.substring(3));
	    				}
						lac = loc.getLac();
						cellId = loc.getCid();
	    			}
	    		}
    			
    			if(loggingEnabled)
	    			Log.i("Adnexa", "mcc: " + mcc 
	    					+ "\nmnc: " + new DecimalFormat("00").format(mnc)
	    					+ "\nlac: " + lac
	    					+ "\ncellId: " + cellId);
    		}

            // Each request gets a new, empty cookie store, and the saved session cookie is added
            // by hand as a header below.
            BasicHttpContext localContext = new BasicHttpContext();
            
            // Bind custom cookie store to the local context
            localContext.setAttribute(ClientContext.COOKIE_STORE, new BasicCookieStore());

        	HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response;
	        String responseString = null;
	        
			// mcc is padded to three digits and mnc to two, so mcc 31 is sent as 031 and mnc 5 as
			// 05. Phone, carrier and vendor are URL-encoded, while the placement id and OS version
			// are appended raw.
			StringBuilder requestBuilder = new StringBuilder();
			// the "adnexa.server" system property points the request at another ad server
			requestBuilder.append("https://").append(System.getProperty("adnexa.server", "mob.adnexa.example"))
				.append("/vm/json/").append(placementId)
				.append(".json?sizex=")
				.append(String.valueOf(adSize.getWidth()))
	    		.append("&sizey=")
				.append(String.valueOf(adSize.getHeight()))
	    		.append("&platform=android&version=").append(version)
				.append("&phone=").append(phone == null || phone.equals("") ? "null" : URLEncoder.encode(phone, "UTF-8"))
				.append("&carrier_name=").append(network == null || network.equals("") ? "null" : URLEncoder.encode(network, "UTF-8"))
				.append(mcc != -1 ? "&mcc=" + new DecimalFormat("000").format(mcc) : "")
				.append(mnc != -1 ? "&mnc=" + new DecimalFormat("00").format(mnc) : "")
				.append(lac != -1 ? "&lac=" + String.valueOf(lac) : "")
				.append(cellId != -1 ? "&bts=" + String.valueOf(cellId) : "")
				.append("&vendor=").append(URLEncoder.encode(vendor, "UTF-8"))
				.append("&sdk_version=")
				.append("1.2.9")
				.append("&screen_width=")
				.append(ScreenUtil.getScreenWidth(context))
				.append("&screen_height=")
				.append(ScreenUtil.getScreenHeight(context));
			
			if(loggingEnabled)
				Log.i("Adnexa", "Adnexa request url: " + requestBuilder.toString());
			String url = requestBuilder.toString();

			// URLEncoder turns spaces into +, so only spaces in the raw parts, such as the
			// placement id or OS version, are still left to escape here.
			url = url.replace(" ", "%20");
			
			HttpGet httpget = new HttpGet(url);
			httpget.addHeader("X-MMP-Params", "fs="+adSize.getWidth()+"x"+adSize.getHeight());
			httpget.addHeader("Accept-Encoding", "gzip");
			httpget.addHeader("Cookie", getCookie(context));

            response = httpclient.execute(httpget, localContext);
            
            // Only the first Set-Cookie header is kept, cut at its first semicolon so that just
            // name=value is stored; for example, id=7; Path=/ becomes id=7.
            if (response.containsHeader("Set-Cookie"))
            {
            	Header header = response.getHeaders("Set-Cookie")[0];
            	String value = header.getValue();
            	value = value.split(";")[0];

            	saveCookie(context, value);
            }
			HttpEntity entity = response.getEntity();
			
			if(null != entity) {
				try {
					Header contentEncoding = response.getFirstHeader("Content-Encoding");
	                
	                //Decompress the response
	                if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip"))
	                {
						// A gzip body is decompressed and returned at once, without logging and
						// without setting responseAdServer; both finally blocks still shut down
						// the client and release the permit.
						responseString = readStream(new GZIPInputStream(
								entity.getContent()));
						return responseString;
	                }

					InputStream instream = entity.getContent();
					if (instream != null) {
						// A Simple JSON Response Read
						responseString = readStream(instream);
						if (loggingEnabled)
							Log.i("Adnexa",
									"Adnexa fetched adserver response: "
											+ responseString);
						responseAdServer = responseString;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
			} else {
				if(loggingEnabled)
					Log.e("Adnexa", "Response is null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			downloadLock.release();
		}
    	return responseAdServer;
	}

	/**
	 * Copies the stream in 4 KB chunks until read reports the end of data, then decodes all of the
	 * bytes as UTF-8.
	 */
	private static String readStream(InputStream stream) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte chunk[] = new byte[4096];
		int count;
		while ((count = stream.read(chunk)) > 0) {
			bos.write(chunk, 0, count);
		}
		bos.close();
		return new String(bos.toByteArray(), "UTF-8");
	}
	
	private static void saveCookie(Context context, String cookie) {
		SharedPreferences settings = context.getSharedPreferences("dalvavelCookie", 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		// clear removes every other key in this preference file, leaving only the new cookie, and
		// commit then writes synchronously on the calling thread.
		editor.clear();
		editor.putString("cookie", cookie);
		editor.commit();
	}
}
