/*
 * Takes a pooled Message with no target handler set, carrying what and obj.
 */
package com.tuyasmart.stencil.utils;

import android.os.Message;

/**
 * Builds handler messages.
 */
public class MessageUtil {
    public static Message getMessage(int what, Object obj) {
        return Message.obtain(null, what, obj);
    }
}
