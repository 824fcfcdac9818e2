package com.solvolin.goodbaba.app.domain;

/**
 * The latest tip of the home page. frequency is one of the TIPS_SHOW_MODE codes (0 never shows),
 * mode one of the TIPS_MODE codes of UrlDataStore.
 */
public class Tips {
    public int id;
    public int mode;
    private int frequency;
    private String bgUrl;
    private String navUrl;

    public int getFrequency() {
        return frequency;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public String getNavUrl() {
        return navUrl;
    }

    @Override
    public String toString() {
        return "Tips{" +
                "id=" + id +
                ", mode=" + mode +
                ", frequency=" + frequency +
                ", bgUrl='" + bgUrl + '\'' +
                ", navUrl='" + navUrl + '\'' +
                '}';
    }
}
