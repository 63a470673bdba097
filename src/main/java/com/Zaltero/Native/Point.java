/*
 * Mutable integer point; copy overwrites this point in place, so a shared instance keeps its
 * identity.
 */
package com.Zaltero.Native;

/**
 * 整数坐标点，本地代码直接读写 x、y。
 */
public class Point {
	public int x, y;

	public Point() {
	}

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void copy(Point p) {
		x = p.x;
		y = p.y;
	}

	public String toString() {
		return "Point(" + x + "," + y + ")";
	}
}
