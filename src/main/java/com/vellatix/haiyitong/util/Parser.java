/*
 * Parses a SOAP reply string as UTF-8 XML and returns the text of the first element whose tag name
 * is literally "ns:return". The factory is not namespace-aware, so the same element under another
 * prefix is not found. Any failure gives null: a null response, malformed XML, a rejected DOCTYPE,
 * or no matching element (item(0) is null).
 */
package com.vellatix.haiyitong.util;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;

/**
 * 简单soap解析器，仅解析<ns:return></ns:return>标签
 * 
 */
public class Parser {

	public static String parse(String response) {
		String result = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// reject DTDs so external entities cannot be resolved
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
				// feature not supported by this parser
			}
			DocumentBuilder builder;

			builder = factory.newDocumentBuilder();

			InputSource inSource = new InputSource(new ByteArrayInputStream(
					response.getBytes("utf-8")));

			result = builder.parse(inSource).getElementsByTagName("ns:return")
					.item(0).getTextContent();

		} catch (Exception e) {
		}
		return result;
	}
}
