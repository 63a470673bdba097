/*
 * Keeps a set of profile values in the private SharedPreferences file "mywbInfo", one key per
 * value, behind static getters and setters. Each getter looks the file up through MyApplication
 * and returns an empty string, 0, or for the signature a default text, when its key is absent.
 * Each setter writes one key and commits at once, returning commit's result. getV8Info copies most
 * stored values into a V8_Info when an id is saved, and clearMyWbInfo empties the file.
 */
package com.quatetix.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.quatetix.info.V8_Info;

public class MyWbInfo {	
	/**
	 * Key names are the literal strings written to the preferences file, so renaming one leaves
	 * values already saved under the old name unreachable.
	 */
	private static final String V8ID = "v8Id";
	private static final String V8USERID = "v8UserId";
	private static final String V8USERTYPE = "v8UserType";
	private static final String V8NAME = "v8Name";
	private static final String V8SIGN = "v8Sign";
	private static final String V8DESC = "v8Desc";
	private static final String V8ICO = "v8Ico";
	private static final String V8SCOPE = "v8Scope";
	private static final String V8TYPEICON = "v8TypeIcon";
	private static final String V8NICKNAME = "v8NickName";
	private static final String V8SEX = "v8Sex";
	private static final String V8TYPEID = "v8TypeId";
	private static final String V8ATTENCOUNT = "v8AttentCount";
	private static final String V8FANSCOUNT = "v8FansCount";
	private static final String V8FRIENDCOUNT = "v8FriendCount";
	/**
	 * Keys are case-sensitive, so this one must keep its capital V to reach counts already stored.
	 */
	private static final String V8GOODSCOUNT = "V8GoodsCount";
	/**
	 * The first-login flag lives under the key "flagFirstLogin" and is stored as a string, not a
	 * boolean, so callers compare text.
	 */
	private static final String V8IsFirstLogin = "flagFirstLogin";
	private static final String UserRole = "UserRole";
	private static final String HasImproved = "HasImproved";
	private static final String V8TrueName = "V8TrueName";
	
	/**
	 * The preferences field only keeps the last instance fetched and is reassigned on every getter
	 * call; setters use their own local editor, so nothing is cached across calls.
	 */
	private static SharedPreferences myWb;
	
	/**
	 * Every getter and setter goes through here, so the file name and MODE_PRIVATE, which keeps
	 * the file readable only by this app, are fixed in one place.
	 */
	private static SharedPreferences getmyWb(){
		return MyApplication.getInstance()
				.getSharedPreferences("mywbInfo", Context.MODE_PRIVATE);	
	}
	
	/**
	 * Returns a new editor on each call, so one setter's change is never batched with another's.
	 */
	private static SharedPreferences.Editor getEditor(){
		return getmyWb().edit();		
	}
	
	/**
	 * Returns "" when no id has been saved; getV8Info relies on that empty value to decide whether
	 * to fill its result.
	 */
	public static String getV8Id(){
		myWb = getmyWb();
		String value = myWb.getString(V8ID, "");
		return value;
	}
	
	public static String getV8TypeId(){
		myWb = getmyWb();
		String value = myWb.getString(V8TYPEID, "");
		return value;
	}
	
	public static String getV8UserId(){
		myWb = getmyWb();
		String value = myWb.getString(V8USERID, "");
		return value;
	}
	
	public static String getV8UserType(){
		myWb = getmyWb();
		String value = myWb.getString(V8USERTYPE, "");
		return value;
	}
	
	public static String getV8Name(){
		myWb = getmyWb();
		String value = myWb.getString(V8NAME, "");
		return value;
	}
	
	/**
	 * Fallback text returned by getV8Sign when no signature is stored, in place of the empty
	 * string the other getters use; it is public so callers can compare against it.
	 */
	public static final String Default_V8Sign = "\u60a8\u8fd8\u6ca1\u6709\u7f16\u8f91\u60a8\u7684\u5fae\u5427\u7b7e\u540d";
	public static String getV8Sign(){
		myWb = getmyWb();
		String value = myWb.getString(V8SIGN, Default_V8Sign);
		return value;
	}
	
	public static String getV8Ico(){
		myWb = getmyWb();
		String value = myWb.getString(V8ICO, "");
		return value;
	}
	
	public static String getV8Desc(){
		myWb = getmyWb();
		String value = myWb.getString(V8DESC, "");
		return value;
	}
	
