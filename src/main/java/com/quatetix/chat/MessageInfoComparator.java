/*
 * Sorts DH_MessageInfo objects in ascending order of message id, read as a decimal long, so lower
 * ids come first.
 */
package com.quatetix.chat;

import com.quatetix.info.chat.DH_MessageInfo;
import com.quatetix.log.LOG;

import java.util.Comparator;

public class MessageInfoComparator implements Comparator {
	private String LOGTAG = MessageInfoComparator.class.getSimpleName() ;
	@Override
	public int compare(Object arg0, Object arg1) {
		DH_MessageInfo oInfo1 = (DH_MessageInfo)arg0 ;
		DH_MessageInfo oInfo2 = (DH_MessageInfo)arg1 ;
		String sMessageId1 = oInfo1.getM_sMessageId() ;
		String sMessageId2 = oInfo2.getM_sMessageId() ;
		LOG.LOG(4, LOGTAG, "sMessageId1 : " + sMessageId1) ;
		LOG.LOG(4, LOGTAG, "sMessageId2 : " + sMessageId2) ;
		// A null or non-numeric id throws NumberFormatException from compare.
		long lSend1 = Long.valueOf(sMessageId1).longValue() ;
		long lSend2 = Long.valueOf(sMessageId2).longValue() ;
		// Ids "7" and "12" give -1, so "7" comes first.
		return lSend1 > lSend2 ? 1 : (lSend1 < lSend2 ? -1 : 0) ;
	}

}
