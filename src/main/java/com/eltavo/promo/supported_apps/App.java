/*
 * Immutable record of one supported app, built by MainActivity from supported_apps.json and read
 * only through getters. Being Serializable, it can be stored in a Bundle. The URLs are empty
 * strings when the JSON entry lacked them, and the flag spelled advertisment matches that JSON
 * key.
 */
package com.eltavo.promo.supported_apps;

import java.io.Serializable;

/**
 * One entry of the supported apps pager. The advertisement entry invites developers to be listed.
 */
public class App implements Serializable {
    private String name;
    private String summary;
    private String icon_url;
    private String play_store_url;
    private boolean advertisment;

    public App(String name, String summary, String icon_url, String play_store_url, boolean advertisment) {
        this.name = name;
        this.summary = summary;
        this.icon_url = icon_url;
        this.play_store_url = play_store_url;
        this.advertisment = advertisment;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getPlay_store_url() {
        return play_store_url;
    }

    public boolean isAdvertisment() {
        return advertisment;
    }
}
