/*
 * Holds parsed update metadata and answers queries about it. The data is a list of version
 * entries, the newest reader version and two minimum-version strings, filled through the setters
 * and addUpdateVersionBean. The must-update threshold is the larger of the two minimums, and each
 * lookup method returns the first list entry whose vid equals the chosen version. Versions are
 * compared lexicographically with String.compareTo, so "1.2" sorts below "1.3".
 */
package com.Zaltero.Mobile.PDF;

import java.util.ArrayList;
import java.util.List;

public class UpdateInfoBean {
	public PushInfoList pushInfoList;
	private List<UpdateVersionBean> versionInfoList;
	private String xmlVersion;
	private String xmlMinReaderVersion;
	private String readerNewestMustUpdateVersion;
	private String readerNewestVersion;

	public UpdateInfoBean()
	{
		pushInfoList = new PushInfoList();
		versionInfoList = new ArrayList<UpdateVersionBean>();
	}

	/**
	 * Null beans are dropped. Duplicates are kept, and the lookups below return the first entry
	 * that matches.
	 */
	public void addUpdateVersionBean(UpdateVersionBean bean)
	{
		if(null!=bean)
		{
			versionInfoList.add(bean);
		}
	}

	public void setXmlVersion(String xmlVer)
	{
		xmlVersion = xmlVer;
	}

	public void setXmlMinReaderVersion(String xmlVer)
	{
		xmlMinReaderVersion = xmlVer;
	}

	public void setReaderNewestMustUpdateVersion(String ver)
	{
		readerNewestMustUpdateVersion=ver;
	}

	public void setReaderNewestVersion(String ver) {
		readerNewestVersion = ver;
	}

	/**
	 * Returns null when readerNewestVersion is unset or when no non-null entry has a matching vid.
	 */
	public UpdateVersionBean getNewestVersionInfo()
	{
		UpdateVersionBean retBean = null;

		if (versionInfoList == null) return retBean;
		int length = versionInfoList.size();
		String readerNewestVer = readerNewestVersion;
		if (readerNewestVer == null) return retBean;

		for (int i = 0; i < length; i++)
		{
			UpdateVersionBean bean = versionInfoList.get(i);

			if (bean == null) continue;

			if (readerNewestVer.equals(bean.vid))
			{
				retBean = bean;
				return retBean;
			}

		}

		return retBean;
	}

	public UpdateVersionBean getTheNewestMustUpdateVersionInfo()
	{
		UpdateVersionBean retBean = null;

		if (versionInfoList == null) return retBean;
		int length = versionInfoList.size();

		String mustUpdateVer = getTheNewestMustUpdateVersion();
		if (mustUpdateVer == null) return retBean;

		for (int i = 0; i < length; i++)
		{
			UpdateVersionBean bean = versionInfoList.get(i);

			if (bean == null) continue;

			if (mustUpdateVer.equals(bean.vid))
			{
				retBean = bean;
				return retBean;
			}

		}

		return retBean;
	}

	/**
	 * Picks the higher of the two minimums and treats a null as absent. For example, xml "2.0"
	 * with reader "2.1" gives "2.1". Equal values return the reader value, and if both are null
	 * the result is null.
	 */
	public String getTheNewestMustUpdateVersion()
	{
		if(xmlMinReaderVersion == null)
			return readerNewestMustUpdateVersion;
		else 
		{
			if(readerNewestMustUpdateVersion == null)
				return xmlMinReaderVersion;
			else 
			{
				if( xmlMinReaderVersion.compareTo(readerNewestMustUpdateVersion) <= 0)
					return readerNewestMustUpdateVersion;
				else
					return xmlMinReaderVersion;
			}
		}
	}

	/**
	 * True only when the version sorts strictly below the threshold, for example "1.9" against
	 * "2.0". A null version or a missing threshold gives false.
	 */
	public boolean currentReaderMustUpdate(String readerVersion)
	{
		if(readerVersion==null)
			return false;
		String mustUpdateVer=getTheNewestMustUpdateVersion();
		if(mustUpdateVer==null)
			return false;
		if(readerVersion.compareTo(mustUpdateVer) < 0)
			return true;
		return false;
	}

	public boolean currentReaderCanUpdate(String readerVersion)
	{
		// The same strict comparison against readerNewestVersion, so an equal version gives false.
		if(readerVersion==null || readerNewestVersion== null)
			return false;
		if(readerVersion.compareTo(readerNewestVersion) < 0)
			return true;
		return false;
	}
}
