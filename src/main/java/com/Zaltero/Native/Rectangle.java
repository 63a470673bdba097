/*
 * A mutable integer rectangle with left, top, right and bottom edges, passed to the native methods
 * of PDFNativeClass and convertible to an Android Rect. Its emptiness, intersection and
 * containment checks assume top is less than bottom and left is less than right for a non-empty
 * rectangle.
 */
package com.Zaltero.Native;

import android.graphics.Rect;

@SuppressWarnings("all")
public class Rectangle
{
	/**
	 * The fields are public and not validated, so an inverted rectangle can be stored; isEmpty
	 * reports it as empty.
	 */
	public int left,top,right,bottom;
	public Rectangle()
	{
		left = top = right = bottom = 0;
	}
	public Rectangle(int l,int t,int r,int b)
	{
		left = l;
		top  = t;
		right = r;
		bottom = b;
	}
	/**
	 * A null ref throws NullPointerException, and so does a null argument to copy.
	 */
	public Rectangle(Rectangle ref)
	{
		left = ref.left;
		top = ref.top;
		right = ref.right;
		bottom = ref.bottom;
	}
	public void copy(Rectangle ref)
	{
		left = ref.left;
		top = ref.top;
		right = ref.right;
		bottom = ref.bottom;
	}
	public String toString()
	{
		return String.format("com.Foxit.Native.Rectangle[ltrb](%d,%d,%d,%d)", left, top, right, bottom);
	}
	/**
	 * A rectangle is empty when its width or height is zero or negative, for example (5,5,5,10)
	 * has zero width.
	 */
	public boolean isEmpty()
	{
		return right<=left ||bottom<=top;
	}
	
	/**
	 * The result takes the larger top and left and the smaller bottom and right. For example,
	 * (0,0,10,10) and (5,5,20,20) give (5,5,10,10).
	 */
	public static Rectangle IntersectionRect(Rectangle rect1,Rectangle rect2)
	{
	    if(rect1==null ||rect2==null)
	        return null;

	    Rectangle intersecttedRect = new Rectangle();
	    intersecttedRect.top    = rect1.top>rect2.top?rect1.top:rect2.top;
	    intersecttedRect.bottom = rect1.bottom>rect2.bottom?rect2.bottom:rect1.bottom;
	    intersecttedRect.left   = rect1.left>rect2.left?rect1.left:rect2.left;
	    intersecttedRect.right  = rect1.right>rect2.right?rect2.right:rect1.right;		    

	    // A zero-area overlap returns null, so rectangles that only touch, such as (0,0,10,10) and
	    // (10,0,20,10), have no intersection.
	    if (intersecttedRect.top>=intersecttedRect.bottom ||intersecttedRect.left>=intersecttedRect.right)
	        return null;
	    return intersecttedRect;
	}
	
	
	public boolean ValuesEqual(Rectangle rect)
	{
		if(rect==null)
			return false;
		return  left  == rect.left
				&& right == rect.right
				&& top  == rect.top
				&& bottom == rect.bottom;
	}
	
	/**
	 * The comparison is inclusive, so a rectangle contains itself.
	 */
	public boolean Contains(Rectangle child)
	{
		if(child==null)
		    return false;

		return child.left>=left && child.right<=right && child.top>=top && child.bottom<=bottom;
	}
	
	/**
	 * All four edges count as inside, so the point (10,10) lies within (0,0,10,10).
	 */
	public boolean Contains(Point p)
	{
		if(p==null)
			return false;
		return p.x >= left && p.x <= right && p.y >= top && p.y <= bottom;
	}
	
	/**
	 * This adds the offsets to opposite edges in pairs, so the size is unchanged.
	 */
	public void move(int x,int y)
	{
		left += x;
		right += x;
		bottom += y;
		top += y;
	}
	
	/**
	 * Each call returns a new Rect, so changing it does not affect this rectangle.
	 */
	public Rect toAndroidRect()
	{
		return new Rect(left,top,right,bottom);
	}
}