	public static String getV8Scope(){
		myWb = getmyWb();
		String value = myWb.getString(V8SCOPE, "");
		return value;
	}
	
	public static String getV8TypeIcon(){
		myWb = getmyWb();
		String value = myWb.getString(V8TYPEICON, "");
		return value;
	}
	
	public static String getV8NickName(){
		myWb = getmyWb();
		String value = myWb.getString(V8NICKNAME, "");
		return value;
	}
	
	public static String getV8Sex(){
		myWb = getmyWb();
		String value = myWb.getString(V8SEX, "");
		return value;
	}
	
	/**
	 * Integer fields use getInt with 0 as the default; a key holding a string under this name
	 * would make getInt throw ClassCastException.
	 */
	public static int getV8AttentCount(){
		myWb = getmyWb();
		int value = myWb.getInt(V8ATTENCOUNT, 0);
		return value;
	}
	
	public static int getV8FriendCount(){
		myWb = getmyWb();
		int value = myWb.getInt(V8FRIENDCOUNT, 0);
		return value;
	}
	
	public static int getV8FansCount(){
		myWb = getmyWb();
		int value = myWb.getInt(V8FANSCOUNT, 0);
		return value;
	}
	
	public static int getV8GoodsCount(){
		myWb = getmyWb();
		int value = myWb.getInt(V8GOODSCOUNT, 0);
		return value;
	}
	
	public static String getV8TrueName(){
		myWb = getmyWb();
		String value = myWb.getString(V8TrueName, "");
		return value;
	}
	
	
	
	/**
	 * Like every setter here, makes one edit and calls commit, which writes on the calling thread
	 * and returns false if the write fails.
	 */
	public static boolean setV8TrueName(String sValue){
		SharedPreferences.Editor myWbEdit = getEditor();
		
		myWbEdit.putString(V8TrueName, sValue);
	    
		return myWbEdit.commit();
	}
	
	
	public static String getHasImproved(){
		myWb = getmyWb();
		String value = myWb.getString(HasImproved, "");
		return value;
	}
	
	public static boolean setHasImproved(String sValue){
		SharedPreferences.Editor myWbEdit = getEditor();
		
		myWbEdit.putString(HasImproved, sValue);
	    
		return myWbEdit.commit();
	}
	
	
	
	/**
	 * Role is free text; "" means none has been saved.
	 */
	public static String getUserRole(){
		myWb = getmyWb();
		String value = myWb.getString(UserRole, "");
		return value;
	}
	
	
	public static boolean setUserRole(String sValue){
		SharedPreferences.Editor myWbEdit = getEditor();
		
		myWbEdit.putString(UserRole, sValue);
	    
		return myWbEdit.commit();
	}
	
	
	
	/**
	 * An absent flag reads as "", not as a boolean false.
	 */
	public static String getV8IsFirstLogin(){
		myWb = getmyWb();
		String value = myWb.getString(V8IsFirstLogin, "");
		return value;
	}
	
	public static boolean setV8IsFirstLogin(String sValue){
		SharedPreferences.Editor myWbEdit = getEditor();
		
		myWbEdit.putString(V8IsFirstLogin, sValue);
	    
		return myWbEdit.commit();
	}
	
	
	public static boolean setV8Id(String sValue){
		SharedPreferences.Editor myWbEdit = getEditor();
		
		myWbEdit.putString(V8ID, sValue);
	    
		return myWbEdit.commit();
	}
	
	public static boolean setV8TypeId(String sValue){
		SharedPreferences.Editor myWbEdit = getEditor();
		
		myWbEdit.putString(V8TYPEID, sValue);
	    
		return myWbEdit.commit();
	}
	
	public static boolean setV8UserType(String sValue){
		SharedPreferences.Editor myWbEdit = getEditor();
		
		myWbEdit.putString(V8USERTYPE, sValue);
	    
		return myWbEdit.commit();
	}
	
	public static boolean setV8UserId(String sValue){
		SharedPreferences.Editor myWbEdit = getEditor();
		
		myWbEdit.putString(V8USERID, sValue);
	    
		return myWbEdit.commit();
	}
	
	public static boolean setV8Name(String sValue){
		SharedPreferences.Editor myWbEdit = getEditor();
		
		myWbEdit.putString(V8NAME, sValue);
	    
		return myWbEdit.commit();
	}
	
	public static boolean setV8Sign(String sValue){
		SharedPreferences.Editor myWbEdit = getEditor();
		
		myWbEdit.putString(V8SIGN, sValue);
	    
		return myWbEdit.commit();
	}
	
