/*
 * Keeps a quadrilateral as four Point objects owned by this instance. The constructor allocates
 * them once, updateVertexs overwrites their coordinates, and encloseRectangle derives axis-aligned
 * bounds from them.
 */
package com.Zaltero.Native;

/**
 * 一个链接的四边形区域及其动作句柄。调用方重用同一个点数组，所以这里总是深拷贝。
 */
public class LinkArea {
	public Point[] vertexs = new Point[4];
	public int actionAddress;

	public LinkArea(Point[] quad, int actionAddress) {
		for (int i = 0; i < 4; i++) {
			vertexs[i] = new Point();
		}
		updateVertexs(quad);
		this.actionAddress = actionAddress;
	}

	/**
	 * The quad passed in must have at least four non-null points; only the first four are read.
	 */
	public void updateVertexs(Point[] quad) {
		for (int i = 0; i < 4; i++) {
			vertexs[i].copy(quad[i]);
		}
	}

	/** 四个顶点的外接矩形 */
	public Rectangle encloseRectangle() {
		// Bounds start at the first vertex. Vertices (0,5), (4,1), (3,8) and (1,2) give left 0,
		// top 1, right 4 and bottom 8.
		Rectangle r = new Rectangle(vertexs[0].x, vertexs[0].y, vertexs[0].x, vertexs[0].y);
		for (Point p : vertexs) {
			r.left = Math.min(r.left, p.x);
			r.top = Math.min(r.top, p.y);
			r.right = Math.max(r.right, p.x);
			r.bottom = Math.max(r.bottom, p.y);
		}
		return r;
	}
}
