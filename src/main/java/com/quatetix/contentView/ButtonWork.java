/*
 * A single no-argument callback that holds a screen's button handling.
 */
package com.quatetix.contentView;

/**
 * 界面按钮的统一处理
 */
public interface ButtonWork {
	void buttonWork();
}
