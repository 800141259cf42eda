package com.melrario.news.bean;

/**
 * One page of a banner: its image, title and whether it stands for a video.
 */
public class CustomData {

    private String url;
    private String title;
    private boolean movie;

    /**
     * @param url   image URL
     * @param title title shown on the page
     * @param movie whether the page stands for a video
     */
    public CustomData(String url, String title, boolean movie) {
        this.url = url;
        this.title = title;
        this.movie = movie;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public boolean isMovie() {
        return movie;
    }
}
