/*
 * Converts response content into classes the caller chooses. The JSON paths turn an ObjectParse,
 * or each ArrayParse item, back into text and run it through one shared Gson; a mismatch is
 * swallowed. The XML path instead creates the class by reflection and lets it read the raw string
 * itself. No state is kept apart from the Gson instance.
 */
package com.velrotro.httpclient.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.velrotro.httpclient.XmlContentHandler;
import com.velrotro.httpclient.exception.ParseError;
import com.velrotro.httpclient.parse.ArrayParse;
import com.velrotro.httpclient.parse.ObjectParse;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns parsed answers into the caller's classes: JSON through gson, XML through an
 * XmlContentHandler class that reads itself.
 */
public class ParseUtil {
    /**
     * One Gson serves every call; Gson keeps no per-call state, so sharing it across threads is
     * allowed.
     */
    private static final Gson GSON = new Gson();

    /**
     * The object as clazz, or null for a null object or one that does not fit.
     */
    public static Object parse(ObjectParse json, Class clazz) {
        if (json == null) {
            return null;
        }
        try {
            // The value is converted through toString, so the object's text form must be valid
            // JSON for gson to read it.
            return GSON.fromJson(json.toString(), clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * An instance of clazz (an XmlContentHandler) filled from the xml.
     */
    public static Object parse(String xml, Class clazz) throws ParseError {
        if (!XmlContentHandler.class.isAssignableFrom(clazz)) {
            throw new ParseError(clazz + " can't read XML");
        }
        try {
            // newInstance needs a public no-argument constructor; an abstract class or a hidden
            // constructor ends up as a ParseError.
            XmlContentHandler handler = (XmlContentHandler) clazz.newInstance();
            handler.setContent(xml);
            return handler;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new ParseError(e);
        }
    }

    /**
     * Each item of the array as clazz; the list is appended to list when one is given. Items
     * that do not fit are left out; a null array gives an empty list.
     */
    @SuppressWarnings("unchecked")
    public static <E> List<E> parseList(List<E> list, ArrayParse array, Class clazz) {
        // When list is given, that same instance is filled and returned, so its earlier contents
        // stay in front of the new items.
        List<E> result = list == null ? new ArrayList<E>() : list;
        if (array == null) {
            return result;
        }
        for (int i = 0; i < array.length(); i++) {
            Object item = array.opt(i);
            // A null item is skipped rather than parsed.
            if (item == null) {
                continue;
            }
            try {
                result.add((E) GSON.fromJson(item.toString(), clazz));
            } catch (JsonParseException e) {
                // an item that does not fit is left out
            }
        }
        return result;
    }
}
