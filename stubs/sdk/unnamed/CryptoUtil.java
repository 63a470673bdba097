/*
 * Stand-in for a class of the UnionPay payment plugin host, which no registry serves.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class CryptoUtil {
	public static byte[] md5(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (Exception e) {
			return null;
		}
	}

	public static byte[] decode(byte[] data) {
		try {
			return Base64.decode(data, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** The order time as yyyy-MM-dd HH:mm:ss, or null when it isn't a yyyyMMddHHmmss time. */
	public static String formatOrderTime(String time) {
		SimpleDateFormat in = new SimpleDateFormat("yyyyMMddHHmmss");
		in.setLenient(false);
		try {
			if (time == null || time.length() != 14) {
				return null;
			}
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(in.parse(time));
		} catch (ParseException e) {
			return null;
		}
	}

	public static String getImei(Context context) {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getImsi(Context context) {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (SecurityException e) {
			return "";
		}
	}
}
