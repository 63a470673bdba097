/*
 * Reads contacts from the Contacts table and expands each contact flagged as having a number into
 * one Contact per phone number that passes CheckNumber.checkPhoneNum. Each listing method first
 * opens the shared cursor field with readContacts1, which requests a pinyin column and sorted
 * order, or with readContacts2, which does not. It records which one succeeded, so the pinyin
 * column is read only when present. getOtherContacts and getOtherTotalContacts page through
 * contacts using the index field, which persists across calls. Failures and empty results return
 * null, except in search.
 */
package com.quatetix.phone;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.quatetix.config.ConfigInfo;
import com.quatetix.utils.CheckNumber;

import java.util.ArrayList;

public class ReadContacts {

	/**
	 * Replaced by every listing call through readContacts1 or readContacts2, then closed when that
	 * call finishes.
	 */
	private Cursor cursor;
	private String log="ReadContacts";
	private ContentResolver resolver;
	/**
	 * Count of contact rows already consumed by the paging methods; both advance this one counter
	 * and nothing resets it.
	 */
	private int index=0;
	private String[] getHasGiven;
	
	public ReadContacts(Context context){
		resolver=context.getContentResolver();
		String tem = ConfigInfo.getContacts().toString();
		getHasGiven = tem.split(";");
	}
	
	//读取时排序（按拼音）
	private boolean readContacts1(){
		// Returns false only when the query throws; a null cursor still returns true and is
		// handled by the caller.
		try{
			cursor=resolver.query(Contacts.CONTENT_URI, 
						new String[] { Phone._ID, Phone.DISPLAY_NAME, "display_pyname", Phone.HAS_PHONE_NUMBER }, 
						null, null,
						"display_pyname asc");
		 }catch(Exception e){
			 e.printStackTrace();
			 return false;
		 }
		  return true;
	}
	
	//读取时不排序
	private boolean readContacts2(){
		try{
			cursor=resolver.query(Contacts.CONTENT_URI, 
					new String[] { Phone._ID, Phone.DISPLAY_NAME, Phone.HAS_PHONE_NUMBER },
					null, null, null);
		 }catch(Exception e){
			 e.printStackTrace();
			 return false;
		 }
		 return true;
	}
	
	//获取总联系人
	public ArrayList<Contact> getTotalContacts(){
		 // Needed because readContacts2's projection lacks display_pyname, for which
		 // getColumnIndex would return -1.
		 boolean hasPyname=true;
		if(!readContacts1())
		{
			hasPyname=false;
			System.out.println(log+" readContacts1 is null");
			if(!readContacts2())
			{
				System.out.println(log+" readContacts1 is null");
				return null;
			}
		}
		 String perName,perPyName,perID,HasPhone;
		 ArrayList<Contact> alist;
			// A null or empty cursor gives the caller null, not an empty list.
			if(cursor !=null && cursor.getCount() !=0)
			{
				alist=new ArrayList<Contact>();
			}
			else
			{
				System.out.println(log+" cursor is null");
				if(cursor !=null)
					cursor.close();
				return null;
			}
			try{
			 cursor.moveToFirst();
			 do{
				 perName=cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
				 perPyName=null;
				 if(hasPyname)
				 {
					 perPyName=cursor.getString(cursor.getColumnIndex("display_pyname"));
				 }
				 perID=cursor.getString(cursor.getColumnIndex(Phone._ID));
				 HasPhone=cursor.getString(cursor.getColumnIndex(Phone.HAS_PHONE_NUMBER));
				 // A contact with two valid numbers produces two entries sharing name, pinyin name
				 // and id.
				 if(HasPhone.equals("1"))
				 {
					 Cursor phoneCursor = resolver.query(
								CommonDataKinds.Phone.CONTENT_URI,
								null,
								CommonDataKinds.Phone.CONTACT_ID + " = " + perID,
								null,
								null);
					 while(phoneCursor.moveToNext())
					 {
						String perPhone= phoneCursor.getString(phoneCursor
									.getColumnIndex(CommonDataKinds.Phone.NUMBER));
					
						if(CheckNumber.checkPhoneNum(perPhone))
						{
							Contact item=new Contact();
							item.setsName(perName);
							item.setsPhone(perPhone);
							item.setsId(perID);
							item.setsPYName(perPyName);
							alist.add(item);
						}
					 }
					 phoneCursor.close();
				 }
			 }while(cursor.moveToNext());
			 cursor.close();
			}
			catch(Exception e){
				e.printStackTrace();
				return null;
			}
		return alist;
	}
	
