package com.melrario.news.widget.galleryview;

/**
 * One picture of a GalleryView: its title and image URL.
 */
public class GalleryEntity {

    public String title;
    public String imgUrl;
}
