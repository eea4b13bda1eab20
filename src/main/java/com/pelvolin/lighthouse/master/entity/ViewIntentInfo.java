/*
 * Serializable pair of the id and type values taken from an opening link, so it can be put into a
 * Bundle or Intent.
 */
package com.pelvolin.lighthouse.master.entity;

import java.io.Serializable;

/**
 * The item a link opened the app with (its "id" and "type" query values).
 */
public class ViewIntentInfo implements Serializable {

    public String id;
    public String type;

    public ViewIntentInfo(String id, String type) {
        this.id = id;
        this.type = type;
    }
}