	public static boolean setV8Ico(String sValue){
		SharedPreferences.Editor myWbEdit = getEditor();
		
		myWbEdit.putString(V8ICO, sValue);
	    
		return myWbEdit.commit();
	}

	public static boolean setV8Desc(String sValue){
		SharedPreferences.Editor myWbEdit = getEditor();
		
		myWbEdit.putString(V8DESC, sValue);
	    
		return myWbEdit.commit();
	}
	
	public static boolean setV8Scope(String sValue){
		SharedPreferences.Editor myWbEdit = getEditor();
		
		myWbEdit.putString(V8SCOPE, sValue);
	    
		return myWbEdit.commit();
	}
	
	public static boolean setV8TypeIcon(String sValue){
		SharedPreferences.Editor myWbEdit = getEditor();
		
		myWbEdit.putString(V8TYPEICON, sValue);
	    
		return myWbEdit.commit();
	}
	
	public static boolean setV8NickName(String sValue){
		SharedPreferences.Editor myWbEdit = getEditor();
		
		myWbEdit.putString(V8NICKNAME, sValue);
	    
		return myWbEdit.commit();
	}
	
	public static boolean setV8Sex(String sValue){
		SharedPreferences.Editor myWbEdit = getEditor();
		
		myWbEdit.putString(V8SEX, sValue);
	    
		return myWbEdit.commit();
	}

	
	/**
	 * Counts are written with putInt to match the getInt reads; a putString under the same key
	 * would break the getters.
	 */
	public static boolean setV8AttentCount(int nValue){
		SharedPreferences.Editor myWbEdit = getEditor();
		
		myWbEdit.putInt(V8ATTENCOUNT, nValue);
	    
		return myWbEdit.commit();
	}
	
	public static boolean setV8FansCount(int nValue){
		SharedPreferences.Editor myWbEdit = getEditor();
		
		myWbEdit.putInt(V8FANSCOUNT, nValue);
	    
		return myWbEdit.commit();
	}
	
	public static boolean setV8FriendCount(int sValue){
		SharedPreferences.Editor myWbEdit = getEditor();
		
		myWbEdit.putInt(V8FRIENDCOUNT, sValue);
	    
		return myWbEdit.commit();
	}
	
	public static boolean setV8GoodsCount(int sValue){
		SharedPreferences.Editor myWbEdit = getEditor();
		
		myWbEdit.putInt(V8GOODSCOUNT, sValue);
	    
		return myWbEdit.commit();
	}

	/**
	 * Removes every key in the file, not only those named above, and discards commit's boolean
	 * result.
	 */
	public static void clearMyWbInfo(){
		SharedPreferences.Editor myWbEdit = getEditor();
		myWbEdit.clear();
		myWbEdit.commit();
	}
	
	/**
	 * With no saved id this returns an empty V8_Info without reading any other value.
	 */
	public static V8_Info getV8Info() {
		V8_Info info = new V8_Info() ;
		String v8Id = MyWbInfo.getV8Id() ;
		// Fans count, first-login flag, role, improvement flag and true name are not copied into
		// the result.
		if( v8Id != null && !v8Id.equals("")) {
			info.setV8Id(v8Id);
			info.setV8TypeId(MyWbInfo.getV8TypeId());
			info.setV8UserId(MyWbInfo.getV8UserId());
			info.setV8UserType(MyWbInfo.getV8UserType());
			info.setV8Name(MyWbInfo.getV8Name());
			// Sign falls back to Default_V8Sign, so the copy holds an empty signature only if ""
			// was saved explicitly.
			info.setV8Sign(MyWbInfo.getV8Sign());
			info.setV8Desc(MyWbInfo.getV8Desc());
			info.setV8Ico(MyWbInfo.getV8Ico());
			info.setV8Scope(MyWbInfo.getV8Scope());
			info.setV8NickName(MyWbInfo.getV8NickName());
			info.setV8TypeIcon(MyWbInfo.getV8TypeIcon());
			info.setSex(MyWbInfo.getV8Sex());
			// Counts become text by concatenation: a stored 12 becomes "12", and an absent count
			// becomes "0".
			info.setV8AttentCount(MyWbInfo.getV8AttentCount()+"");
			info.setV8GoodsCount(MyWbInfo.getV8GoodsCount()+"");
			info.setV8FriendCount(MyWbInfo.getV8FriendCount()+"");
		}
		return info;
	}
	
	
}
