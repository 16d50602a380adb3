/*
 * Parses an XML listing of DVR recordings into DvrFile objects with a pull parser. Each file
 * element becomes one DvrFile, and its child elements name, size, time, attr, format and keyEvent
 * are copied in as strings. A parse or read error yields an empty list.
 */
package com.altavan.telescope.utils;

import com.altavan.telescope.entity.dvr.DvrFile;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlUtil {

    /**
     * Created on the first parse and reused by later calls. Namespace awareness makes getName
     * return local names without prefixes.
     */
    private static XmlPullParserFactory xppFactory;

    public static List<DvrFile> xml2DvrFile(String xml){
        try {
            if(xppFactory == null){
                xppFactory = XmlPullParserFactory.newInstance();
                xppFactory.setNamespaceAware(true);
            }
            XmlPullParser xpp = xppFactory.newPullParser();
            xpp.setInput(new StringReader(xml));
            int eventType = xpp.getEventType();
            DvrFile file;
            List<DvrFile> list = new ArrayList<>();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // The START_TAG check comes first so that getName is only called on tags, where it
                // is not null.
                if(eventType == XmlPullParser.START_TAG && xpp.getName().equals("file")){
                    file = new DvrFile();
                    eventType = xpp.next();
                    while (eventType != XmlPullParser.END_TAG || !xpp.getName().equals("file")){
                        if(eventType == XmlPullParser.START_TAG){
                            String name = xpp.getName();
                            // Steps one event into the element and takes that event's text, so the
                            // stored value is the element's leading text.
                            xpp.next();
                            String text = xpp.getText();
                            switch (name){
                                case "name": file.setName(text); break;
                                case "size": file.setSize(text); break;
                                case "time": file.setTime(text); break;
                                case "attr": file.setAttr(text); break;
                                case "format": file.setFormat(text); break;
                                case "keyEvent": file.setKeyEvent(text); break;
                                // duration has no setter here, and tags not listed fall through
                                // the switch, so both are read but not stored.
                                case "duration": break;

                            }
                        }
                        eventType = xpp.next();
                    }
                    list.add(file);
                }
                eventType = xpp.next();
            }
            return list;
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            // Files parsed before the error are discarded, and callers get a new empty list.
            return new ArrayList<>();
        }
    }

}
