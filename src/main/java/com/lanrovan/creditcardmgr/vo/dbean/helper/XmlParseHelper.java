package com.lanrovan.creditcardmgr.vo.dbean.helper;

import org.w3c.dom.Node;

/**
 * Reads the text of an element of the database config assets.
 */
final class XmlParseHelper {
	private XmlParseHelper(){}

	/** The trimmed text inside the node, or null for no node. */
	static String getNodeValue(Node node) {
		if (node == null) {
			return null;
		}
		String text = node.getTextContent();
		return text == null ? null : text.trim();
	}
}
