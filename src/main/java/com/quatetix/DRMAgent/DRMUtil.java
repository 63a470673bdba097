/*
 * Static helpers with no shared state: timestamped logging, big-endian number and string reads
 * from byte arrays, lowercase hex encoding, and a check of the current time against an optional
 * start/end window. log calls getDateString, and checkRODisplayTime parses both bounds through
 * convertStringTimeToDate before comparing.
 */
package com.quatetix.DRMAgent;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DRMUtil
{
	public static String g_sDRMLogTag = "DRMLOG";
	
	public static void log(String sLog)
	{
		Log.i(g_sDRMLogTag, "[" + getDateString() + "]" + sLog);
	}

	public static String getDateString() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String sDate = sDateFormat.format(Calendar.getInstance().getTime());
		return sDate;
	}
	
	public static byte readByteFromByteArray(byte[] bytes, int nOffset)
	{
		return bytes[nOffset];
	}
	
	/**
	 * Reads two bytes big-endian, masking each with 0xFF so it adds as unsigned; {0x01, 0x02}
	 * gives 258, and results stay within 0..65535.
	 */
	public static int readShortFromByteArray(byte[] bytes, int nOffset)
	{
		int ret = 0;
		int len = 2;
		
		for(int i = 0; i < len; i++)
		{
			ret <<= 8;
			ret += (bytes[nOffset+i]&0xFF);
		}
		
		return ret;
	}

	/**
	 * Same loop over four bytes; a first byte of 0x80 or more lands in the sign bit, so {0xFF,
	 * 0xFF, 0xFF, 0xFF} gives -1.
	 */
	public static int readInt32FromByteArray(byte[] bytes, int nOffset)
	{
		int ret = 0;
		int len = 4;
		
		for(int i = 0; i < len; i++)
		{
			ret <<= 8;
			ret += (bytes[nOffset+i]&0xFF);
		}
		
		return ret;
	}
	
	public static long readLongFromByteArray(byte[] bytes, int nOffset)
	{
		long ret = 0;
		int len = 8;
		
		for(int i = 0; i < len; i++)
		{
			ret <<= 8;
			ret += (bytes[nOffset+i]&0xFF);
		}
		
		return ret;
	}
	
	public static String readStringFromByteArray(byte[] bytes, int nOffset, int len)
	{
		return new String(bytes, nOffset, len);
	}
	
	public static String toHexString(byte[] bData)
	{
		StringBuffer byteHexSB = new StringBuffer();
		for (int i=0; i < bData.length; i++)
		{
			// Masking keeps the value within 0..255, so byte 0x0A yields "a", which is padded to
			// "0a" below; the output has two characters per byte.
			String tmpStr = new String(Integer.toHexString(bData[i]&0xFF));
			if (tmpStr.length() == 1)
				tmpStr = '0' + tmpStr;
			byteHexSB.append(tmpStr);
		}
		return byteHexSB.toString();
	}
	
	
	public static int checkRODisplayTime(String sStartTime, String sEndTime)
	{
		int ret = 0;
		Date curDate = Calendar.getInstance().getTime();
		
		Date startDate = convertStringTimeToDate(sStartTime);
		Date endDate = convertStringTimeToDate(sEndTime);
		
		// Both bounds absent gives 0, start after end gives -131075, now before start gives
		// -131073, now after end gives -131074; a null bound skips its own check.
		if(startDate == null && endDate == null)
		{
			return 0;
		}
		else if(startDate != null && endDate != null && startDate.after(endDate))
		{
			return -131075;
		}
		else
		{
			if(sStartTime != null && curDate.before(startDate))
			{
				return -131073;
			}
			else if(sEndTime != null && curDate.after(endDate))
			{
				return -131074;
			}
		}
		
		
		return ret;
	}
	
	private static Date convertStringTimeToDate(String time)
	{
		if(time == null)
			return null;
		
		// The Z is matched as a literal, so the text is read in the default time zone; on a parse
		// failure this Date, the current time, is returned.
		Date date = new Date();
		
		SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		
		try
		{
			date = isoDateFormat.parse(time);
		}
		catch(Exception e)
		{
			
		}
		
		
		return date; 
	}
}
