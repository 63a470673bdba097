/*
 * Sorts DH_ChatInfo objects newest first by last message date parsed as a long, placing entries
 * with no date ahead of dated ones.
 */
package com.quatetix.chat;

import com.quatetix.info.chat.DH_ChatInfo;
import com.quatetix.log.LOG;

import java.util.Comparator;

public class ChatInfoComparator  implements Comparator {
	private String LOGTAG = ChatInfoComparator.class.getSimpleName() ;
	@Override
	public int compare(Object arg0, Object arg1) {
		DH_ChatInfo oInfo1 = (DH_ChatInfo) arg0;
		DH_ChatInfo oInfo2 = (DH_ChatInfo) arg1;
		String sDate1 = oInfo1.getM_sLastMessageDate() ;
		String sDate2 = oInfo2.getM_sLastMessageDate() ;
		LOG.LOG(4, LOGTAG , "Date1 : " + sDate1) ;
		LOG.LOG(4, LOGTAG , "Date2 : " + sDate2) ;
		if(sDate1 == null && sDate2 == null)
			return 0 ;
				if(sDate1 == null)
					return -1 ;
		if(sDate2 == null) 
			return 1 ;
		// A non-numeric date throws NumberFormatException here, ending the sort.
		long lDate1 = Long.valueOf(sDate1).longValue() ;
		long lDate2 = Long.valueOf(sDate2).longValue() ;
		// Dates "200" and "100" give -1, so "200" sorts first.
		return lDate1 > lDate2 ? -1 : (lDate1 == lDate2 ? 0 : 1) ;
	}

}
