/*
 * Keeps a notice's id, title, content and button text in public fields, read through getters and
 * filled by assigning the fields directly.
 */
package com.tuya.smart.homepage.bean;

/**
 * A notice for the user, from the cloud.
 */
public class NoticeMsgBean {
    public long id;
    public String title;
    public String content;
    public String buttonText;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getButtonText() {
        return buttonText;
    }
}
