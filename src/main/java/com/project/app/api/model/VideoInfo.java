/*
 * Holds the video details as private fields with getters only. Each field starts at an empty
 * string, false or 0, and nothing here sets them, so the code that fills an instance writes the
 * fields directly.
 */
package com.project.app.api.model;

/**
 * The video the browser's page describes when it goes full screen: the JSON its getVodInfo()
 * returns. progress and limit are in milliseconds; permission true means the whole video may be
 * watched (no trial limit).
 */
public final class VideoInfo {

    private String title = "";
    private String url = "";
    private String direction = "";
    private boolean landscape = false;
    private int progress = 0;
    private int limit = 0;
    private boolean permission = false;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDirection() {
        return direction;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public int getProgress() {
        return progress;
    }

    public int getLimit() {
        return limit;
    }

    public boolean getPermission() {
        return permission;
    }
}
