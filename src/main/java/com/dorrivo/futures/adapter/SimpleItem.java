package com.dorrivo.futures.adapter;

/**
 * A plain holder of four strings; the fields are public and may be changed after construction.
 */
public final class SimpleItem {
    public String title;
    public String value;
    public String detail;
    public String note;

    public SimpleItem(final String t, final String v, final String d, final String n) {
        title = t;
        value = v;
        detail = d;
        note = n;
    }
}
