// Stand-in for Cordova's ConfigXmlParser (not served here): reads the app's res/xml/config.xml,
// <feature name="Service"><param name="android-package" value="plug-in class"/></feature> and
// <preference name="..." value="..."/>.
package org.apache.cordova;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigXmlParser {

    private final Map<String, String> pluginEntries = new LinkedHashMap<>();
    private final Map<String, String> preferences = new LinkedHashMap<>();

    public void parse(Context context) {
        int id = context.getResources().getIdentifier("config", "xml", context.getPackageName());
        if (id == 0) {
            return;
        }
        XmlResourceParser xml = context.getResources().getXml(id);
        try {
            String service = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = xml.getName();
                    if ("feature".equals(tag)) {
                        service = xml.getAttributeValue(null, "name");
                    } else if ("param".equals(tag) && service != null
                            && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                        pluginEntries.put(service, xml.getAttributeValue(null, "value"));
                    } else if ("preference".equals(tag)) {
                        // Preference names are stored exactly as written. Cordova's preferences
                        // store them in lower case.
                        preferences.put(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
                    }
                } else if (event == XmlPullParser.END_TAG && "feature".equals(xml.getName())) {
                    service = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // A file that cannot be parsed throws here. Cordova's parser prints the error and
            // carries on with what it has read.
            throw new IllegalStateException("res/xml/config.xml cannot be read", e);
        } finally {
            xml.close();
        }
    }

    /** Service name to plug-in class name. */
    public Map<String, String> getPluginEntries() {
        return pluginEntries;
    }

    public Map<String, String> getPreferences() {
        return preferences;
    }
}
