package com.altavia.chart2dandroid;

import java.util.ArrayList;

/**
 * A resizable array of strings, used like DoubleArray for the labels of dataset groups and
 * table headers.
 */
public class StringArray {

    private final ArrayList<String> items = new ArrayList<String>();

    public StringArray() {
    }

    public int add(String s) {
        items.add(s);
        // Returns the new length, not the index of the added string; that index is length - 1.
        return items.size();
    }

    public String getElement(int index) {
        return items.get(index);
    }

    public void setElement(int index, String s) {
        items.set(index, s);
    }

    public int length() {
        return items.size();
    }

    public void reset() {
        items.clear();
    }

    /** New entries are empty strings; a shorter length drops the tail. */
    public int resize(int newlength) {
        while (items.size() > newlength)
            items.remove(items.size() - 1);
        while (items.size() < newlength)
            items.add("");
        return items.size();
    }

    public Object clone() {
        StringArray result = new StringArray();
        // The clone gets its own list. Strings cannot change, so the two arrays stay independent.
        result.items.addAll(items);
        return result;
    }
}
