/*
 * Keeps the app's persistent settings in one private SharedPreferences file named "cfgInfo" and
 * exposes them through static getter and setter pairs, alongside helpers for device identity,
 * app-code lookup, private-file I/O, MD5 hex strings and version and path lookups. Each getter
 * fetches the preferences again and returns one key with its own default. Each setter takes a
 * fresh editor and calls commit(), which writes on the calling thread; it returns the commit
 * result or ignores it. The static fields cfg and cfgEdit are reassigned at the start of every
 * accessor, so no value carries over between calls. Several static finals call
 * MyApplication.getInstance() and V8ConfigFile while the class loads, so both must be ready before
 * any member of this class is first touched.
 */
package com.quatetix.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.quatetix.DRMAgent.DRMAgent;
import com.quatetix.log.LOG;
import com.quatetix.phone.AddressBook;
import com.quatetix.utils.config.V8ConfigFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;

public class ConfigInfo {

	public static final boolean DEBUG_MODEL = false;
	
	public static final int FALSE = 0;
	
	public static final int TRUE = 1;

	public static final String CONFIG_HOME_DIR_1 = "/sdcard/xhrdv2.0/";

	public static final String CONFIG_HOME_DIR_2 = "/MH900/xhrdv2.0/";

	public static String LOGTAG = "ConfigInfo";
	
	public static String sPlatformFile = "PlatformCert.der";

	public static String OS = "android";

	// APKCODE文件，放在assets文件夹中
	public static final String m_sApkCodeFileName = "apkcode";
	/**
	 * Preference key under which getInitApkCode caches the resolved app code and from which
	 * getApkCodeFromCfg reads it back.
	 */
	public static final String m_sApkCodeCfgTag = "APKCODE";
	/**
	 * Last fallback for both getInitApkCode and getApkCode, used only when neither the stored
	 * preference nor the asset file gives a value.
	 */
	public static final String m_sDefaultApkCode = "RDWEIBA-2MA2P-360APP1-R2028K";
	
	// 在代码中写定
	public static final String FACTORY_ID = "SanWei";
	public static final String APK_CODE = "RDWEIBA-2MA2P-WEIBACN-R2013K";
	
	public static final String JS_QUOTEDMAK = "IPad";

	private static final String SUBJECT_ID = "main";

	private static final String APK_TYPE = "MajorApk";

	public static final String USRTYPE_YiQi = "A";
	public static final String USRTYPE_ErQi_LAO = "B";
	public static final String USRTYPE_QuanXin = "C";
	
	public static final String FACTORY_CODE = "xhrd";

	/**
	 * Resolves the app code in a fixed order: the stored preference first, then the "apkcode"
	 * asset file, then the built-in default. The chosen value is then written back to the
	 * preference.
	 */
	public static String getInitApkCode() {
		String sApkCode = getApkCodeFromCfg();
		if (sApkCode == null) {
			sApkCode = getApkCodeFromAssetFile();
			if (sApkCode == null)
				sApkCode = m_sDefaultApkCode;
		}
		// The write-back also runs when the value came from the preference. After one successful
		// commit, later calls stop at the preference lookup and no longer read the asset file.
		setApkCode2Cfg(sApkCode);
		return sApkCode;
	}

	/**
	 * Unlike getInitApkCode, this ignores the stored preference and never writes it. A change in
	 * the asset file therefore shows up here even while the cached preference still holds an older
	 * code.
	 */
	public static String getApkCode() {
		String sApkCode = getApkCodeFromAssetFile();
		if (sApkCode == null)
			sApkCode = m_sDefaultApkCode;
		return sApkCode;
	}

	/**
	 * Returns null, not an empty string, when the key was never written. getInitApkCode depends on
	 * that null to fall through to the asset file.
	 */
	public static String getApkCodeFromCfg() {
		cfg = getcfg();
		return cfg.getString(m_sApkCodeCfgTag, null);
	}

	public static void setApkCode2Cfg(String sApkCode) {
		cfgEdit = getEditor();
		if (cfgEdit == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
		} else {
			cfgEdit.putString(m_sApkCodeCfgTag, sApkCode);
			cfgEdit.commit();
		}
	}

