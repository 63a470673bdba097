/*
 * Bean for one search hit, holding an id, type, name, description, an associated user-type id with
 * its icon, and a resource type. Every value is a String stored as set.
 */
package com.quatetix.info;

/**
* 智慧人生搜索内容信息
*/
public class SearchInfo {
	
	
	
	//内容id
	private String m_sInfoId;
	//内容类型
	private String m_sInfoType;
	//内容名字（课文中文名）
	private String m_sName;
	//内容描述
	private String m_sDesc;
	//内容加入智慧人生id
	private String m_sV8UserType;
	//内容加入智慧人的图标
	private String m_sUserTypeIco;
	//内容所属资源类型
	private String m_sConsisType;
	
	public String getInfoId()
	{
		return this.m_sInfoId;
	}
	public void setInfoId(String mSInfoId)
	{
		this.m_sInfoId = mSInfoId;
	}
	public String getInfoType()
	{
		return this.m_sInfoType;
	}
	public void setInfoType(String mSInfoType)
	{
		this.m_sInfoType = mSInfoType;
	}
	public String getName()
	{
		return this.m_sName;
	}
	public void setName(String mSName)
	{
		this.m_sName = mSName;
	}
	public String getDesc()
	{
		return this.m_sDesc;
	}
	public void setDesc(String mSDesc)
	{
		this.m_sDesc = mSDesc;
	}
	/**
	 * Getters return null until the matching setter runs, because no field has a default.
	 */
	public String getV8UserType()
	{
		return this.m_sV8UserType;
	}
	public void setV8UserType(String  mSV8UserType)
	{
		this.m_sV8UserType = mSV8UserType;
	}
	public String getUserTypeIco()
	{
		return this.m_sUserTypeIco;
	}
	public void setUserTypeIco(String mSUserTypeIco)
	{
		this.m_sUserTypeIco = mSUserTypeIco;
	}
	/**
	 * Named ConsisType, unlike consistType in ObjectInfo, which matters for any reflection- or
	 * name-based mapping.
	 */
	public String getConsisType()
	{
		return this.m_sConsisType;
	}
	public void setConsisType(String mSConsisType)
	{
		this.m_sConsisType = mSConsisType;
	}
}
