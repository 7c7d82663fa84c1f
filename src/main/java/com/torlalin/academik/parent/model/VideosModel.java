/*
 * Mutable holder for one video entry: title, publish date, id, thumbnail, description and video
 * id, all kept as plain strings. The getters and setters store and return values unchanged, with
 * no parsing or checks, so dates and ids keep whatever text form the caller set. id and videoid
 * are separate fields, each with its own accessor pair.
 */
package com.torlalin.academik.parent.model;

public class VideosModel {

    private String title, publishdate, id, thumbnail, description, videoid;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishdate() {
        return publishdate;
    }

    public void setPublishdate(String publishdate) {
        this.publishdate = publishdate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }
}
