/*
 * Holds one server answer about a promo draw. It is filled by CodeJsonReader.getCode and read by
 * the screens that show the app and its screenshots. It carries either only a wait time or the
 * full app details and code; remainingTime tells which one.
 */
package com.eltavo.promo;

public class CodeDetails {
    private String code;
    private String appName;
    private String appImageUrl;
    /**
     * The five screenshot URLs are read in order 1 to 5 into the pages of
     * ScreenshotViewPagerAdapter.
     */
    private String appSS1Url;
    private String appSS2Url;
    private String appSS3Url;
    private String appSS4Url;
    private String appSS5Url;
    private String appUrl;
    /**
     * Kept as text exactly as the server sends it; nothing here parses it as a number.
     */
    private String appRating;
    private String appSummary;
    /**
     * getCode sets the server's "remaining_time" for a wait answer, leaving the other fields null,
     * and -1 for a full answer.
     */
    private long remainingTime;

    public long getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(long remainingTime) {
        this.remainingTime = remainingTime;
    }

    public String getAppRating() {
        return appRating;
    }

    public void setAppRating(String appRating) {
        this.appRating = appRating;
    }

    public String getAppSummary() {
        return appSummary;
    }

    public void setAppSummary(String appSummary) {
        this.appSummary = appSummary;
    }

    public String getAppSS1Url() {
        return appSS1Url;
    }

    public void setAppSS1Url(String appSS1Url) {
        this.appSS1Url = appSS1Url;
    }

    public String getAppSS2Url() {
        return appSS2Url;
    }

    public void setAppSS2Url(String appSS2Url) {
        this.appSS2Url = appSS2Url;
    }

    public String getAppSS3Url() {
        return appSS3Url;
    }

    public void setAppSS3Url(String appSS3Url) {
        this.appSS3Url = appSS3Url;
    }

    public String getAppSS4Url() {
        return appSS4Url;
    }

    public void setAppSS4Url(String appSS4Url) {
        this.appSS4Url = appSS4Url;
    }

    public String getAppSS5Url() {
        return appSS5Url;
    }

    public void setAppSS5Url(String appSS5Url) {
        this.appSS5Url = appSS5Url;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAppImageUrl() {
        return appImageUrl;
    }

    public void setAppImageUrl(String appImageUrl) {
        this.appImageUrl = appImageUrl;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

}
