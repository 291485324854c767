/*
 * Callbacks for XML parsing: element values, element attributes, body text, and unzipping text
 * that takes an error flag.
 */
package com.velrotro.httpclient;

import com.velrotro.httpclient.exception.ParseError;

import org.xml.sax.Attributes;

public interface XmlContentHandler {

    void parser(String localName, String value);

    void parser(String qName, Attributes attr);

    void setContent(String text) throws ParseError;

    String unZip(String text, boolean onError);
}
