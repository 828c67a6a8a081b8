/*
 * Plain mutable holder of a text string and an int code; text is null until set.
 */
package com.melteVan.model;

public class Message {
    String text;
    int code;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
