/*
 * Lazy view of one bookmark in a document's native outline tree. A node holds only its native
 * address and depth; the title and destination page are fetched on first request and then cached.
 * New nodes are built from a parent (its first child) or from a sibling (the next sibling). Each
 * factory returns null when the native call fails or yields address 0, so callers can walk the
 * tree until they get null. Every native query goes through the BaseDocument passed to the method.
 */
package com.Zaltero.Native;

public class BookMarkNode {
	/**
	 * Top-level entries are at 0. A child is one level deeper than its parent, and siblings share
	 * the same level.
	 */
	public int nodeLevel = 0;
	private int DestPage = -1;
	private Point pagePosition = null;
	private String bookMarktitle = null;
	private int nodeAddress = 0;
	
	private BookMarkNode()
	{
		bookMarktitle = null;
		DestPage = -1;
		nodeAddress = 0;
	}
	
	/**
	 * Returns a node with address 0, so title and page queries return null and -1 without touching
	 * a document.
	 */
	public static BookMarkNode CreateEmptyNodeForLiubin()
	{
		BookMarkNode b = new BookMarkNode();
		return b;
	}
	
	public static BookMarkNode CreateFromParentBookMark(BaseDocument baseDocument,BookMarkNode parentNode)
	{
		if(baseDocument == null)
			return null;
		BookMarkNode node = new BookMarkNode();
		int returnValue = 0;
		Reciever recieve = new Reciever();
		int parentAddress = 0;
		// A null parent keeps address 0, which asks for the first top-level entry at level 0. A
		// parent at level 2 gives a child at level 3.
		if(parentNode != null)
		{
			parentAddress = parentNode.nodeAddress;
		}
		returnValue = baseDocument.BookMarkGetFirstChild(parentAddress, recieve);
		if(returnValue == 0 && recieve.mRecieveValue != 0)
		{
			node.nodeLevel = parentNode==null?0:parentNode.nodeLevel+1;
			node.nodeAddress = recieve.mRecieveValue;
		}
		else
		{
			node = null;
		}
		return node;
	}

	public static BookMarkNode CreateFromSiblingBookMark(BaseDocument baseDocument,BookMarkNode siblingNode)
	{
		if(baseDocument == null || siblingNode == null)
			return null;
		BookMarkNode node = new BookMarkNode();
		int returnValue = 0;
		Reciever recieve = new Reciever();
		int siblingAddress = 0;
		if(siblingNode != null)
		{
			siblingAddress = siblingNode.nodeAddress;
		}
		returnValue = baseDocument.BookMarkGetNextSibling(siblingAddress, recieve);
		if(returnValue == 0 && recieve.mRecieveValue != 0)
		{
			node.nodeLevel = siblingNode.nodeLevel;
			node.nodeAddress = recieve.mRecieveValue;
		}
		else
		{
			node = null;
		}
		return node;
	}
	
	public String getBookMarkTitle(BaseDocument baseDocument)
	{
		// A cached title is returned even when a different document is passed.
		if(this.bookMarktitle != null)
			return bookMarktitle;
		if(nodeAddress == 0||baseDocument==null)
			return null;
		bookMarktitle = baseDocument.BookMarkGetTitle(nodeAddress);
		if(bookMarktitle == null)
		{
			return null;
		}
		bookMarktitle = bookMarktitle.trim();
		return bookMarktitle;
	}
	
	public int getBookMarkDestPage(BaseDocument baseDocument)
	{
		// Only values of 0 or more count as cached, so a stored negative page is fetched again on
		// the next call.
		if(this.DestPage >= 0)
			return DestPage;
		if(nodeAddress == 0||baseDocument==null)
			return -1;
		int returnValue = 0;
		Reciever recieve = new Reciever();
		returnValue = baseDocument.BookMarkGetPage(nodeAddress, recieve);
		if(returnValue != 0)
		{
			return -1;
		}
		this.DestPage = recieve.mRecieveValue;
		return DestPage;
	}
	
	public Point getBookMarkPagePosition(BaseDocument baseDocument)
	{
		return null;
	}
	
	@Override
	public String toString() {
		return "BookMarkNode["+bookMarktitle
		+",nodeLevel "+nodeLevel
		+",DestPage "+DestPage
		+",pagePosition "+pagePosition+"]";
	}
	
	/**
	 * Checks for a first child without building a node. The call's status is ignored and only the
	 * received address is tested.
	 */
	public boolean hasChild(BaseDocument baseDocument)
	{
		if(nodeAddress == 0)
			return false;
		Reciever recieve = new Reciever();
		baseDocument.BookMarkGetFirstChild(nodeAddress, recieve);
		return (recieve.mRecieveValue!=0);
	}
}
