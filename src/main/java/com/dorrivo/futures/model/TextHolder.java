/*
 * Mutable wrapper around a single string, stored as given.
 */
package com.dorrivo.futures.model;

public final class TextHolder {
    public String text;

    public TextHolder(String value) {
        text = value;
    }
}
