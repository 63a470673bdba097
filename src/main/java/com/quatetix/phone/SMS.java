/*
 * Opens the messaging app's compose screen addressed to the book's phone with SMSBody prefilled,
 * without sending; NEW_TASK lets a non-Activity context start it, and a missing handler is only
 * logged.
 */
package com.quatetix.phone;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class SMS {
	private final static String LOGTAG = "in the class SMS";
	public static void sendSMS(Context context,AddressBook book,String SMSBody){
		String smsUri = "smsto:" + book.getPhone();
		Uri uri = Uri.parse(smsUri);
		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("sms_body", SMSBody);//短信内容
		try{
			context.startActivity(intent);
		}catch(ActivityNotFoundException e){
			Log.e(LOGTAG, "sendSMS fail");
		}
	}
}
