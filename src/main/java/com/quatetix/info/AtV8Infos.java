/*
 * Serializable bean for one entry in the reader's user list (a name, an id and a type), each a
 * String stored and returned as set, with no checks or defaults.
 */
package com.quatetix.info;

import java.io.Serializable;

/**
* 智慧人生阅读器用户列表数据结构类
*/
public class AtV8Infos implements Serializable{
	// 智慧人生
	private String v8Name;
	// 智慧人生id
	private String v8Id;
	// 智慧人生类型
	private String v8Type;
	public String getV8Id()
	{
		return this.v8Id;
	}
	public void setV8Id(String v8Id)
	{
		this.v8Id = v8Id;
	}
	public String getV8Name() 
	{
		return this.v8Name;
	}
	public void setV8Name(String v8Name) {
		this.v8Name = v8Name;
	}
	public String getV8Type() {
		return this.v8Type;
	}
	public void setV8Type(String v8Type) {
		this.v8Type = v8Type;
	}
}
