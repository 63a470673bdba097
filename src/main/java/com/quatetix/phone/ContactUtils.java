/*
 * Reads the device's contacts through the ContentResolver and turns each phone number that passes
 * CheckNumber.checkPhoneNum into a Contact, so a person with several valid numbers yields several
 * entries. The public methods search by name, list without ordering, or list ordered by pinyin.
 * The ordered lists first ask the provider to sort on a display_pyname column; if that yields
 * nothing, they rerun the query and sort in memory with Cn2Spell and SortPY. The WithSelect
 * variants also drop ids found in the semicolon-separated list read from ConfigInfo at
 * construction.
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
import com.quatetix.utils.Cn2Spell;
import com.quatetix.utils.SortPY;

import java.util.ArrayList;

public class ContactUtils {

	private Context context;
	private ContentResolver resolver;
	/**
	 * Ids left out by the WithSelect methods. The field is only assigned in the constructor, so a
	 * changed config needs a new ContactUtils.
	 */
	private String[] getHasGiven;
	
	public ContactUtils(Context context) {
		this.context = context;
		this.resolver = context.getContentResolver();
		String tem = ConfigInfo.getContacts().toString();
		getHasGiven = tem.split(";");
	}
	
	/**
	 * Finds contacts whose display name contains name, then runs a second query for the phone rows
	 * of each contact flagged as having a number. It adds one Contact per valid number, with a
	 * null pinyin name; on an exception, the entries gathered so far are returned.
	 */
	public ArrayList<Contact> search(String name) {
		ArrayList<Contact> alist = new ArrayList<Contact>();
		Cursor phoneCursor=null;
		try {
			String queryCondition = "display_name like ?";// 条件，不区分大小写
			// The pattern is bound as an argument, but % or _ inside name still act as LIKE
			// wildcards; "an" matches both "Anna" and "Dan".
			phoneCursor = resolver.query(Contacts.CONTENT_URI, new String[] {
					Phone._ID, Phone.DISPLAY_NAME, Phone.HAS_PHONE_NUMBER },
					queryCondition, new String[] { "%" + name + "%" }, null);
			if (phoneCursor != null && phoneCursor.getCount() !=0) {
				phoneCursor.moveToFirst();
				do {
					String perName = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.DISPLAY_NAME));
					String perPyName = null;
					String perID = phoneCursor.getString(phoneCursor.getColumnIndex(Phone._ID));
					String HasPhone = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.HAS_PHONE_NUMBER));
					// The flag is read as a string and compared with "1"; contacts without a
					// number skip the second query.
					if (HasPhone.equals("1")) {
						// The contact id is appended into the selection, e.g. "contact_id = 42";
						// all columns are fetched though only NUMBER is read.
						Cursor c = resolver.query(CommonDataKinds.Phone.CONTENT_URI, null, CommonDataKinds.Phone.CONTACT_ID + " = " + perID, null, null);
						while (c.moveToNext()) {
							String perPhone = c.getString(c.getColumnIndex(CommonDataKinds.Phone.NUMBER));
							if (CheckNumber.checkPhoneNum(perPhone)) {
								Contact item=new Contact();
								item.setsName(perName);
								item.setsPhone(perPhone);
								item.setsId(perID);
								item.setsPYName(perPyName);
								alist.add(item);
							}
						}
						c.close();
					}
				} while (phoneCursor.moveToNext());
				phoneCursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (phoneCursor != null)
				phoneCursor.close();
		}
		return alist;
	}
	
	/**
	 * Queries the phone data table directly, so the provider drops rows with a null or empty name
	 * or number and each row is already a single number. The stored id is that data row's _id, not
	 * the contact's, and the order is whatever the provider returns.
	 */
	public ArrayList<Contact> getContactsNoSort()
	{
		ArrayList<Contact> alist=new ArrayList<Contact>();
		String[] PHONES_PROJECTION={
				Phone.NUMBER,
				
				Phone.DISPLAY_NAME,
				
				Phone._ID
				};
		Cursor phonesCursor=null;
		try
		{
			String condition="((" + Phone.DISPLAY_NAME + " NOTNULL) AND ("
					+ Phone.DISPLAY_NAME + " != '' ) AND ("
					+ Phone.NUMBER + " NOTNULL) AND ("
					+ Phone.NUMBER + " != ''))";
			phonesCursor= resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, condition,
					null, null);
			if(phonesCursor !=null && phonesCursor.getCount()!=0)
			{
				phonesCursor.moveToFirst();
				do
				{
					String perName=phonesCursor.getString(phonesCursor.getColumnIndex(Phone.DISPLAY_NAME));
					String perPyName=null;
					String perID=phonesCursor.getString(phonesCursor.getColumnIndex(Phone._ID));
					String perNumStr=phonesCursor.getString(phonesCursor.getColumnIndex(Phone.NUMBER));
					if(perNumStr !=null && CheckNumber.checkPhoneNum(perNumStr))
					{
						Contact item=new Contact();
						item.setsName(perName);
						item.setsPhone(perNumStr);
						item.setsId(perID);
						item.setsPYName(perPyName);
						alist.add(item);
					}			
				}while(phonesCursor.moveToNext());
				phonesCursor.close();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(phonesCursor != null)
				phonesCursor.close();
		}
		return alist;
		
	}
	

	/**
	 * Fallback for getContactsSorted: same query as getContactsNoSort, but each kept entry gets
	 * pinyin initials from Cn2Spell.converterToFirstSpell, and SortPY orders the list afterwards.
	 */
	private ArrayList<Contact> getContactsSorted2() {
		ArrayList<Contact> alist = new ArrayList<Contact>();
		String[] PHONES_PROJECTION = { Phone.NUMBER,

		Phone.DISPLAY_NAME,

		Phone._ID };
		Cursor phonesCursor = null;
		try {
			String condition = "((" + Phone.DISPLAY_NAME + " NOTNULL) AND ("
					+ Phone.DISPLAY_NAME + " != '' ) AND (" + Phone.NUMBER
					+ " NOTNULL) AND (" + Phone.NUMBER + " != ''))";
			phonesCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION,
					condition, null, null);
			if (phonesCursor == null || phonesCursor.getCount() == 0) {
				// Returning here still runs the finally block, so a non-null empty cursor is
				// closed; SortPY is skipped since nothing needs ordering.
				return alist;
			}
			phonesCursor.moveToFirst();
			do {
				String numStr = phonesCursor.getString(phonesCursor
						.getColumnIndex(Phone.NUMBER));
				if (numStr != null && CheckNumber.checkPhoneNum(numStr)) {
					String perName = phonesCursor.getString(phonesCursor
							.getColumnIndex(Phone.DISPLAY_NAME));
					String perID = phonesCursor.getString(phonesCursor.getColumnIndex(Phone._ID));
					String pyName=Cn2Spell.converterToFirstSpell(perName);
					Contact item = new Contact();
					item.setsName(perName);
					item.setsPhone(numStr);
					item.setsId(perID);
					item.setsPYName(pyName);
					alist.add(item);
				}
			} while (phonesCursor.moveToNext());
			phonesCursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (phonesCursor != null)
				phonesCursor.close();
		}
		// Also runs after a failure part way, ordering whatever rows were gathered.
		SortPY.sort(alist);
		return alist;
	}
	
	
	/**
	 * Asks the provider for a display_pyname column named by a literal string and sorts by it, so
	 * rows arrive ordered without Cn2Spell. If the query throws, the catch leaves the list empty.
	 */
	private ArrayList<Contact> getContactsSorted1() {
		ArrayList<Contact> alist = new ArrayList<Contact>();
		Cursor phonesCursor = null;
		String[] PHONES_PROJECTION = { Phone.NUMBER,

		Phone.DISPLAY_NAME,

		Phone._ID,

		"display_pyname"

		};
		try {
			String condition = "((" + Phone.DISPLAY_NAME + " NOTNULL) AND ("
					+ Phone.DISPLAY_NAME + " != '' ) AND (" + Phone.NUMBER
					+ " NOTNULL) AND (" + Phone.NUMBER + " != ''))";
			String sortOrder = "display_pyname asc";
			phonesCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION,
					condition, null, sortOrder);
			if (phonesCursor != null && phonesCursor.getCount() != 0) {
				phonesCursor.moveToFirst();
				do {
					String numStr = phonesCursor.getString(phonesCursor
							.getColumnIndex(Phone.NUMBER));
					if (numStr != null && CheckNumber.checkPhoneNum(numStr)) {
						String perName = phonesCursor.getString(phonesCursor
								.getColumnIndex(Phone.DISPLAY_NAME));
						String perPyName = phonesCursor.getString(phonesCursor
								.getColumnIndex("display_pyname"));
						String perID = phonesCursor
								.getString(phonesCursor
										.getColumnIndex(Phone._ID));
						Contact item = new Contact();
						item.setsName(perName);
						item.setsPhone(numStr);
						item.setsId(perID);
						item.setsPYName(perPyName);
						alist.add(item);
					}
				} while (phonesCursor.moveToNext());
				phonesCursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (phonesCursor != null)
				phonesCursor.close();
		}
		return alist;

	}

	/**
	 * Falls back to the in-memory sort when the provider-sorted list is empty, whether the query
	 * threw or no row passed the filters; in the second case the repeat query normally finds
	 * nothing either.
	 */
	public ArrayList<Contact> getContactsSorted() {
		ArrayList<Contact> alist = getContactsSorted1();
		if(alist == null || alist.size() ==0)
			alist = getContactsSorted2();
		return alist;
	}
	
	
	
	/**
	 * Like getContactsNoSort, but rows whose data _id is in getHasGiven are dropped before the
	 * number check.
	 */
	private ArrayList<Contact> getContactsNoSortWithSelect(){
		ArrayList<Contact> alist = new ArrayList<Contact>();
		String[] PHONES_PROJECTION = { Phone.NUMBER,

		Phone.DISPLAY_NAME,

		Phone._ID };
		Cursor phonesCursor = null;
		try {
			String condition = "((" + Phone.DISPLAY_NAME + " NOTNULL) AND ("
					+ Phone.DISPLAY_NAME + " != '' ) AND (" + Phone.NUMBER
					+ " NOTNULL) AND (" + Phone.NUMBER + " != ''))";

			phonesCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION,
					condition, null,null);
			if (phonesCursor != null && phonesCursor.getCount() != 0) {
				phonesCursor.moveToFirst();
				do {
					String perName = phonesCursor.getString(phonesCursor.getColumnIndex(Phone.DISPLAY_NAME));
					String perPyName=null;
					String perID = phonesCursor.getString(phonesCursor.getColumnIndex(Phone._ID));
					String perNumStr = phonesCursor.getString(phonesCursor.getColumnIndex(Phone.NUMBER));
					if(!hasGiven(perID))
					{
						if (perNumStr != null
								&& CheckNumber.checkPhoneNum(perNumStr)) {
							Contact item = new Contact();
							item.setsName(perName);
							item.setsPhone(perNumStr);
							item.setsId(perID);
							item.setsPYName(perPyName);
							alist.add(item);
						}	
					}
				} while (phonesCursor.moveToNext());
				phonesCursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return alist;
		
	}
	
	
	private ArrayList<Contact> getContactsSorted2WithSelect() {
		ArrayList<Contact> alist = new ArrayList<Contact>();
		String[] PHONES_PROJECTION = { Phone.NUMBER,

		Phone.DISPLAY_NAME,

		Phone._ID };
		Cursor phonesCursor = null;
		try {
			String condition = "((" + Phone.DISPLAY_NAME + " NOTNULL) AND ("
					+ Phone.DISPLAY_NAME + " != '' ) AND (" + Phone.NUMBER
					+ " NOTNULL) AND (" + Phone.NUMBER + " != ''))";
			phonesCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION,
					condition, null, null);
			if (phonesCursor == null || phonesCursor.getCount() == 0) {
				return alist;
			}
			phonesCursor.moveToFirst();
			do {
				String perID = phonesCursor.getString(phonesCursor
						.getColumnIndex(Phone._ID));
				String numStr = phonesCursor.getString(phonesCursor
						.getColumnIndex(Phone.NUMBER));
				// continue in a do-while jumps to the moveToNext() condition, so a skipped row
				// still advances the cursor instead of looping on it.
				if(hasGiven(perID))
					continue;
				if (numStr != null && CheckNumber.checkPhoneNum(numStr)) {
					String perName = phonesCursor.getString(phonesCursor
							.getColumnIndex(Phone.DISPLAY_NAME));
					String pyName=Cn2Spell.converterToFirstSpell(perName);
					Contact item = new Contact();
					item.setsName(perName);
					item.setsPhone(numStr);
					item.setsId(perID);
					item.setsPYName(pyName);
					alist.add(item);
				}
			} while (phonesCursor.moveToNext());
			phonesCursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (phonesCursor != null)
				phonesCursor.close();
		}
		SortPY.sort(alist);
		return alist;
	}
	
	
	/**
	 * Provider-sorted variant that excludes configured ids; the entries keep display_pyname order
	 * because rows are only dropped, never reordered.
	 */
	private ArrayList<Contact> getContactsSorted1WithSelect() {
		ArrayList<Contact> alist = new ArrayList<Contact>();
		Cursor phonesCursor = null;
		String[] PHONES_PROJECTION = { Phone.NUMBER,

		Phone.DISPLAY_NAME,

		Phone._ID,

		"display_pyname"

		};
		try {
			String condition = "((" + Phone.DISPLAY_NAME + " NOTNULL) AND ("
					+ Phone.DISPLAY_NAME + " != '' ) AND (" + Phone.NUMBER
					+ " NOTNULL) AND (" + Phone.NUMBER + " != ''))";
			String sortOrder = "display_pyname asc";
			phonesCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION,
					condition, null, sortOrder);
			if (phonesCursor != null && phonesCursor.getCount() != 0) {
				phonesCursor.moveToFirst();
				do {
					String perID = phonesCursor
							.getString(phonesCursor
									.getColumnIndex(Phone._ID));
					String numStr = phonesCursor.getString(phonesCursor
							.getColumnIndex(Phone.NUMBER));
					if(hasGiven(perID))
						continue;
					if (numStr != null && CheckNumber.checkPhoneNum(numStr)) {
						String perName = phonesCursor.getString(phonesCursor
								.getColumnIndex(Phone.DISPLAY_NAME));
						String perPyName = phonesCursor.getString(phonesCursor
								.getColumnIndex("display_pyname"));
						
						Contact item = new Contact();
						item.setsName(perName);
						item.setsPhone(numStr);
						item.setsId(perID);
						item.setsPYName(perPyName);
						alist.add(item);
					}
				} while (phonesCursor.moveToNext());
				phonesCursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (phonesCursor != null)
				phonesCursor.close();
		}
		return alist;

	}
	
	

	/**
	 * Same empty-result fallback as getContactsSorted, applied to the variants that exclude
	 * configured ids.
	 */
	public ArrayList<Contact> getContactsSortedWithSelect() {
		ArrayList<Contact> alist = getContactsSorted1WithSelect();
		if(alist == null || alist.size() ==0)
			alist = getContactsSorted2WithSelect();
		return alist;
	}
	
	/**
	 * Linear scan with exact, case-sensitive equality: with the list ["12","40"], "40" matches but
	 * "4" and " 40" do not.
	 */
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
