package com.Zaltero.Native;

/**
 * 本地调用的输出参数：句柄或计数写入 mRecieveValue，0 表示没有。
 */
public class Reciever {
	public int mRecieveValue = 0;
}
