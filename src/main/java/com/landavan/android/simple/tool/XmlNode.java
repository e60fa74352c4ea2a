/*
 * Thin wrapper over a DOM Element for reading XML. The parse methods and parseString build a DOM
 * tree with a DocumentBuilder, with external entities turned off where the factory accepts that.
 * They keep only the root in element and null the document field on every exit. getChild,
 * getAttribute and getText read element directly, so it must be set first, while getChildren
 * returns an empty list without it. Each child is returned wrapped in a new XmlNode.
 */
package com.landavan.android.simple.tool;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlNode {
	private DocumentBuilderFactory factory = null;
	private DocumentBuilder builder = null;
	private Document document = null;
	/**
	 * A failed parse leaves this as it was, so check the boolean result rather than this field.
	 */
	public Element element = null;
	public XmlNode() {
	}
	public XmlNode(Element element) {
		this.element = element;
	}
	public String getText() {
		return getTextContent(element);
	}
	/**
	 * Joins only direct TEXT_NODE children, so CDATA sections and text inside nested elements are
	 * skipped: <a>x<b>y</b>z</a> gives "xz".
	 */
	public static String getTextContent(Node node) {
		NodeList childNodes = node.getChildNodes();
		int length = childNodes.getLength();
		StringBuffer returnValue = new StringBuffer();
		Node childNode;
		for (int i = 0; i < length; i++) {
			childNode = childNodes.item(i);
			if (childNode.getNodeType() != Node.TEXT_NODE)
				continue;
			returnValue.append(childNode.getNodeValue());
		}
		return returnValue.toString();
	}
	/**
	 * Returns true only when the stream parses into a document with a root element.
	 */
	public boolean parse(InputStream inputStream) {
		try {
			factory = DocumentBuilderFactory.newInstance();
			factory.setIgnoringElementContentWhitespace(true);
			// refuse external entities where the parser supports it
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
			}
			builder = factory.newDocumentBuilder();
			document = builder.parse(inputStream);
			element = document.getDocumentElement();
		} catch (SAXException e) {
			if (document != null && element != null) {
				document = null;
				builder = null;
				factory = null;
				return false;
			}
			document = null;
			return false;
		} catch (ParserConfigurationException e) {
			if (document != null && element != null) {
				document = null;
				builder = null;
				factory = null;
				return false;
			}
			document = null;
			return false;
		} catch (IOException e) {
			if (document != null && element != null) {
				document = null;
				builder = null;
				factory = null;
				return false;
			}
			document = null;
			return false;
		} catch (Throwable e) {
			if (document != null && element != null) {
				document = null;
				builder = null;
				factory = null;
				throw e;
			}
			document = null;
			return false;
		}
		// The document reference is dropped, but the tree stays reachable through element.
		if (document != null && element != null) {
			document = null;
			builder = null;
			factory = null;
			return true;
		} else {
			document = null;
			return false;
		}
	}
	/**
	 * Same steps as parse(InputStream), taking its input from an InputSource instead.
	 */
	public boolean parse(InputSource inputSource) {
		try {
			factory = DocumentBuilderFactory.newInstance();
			factory.setIgnoringElementContentWhitespace(true);
			// refuse external entities where the parser supports it
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
			}
			builder = factory.newDocumentBuilder();
			document = builder.parse(inputSource);
			element = document.getDocumentElement();
		} catch (SAXException e) {
			if (document != null && element != null) {
				document = null;
				builder = null;
				factory = null;
				return false;
			}
			document = null;
			return false;
		} catch (ParserConfigurationException e) {
			if (document != null && element != null) {
				document = null;
				builder = null;
				factory = null;
				return false;
			}
			document = null;
			return false;
		} catch (IOException e) {
			if (document != null && element != null) {
				document = null;
				builder = null;
				factory = null;
				return false;
			}
			document = null;
			return false;
		} catch (Throwable e) {
			if (document != null && element != null) {
				document = null;
				builder = null;
				factory = null;
				throw e;
			}
			document = null;
			return false;
		}
		if (document != null && element != null) {
			document = null;
			builder = null;
			factory = null;
			return true;
		} else {
			document = null;
			return false;
		}
	}
	public XmlNode getChild(String name) {
		// getElementsByTagName searches all descendants in document order, so with
		// <a><b><c/></b><c/></a> the nested c is returned; the result is null when there is no
		// match.
		NodeList childNodes = element.getElementsByTagName(name);
		int length = childNodes.getLength();
		if (length >= 1) {
			XmlNode child = new XmlNode();
			child.element = (Element) childNodes.item(0);
			return child;
		}
		return null;
	}
	public String getChildText(String name) {
		XmlNode child = this.getChild(name);
		// A missing child gives "" rather than null, so an absent child and empty text look the
		// same.
		if (child == null)
			return "";
		return child.getText();
	}
	public boolean parseString(String xmlString) {
		// A null or empty string returns false without touching element.
		if (xmlString != null && xmlString.length() > 0) {
			ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlString.getBytes());
			return parse(inputStream);
		} else
			return false;
	}
	public String getAttribute(String name) {
		String result = element.getAttribute(name);
		// DOM returns "" for an absent attribute; any null is mapped to "" as well.
		if (result == null)
			return "";
		else
			return result;
	}
	/**
	 * Unlike getChild, only direct children are scanned, and names match case-insensitively, so
	 * "Item" matches <item>.
	 */
	public XmlNodeList getChildren(String name) {
		Element xmlElement = element;
		NodeList innerNodeList = null;
		Element innerElement = null;
		XmlNodeList result = new XmlNodeList();
		if (xmlElement == null)
			return result;
		innerNodeList = xmlElement.getChildNodes();
		int length = innerNodeList.getLength();
		Node innerNode = null;
		for (int i = 0; i < length; i++) {
			innerNode = innerNodeList.item(i);
			if (innerNode == null || !(innerNode.getNodeName().equalsIgnoreCase(name)))
				continue;
			// A node that matched the name but is not an Element fails the cast and is skipped.
			try {
				innerElement = (Element) innerNode;
				result.add(new XmlNode(innerElement));
			} catch (Exception ex) {
				continue;
			}
		}
		return result;
	}
}
