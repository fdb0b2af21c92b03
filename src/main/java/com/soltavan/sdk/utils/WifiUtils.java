/*
 * Provides Wi-Fi and location helpers plus QR code rendering. The two bundle methods look up the
 * current SSID in the scan results and pack the first match's security type, SSID and BSSID under
 * intent_* keys, using getSecurityType to classify the network. createQrCode encodes text into a
 * 360x360 bitmap through ZXing and toBitmap, and saveQrCodeToFile writes that bitmap as a JPEG
 * through saveBitmap.
 */
package com.soltavan.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.soltavan.sdk.constants.WifiType;

import java.io.File;
import java.io.FileOutputStream;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class WifiUtils {
	private static final int BLACK = 0xff000000;
	private final static int WHITE = 0xFFFFFFFF;

	/**
	 * A failed encode yields null, which makes saveBitmap catch the resulting exception and return
	 * false.
	 */
	private static boolean saveQrCodeToFile(String qrCode, File outputFileName) {
		return saveBitmap(createQrCode(qrCode), outputFileName);
	}

	public static Bundle getScannedWifiBundle(Context context) {
		String SSID = AppUtils2.getWifiSsid(context);
		if(SSID == null) {
			return null;
		}
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if(wifiManager == null) {
			return null;
		}
		// startScan only requests a scan. getScanResults returns the latest completed results,
		// which may predate this request.
		wifiManager.startScan();
		List<ScanResult> results = wifiManager.getScanResults();
		for(int i = 0; i < results.size(); i++) {
			// A stored SSID of "\"Home\"" matches a scan entry Home through the quoted comparison.
			// The first match in list order wins.
			if(SSID.equals(results.get(i).SSID) || SSID.equals("\"" + results.get(i).SSID + "\"")) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("intent_network_band", is24GhzBand(results.get(i)));
				bundle.putSerializable("intent_type", getSecurityType(results.get(i)));
				bundle.putString("intent_str", results.get(i).SSID);
				bundle.putString("intent_bssid", results.get(i).BSSID);
				return bundle;
			}
		}
		return null;
	}

	public static boolean isLocationEnabled(Context context) {
		try {
			// Below API 19, location counts as on when any provider is listed in
			// location_providers_allowed.
			if (Build.VERSION.SDK_INT < 19) {
				String locationProvidersAllowed = Settings.Secure.getString(context.getContentResolver(), "location_providers_allowed");
				return !TextUtils.isEmpty(locationProvidersAllowed);
			}
			try {
				// A location_mode of 0 means off. If the setting is missing, the gps, network and
				// passive providers are probed in turn, each ignoring its own exceptions.
				return Settings.Secure.getInt(context.getContentResolver(), "location_mode") != 0;
			} catch (Settings.SettingNotFoundException e) {
				LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
				try {
					if (locationManager.isProviderEnabled("gps")) {
						return true;
					}
				} catch (Exception e2) {
				}
				try {
					if (locationManager.isProviderEnabled("network")) {
						return true;
					}
				} catch (Exception e3) {
				}
				try {
					if (locationManager.isProviderEnabled("passive")) {
						return true;
					}
				} catch (Exception e5) {
				}
			}
			return false;
		} catch (Exception e4) {
			// Any other exception reports location as off.
			return false;
		}
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo netInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Type 1 is ConnectivityManager.TYPE_WIFI. No active network returns false.
		return netInfo != null && netInfo.getType() == 1;
	}

	private static boolean saveBitmap(Bitmap d, File fileName) {
		boolean result = true;
		try {
			// Writes a JPEG at quality 100. Any exception, including one from a null bitmap,
			// returns false.
			d.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(fileName));
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	private static Bitmap toBitmap(BitMatrix matrix) {
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// Pixels are row-major: pixel (x, y) sits at y * width + x, so a 360x360 matrix fills
		// 129600 entries.
		int[] pixels = new int[(width * height)];
		for (int y = 0; y < height; y++) {
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				pixels[offset + x] = matrix.get(x, y) ? BLACK : WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	public static Bitmap createQrCode(String stringToEncode) {
		try {
			Map hints = new EnumMap(EncodeHintType.class);
			// A zero margin makes the code fill the whole 360x360 area with no quiet zone. Any
			// encoding exception returns null.
			hints.put(EncodeHintType.MARGIN, Integer.valueOf(0));
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			return toBitmap(new MultiFormatWriter().encode(stringToEncode, BarcodeFormat.QR_CODE, 360, 360, hints));
		} catch (Exception e) {
			return null;
		}
	}

	public static Bundle getWifiBundle(Context context) {
		String SSID = AppUtils2.getWifiSsid(context);
		if (SSID == null) {
			return null;
		}
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> results = wifiManager.getScanResults();
		for (int i = 0; i < results.size(); i++) {
			// Unlike getScannedWifiBundle, no scan is started, only 2.4 GHz entries qualify, and
			// no band flag is stored.
			if (is24GhzBand(results.get(i)) && (SSID.equals(results.get(i).SSID) || SSID.equals("\"" + results.get(i).SSID + "\""))) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("intent_type", getSecurityType(results.get(i)));
				bundle.putString("intent_str", results.get(i).SSID);
				bundle.putString("intent_bssid", results.get(i).BSSID);
				return bundle;
			}
		}
		return null;
	}

	public static boolean is24GhzBand(ScanResult scanResult) {
		// Frequency is in MHz: channel 6 at 2437 passes, while 5180 fails.
		return scanResult.frequency >= 2400 && scanResult.frequency < 2500;
	}

	public static WifiType getSecurityType(ScanResult scanResult) {
		// WEP is checked first, then EAP; "WPA" also matches WPA2 capability strings and counts
		// only when neither matched.
		if (scanResult.capabilities.contains("WEP")) {
			return WifiType.WEP;
		}
		// For example, "[WPA2-EAP-CCMP]" yields OTHER, not WPA.
		if (scanResult.capabilities.contains("EAP")) {
			return WifiType.OTHER;
		}
		if (scanResult.capabilities.contains("WPA")) {
			return WifiType.WPA;
		}
		return WifiType.NONE;
	}

	public static WifiType getSecurityType(WifiConfiguration config) {
		// Bit 1 is KeyMgmt.WPA_PSK and yields WPA whatever allowedProtocols holds. Bits 2 and 3
		// are WPA_EAP and IEEE8021X. Otherwise, a set first WEP key means WEP.
		if (config.allowedKeyManagement.get(1)) {
			if (config.allowedProtocols.get(1)) {
				return WifiType.WPA;
			}
			return WifiType.WPA;
		} else if (config.allowedKeyManagement.get(2) || config.allowedKeyManagement.get(3)) {
			return WifiType.OTHER;
		} else {
			return config.wepKeys[0] != null ? WifiType.WEP : WifiType.NONE;
		}
	}
}
