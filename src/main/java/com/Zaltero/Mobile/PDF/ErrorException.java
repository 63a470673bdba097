package com.Zaltero.Mobile.PDF;

/**
 * 服务器给出错误应答(不是 200)时 NetLoaderHelper 抛出。
 */
public class ErrorException extends Exception {
	public ErrorException(String message) {
		super(message);
	}
}
