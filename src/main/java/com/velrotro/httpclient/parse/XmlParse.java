/*
 * Collects name/value pairs in insertion order and serializes them as a flat run of sibling XML
 * elements, with no root element and no attributes. put, remove and copy change the map. build
 * clears the shared buffer and fills it again on each call, so repeated builds of the same map
 * give the same text. clean empties both the map and the buffer.
 */
package com.velrotro.httpclient.parse;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * xml对象，主要是根据名值对的形式来解析xml
 * 
 * */
public class XmlParse {

  /**
   * Scratch buffer shared by build, start and end; its contents match the map only right after
   * build returns.
   */
  private StringBuffer sb = new StringBuffer();
  
  /** &lt;name1&gt;value1&lt;/name1&gt; */
  private final LinkedHashMap<String , String> nameValuePairs = new LinkedHashMap<>();
  
  /**
   * Putting an existing name replaces its value but keeps its first position in the output, since
   * the map is a LinkedHashMap.
   */
  public XmlParse put(String name , String value) {
    nameValuePairs.put(name , value);
    return this;
  }
  
  public XmlParse remove(String name) {
    nameValuePairs.remove(name);
    return this;
  }
  
  public boolean hasKey(String name) {
    return nameValuePairs.containsKey(name);
  }
  
  public void clean() {
    nameValuePairs.clear();
    sb.setLength(0);
  }
  
  /**
   * Entries come out in insertion order and values are appended with markup characters escaped.
   * put("a","1").put("b","2") builds "<a>1</a><b>2</b>".
   */
  public String build() {
    sb.setLength(0);
    for(Map.Entry<String, String> entry : nameValuePairs.entrySet()) {
      start(entry.getKey());
      sb.append(escape(entry.getValue()));
      end(entry.getKey());
    }
    return sb.toString();
  }
  
  /**
   * Adds every pair from the other instance; names already present take the other's value but keep
   * their position here.
   */
  public void copy(XmlParse xmlParse) {
    for(Map.Entry<String, String> entry : xmlParse.nameValuePairs.entrySet()) 
      nameValuePairs.put(entry.getKey(), entry.getValue());
  }
  
  private void start(String name) {
    sb.append("<");
    // Names are appended as given; only values pass through escape.
    sb.append(name);
    sb.append(">");
  }
  
  private void end(String name) {
    sb.append("</");
    sb.append(name);
    sb.append(">");
  }

  private static String escape(String value) {
    // A null value returns null, which StringBuffer.append writes as the text "null", so put("a",
    // null) builds "<a>null</a>".
    if (value == null) return null;
    StringBuilder out = new StringBuilder(value.length());
    for (char c : value.toCharArray()) {
      switch (c) {
        case '&': out.append("&amp;"); break;
        case '<': out.append("&lt;"); break;
        case '>': out.append("&gt;"); break;
        case '"': out.append("&quot;"); break;
        case '\'': out.append("&apos;"); break;
        default: out.append(c);
      }
    }
    return out.toString();
  }

  public LinkedHashMap<String, String> getNameValuePairs() {
    // Returns the live map, so changes made through it show up in the next build.
    return nameValuePairs;
  }

}
