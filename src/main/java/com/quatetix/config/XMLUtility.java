/*
 * Null-tolerant DOM helpers that find a named direct child or read a node's first-child value.
 */
package com.quatetix.config;

import org.w3c.dom.Node;

public class XMLUtility
{
	public static Node getChileNodeByName(Node node,String sChileNodeName)
	{		
		if(node!=null)
		{
			Node nChild = node.getFirstChild();

			while(nChild!=null)
			{
				if (nChild.getNodeName().equals(sChileNodeName))
				{
					return nChild;
				}

				nChild = nChild.getNextSibling();
			}
			
			return null;
		}
		else
		{
			return null;
		}
	}
	
	public static String getNodeValue(Node node)
	{
		if(node!=null&&node.getFirstChild()!=null)
		{
			// For <retCode>200</retCode> this returns "200", because an element's own node value
			// is null.
			return node.getFirstChild().getNodeValue();
		}

		return null;
	}
}
