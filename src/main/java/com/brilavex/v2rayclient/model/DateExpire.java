/*
 * Gson fills end_date by reflection from the JSON key of the same name; the class has no setter.
 */
package com.brilavex.v2rayclient.model;

/**
 * One entry of the expiry lookup: the account's end date, "d MMM yyyy", or empty when the
 * credentials are unknown.
 */
public class DateExpire {
    private String end_date;

    public String getEnd_date() {
        return end_date;
    }
}
