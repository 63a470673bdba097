/*
 * Stand-in for the UnionPay payment plugin host's resource link, which no registry serves: maps the
 * plugin's resource names to the app's R (get + type + resource name).
 */
package com.unionpay.upomp.lthj.link;

import com.rdweiba.main.R;

public class PluginLink {
	public static int getLayoutupomp_lthj_firstsplashland() { return R.layout.upomp_lthj_firstsplashland; }
	public static int getIdupomp_lthj_textview01() { return R.id.upomp_lthj_textview01; }
	public static int getIdupomp_lthj_textview02() { return R.id.upomp_lthj_textview02; }
	public static int getStringupomp_lthj_version() { return R.string.upomp_lthj_version; }
	public static int getRawupomp_lthj_resource_key() { return R.raw.upomp_lthj_resource_key; }
	public static int getRawupomp_lthj_cert_config() { return R.raw.upomp_lthj_cert_config; }
	public static int getDrawableupomp_lthj_add() { return R.drawable.upomp_lthj_add; }
	public static int getDrawableupomp_lthj_card_img() { return R.drawable.upomp_lthj_card_img; }
	public static int getDrawableupomp_lthj_logo_bar() { return R.drawable.upomp_lthj_logo_bar; }
	public static int getDrawableupomp_lthj_maintab_toolbar_bg() { return R.drawable.upomp_lthj_maintab_toolbar_bg; }
	public static int getDrawableupomp_lthj_progress_bg() { return R.drawable.upomp_lthj_progress_bg; }
	public static int getDrawableupomp_lthj_radio() { return R.drawable.upomp_lthj_radio; }
	public static int getDrawableupomp_lthj_radio_select() { return R.drawable.upomp_lthj_radio_select; }
	public static int getDrawableupomp_lthj_usedate_month() { return R.drawable.upomp_lthj_usedate_month; }
	public static int getDrawableupomp_lthj_usedate_year() { return R.drawable.upomp_lthj_usedate_year; }
	public static int getStringupomp_lthj_action_cmd_Empty_prompt() { return R.string.upomp_lthj_action_cmd_Empty_prompt; }
	public static int getStringupomp_lthj_action_cmd_Same_prompt() { return R.string.upomp_lthj_action_cmd_Same_prompt; }
	public static int getStringupomp_lthj_merchant_data_Same_prompt() { return R.string.upomp_lthj_merchant_data_Same_prompt; }
	public static int getStringupomp_lthj_merchantId_Empty_prompt() { return R.string.upomp_lthj_merchantId_Empty_prompt; }
	public static int getStringupomp_lthj_merchantId_Length_prompt() { return R.string.upomp_lthj_merchantId_Length_prompt; }
	public static int getStringupomp_lthj_merchantOrderId_Empty_prompt() { return R.string.upomp_lthj_merchantOrderId_Empty_prompt; }
	public static int getStringupomp_lthj_merchantOrderTime_Empty_prompt() { return R.string.upomp_lthj_merchantOrderTime_Empty_prompt; }
	public static int getStringupomp_lthj_merchantOrderTime_error_prompt() { return R.string.upomp_lthj_merchantOrderTime_error_prompt; }
	public static int getStringupomp_lthj_merchantXml_Format_prompt() { return R.string.upomp_lthj_merchantXml_Format_prompt; }
	public static int getStringupomp_lthj_merchantXml_ReadError_prompt() { return R.string.upomp_lthj_merchantXml_ReadError_prompt; }
	public static int getStringupomp_lthj_merchantXml_MD5Error_prompt() { return R.string.upomp_lthj_merchantXml_MD5Error_prompt; }
	public static int getStringupomp_lthj_merchantXml_HashFormat_prompt() { return R.string.upomp_lthj_merchantXml_HashFormat_prompt; }
}
