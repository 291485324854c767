/*
 * Callback through which a named XmlParse is handed to its implementer.
 */
package com.velrotro.httpclient;

import com.velrotro.httpclient.parse.XmlParse;

public interface AppXmlContextListener {

    void append(String name, XmlParse xmlParse);
}
