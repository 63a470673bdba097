/*
 * One stroke, stored as an ordered array of points.
 */
package com.Zaltero.Native;

/**
 * 铅笔批注的一笔。
 */
public class Line {
	public Point[] points;
}
