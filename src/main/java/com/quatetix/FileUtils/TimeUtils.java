/*
 * Converts between "yyyyMMddHHmmss" strings, epoch milliseconds and Calendar objects, and renders
 * elapsed time as short Chinese relative labels. All relative labels go through getTimeDesc, which
 * takes seconds. isExist uses the calendar helpers to decide whether a daily scheduled reminder
 * has come due since the last one.
 */
package com.quatetix.FileUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
	/**
	 * These constants count seconds, not milliseconds: 60, 3600 and 86400; isExist multiplies by
	 * 1000 to compare with millisecond times.
	 */
	public static final long MIN_MILLION=60;
	public static final long HOUR_MILLION=60*MIN_MILLION;
	public static final long DAY_MILLION=24*HOUR_MILLION;
	/**
	 * Under 60, negatives included, gives "刚刚". Otherwise integer division picks the unit: 150
	 * gives "2分钟前", 7200 gives "2小时前", and 86400 or more gives null.
	 */
	public static String getTimeDesc(long seconds){
		String str="";
		if(seconds<MIN_MILLION){
			str="刚刚";
		}else {
			long aa=0;
			if(seconds<HOUR_MILLION){
				//显示分钟
				aa=seconds/(long)MIN_MILLION;
				str="分钟前";
			}else {
					if(seconds>=HOUR_MILLION&&seconds<DAY_MILLION){
					//显示小时
					aa=seconds/(long)HOUR_MILLION;
					str="小时前";
				}else {
					if(seconds>=DAY_MILLION){
						return null;
					}
				}
			}
			str=aa+str;
		}
		return str;
	}
	public static String getTimeDesc(String seconds){
		long lms=0;
		try {
			// An unparsable string leaves 0, which yields "刚刚".
			lms=Long.parseLong(seconds);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return getTimeDesc(lms);
	}
	/**
	 * 转换时间
	 */
	public static String strToDate(String strDate) {
		String updateTime = "";
		// Null or unparsable input is swallowed and yields "", and the output format drops the
		// year.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			Date date = df.parse(strDate);
			SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
			updateTime = sdf.format(date);

		} catch (Exception e) {

		}
		return updateTime;
	}
	/**得到当前时间
     */
    public static String getCurrentString(){
    	SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		return sDateFormat.format(Calendar.getInstance().getTime());
    	
    }
   
    /**将"yyyyMMddHHmmss"格式的时间转换为"yyyy-MM-dd HH:mm:ss"格式
     */
    public static String getCurrentString2(String t){
    	SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// Unparsable input becomes 0 ms through getLongMs, so the epoch instant is formatted in
		// the local time zone.
		return sDateFormat.format(getLongMs(t));
    	
    }
    public static Calendar getCalendar(){
    	Calendar c1 = Calendar.getInstance();
    	Date date = c1.getTime(); 
    	return c1;
    }
   public static Date getCalendarByStr(String time){
    	
    	DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
    	Date date = null;
		try {
			// The return value stays null when parsing fails, and getLongMs turns that into 0.
			date = format.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	Calendar c1 = Calendar.getInstance();
    	if (date != null) {
    		c1.setTime(date);
    	}
    	return date;
    }
   /**
    * 将字符串"yyyyMMddHHmmss"转换为long
    */
   public static long getLongMs(String time){
	   Date date=getCalendarByStr(time);
	   long s=0l;
	   if(date!=null){
		   s=date.getTime();
	   }
	   return s;
   }
    public static String getTimeDes2(String time){
    	long millionSeconds=0;
    	try {
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			millionSeconds = sdf.parse(time).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	// A failed parse leaves 0, so the elapsed time counts from the epoch and the result is
    	// null.
    	return getTimeDesc((System.currentTimeMillis()-millionSeconds)/1000);
    }
    /**
     * 
     * @param time "HH:mm"
     */
    public static Calendar getCalendarBySimStr(String time){
    	
    	DateFormat format = new SimpleDateFormat("HH:mm");
    	Date date = null;
		try {
			date = format.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	Calendar c1 = Calendar.getInstance();
    	// Only hour and minute survive from the parse; the date is then set to today, giving
    	// today's occurrence of that clock time.
    	c1.setTime(date);
    	
    	Calendar today=TimeUtils.getCalendar();
    	int year=today.get(Calendar.YEAR);
    	int month=today.get(Calendar.MONTH);
    	int day=today.get(Calendar.DATE);
    	
    	c1.set(year,month,day);
    	return c1;
    }
    
    /**判断当前是否需要提醒
     * @param time1 上次提醒的时间
     * @param times 计划提醒时间
     */
    public static boolean isExist( String time1,ArrayList<String> times){
    	long long_time=0;
    	// A null or literal "null" last time becomes 0, so any slot that has already passed counts
    	// as due.
    	if(time1!=null&&!time1.equals("null")){
    		long_time=getLongMs(time1);
    	}
    	
    	long long_ctime=System.currentTimeMillis();
    	for(String time:times){
    		
    		Calendar c1 = TimeUtils.getCalendarBySimStr(time);
    		long long_time1=c1.getTimeInMillis();
    		
    		// Both today's and yesterday's occurrence are tested so a slot missed late in the day
    		// still fires after midnight. E.g. slot "08:00", now 09:00, last reminder 07:30 today:
    		// today's 08:00 lies between them, so true; with the last reminder at 08:05, both
    		// occurrences are earlier than it, so false.
    		long long_time2=long_time1-DAY_MILLION*1000L;//前一天的同一时间
    		if((long_time1<long_ctime&&long_time1>long_time)||(long_time2<long_ctime&&long_time2>long_time)){
    			return true;
    		}
    	}
    	return false;
    }
    /**
     * 将时间转换为yyyy年MM月dd日格式
     * @param date 时间 格式yyyyMMddHHmmss
     */
    public static String SubscriptionDate(String date){
    	// Needs at least eight characters and uses the year, month and day digits only.
    	return date.substring(0, 4) + "年"
		+ date.substring(4, 6)
		+ "月" + date.substring(6, 8)
		+ "日";
    }
    /**
     * 获取要显示的时间描述
     * @param time 当前反馈对象的发表时间
     */
    public static String getTimeDescForNew(String time){
    	// time must be epoch milliseconds as a decimal string; Long.valueOf throws
    	// NumberFormatException otherwise, and that is not caught here.
    	long timelong=Long.valueOf(time);
    	return TimeUtils.getTimeDesc((System.currentTimeMillis()-timelong)/1000);
    }
}
