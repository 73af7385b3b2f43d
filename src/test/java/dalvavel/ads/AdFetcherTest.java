/*
 * Robolectric tests of AdFetcher against LocalServer, which answers with a set body and headers
 * and records the last request. They check the request path, query and headers, how phone, carrier
 * and cell data enter the query, cookie round trips, gzip answers, and bitmap downloads.
 */
package dalvavel.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityGsmBuilder;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class AdFetcherTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * 320 by 50, so sizex, sizey and the fs header can be checked against known numbers.
	 */
	private final AdSize size = new AdSize(320, 50);
	private LocalServer server;

	@Before
	public void startServer() throws Exception {
		// A new server per test, which also points adnexa.server at its port.
		server = new LocalServer();
	}

	@After
	public void stopServer() {
		server.server.stop(0);
	}

	private String fetch(boolean phone, boolean cell) {
		// Logging is always on here; only the phone and cell flags vary.
		return AdFetcher.fetchAdResponse(context, "place1", size, phone, cell, true);
	}

	@Test
	public void fetchAdResponseSendsTheRequestAndReturnsTheBody() {
		server.body = "{\"ad_type\":1}".getBytes(StandardCharsets.UTF_8);

		assertEquals("{\"ad_type\":1}", fetch(false, false));
		assertEquals("/vm/json/place1.json", server.lastUri.getPath());
		// With both flags off the query still names phone and carrier_name, as the string null,
		// and has no cell fields.
		assertEquals("sizex=320&sizey=50&platform=android&version=" + Build.VERSION.RELEASE
				+ "&phone=null&carrier_name=null&vendor=" + Build.MODEL + "&sdk_version=1.2.9"
				+ "&screen_width=" + ScreenUtil.getScreenWidth(context)
				+ "&screen_height=" + ScreenUtil.getScreenHeight(context), server.lastUri.getQuery());
		// The slot size is also sent as a width x height header.
		assertEquals("fs=320x50", server.lastHeaders.getFirst("X-MMP-Params"));
	}

	@Test
	public void phoneAndCellInfoGoIntoTheUrl() {
		ShadowTelephonyManager telephony = shadowOf(context.getSystemService(TelephonyManager.class));
		// Operator 26201 appears as mcc 262 and mnc 01: its first three digits and the rest.
		telephony.setLine1Number("5550100");
		telephony.setNetworkOperatorName("Carrier");
		telephony.setNetworkOperator("26201");
		GsmCellLocation location = new GsmCellLocation();
		location.setLacAndCid(1234, 5678);
		telephony.setCellLocation(location);

		fetch(true, true);
		assertTrue(server.lastUri.getQuery(), server.lastUri.getQuery().contains(
				"&phone=5550100&carrier_name=Carrier&mcc=262&mnc=01&lac=1234&bts=5678&vendor="));

		// With LTE and a cell info list, the second fetch takes mcc, mnc, lac and cid from that
		// list, not from the older cell location, and phone is null again since its flag is off.
		telephony.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		telephony.setAllCellInfo(Collections.singletonList(CellInfoGsmBuilder.newBuilder()
				.setCellIdentity(CellIdentityGsmBuilder.newBuilder().setMcc("310").setMnc("26")
						.setLac(11).setCid(22).build()).build()));
		fetch(false, true);
		assertTrue(server.lastUri.getQuery(), server.lastUri.getQuery().contains(
				"&phone=null&carrier_name=null&mcc=310&mnc=26&lac=11&bts=22&vendor="));
	}

	@Test
	public void cellInfoOnCdmaOrWithNoOperatorStillAsks() {
		ShadowTelephonyManager telephony = shadowOf(context.getSystemService(TelephonyManager.class));
		server.body = "{}".getBytes(StandardCharsets.UTF_8);
		// A CDMA location gives no GSM lac or cid, yet the fetch still returns the body.
		telephony.setCellLocation(new CdmaCellLocation());
		assertEquals("{}", fetch(false, true));

		GsmCellLocation location = new GsmCellLocation();
		location.setLacAndCid(1234, 5678);
		telephony.setCellLocation(location);
		// An empty operator drops mcc and mnc from the query but keeps lac and bts.
		telephony.setNetworkOperator("");
		assertEquals("{}", fetch(false, true));
		assertTrue(server.lastUri.getQuery(), server.lastUri.getQuery().contains(
				"&carrier_name=null&lac=1234&bts=5678&vendor="));
	}

	@Test
	public void savedCookieIsSentAndSetCookieSaved() {
		server.answerHeaders.add("Set-Cookie", "uid=abc123; Path=/");
		fetch(false, false);
		// The first request sends an empty Cookie header, as no cookie is saved yet.
		assertEquals("", server.lastHeaders.getFirst("Cookie"));

		server.answerHeaders.clear();
		fetch(false, false);
		// Only the name=value part of Set-Cookie comes back; the Path attribute is dropped.
		assertEquals("uid=abc123", server.lastHeaders.getFirst("Cookie"));
	}

	@Test
	public void gzipAnswerIsUnpacked() throws Exception {
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
			gzip.write("{\"ad_type\":2}".getBytes(StandardCharsets.UTF_8));
		}
		server.body = packed.toByteArray();
		// The gzip header makes AdFetcher unpack the body; the request also advertises gzip in
		// Accept-Encoding.
		server.answerHeaders.add("Content-Encoding", "gzip");

		assertEquals("{\"ad_type\":2}", fetch(false, false));
		assertEquals("gzip", server.lastHeaders.getFirst("Accept-Encoding"));
	}

	@Test
	public void downloadBitmapDecodesPng() throws Exception {
		// img01.png is 240 by 320 pixels, so the decoded size proves the whole file was read.
		server.body = Files.readAllBytes(Paths.get("src/main/res/drawable/img01.png"));

		Bitmap bitmap = AdFetcher.downloadBitmap(server.url("/banner.png"), true);
		assertEquals(240, bitmap.getWidth());
		assertEquals(320, bitmap.getHeight());
	}

	@Test
	public void downloadBitmapTakesJpegOnlyAndNeedsAUrl() throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		server.body = jpeg.toByteArray();
		// With the second argument false an 8 by 6 JPEG decodes, while bytes that are no image
		// give null.
		assertEquals(8, AdFetcher.downloadBitmap(server.url("/b.jpg"), false).getWidth());

		server.body = "GIF89a-not-an-image".getBytes(StandardCharsets.US_ASCII);
		assertNull(AdFetcher.downloadBitmap(server.url("/b.gif"), false));
		// A null url gives null rather than an exception.
		assertNull(AdFetcher.downloadBitmap(null, false));
	}
}
