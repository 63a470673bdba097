/*
 * Stand-in for a class of the UnionPay payment plugin host, which no registry serves. The carriers'
 * APN user prefixes aren't known to the stand-in.
 */
package unnamed;

import com.unionpay.upomp.lthj.link.PluginLink;

public class PluginConstants {
	public static final String UNICOM_APN_USER = null;
	public static final String TELECOM_APN_USER = null;
	public static final int CERT_CONFIG_RES_ID = PluginLink.getRawupomp_lthj_cert_config();
}