	/** 从assets中的apkcode文件读取APKCODE */
	public static String getApkCodeFromAssetFile() {
		// Stays null when opening or reading the asset throws, and callers then use the built-in
		// default.
		String sApkCode = null;
		try {
			InputStream is = MyApplication.getInstance().getAssets()
					.open(m_sApkCodeFileName);
			// The buffer is sized from available() and filled by one read. Nothing is trimmed, so
			// any trailing newline or spaces in the asset become part of the returned code.
			byte[] in = new byte[is.available()];
			is.read(in);
			is.close();
			sApkCode = new String(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Logs even when the value is null, which shows that the asset lookup failed.
		LOG.LOG(4, LOGTAG, "getApkCodeFromAssetFile APKCODE : " + sApkCode);
		return sApkCode;
	}

	public static String getSubjectID() {
		return SUBJECT_ID;
	}

	/**
	 * Example: a model string "AB 12\tX" comes back as "AB12X". CreatCfgfile stores this value,
	 * and getTerminalSpecID uses it as its default.
	 */
	public static String getSpecID() {
		String sModel = Build.MODEL;
		sModel = sModel.replaceAll("\\s", ""); //去掉所有空白符（包括回车，空格，制表符等）
		return sModel;
	}
	
	/**
	 * Scratch handles that each accessor reassigns before use. They carry no state between calls,
	 * so nothing should read them without first calling getcfg or getEditor.
	 */
	private static SharedPreferences cfg;
	private static SharedPreferences.Editor cfgEdit;

	public static String getTerminalID() {
		cfg = getcfg();

		// Empty string until CreatCfgfile or setTerminalID has written a terminal ID.
		String terminalId = cfg.getString("TerminalID", "");

		return terminalId;
	}

	/**
	 * The model "MH900" maps to the fixed CONFIG_HOME_DIR_2 path. Every other model gets
	 * "/xhrdv2.0/" appended to the external storage directory path.
	 */
	public static String getHomeDirFromModel() {
		// CONFIG_HOME_DIR_1 is xhrdv2.0/ on the external storage (/sdcard)
		return "MH900".equals(Build.MODEL) ? CONFIG_HOME_DIR_2
				: Environment.getExternalStorageDirectory().getPath() + "/xhrdv2.0/";
	}

	public static boolean isCfgExist() {
		// This path must name the same file that getcfg opens ("cfgInfo" under shared_prefs). If
		// the preference name changes, this check would always report false.
		String cfgpath = MyApplication.getInstance().getApplicationInfo().dataDir
				+ "/shared_prefs/cfgInfo.xml";
		System.out.println("the cfgpath is " + cfgpath);
		File file = new File(cfgpath);
		return file.exists();
	}

	/**
	 * Every accessor reaches the preferences through this method, so the file name and the private
	 * mode are fixed here in one place.
	 */
	private static SharedPreferences getcfg() {
		return MyApplication.getInstance().getSharedPreferences("cfgInfo",
				Context.MODE_PRIVATE);
	}

	private static SharedPreferences.Editor getEditor() {
		return getcfg().edit();
	}

	/**
	 * Seeds a new configuration by writing the spec ID, terminal ID and home directory in one
	 * commit. The return value is the commit result, so false means none of the three keys was
	 * saved.
	 */
	public static boolean CreatCfgfile(String TerminalId) {
		boolean y;
		cfgEdit = getEditor();
		cfgEdit.putString("TerminalSpecID", getSpecID());
		cfgEdit.putString("TerminalID", TerminalId);
		cfgEdit.putString("HomeDir", getHomeDirFromModel());
		y = cfgEdit.commit();
		System.out.println("[ConfigInfo Create:]--TerminalID---" + TerminalId);
		return y;
	}

	/**
	 * Writes MemberAccount and MemberPassword together. MemberAccount is the same key that
	 * setMemberAccount and getMemberAccount use, so either path overwrites the other.
	 */
	public static boolean setUserInfo(String userId, String userPassword) {

		cfgEdit = getEditor();
		cfgEdit.putString("MemberAccount", userId);
		cfgEdit.putString("MemberPassword", userPassword);

		return (cfgEdit.commit());
	}

	public static String getTokenId() {
		cfg = getcfg();

		String wenHao = cfg.getString("tokenId", "");
		return wenHao;
	}

	public static boolean setTokenId(String wenHao) {
		cfgEdit = getEditor();
		cfgEdit.putString("tokenId", wenHao);
		return (cfgEdit.commit());
	}

	public static int getMsgCount() {
		cfg = getcfg();

		// Defaults to 0 when no count has been stored.
		int msgCount = cfg.getInt("msgCount", 0);
		return msgCount;
	}

	public static boolean setMsgCount(int msgCount) {
		cfgEdit = getEditor();
		cfgEdit.putInt("msgCount", msgCount);
		return (cfgEdit.commit());
	}

	public static int getDuihuaCount() {
		cfg = getcfg();

		int duihuaCount = cfg.getInt("duihuaCount", 0);

		return duihuaCount;
	}

	/**
	 * Negative counts are clamped before storing. For example, -3 is saved as 0 and 5 is saved as
	 * 5.
	 */
	public static boolean setDuihuaCount(int duihuaCount) {
		boolean y;
		cfgEdit = getEditor();

		if (duihuaCount < 0)
			duihuaCount = 0;

		cfgEdit.putInt("duihuaCount", duihuaCount);
		y = cfgEdit.commit();
		return y;
	}

	public static int getFriendsCount() {
		cfg = getcfg();

		int friendsCount = cfg.getInt("friendsCount", 0);

		return friendsCount;
	}

	public static boolean setFriendsCount(int friendsCount) {

		cfgEdit = getEditor();

		cfgEdit.putInt("friendsCount", friendsCount);
		return (cfgEdit.commit());
	}
	
	public static String getDpiWidth() {

		String dpiWidth;

		cfg = getcfg();

		// Returns "480" until setDpiWidth stores another value. getGoodUrl puts this value into
		// the product URL.
		dpiWidth = cfg.getString("dpiWidth", "480");

		return dpiWidth;
	}

	public static boolean setDpiWidth(String dpiWidth) {

		cfgEdit = getEditor();

		cfgEdit.putString("dpiWidth", dpiWidth);

		return (cfgEdit.commit());
	}

	public static String getUsrBalance() {
		String usrBalance;

		cfg = getcfg();

		usrBalance = cfg.getString("usrBalance", "");

		return usrBalance;
	}

	public static boolean setUsrBalance(String usrBalance) {

		// A null balance is refused before any editor is taken, so the stored value stays
		// unchanged and the method returns false.
		if (usrBalance == null)
			return false;

		cfgEdit = getEditor();
		cfgEdit.putString("usrBalance", usrBalance);
		return (cfgEdit.commit());
	}

	public static String getUsrType() {
		String usrType;

		cfg = getcfg();

		usrType = cfg.getString("usrType", "");

		return usrType;
	}

	public static boolean setUsrType(String usrType) {

		cfgEdit = getEditor();

		cfgEdit.putString("usrType", usrType);

		return (cfgEdit.commit());
	}

	public static String getPersonTermId() {
		String personTermId;

		cfg = getcfg();

		personTermId = cfg.getString("personTermId", "");

		return personTermId;
	}

	public static boolean setPersonTermId(String personTermId) {

		cfgEdit = getEditor();

		cfgEdit.putString("personTermId", personTermId);

		return (cfgEdit.commit());
	}

	public static String getTmpUrl() {
		String tmpUrl;

		cfg = getcfg();

		tmpUrl = cfg.getString("tmpUrl", "");

		return tmpUrl;
	}

	public static boolean setTmpUrl(String tmpUrl) {
		cfgEdit = getEditor();
		cfgEdit.putString("tmpUrl", tmpUrl);
		return (cfgEdit.commit());
	}

	public static String getWenhao() {
		cfg = getcfg();

		String wenHao = cfg.getString("wenhao", "");
		return wenHao;
	}

	public static boolean setWenhao(String wenHao) {
		cfgEdit = getEditor();
		cfgEdit.putString("wenhao", wenHao);
		return (cfgEdit.commit());
	}

	public static String getLoginName() {
		cfg = getcfg();

		String loginName = cfg.getString("loginName", "");
		return loginName;
	}

	public static boolean setLoginName(String loginName) {
		cfgEdit = getEditor();
		cfgEdit.putString("loginName", loginName);
		return (cfgEdit.commit());
	}
	
	public static String getLoginPassword() {
		cfg = getcfg();

		String loginPassword = cfg.getString("loginPassword", "");
		return loginPassword;
	}

	public static boolean setLoginPassword(String loginPassword) {
		cfgEdit = getEditor();
		cfgEdit.putString("loginPassword", loginPassword);
		return (cfgEdit.commit());
	}
	
	public static String getLoginPasswordMd5() {
		cfg = getcfg();

		String loginPasswordMd5 = cfg.getString("loginPasswordMd5", "");
		return loginPasswordMd5;
	}
	
	public static boolean setLoginPasswordMd5(String loginPasswordMd5) {
		cfgEdit = getEditor();	
		cfgEdit.putString("loginPasswordMd5", loginPasswordMd5);
		return (cfgEdit.commit());
	}
	
	/**
	 * 计算密码md5
	 * @param value
	 * @return
	 */
	public static String getPassWordMd5(String value) {
		// Stays null if the digest fails, including when value is null, because the
		// NullPointerException from getBytes is caught below.
		String md5 = null;
		MessageDigest md5Digest;
		try {
			md5Digest = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so a password with non-ASCII
			// characters hashes to bytes that depend on that charset.
			byte[] in = value.getBytes();
			md5Digest.update(in, 0, in.length);
			// MD5 gives 16 bytes, which byteArrayToHexString turns into 32 lowercase hex
			// characters.
			md5 = byteArrayToHexString(md5Digest.digest());
			LOG.LOG(4, LOGTAG, "the password md5 is computed");
		} catch (Exception e) {
			e.printStackTrace();
		}			
		
		return md5;
	}
	
	public static boolean setSinaBind(boolean SinaBind) {
		cfgEdit = getEditor();
		
		cfgEdit.putBoolean("isSinaBind", SinaBind);
		
		return (cfgEdit.commit());
	}
	
	public static boolean getSinaBind() {
		cfg = getcfg();
		// The null branch and a missing key both give false.
		if(cfg == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			return false;
		}
		return cfg.getBoolean("isSinaBind", false);
		
	}
	
	public static boolean setEnable2UnBindSina(boolean Enable2UnBindSina) {
		cfgEdit = getEditor();
		
		cfgEdit.putBoolean("Enable2UnBindSina", Enable2UnBindSina);
		
		return (cfgEdit.commit());
	}
	
	public static boolean getEnable2UnBindSina() {
		cfg = getcfg();
		if(cfg == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			return false;
		}
		// Unlike the bind flags, which default to false, both unbind-enable flags default to true
		// when never set.
		return cfg.getBoolean("Enable2UnBindSina", true);
		
	}
	
	public static boolean setTencentBind(boolean TencentBind) {
		cfgEdit = getEditor();
		
		cfgEdit.putBoolean("isTencentBind", TencentBind);
		
		return (cfgEdit.commit());
	}
	
	public static boolean getTencentBind() {
		cfg = getcfg();
		if(cfg == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			return false;
		}
		return cfg.getBoolean("isTencentBind", false);
		
	}
	
	public static boolean setEnable2UnBindTencent(boolean Enable2UnBindTencent) {
		cfgEdit = getEditor();
		
		cfgEdit.putBoolean("Enable2UnBindTencent", Enable2UnBindTencent);
		
		return (cfgEdit.commit());
	}
	
	public static boolean getEnable2UnBindTencent() {
		cfg = getcfg();
		if(cfg == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			return false;
		}
		return cfg.getBoolean("Enable2UnBindTencent", true);
		
	}
	
	public static boolean setRenrenBind(boolean RenrenBind) {
		cfgEdit = getEditor();
		
		cfgEdit.putBoolean("isRenrenBind", RenrenBind);
		
		return (cfgEdit.commit());
	}
	
	public static boolean getRenrenBind() {
		cfg = getcfg();
		if(cfg == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			return false;
		}
		return cfg.getBoolean("isRenrenBind", false);
		
	}
	public static String getAuthCode() {
		cfg = getcfg();

		String wenHao = cfg.getString("authCode", "");
		return wenHao;
	}

	public static boolean setAuthCode(String wenHao) {
		cfgEdit = getEditor();
		cfgEdit.putString("authCode", wenHao);
		return (cfgEdit.commit());
	}

	public static int getFormerTitle() {
		cfg = getcfg();

		int formerTitle = cfg.getInt("FormerTitle", 0);
		return formerTitle;
	}

	public static boolean setFormerTitle(int formerTitle) {
		cfgEdit = getEditor();
		cfgEdit.putInt("FormerTitle", formerTitle);
		return (cfgEdit.commit());
	}

	public static String getMemberAccount() {
		cfg = getcfg();

		String memberAccount = cfg.getString("MemberAccount", "");
		// Prints the account to standard output on every call. getMainTitle calls this getter
		// twice, so one title prints two lines.
		System.out.println("the memacc is " + memberAccount);
		return memberAccount;
	}

	public static boolean setMemberAccount(String sMemberAccount) {
		boolean y;
		cfgEdit = getEditor();
		cfgEdit.putString("MemberAccount", sMemberAccount);
		y = cfgEdit.commit();
		// Prints the value that was written, whether or not the commit succeeded.
		System.out.println("setmemacc is " + sMemberAccount);
		return y;

	}

	public static boolean setSpecID(String specId) {

		cfgEdit = getEditor();

		cfgEdit.putString("TerminalSpecID", specId);

		return (cfgEdit.commit());
	}

	public static String getTerminalSpecID() {
		cfg = getcfg();

		// The default is worked out fresh from Build.MODEL on each call, so it is used only until
		// a spec ID has been stored.
		String specId = cfg.getString("TerminalSpecID", getSpecID());

		return specId;
	}

	/**
	 * Slot 0 holds the account and slot 1 holds the password. Each slot is null when setUserInfo
	 * or setMemberAccount never wrote it.
	 */
	public static String[] getUserInfo() {
		String[] userInfo = new String[2];

		cfg = getcfg();

		userInfo[0] = cfg.getString("MemberAccount", null);
		userInfo[1] = cfg.getString("MemberPassword", null);

		return userInfo;
	}

	public static String getHomeDir() {
		cfg = getcfg();

		cfg.getString("HomeDir", getHomeDirFromModel());

		// The returned path is computed from Build.MODEL on each call through getHomeDirFromModel.
		return getHomeDirFromModel();
	}

	public static boolean setHomeDIr(String homeDir) {

		cfgEdit = getEditor();
		cfgEdit.putString("HomeDir", homeDir);

		return (cfgEdit.commit());
	}

	public static boolean setTerminalID(String terminalID) {

		cfgEdit = getEditor();

		cfgEdit.putString("TerminalID", terminalID);

		return (cfgEdit.commit());
	}

	// UP - update, LAST :

	public static String getLastUpdateDownlistTime() {
		cfg = getcfg();

		String time;

		// The time is kept as whatever string setLastUpdateDownlistTime was given. No format is
		// checked or parsed here.
		time = cfg.getString("LastUPTime", "");

		return time;
	}

	public static boolean setLastUpdateDownlistTime(String time) {
		cfgEdit = getEditor();

		cfgEdit.putString("LastUPTime", time);

		return (cfgEdit.commit());
	}

	public static String getCertFile() {
		// Builds the path from getAppFilePath, which is dataDir plus "/files/", and the same file
		// name that sPlatformFile holds.
		return getCertBasePath() + "PlatformCert.der";
	}

	/** 读取一个私有的文件 */
	public static byte[] readPlatformCert() {
		// Reads the whole certificate from the app's private files area. Any failure, including a
		// missing file, is printed and turned into a null return.
		byte[] sPlatformCertBuffer;

		try {
			File fPlatformCert = new File(MyApplication.getInstance()
					.getFileStreamPath(sPlatformFile).getAbsolutePath());
			InputStream in = new FileInputStream(fPlatformCert);
			try {
				// The buffer is sized from available() and filled by one read. The finally block
				// closes the stream even when that read throws.
				sPlatformCertBuffer = new byte[in.available()];
				in.read(sPlatformCertBuffer);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			sPlatformCertBuffer = null;
		}

		return sPlatformCertBuffer;
	}

	/** 写入一个私有的文件 */
	public static void writePrivateFile(InputStream is, String out) {
		// Copies the given stream into a private app file named out. Errors are printed, not
		// thrown, so callers cannot tell whether the copy finished.
		OutputStream oo = null;
		try {
			// MODE_PRIVATE replaces any existing file with the same name rather than appending to
			// it.
			oo = MyApplication.getInstance().openFileOutput(out,
					Context.MODE_PRIVATE);

			byte[] buffer = new byte[4096];
			int temp;

			// Copies in chunks of up to 4096 bytes and writes only the count actually read. A
			// short last read, such as 100 bytes, writes just those 100.
			while ((temp = is.read(buffer)) != -1) {
				oo.write(buffer, 0, temp);
			}

			oo.flush();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// This method closes the caller's input stream, so the stream must not be reused
				// after the call.
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (oo != null)
					oo.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 写入一个私有的文件 */
	public static void writePrivateFile(String sFileName, String out) {
		InputStream is;
		try {
			is = MyApplication.getInstance().getAssets().open(sFileName);

			// Copies an asset into private storage. If the asset cannot be opened, the exception
			// is printed here and no file is written.
			writePrivateFile(is, out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 写入一个私有的文件 */
	public static void writePrivateFile(byte[] buffer, String out) {

		// A null buffer or a null file name returns at once, without creating or touching a file.
		if (buffer == null || out == null)
			return;

		InputStream is = new ByteArrayInputStream(buffer);

		writePrivateFile(is, out);
	}

	/** 获取手机IMEI */
	public static String getIMEI() {
		// Returns the device ID from the telephony service, or null when it is missing, too short
		// or rejected by the prefix check below.
		TelephonyManager tm = (TelephonyManager) MyApplication.getInstance()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String sIMEI = tm.getDeviceId();
		// The length check comes first so that substring(0, 6) never runs on a string shorter than
		// six characters.
		if (sIMEI == null || sIMEI.length() < 6) {
			sIMEI = null;
		} else {
			if (sIMEI.substring(0, 6).equals("000000")) // 以000000开头的IMEI视为无效
				sIMEI = null;
		}
		return sIMEI;
	}

	/** 获取手机MAC地址 */
	public static String getMacAddress() {
		WifiManager wifi = (WifiManager) MyApplication.getInstance()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// Returned as the Wi-Fi service reports it. No check like the one in getIMEI is applied.
		return info.getMacAddress();
	}

	public static String getCertBasePath() {
		return getAppFilePath();
	}

	public static String getFirstTerminalID() {
		String sIMEI = getIMEI();
		String sMAC = getMacAddress();
		// The IMEI wins whenever it is valid, so the MAC is dropped. When both are null,
		// getTerminalIDfrom2 returns null.
		if (sIMEI != null) {
			sMAC = null;
		}
		return getTerminalIDfrom2(sIMEI, sMAC);
	}

	/** 获取证书ID */
	public static String getCertificateId() {
		String sCertificateId = null;
		// The certificate and key are read from the private files directory, unlike getDeviceCert
		// and getDeviceKey, which return fixed external paths.
		DRMAgent drmAgent = new DRMAgent(getCertBasePath() + "DeviceCert",
				getCertBasePath() + "DeviceKey");
		try {
			// The PIN is verified before the certificate ID is requested. An exception from either
			// call leaves the result null.
			drmAgent.DRM_VerifyPIN("123456".getBytes());
			sCertificateId = drmAgent.DRM_GetCertID();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sCertificateId;
	}

	/** 根据IMEI和MAC地址获取TerminalID */
	public static String getTerminalIDfrom2(String sIMEI, String sMAC) {
		// 找不到IMEI则使用MAC地址
		String sTerminalID = null;
		// For example, IMEI "123456789012345" gives "IMEI123456789012345". With no IMEI, MAC
		// "00:11:22:33:44:55" gives "MAC00:11:22:33:44:55". With neither, the result is null.
		if (sIMEI == null) {
			if (sMAC != null)
				sTerminalID = "MAC" + sMAC;
		} else {
			sTerminalID = "IMEI" + sIMEI;
		}

		return sTerminalID;
	}

	/** 获取应用程序类型 */
	public static String getApkType() {
		// APK_TYPE holds the same string as MAIN_APK_TYPE, so passing getApkType() to
		// getPackageNameByApkType returns the main package name.
		return APK_TYPE;
	}
	
	// 主界面类型
	private static final String MAIN_APK_TYPE = "MajorApk";
	
	public static String getMainApkType() {
		return MAIN_APK_TYPE;
	}
	
	// 方正阅读器类型
	private static final String FOUNDER_APK_TYPE = "FounderApk";
	
	public static String getFounderApkType() {
		return FOUNDER_APK_TYPE;
	}
	
	// 方正阅读器apk_code
	private static final String FOUNDER_APK_CODE = "FounderReader";
	
	public static String getFounderApkCode() {
		return FOUNDER_APK_CODE;
	}

	
	/**
	 * 获取程序文件夹前缀
	 * **/
	public static String getAppFilePath() {
		// Ends with a slash so that callers such as getIconPath and getCertBasePath can append
		// names directly.
		return MyApplication.getInstance().getApplicationInfo().dataDir
				+ "/files/";
	}
	
	// 主界面的包名
	private final static String MAIN_APK_PACKAGE = "com.rdweiba.main";
	public static String getMainPackage() {
		return MAIN_APK_PACKAGE;
	}
	
	// 方正阅读器的包名
	private final static String FOUNDER_APK_PACKAGE = "com.founder.apabi.newsreader";
	public static String getFounderPackage() {
		return FOUNDER_APK_PACKAGE;
	}
	
	public static String getPackageNameByApkType(String sApkType) {
		
		String sPackageName;
			
		// Only the exact MajorApk type maps to the fixed main package. Any other value, including
		// null, gives the running app's own package name.
		if (MAIN_APK_TYPE.equals(sApkType))
			sPackageName = getMainPackage();
		else 
			sPackageName = MyApplication.getInstance().getPackageName();
		
		return sPackageName;
	}

	/**
	 * Evaluated while the class loads, so MyApplication.getInstance() must already return the
	 * application at that moment.
	 */
	public static final String PACKAGE_NOW = MyApplication.getInstance()
			.getPackageName();

	/**
	 * Service names are the package name followed by a dotted class path. For package "a.b", this
	 * gives "a.b.com.quatetix.pushClient.NotificationService".
	 */
	public static final String NOTIFI_SERVICE_NAME = PACKAGE_NOW
			+ ".com.quatetix.pushClient.NotificationService";
	public static final String DOWANLOAD_SERVICE_NAME = PACKAGE_NOW
			+ ".com.quatetix.service.DownloadService2";
	public static final String PULL_MESSAGE_NAME = PACKAGE_NOW
			+ ".com.quatetix.service.PullMessageService";

	public static String getMainTitle() {
		String thetitle = "";
		// An empty stored account gives an empty title. Otherwise the greeting is followed by the
		// account.
		if (!"".equals(getMemberAccount())) {
			thetitle = "你好，" + getMemberAccount();
		}
		return thetitle;

	}

	public static String getDesVersion() {
		// Appending "" turns a null versionName into the text "null". A missing package gives ""
		// through getComponentVersion.
		return getComponentVersion(MyApplication.getInstance()
				.getPackageName()) + "";
	}

	public static int getVersionCode() {
		int nVersionCode = 0;

		try {
			// Returns 0 when the package lookup throws NameNotFoundException.
			nVersionCode = MyApplication
					.getInstance()
					.getPackageManager()
					.getPackageInfo(
							MyApplication.getInstance().getPackageName(), 0).versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return nVersionCode;
	}

	private static String getComponentVersion(String sPackageName) {
		String sVersion = "";

		try {
			sVersion = MyApplication.getInstance().getPackageManager()
					.getPackageInfo(sPackageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return sVersion;
	}

	public static String getIconPath() {
		return getAppFilePath() + "icon/";
	}

	/**
	 * Concatenates the two-character form of each byte in order, so an n-byte array gives 2n
	 * characters.
	 */
	private static String byteArrayToHexString(byte[] b) {
		StringBuffer resultSb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			resultSb.append(byteToHexString(b[i]));
		}
		return resultSb.toString();
	}

	private static String byteToHexString(byte b) {
		int n = b;
		// Java bytes are signed, so negative values are shifted into 0..255. For example, -1
		// becomes 255 and gives "ff", while 10 gives "0a".
		if (n < 0)
			n = 256 + n;
		// The high nibble comes from n / 16 and the low nibble from n % 16. Both lie in 0..15, so
		// they always index within hexDigits.
		int d1 = n / 16;
		int d2 = n % 16;
		return hexDigits[d1] + hexDigits[d2];
	}

	/**
	 * Lowercase digits indexed by nibble value, which is why the MD5 strings are lowercase.
	 */
	private static final String[] hexDigits = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	private static final int COLOR_NAME = 0xff003366;

	/**
	 * Builds "nickname:content" with the nickname and the colon shown in COLOR_NAME. A null
	 * nickname is treated as empty, while a null msgContent appears as the text "null".
	 */
	public static SpannableString getDongtaiContent(String nickName,
			String msgContent) {

		String dongtaiContent = new String();
		if (nickName == null)
			nickName = "";
		dongtaiContent = nickName + ":" + msgContent;

		SpannableString ss = new SpannableString(dongtaiContent);
		// The span runs from 0 to nickName.length() + 1, which covers the colon. For "Tom" and
		// "hi", the text is "Tom:hi" and "Tom:" is colored. For an empty nickname, only the colon
		// is colored.
		ss.setSpan(new ForegroundColorSpan(COLOR_NAME), 0, nickName.length() + 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return ss;

	}

	public static String getDeviceCert() {
		return "/sdcard/test/cert/DeviceCert";
	}

	public static String getDeviceKey() {
		return "/sdcard/test/cert/DeviceKey";
	}

	/**
	 * The values are joined into the query string as they are, with no URL encoding. An unset
	 * token yields "tokenId=" with nothing after it.
	 */
	public static String getGoodUrl(String productId, String productType) {
		return XHRD_CONSTANT.XHRD_BOSSURL
				+ "product/Product!initProductContentPage.action?dpi="
				+ getDpiWidth() + "&tokenId=" + getTokenId() + "&productId="
				+ productId + "&consistType=" + productType;
	}

	public static String getmobileNbr() {
		cfg = getcfg();

		String mobileNbr = cfg.getString("mobileNbr", "");
		return mobileNbr;
	}

	public static boolean setmobileNbr(String mobileNbr) {
		cfgEdit = getEditor();
		cfgEdit.putString("mobileNbr", mobileNbr);
		return (cfgEdit.commit());
	}

	public static String getname() {
		cfg = getcfg();

		String name = cfg.getString("name", "");
		return name;
	}

	public static boolean setname(String name) {
		cfgEdit = getEditor();
		cfgEdit.putString("name", name);
		return (cfgEdit.commit());
	}

	public static String getsex() {
		cfg = getcfg();

		String sex = cfg.getString("sex", "");
		return sex;
	}

	public static boolean setsex(String sex) {
		cfgEdit = getEditor();
		cfgEdit.putString("sex", sex);
		return (cfgEdit.commit());
	}

	public static String getemail() {
		cfg = getcfg();

		String email = cfg.getString("email", "");
		return email;
	}

	public static boolean setemail(String email) {
		cfgEdit = getEditor();
		cfgEdit.putString("email", email);
		return (cfgEdit.commit());
	}

	public static String getqq() {
		cfg = getcfg();

		String qq = cfg.getString("qq", "");
		return qq;
	}

	public static boolean setqq(String qq) {
		cfgEdit = getEditor();
		cfgEdit.putString("qq", qq);
		return (cfgEdit.commit());
	}

	public static String getpetName() {
		cfg = getcfg();

		String petNames = cfg.getString("petNames", "");
		return petNames;
	}

	public static boolean setpetNames(String petNames) {
		cfgEdit = getEditor();
		cfgEdit.putString("petNames", petNames);
		return (cfgEdit.commit());
	}

	public static int getFlagUpdate() {
		cfg = getcfg();

		int flagUpdate = cfg.getInt("flagUpdate", 0);
		return flagUpdate;
	}

	public static boolean setFlagUpdate(int flagUpdate) {
		cfgEdit = getEditor();
		cfgEdit.putInt("flagUpdate", flagUpdate);
		return (cfgEdit.commit());
	}

	public static int getFlagHome() {
		cfg = getcfg();

		int flagHome = cfg.getInt("flagHome", 0);
		return flagHome;
	}

	public static boolean setFlagHome(int flagHome) {
		cfgEdit = getEditor();
		cfgEdit.putInt("flagHome", flagHome);
		return (cfgEdit.commit());
	}

	public static int getFlagCount() {
		cfg = getcfg();

		int flagCount = cfg.getInt("flagCount", 1);
		return flagCount;
	}

	public static boolean setFlagCount(int flagCount) {
		cfgEdit = getEditor();
		cfgEdit.putInt("flagCount", flagCount);
		return (cfgEdit.commit());
	}

	public static boolean setPresentCount(int count) {
		cfgEdit = getEditor();
		cfgEdit.putInt("PresentCount", count);
		return (cfgEdit.commit());
	}

	public static int getPresentCount() {
		cfg = getcfg();

		return cfg.getInt("PresentCount", 0);
	}

	public static boolean setPeriod(int period) {
		cfgEdit = getEditor();
		cfgEdit.putInt("Period", period);
		return (cfgEdit.commit());
	}

	public static int getPeriod() {
		cfg = getcfg();

		// Defaults to 3000 when never stored.
		return cfg.getInt("Period", 3000);
	}

	/**
	 * Removes every key in cfgInfo, including the terminal ID, login data and the cached APKCODE.
	 * The next getInitApkCode call therefore resolves the app code again from the asset or the
	 * default.
	 */
	public static void clearConfig() {
		cfgEdit = getEditor();
		cfgEdit.clear();
		cfgEdit.commit();
	}

	public static boolean setFlagWifi(boolean isWifi) {
		cfgEdit = getEditor();
		cfgEdit.putBoolean("isWifi", isWifi);
		return (cfgEdit.commit());
	}

	public static boolean getFlagWifi() {
		cfg = getcfg();

		return cfg.getBoolean("isWifi", false);
	}

	public static int getChatMessageCount(String sChatId) {
		cfg = getcfg();

		// Each chat gets its own key, such as "duihuaCount-42" for chat "42", which is separate
		// from the plain "duihuaCount" key of getDuihuaCount.
		int duihuaCount = cfg.getInt("duihuaCount-" + sChatId, 0);
		return duihuaCount;
	}

	public static boolean setChatMessageCount(String sChatId, int duihuaCount) {
		boolean y;
		cfgEdit = getEditor();

		// Applies the same clamp as setDuihuaCount, so -1 is stored as 0.
		if (duihuaCount < 0)
			duihuaCount = 0;

		cfgEdit.putInt("duihuaCount-" + sChatId, duihuaCount);
		y = cfgEdit.commit();
		return y;
	}

	public static void deleteChatMessageCount(String sChatId) {
		cfgEdit = getEditor();
		// After removal, getChatMessageCount returns its default of 0 for that chat.
		cfgEdit.remove("duihuaCount-" + sChatId);
		cfgEdit.commit();
	}
	
	public static final String DEFAULT_BASE_URL = null;
	/**
	 * DEFAULT_BASE_URL is null, so BASE_URL is read from the V8 config key "baseUrl" while the
	 * class loads. A non-null default would skip the lookup.
	 */
	public static final String BASE_URL = DEFAULT_BASE_URL == null?getV8Config("baseUrl"):DEFAULT_BASE_URL;
	
	public static final String DEFAULT_CA_URL = null;
	/**
	 * Follows the same rule as BASE_URL, using the config key "caUrl".
	 */
	public static final String CA_URL = DEFAULT_CA_URL == null?getV8Config("caUrl"):DEFAULT_CA_URL;

	public static final String CONFIG_VERSION_CODE = "2011052601";

	public static final int HISTORYR_ITEM_COUNT = 10;

	public static final int TOP_LOG_LEVEL = 4;
	
	// 更新标识
	public static final int Update_No = 0;
	public static final int Update_Yes = 1;
	
	public static final String VERSION_CODE_PER = "";
	
	public static final int LOGIN = 0;
	public static final int UN_LOGIN = 1;

	public static final String ALERT_TITLE = "提示";
	
	public static final int FLAG_0 = 0;
	public static final int FLAG_1 = 1;
	public static final int FLAG_2 = 2;
	
	public static final int FLAG_WB = 0;
	public static final int FLAG_BD = 1;
	public static final int FLAG_SC = 2;
		
	// 文件夹后缀
	public static final String FOLDER_SUF = "";
	
	// 服务名后缀
	public static final String SERVICE_NAME_SUF = "";

	public static final String clientType = "_main";
	
	// 自用账号
	public static final String Founder_User_Name = "demo_user";
	
	public static final String Founder_User_Password = "PASSWORD_PLACEHOLDER";
	
	public static final String trueClientType = "_main";
	
	/**
	 * 检验是否为游客
	 * 
	 * @return 是否为游客
	 */
	public static boolean isYouke() {
		boolean isYouke = false;

		String loginname = getLoginName();

		// A missing login name and an empty one both count as a visitor. getLoginName already
		// turns a missing key into "".
		if (loginname == null || "".equals(loginname)) {
			isYouke = true;
		}
		return isYouke;
	}
	
	/**
	 * 是否有最新通知和推荐的记录在数据库中
	 * @param isTrue
	 */
	public static void setHasReminder(boolean isTrue) {
		cfgEdit = getEditor();
		if (cfgEdit == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
		} else {
			cfgEdit.putBoolean("HasReminder", isTrue);
			cfgEdit.commit();
		}
	}
	
	/**
	 * 是否有最新通知和推荐的记录在数据库中
	 * @return
	 */
	public static boolean getHasReminder() {
		cfg = getcfg();
		// Both this null branch and a missing key return false.
		if (cfg == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			return false;
		}
		return cfg.getBoolean("HasReminder", false);
	}
	/**
	 * 设置个人中心的私信条数
	 * @param count
	 */
	public static void setSmsCount(String count) {

		cfgEdit = getEditor();

		if (cfgEdit == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
		} else {
			cfgEdit.putString("SmsCount", count);
			cfgEdit.commit();
		}
	}
	/**
	 * 获取个人中心的私信条数
	 * @return
	 */
	public static String getSmsCount() {
		cfg = getcfg();
		if (cfg == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			return "0";
		}
		// Counts are stored as strings and default to "0", not to an int.
		return cfg.getString("SmsCount", "0");
	}
	/**
	 * 保存朋友间应用数据条目
	 * @param count
	 */
	public static void setFriendAppCount(String count) {

		cfgEdit = getEditor();

		if (cfgEdit == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
		} else {
			cfgEdit.putString("FriendApp", count);
			cfgEdit.commit();
		}
	}
	/**
	 * 获取与朋友间应用的数据条目
	 * @return
	 */
	public static String getFriendAppCount() {
		cfg = getcfg();
		if (cfg == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			return "0";
		}
		return cfg.getString("FriendApp", "0");
	}
	/**
	 * 保存回复自己的数据条目
	 * @param count
	 */
	public static void setFeedReCount(String count) {

		cfgEdit = getEditor();

		if (cfgEdit == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
		} else {
			cfgEdit.putString("FeedRe", count);
			cfgEdit.commit();
		}
	}
	
	/**
	 * 获取回复自己的数据条目
	 * @return
	 */
	public static String getFeedReCount() {
		cfg = getcfg();
		if (cfg == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			return "0";
		}
		return cfg.getString("FeedRe", "0");
	}
	
	/**
	 * 保存@自己的微吧数据条目
	 * @param count
	 */
	public static void setFeedAtCount(String count) {

		cfgEdit = getEditor();

		if (cfgEdit == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
		} else {
			cfgEdit.putString("FeedAt", count);
			cfgEdit.commit();
		}
	}
	/**
	 * 获取@自己的微吧数据条目
	 * @return
	 */
	public static String getFeedAtCount() {
		cfg = getcfg();
		if (cfg == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			return "0";
		}
		return cfg.getString("FeedAt", "0");
	}
	
	/**
	 * 保存最近一条获取@自己微吧的时间
	 * @param date
	 */
	public static void setLatFeedAtDate(String date) {

		cfgEdit = getEditor();

		if (cfgEdit == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
		} else {
			cfgEdit.putString("LatGetFeedAtDate", date);
			cfgEdit.commit();
		}
	}
	/**
	 * 获取最近一条获取@自己微吧的时间
	 * @return
	 */
	public static String getLatFeedAtDate() {
		cfg = getcfg();
		if (cfg == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			return "0";
		}
		// The date is stored as an opaque string and defaults to "0" when absent.
		return cfg.getString("LatGetFeedAtDate", "0");
	}
	
	/**
	 * 保存最近一条获取回复自己微吧的时间
	 * @param date
	 */
	public static void setLatFeedReDate(String date) {

		cfgEdit = getEditor();

		if (cfgEdit == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
		} else {
			cfgEdit.putString("LatGetFeedDate", date);
			cfgEdit.commit();
		}
	}
	
	/**
	 * 获取最近一条获取回复自己微吧的时间
	 * @return
	 */
	public static String getLatFeedReDate() {
		cfg = getcfg();
		if (cfg == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			return "0";
		}
		return cfg.getString("LatGetFeedDate", "0");
	}
	
	/**
	 * 保存是否是session登录
	 * @param is
	 */
	public static void setIsSession(boolean is) {

		cfgEdit = getEditor();

		if (cfgEdit == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
		} else {
			// The key text "IsSeesion" must stay exactly as written, because changing it would
			// lose values already saved under it.
			cfgEdit.putBoolean("IsSeesion", is);
			cfgEdit.commit();
		}
	}
	
	/**
	 * 获取是否是session登录
	 * @return
	 */
	public static boolean getIsSession() {
		cfg = getcfg();
		if (cfg == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			return false;
		}
		return cfg.getBoolean("IsSeesion", false);
	}
	
	/**
	 * 保存sessionId
	 * @param id
	 */
	public static void setSessionId(String id) {

		cfgEdit = getEditor();

		if (cfgEdit == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
		} else {
			cfgEdit.putString("SessionId", id);
			cfgEdit.commit();
		}
	}
	
	/**
	 * 获取sessionId
	 * @return
	 */
	public static String getSessionId() {
		cfg = getcfg();
		if (cfg == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			return null;
		}
		// Unlike most string getters here, a missing session ID gives null rather than "".
		return cfg.getString("SessionId", null);
	}
	
	/**
	 * 设置我的关注数量
	 * @param count
	 */
	public static void setFollowCount(String count) {
		cfgEdit=getEditor();
		if(cfgEdit==null){
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
		}else{
			cfgEdit.putString("FollowCount1", count);
			cfgEdit.commit();
		}
	}
	
	/**
	 * 获取我的关注数量
	 * @return
	 */
	public static String getFollowCount(){
		cfg=getcfg();
		if(cfg==null){
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			return "0";
		}else{
			return cfg.getString("FollowCount1", "0");
		}
	}
	
	public static void setFansCount(String count) {
		cfgEdit=getEditor();
		if(cfgEdit==null){
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
		}else{
			cfgEdit.putString("FansCount1", count);
			cfgEdit.commit();
		}
	}
	
	public static String getFansCount(){
		cfg=getcfg();
		if(cfg==null){
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			return "0";
		}else{
			return cfg.getString("FansCount1", "0");
		}
	}
	
	public static void setMyFriendsCount(String count) {
		cfgEdit=getEditor();
		if(cfgEdit==null){
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
		}else{
			// The key "FriedsCount1" is shared with getMyFriendsCount and must match it exactly
			// for saved counts to be found.
			cfgEdit.putString("FriedsCount1", count);
			cfgEdit.commit();
		}
	}
	
	public static String getMyFriendsCount(){
		cfg=getcfg();
		if(cfg==null){
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			return "0";
		}else{
			return cfg.getString("FriedsCount1", "0");
		}
		
	}
	
	/**
	 * 处理是否是第一次点击 我
	 * 
	 * @param isFirst
	 */
	public static void setIsFirst(boolean isFirst) {
		cfgEdit=getEditor();
		if(cfgEdit==null){
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
		}else{
			cfgEdit.putBoolean("IsFirst111", isFirst);
			cfgEdit.commit();
		}
	}
	
	public static boolean getIsFirst(){
		cfg=getcfg();
		if(cfg==null){
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			return false;
		}else{
			// Defaults to true until setIsFirst(false) has been stored.
			return cfg.getBoolean("IsFirst111", true);
		}
	}
	
	public static void set1QiWenHao(String wenHao){
		cfgEdit=getEditor();
		if(cfgEdit==null){
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
		}else{
			cfgEdit.putString("1QiWenHao", wenHao);
			cfgEdit.commit();
		}
	}
	
	public static String get1QiWenHao(){
		cfg=getcfg();
		if(cfg==null){
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			return null;
		}else{
			// Returns null when the key was never written.
			return cfg.getString("1QiWenHao", null);
		}
	}
	/**
	 * 设置自己的绑定标识
	 * @param is
	 */
	
	public static void setBind2Sina(String is){
		cfgEdit=getEditor();
		if(cfgEdit==null){
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
		}else{
			cfgEdit.putString("SinaBind", is);
			cfgEdit.commit();
		}
	}
	
	public static String getBind2Sina(){
		cfg=getcfg();
		if(cfg==null){
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			return null;
		}else{
			return cfg.getString("SinaBind", null);
		}
	}
	
	public static void setBind2Renren(String is){
		cfgEdit=getEditor();
		if(cfgEdit==null){
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
		}else{
			cfgEdit.putString("RenrenBind", is);
			cfgEdit.commit();
		}
	}
	
	public static String getBind2Renren(){
		cfg=getcfg();
		if(cfg==null){
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			return null;
		}else{
			return cfg.getString("RenrenBind", null);
		}
	}
	
	public static void setBind2Tencent(String is){
		cfgEdit=getEditor();
		if(cfgEdit==null){
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
		}else{
			cfgEdit.putString("TencentBind", is);
			cfgEdit.commit();
		}
	}
	
	public static String getBind2Tencent(){
		cfg=getcfg();
		if(cfg==null){
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			return null;
		}else{
			return cfg.getString("TencentBind", null);
		}
	}
	
	public static void setSinaUId(String is){
		cfgEdit=getEditor();
		if(cfgEdit==null){
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
		}else{
			cfgEdit.putString("SinaUId", is);
			cfgEdit.commit();
		}
	}
	
	public static String getSinaUId(){
		cfg=getcfg();
		if(cfg==null){
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			return null;
		}else{
			// A missing key gives "" here, while the null-preferences branch above returns null.
			return cfg.getString("SinaUId", "");
		}
	}
	
	public static void setRenrenaUId(String is){
		cfgEdit=getEditor();
		if(cfgEdit==null){
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
		}else{
			cfgEdit.putString("RenrenUId", is);
			cfgEdit.commit();
		}
	}
	
	public static String getRenrenUId(){
		cfg=getcfg();
		if(cfg==null){
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			return null;
		}else{
			return cfg.getString("RenrenUId", null);
		}
	}

	public static int getPlatformId(){
		cfg=getcfg();
		if(cfg==null){
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			// FALSE is 0, so this branch returns the same value as a missing key.
			return FALSE;
		}else{
			return cfg.getInt("PlatformId", 0);
		}
	}
	
	public static void setPlatformId(int platformId){
		cfgEdit=getEditor();
		if(cfgEdit==null){
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
		}else{
			cfgEdit.putInt("PlatformId", platformId);
			cfgEdit.commit();
		}
	}
	
	public static boolean getLoginByOtherPlatform(){
		cfg=getcfg();
		if(cfg==null){
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			return false;
		}else{
			return cfg.getBoolean("OtherLogin", false);
		}
	}
	
	public static void setLoginByOtherPlatform(boolean is){
		cfgEdit=getEditor();
		if(cfgEdit==null){
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
		}else{
			cfgEdit.putBoolean("OtherLogin", is);
			cfgEdit.commit();
		}
	}
	
	/**
	 * 获取数据库路径
	 */
	public static String getDatabaseFile() {

		// Returns the app's databases directory with a trailing slash, not a single file.
		String sDB = MyApplication.getInstance().getApplicationInfo().dataDir
				+ "/databases/";
		return sDB;
	}
	
	public static boolean setTagLogin(int tagLogin) {
		cfgEdit = getEditor();

		cfgEdit.putInt("tagLogin", tagLogin);

		return (cfgEdit.commit());
	}
	
	public static int getTagLogin() {
		cfg = getcfg();

		// Defaults to 1, which is the value of UN_LOGIN.
		return cfg.getInt("tagLogin", 1);
	} 


	public static boolean setGivenContacts(ArrayList<AddressBook> contacts) {
		// A null list returns false and leaves the stored string unchanged.
		if(contacts != null) {
			cfgEdit =  getEditor();
			String tmp =  getGivenContacts();
			if(tmp == null) {
				// The first write starts with ";" and then adds name and phone pairs. One contact
				// "A" with phone "100" on an empty store gives ";A;100;". Later calls append again
				// without removing duplicates.
				tmp = ";";
			}
			
			for(AddressBook contact : contacts) {
				
				tmp +=  contact.getName() + ";" + contact.getPhone() +";";
			}
			
			cfgEdit.putString("GivenContacts", tmp);	
		   return (cfgEdit.commit());

	   } else {
		return false;
	   }
	}
   
	public static String getGivenContacts() {
		cfg = getcfg();
		return cfg.getString("GivenContacts", null);
		
   }

	public static boolean setContacts(ArrayList<String> ids) {
		if(ids != null) {
			cfgEdit =  getEditor();
			// getContacts never returns null, so an empty store starts from "". Ids "7" and "9"
			// then give "7;9;", appended after anything already stored.
			StringBuffer tmp =  getContacts();
			if(tmp == null) {
				tmp = new StringBuffer("");
			}
			
			for(String s : ids) {
				tmp.append(s).append(";");
			}
			
			cfgEdit.putString("Contacts", tmp.toString());			
			return (cfgEdit.commit());
		} else {
			return false;
		}
	}
   
	public static StringBuffer getContacts() {
		cfg = getcfg();
		
		// Wraps the stored text in a new buffer on each call, so changes to the buffer affect the
		// preference only after setContacts writes it back.
		return new StringBuffer(cfg.getString("Contacts", ""));
		
   }

	public static String getErrDesc(String rspCode) {		
		// The result starts with a comma so it can be appended to a message. For example, code
		// "0001" gives ",错误码为：0001".
		return "," + "错误码为：" + rspCode;
	}
	
	/**
	 * 设置广告自动转换的时间
	 * 
	 * @return
	 */
	public static boolean setAdsPeriod(long period) {

		cfgEdit = getEditor();
		if (cfgEdit == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			return false;
		}
		cfgEdit.putLong("AdsPeriod", period);

		return cfgEdit.commit();

	}

	/**
	 * 获取广告自动转换的时间
	 * 
	 * @return
	 */
	public static long getAdsPeriod() {

		cfg = getcfg();
		if (cfg == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			// This null branch returns 0, while a missing key returns 2000.
			return 0;
		}
		return cfg.getLong("AdsPeriod", 2000);
	}
	
	/**
	 * 设置新闻自动转换的时间
	 * 
	 * @return
	 */
	public static boolean setNewsPeriod(long period) {

		cfgEdit = getEditor();
		if (cfgEdit == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			return false;
		}
		cfgEdit.putLong("NewsPeriod", period);

		return cfgEdit.commit();

	}

	/**
	 * 获取新闻自动转换的时间
	 * 
	 * @return
	 */
	public static long getNewsPeriod() {

		cfg = getcfg();
		if (cfg == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			return 0;
		}
		// Defaults to 10000 when never stored. The null branch above returns 0.
		return cfg.getLong("NewsPeriod", 10000);
	}
	
	public static String getV8Config(String key) {
		// Runs during class loading for BASE_URL and CA_URL, so V8ConfigFile must be usable by
		// then.
		return V8ConfigFile.getInstance().getValue(key);
	}
	
	/**
	 * 获取是否更新过
	 * @return
	 */
	public static boolean getHasUpdated() {
		cfg = getcfg();
		if(cfg == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			return false;
		}
		// Defaults to true when never stored, while the null branch above returns false.
		return cfg.getBoolean("HasUpdated", true);
	} 
	
	public static void setHasUpdated(boolean is) {
		cfgEdit = getEditor();
		if(cfgEdit == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
		} else {
			cfgEdit.putBoolean("HasUpdated", is);
			cfgEdit.commit();
		}
	}
	/**
	 * 获取是否需要消息通知
	 * @return
	 */
	public static boolean getNoNotice() {
		cfg = getcfg();
		if(cfg == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			return false;
		}
		// Defaults to false, so notices stay on until setNoNotice(true) is stored.
		return cfg.getBoolean("NoNotice", false);
	} 
	
	public static void setNoNotice(boolean is) {
		cfgEdit = getEditor();
		if(cfgEdit == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
		} else {
			cfgEdit.putBoolean("NoNotice", is);
			cfgEdit.commit();
		}
	}
	
	/**
	 * 获取上一个版本号
	 * @return
	 */
	public static int getLastVersion() {
		cfg = getcfg();
		if(cfg == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			return 2019;
		}
		// Both the null branch and a missing key return 2019.
		return cfg.getInt("lastversion", 2019);
	} 
	
	public static void setLastVersion(int version) {
		cfgEdit = getEditor();
		if(cfgEdit == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
		} else {
			cfgEdit.putInt("lastversion", version);
			cfgEdit.commit();
		}
	}
	
	public static boolean getIsOtherPlatFormFirstLogin() {
		cfg = getcfg();
		if(cfg == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
			return false;
		}
		// Defaults to false, and the null-preferences branch also gives false.
		return cfg.getBoolean("IsOtherPlatFormFirstLogin", false);
	} 
	
	public static void setIsOtherPlatFormFirstLogin(boolean is) {
		cfgEdit = getEditor();
		if(cfgEdit == null) {
			LOG.LOG(4, LOGTAG, "获取配置文件句柄错误");
		} else {
			cfgEdit.putBoolean("IsOtherPlatFormFirstLogin", is);
			cfgEdit.commit();
		}
	}
}
