/*
 * Holds one notification's schedule and content. It converts to text and back with Java
 * serialization wrapped in Base64, so it can ride as one String extra on an alarm intent. When the
 * alarm fires it is rebuilt from that text. from(to(x)) gives a new object whose fields equal x's.
 */
package com.norsanix.components.libpedometer.notification;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One notification to schedule with NotificationUtil. It travels inside the alarm's intent as the
 * Base64 text of its serialized form.
 */
public class NotifyObject implements Serializable {
    /**
     * Kept fixed so that text written before a compatible field change still reads back; changing
     * it makes from reject older text with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    // The notification id and the alarm request code
    public int type;
    // Trigger times in milliseconds on the wall clock; when empty, firstTime is used
    public List<Long> times = new ArrayList<>();
    public long firstTime;
    public boolean repeating;
    public long repeatingTime;
    // The activity a tap on the notification starts, with param as its "param" extra
    public Class<?> activityClass;
    public String param;
    public String title;
    public String content;
    public String subText;
    // The small icon's drawable id
    public int icon;

    /**
     * Closing the stream in try-with-resources flushes its buffer before toByteArray reads it.
     * Base64.DEFAULT adds line breaks, which decode accepts.
     */
    public static String to(NotifyObject notifyObject) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(notifyObject);
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Throws on text that is not Base64 or not a serialized object. A serialized object of another
     * class fails the cast with ClassCastException.
     */
    public static NotifyObject from(String message) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(message, Base64.DEFAULT)))) {
            return (NotifyObject) in.readObject();
        }
    }
}
