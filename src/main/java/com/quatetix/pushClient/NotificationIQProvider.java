/*
 * Parses a notification IQ from a Smack XML stream into a NotificationIQ, copying the text of its
 * notificationType, notificationCount and lastReadTime child elements.
 */
package com.quatetix.pushClient;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class NotificationIQProvider implements IQProvider {

    public NotificationIQProvider() {
        super();
    }

    public IQ parseIQ(XmlPullParser parser) throws Exception {
        NotificationIQ notification = new NotificationIQ();
        boolean done = false;
        while (!done) {
            // Reads events until the closing notification tag; any other element is ignored, and a
            // field whose element is absent is never set.
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if ("notificationType".equals(parser.getName())) {
                	// nextText() reads through to the element's end tag, so the name checks below
                	// do not match this element again.
                	notification.setNotificationType(parser.nextText());
                }
                if ("notificationCount".equals(parser.getName())) {
                	notification.setNotificationCount(parser.nextText());
                }
                if ("lastReadTime".equals(parser.getName())) {
                	notification.setLastReadTime(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if ("notification".equals(parser.getName())) {
                    done = true;
                }
            }
        }

        return notification;
    }

}
