package com.Zaltero.Native;

/**
 * GetCharInfo 的输出参数。
 */
public class CharInfo {
}
