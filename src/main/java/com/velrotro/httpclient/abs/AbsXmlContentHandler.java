/*
 * Base for XML content handlers: setContent hands the text to an XmlHelper built around this
 * handler, unZip inflates data with DeflateUtils only when asked, and parser is an empty hook for
 * subclasses to fill.
 */
package com.velrotro.httpclient.abs;

import com.velrotro.httpclient.XmlContentHandler;
import com.velrotro.httpclient.exception.ParseError;
import com.velrotro.httpclient.utils.DeflateUtils;
import com.velrotro.httpclient.utils.XmlHelper;

import org.xml.sax.Attributes;

public abstract class AbsXmlContentHandler implements XmlContentHandler {
    
    protected XmlHelper xmlHelper = new XmlHelper(this);

    @Override
    public void setContent(String str) throws ParseError {
        xmlHelper.setContent(str);
    }

    @Override
    public String unZip(String data, boolean isZip) {
        // When isZip is false the data comes back unchanged.
        if (isZip) {
            return DeflateUtils.unCompressToString(data);
        }
        return data;
    }

    @Override
    public void parser(String qName, Attributes valus) {

    }
}
