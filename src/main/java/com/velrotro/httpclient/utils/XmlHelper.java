/*
 * Turns server XML into name/value callbacks on an XmlContentHandler. setContent first runs parse,
 * which escapes '&', rewrites embedded HTML tags as escaped text, turns img tags into data-URI
 * text and swaps known malformed elements for corrected ones. It then feeds the result to a
 * non-validating, non-namespace-aware SAX parser with this object as the handler. startElement
 * clears the shared value buffer and forwards the tag name and attributes. characters appends
 * text, and endElement forwards the tag name with the text gathered since the most recent start
 * tag.
 */
package com.velrotro.httpclient.utils;

import android.text.TextUtils;

import com.velrotro.httpclient.XmlContentHandler;
import com.velrotro.httpclient.exception.ParseError;

import java.io.ByteArrayInputStream;
import java.io.CharArrayReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class XmlHelper extends DefaultHandler {

    /**
     * Shared by startElement, characters and endElement, and cleared at every start tag. For
     * <a>x<b>y</b>z</a>, b ends with "y" and a ends with "yz", because the "x" was cleared when b
     * started.
     */
    private StringBuffer value = new StringBuffer();
    private XmlContentHandler xmlContentHandler;

    public XmlHelper(XmlContentHandler xmlContentHandler) {
        this.xmlContentHandler = xmlContentHandler;
    }

    public void setContent(String data) throws ParseError {
        String content = parse(data);
        // An empty result means there is nothing to parse, and it is reported as a ParseError
        // rather than passed to SAX.
        if (TextUtils.isEmpty(content)) {
            throw new ParseError("XmlHelper parse error");
        }
        // getBytes() with no argument uses the platform default charset, which the SAX parser must
        // then decode.
        InputStream is = new ByteArrayInputStream(content.getBytes());
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setNamespaceAware(false);
        spf.setValidating(false);
        SAXParser parser;
        try {
            parser = spf.newSAXParser();
            parser.parse(is, this);
        } catch (Exception e) {
            // Every parser failure, including malformed XML, reaches callers only as a ParseError
            // carrying the exception's message.
            throw new ParseError(e.getLocalizedMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Matched by prefix against the text collected from '<' to '>', so any tag whose name begins
     * with one of these, such as "<pre", is escaped as well.
     */
    public static final String[] HTML_KEY = {
            "<p", "</p",
            "<br",
            "<span", "</span",
            "<strong", "</strong",
            "</img",
            "<sup", "</sup",
            "<em", "</em",
            "<sub", "</sub",
            "<div", "</div",
            "<table", "<tbody", "<tr", "<td", "</td", "</tr", "</tbody", "</table",
            "<address", "</address"
    };
    public static final String IMG_KEY = "<img";
    // Malformed elements as sent by the server, and their corrected form at the same index in RIGHT_STRING
    private static final String[] ERROR_STRING = {
            "<TeacherCorrectStudentHomeWorkContentCorrectContent remark='老师批评语'></StudentHomeWorkContentCorrectContent>",
            "<TeacherCorrectStudentHomeWorkContent_student_an_fraction remark='得分'></TeacherCorrectStudentHomeWorkContent_student_an_submit_save>",
            "<TeacherCorrectStudentHomeWorkContent_student_an_fraction remark='得分'>0</TeacherCorrectStudentHomeWorkContent_student_an_submit_save>",
            "<TeacherCorrectStudentHomeWorkContent_student_an_fraction remark='得分'>2</TeacherCorrectStudentHomeWorkContent_student_an_submit_save>",
            "<TeacherCorrectStudentHomeWorkContent_student_an_fraction remark='得分'>4</TeacherCorrectStudentHomeWorkContent_student_an_submit_save>",
            "<TeacherCorrectStudentHomeWorkContent_student_an_fraction remark='得分'>6</TeacherCorrectStudentHomeWorkContent_student_an_submit_save>",
            "<TeacherCorrectStudentHomeWorkContent_student_an_pg_flag remark='题目是否批改 1已批 0未批'></TeacherCorrectStudentHomeWorkContent_student_an_submit_save>",
            "<TeacherCorrectStudentHomeWorkContent_student_an_pg_flag remark='题目是否批改 1已批 0未批'>1</TeacherCorrectStudentHomeWorkContent_student_an_submit_save>",
            "<TeacherCorrectStudentHomeWorkContent_student_an_pg_flag remark='题目是否批改 1已批 0未批'>0</TeacherCorrectStudentHomeWorkContent_student_an_submit_save>"
    };
    /**
     * Must stay the same length and order as ERROR_STRING, since parse indexes both with one
     * counter. The empty pg_flag element is repaired to hold 0.
     */
    private static final String[] RIGHT_STRING = {
            "<TeacherCorrectStudentHomeWorkContentCorrectContent remark='老师批评语'></TeacherCorrectStudentHomeWorkContentCorrectContent>",
            "<TeacherCorrectStudentHomeWorkContent_student_an_fraction remark='得分'></TeacherCorrectStudentHomeWorkContent_student_an_fraction>",
            "<TeacherCorrectStudentHomeWorkContent_student_an_fraction remark='得分'>0</TeacherCorrectStudentHomeWorkContent_student_an_fraction>",
            "<TeacherCorrectStudentHomeWorkContent_student_an_fraction remark='得分'>2</TeacherCorrectStudentHomeWorkContent_student_an_fraction>",
            "<TeacherCorrectStudentHomeWorkContent_student_an_fraction remark='得分'>4</TeacherCorrectStudentHomeWorkContent_student_an_fraction>",
            "<TeacherCorrectStudentHomeWorkContent_student_an_fraction remark='得分'>6</TeacherCorrectStudentHomeWorkContent_student_an_fraction>",
            "<TeacherCorrectStudentHomeWorkContent_student_an_pg_flag remark='题目是否批改 1已批 0未批'>0</TeacherCorrectStudentHomeWorkContent_student_an_pg_flag>",
            "<TeacherCorrectStudentHomeWorkContent_student_an_pg_flag remark='题目是否批改 1已批 0未批'>1</TeacherCorrectStudentHomeWorkContent_student_an_pg_flag>",
            "<TeacherCorrectStudentHomeWorkContent_student_an_pg_flag remark='题目是否批改 1已批 0未批'>0</TeacherCorrectStudentHomeWorkContent_student_an_pg_flag>"
    };

    // Escapes '&' and embedded HTML tags so they survive as text, then repairs known malformed elements
    private String parse(String str) {
        // A null str throws NullPointerException here.
        char[] chars = str.toCharArray();
        Reader reader = new CharArrayReader(chars);
        StringBuffer buff = new StringBuffer();
        boolean start = false;
        boolean stop = false;
        StringBuffer keyBuff = new StringBuffer();
        try {
            char x;
            // end of stream (-1) becomes '\uffff' once cast to char
            while ((x = (char) reader.read()) < '\uffff') {
                switch (x) {
                    case '&':
                        buff.append("&amp;");
                        break;
                    case '<':
                        buff.append(x);
                        start = true;
                        break;
                    case '>':
                        buff.append(x);
                        stop = true;
                        break;
                    default:
                        buff.append(x);
                        break;
                }

                // '&' is added to keyBuff in the same escaped form as in buff, so keyLength equals
                // the characters that buff holds for this tag and setLength removes exactly that
                // tag.
                if (start) {
                    if (x == '&') {
                        keyBuff.append("&amp;");
                    } else {
                        keyBuff.append(x);
                    }
                }
                // A '>' with no preceding '<' leaves keyBuff empty, so no key matches and buff
                // keeps the '>'. A bare '<' in text keeps collecting until the next '>', so the
                // collected text can include the following tag.
                if (stop) {
                    String value = keyBuff.toString();
                    int keyLength = value.length();
                    for (int i = 0; i < HTML_KEY.length; i++) {
                        if (value.startsWith(HTML_KEY[i])) {
                            // Drops the raw tag from buff and appends it escaped. For example
                            // "<br/>" has keyLength 5 and becomes "&lt;br/&gt;".
                            buff.setLength(buff.length() - keyLength);
                            buff.append("&lt;")
                                    .append(value, 1, value.length() - 1)
                                    .append("&gt;");
                            break;
                        }
                    }
                    if (value.startsWith(IMG_KEY)) {
                        buff.setLength(buff.length() - keyLength);
                        // For example, <img src="abc|png"> becomes &lt;img
                        // src="data:image/png;base64,abc"&gt;. The data-URI prefix always says
                        // png, and only the |gif, |jpg or |png marker is removed.
                        value = value.replace("src=\"", "src=\"data:image/png;base64,");
                        buff.append("&lt;");
                        if (value.indexOf("|gif\"") > 0) {
                            value = value.replace("|gif\"", "\"");
                        }
                        if (value.indexOf("|jpg\"") > 0) {
                            value = value.replace("|jpg\"", "\"");
                        }
                        if (value.indexOf("|png\"") > 0) {
                            value = value.replace("|png\"", "\"");
                        }
                        buff.append(value, 1, value.length() - 1)
                                .append("&gt;");
                    }
                    // Resets collection so the next '<' starts a fresh tag.
                    keyBuff.setLength(0);
                    start = false;
                    stop = false;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        int index;
        // Each malformed string is replaced until no more matches are found, and the loop ends
        // because no corrected string contains its malformed counterpart.
        for (int i = 0; i < ERROR_STRING.length; i++) {
            index = buff.indexOf(ERROR_STRING[i]);
            while (index > 0) {
                buff.replace(index, index + ERROR_STRING[i].length(), RIGHT_STRING[i]);
                index = buff.indexOf(ERROR_STRING[i]);
            }
        }
        return buff.toString();
    }

    // Never load external entities
    @Override
    public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may deliver one text node over several calls, so the text is appended rather than
        // assigned. The escaped HTML from parse arrives here as ordinary text with '<' and '>'
        // restored.
        value.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // With namespace awareness off, qName is the tag name exactly as written.
        xmlContentHandler.parser(qName, value.toString());
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
        // Clearing before forwarding means the value passed at the matching endElement holds only
        // text read after this tag opened.
        value.setLength(0);
        xmlContentHandler.parser(qName, atts);
    }
}