	/**
	 * Returns the next batch, starting at the first contact not yet consumed and skipping ids in
	 * getHasGiven. i counts added entries and is checked only before each contact, so with num=10
	 * the loop stops once 11 or more entries exist, and the last contact may add several.
	 */
	public ArrayList<Contact> getOtherContacts(int num){
		boolean hasPyname=true;
		if(!readContacts1())
		{
			hasPyname=false;
			if(!readContacts2())
			{
				return null;
			}
		}
		 String perName,perPyName,perID,HasPhone;
		 ArrayList<Contact> alist;
			if(cursor !=null && cursor.getCount() !=0)
			{
				alist=new ArrayList<Contact>();
			}
			else
			{
				if(cursor !=null)
					cursor.close();
				return null;
			}
			try{
			 // A fresh cursor sits before the first row, so move(index) lands on row index-1 and
			 // moveToNext() reads row index; with index=5, the sixth contact comes first.
			 cursor.move(index);
			 int i=0;
			 while(cursor.moveToNext()){
				 // The break precedes index++, so the unprocessed contact is read first on the
				 // next call.
				 if(i>num)
					 break;
				 index++;
				 perName=cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
				 perPyName=null;
				 if(hasPyname)
				 {
					 perPyName=cursor.getString(cursor.getColumnIndex("display_pyname"));
				 }
				 perID=cursor.getString(cursor.getColumnIndex(Phone._ID));
				 HasPhone=cursor.getString(cursor.getColumnIndex(Phone.HAS_PHONE_NUMBER));
				 if(HasPhone.equals("1"))
				 {
					 Cursor phoneCursor = resolver.query(
								CommonDataKinds.Phone.CONTENT_URI,
								null,
								CommonDataKinds.Phone.CONTACT_ID + " = " + perID,
								null,
								null);
					 while(phoneCursor.moveToNext())
					 {
						String perPhone= phoneCursor.getString(phoneCursor
									.getColumnIndex(CommonDataKinds.Phone.NUMBER));
				
						if(CheckNumber.checkPhoneNum(perPhone))
						{
							// Excluded ids do not count toward i, but their contact row still
							// advanced index.
							if(hasGiven(perID))
							{
								continue;
							}
							Contact item=new Contact();
							item.setsName(perName);
							item.setsPhone(perPhone);
							item.setsId(perID);
							item.setsPYName(perPyName);
							alist.add(item);
							i++;
						}
					 }
					 phoneCursor.close();
				 }
			 }
			 cursor.close();
			}
			catch(Exception e){
				// index keeps the rows already consumed even though this batch is discarded.
				e.printStackTrace();
				cursor.close();
				return null;
			}
		return alist;
	}
	
	/**
	 * Same paging as getOtherContacts and on the same index, but with no getHasGiven exclusion, so
	 * alternating the two continues wherever either stopped.
	 */
	public ArrayList<Contact> getOtherTotalContacts(int num){
		boolean hasPyname=true;
		if(!readContacts1())
		{
			hasPyname=false;
			if(!readContacts2())
			{
				return null;
			}
		}
		 String perName,perPyName,perID,HasPhone;
		 ArrayList<Contact> alist;
			if(cursor !=null && cursor.getCount() !=0)
			{
				alist=new ArrayList<Contact>();
			}
			else
			{
				if(cursor !=null)
					cursor.close();
				return null;
			}
			try{
			 cursor.move(index);
			 int i=0;
			 while(cursor.moveToNext()){
				 if(i>num)
					 break;
				 index++;
				 perName=cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
				 perPyName=null;
				 if(hasPyname)
				 {
					 perPyName=cursor.getString(cursor.getColumnIndex("display_pyname"));
				 }
				 perID=cursor.getString(cursor.getColumnIndex(Phone._ID));
				 HasPhone=cursor.getString(cursor.getColumnIndex(Phone.HAS_PHONE_NUMBER));
				 if(HasPhone.equals("1"))
				 {
					 Cursor phoneCursor = resolver.query(
								CommonDataKinds.Phone.CONTENT_URI,
								null,
								CommonDataKinds.Phone.CONTACT_ID + " = " + perID,
								null,
								null);
					 while(phoneCursor.moveToNext())
					 {
						String perPhone= phoneCursor.getString(phoneCursor
									.getColumnIndex(CommonDataKinds.Phone.NUMBER));
				
						if(CheckNumber.checkPhoneNum(perPhone))
						{
							Contact item=new Contact();
							item.setsName(perName);
							item.setsPhone(perPhone);
							item.setsId(perID);
							item.setsPYName(perPyName);
							alist.add(item);
							i++;
						}
					 }
					 phoneCursor.close();
				 }
			 }
			 cursor.close();
			}
			catch(Exception e){
				e.printStackTrace();
				cursor.close();
				return null;
			}
		return alist;
	}

	/**
	 * Same name-substring lookup as ContactUtils.search; returns an empty list rather than null
	 * when nothing matches or a query fails.
	 */
	public ArrayList<Contact> search(String name){
			ArrayList<Contact> alist = new ArrayList<Contact>();
			Cursor phoneCursor = null;
			Cursor c = null;
			try{
				String queryCondition = "display_name like ?";//条件，不区分大小写
				phoneCursor = resolver.query(Contacts.CONTENT_URI,
						new String[] { Phone._ID, Phone.DISPLAY_NAME, Phone.HAS_PHONE_NUMBER }, queryCondition, new String[] { "%" + name + "%" }, null);
				if(phoneCursor != null && phoneCursor.getCount() !=0){
					phoneCursor.moveToFirst();
					do{
						String perName = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.DISPLAY_NAME));
						String perPyName = null;
						String perId = phoneCursor.getString(phoneCursor.getColumnIndex(Phone._ID));
						String HasPhone = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.HAS_PHONE_NUMBER));
						if(HasPhone.equals("1")){
							c = resolver.query(CommonDataKinds.Phone.CONTENT_URI, null, CommonDataKinds.Phone.CONTACT_ID + " = " + perId, null, null);
							while(c.moveToNext()){
								String perPhone = c.getString(c.getColumnIndex(CommonDataKinds.Phone.NUMBER));
								if(CheckNumber.checkPhoneNum(perPhone)){
									Contact item=new Contact();
									item.setsName(perName);
									item.setsPhone(perPhone);
									item.setsId(perId);
									item.setsPYName(perPyName);
									alist.add(item);
								}
							}
							c.close();
						}
					}while(phoneCursor.moveToNext());
					phoneCursor.close();
				}
			}catch(Exception e){
				e.printStackTrace();
				// Closes an inner cursor the exception may have left open; the outer cursor is
				// closed after the try on every path.
				if(c != null)
					c.close();
			}
			if(phoneCursor != null)
				phoneCursor.close();
		return alist;
	}
	
	private boolean hasGiven(String id)
	{
		for(String s:getHasGiven)
		{
			if(s.equals(id))
				return true;
		}
		return false;
	}
}
