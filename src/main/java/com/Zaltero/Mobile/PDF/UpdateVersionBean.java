/*
 * Holds the vid attribute of one version element from update.xml.
 */
package com.Zaltero.Mobile.PDF;

/**
 * 更新信息里的一个版本。
 */
public class UpdateVersionBean {
	public String vid;
}
