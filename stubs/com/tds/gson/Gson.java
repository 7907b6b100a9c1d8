/*
 * Stand-in for the Gson copy that the TapTap SDK ships under its own package; it hands on to Gson.
 */
package com.tds.gson;

public class Gson {
    public String toJson(Object src) {
        return new com.google.gson.Gson().toJson(src);
    }
}
