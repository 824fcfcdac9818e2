/*
 * Public-field record of a publisher's id, name and alias. The no-argument constructor leaves all
 * three null, and the other constructor sets them in one call.
 */
package com.solvolin.goodbaba.app.domain;

public class Publishing {
    public Publishing() {
    }

    public Publishing(String publishingId, String publishingName, String publishingAlias) {
        this.publishingId = publishingId;
        this.publishingName = publishingName;
        this.publishingAlias = publishingAlias;
    }

    public String publishingId;
    public String publishingName;
    public String publishingAlias;
}
