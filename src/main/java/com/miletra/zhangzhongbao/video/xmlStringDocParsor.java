package com.miletra.zhangzhongbao.video;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Parses a recorder reply into an XML document; text that is no XML gives an empty
 * &lt;LinkReturn/&gt; document.
 */
public class xmlStringDocParsor {

	public Document getDomElement(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			try {
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
				doc.appendChild(doc.createElement("LinkReturn"));
				return doc;
			} catch (Exception e2) {
				throw new IllegalStateException(e2);
			}
		}
	}
}
