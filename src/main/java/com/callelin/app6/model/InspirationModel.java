/*
 * Serializable value holder for an inspiration record, with an id, a name, an image string, a
 * creation timestamp and a linked image id. It is filled either through the full constructor or
 * through the setters.
 */
package com.callelin.app6.model;

import java.io.Serializable;

public class InspirationModel implements Serializable {
    private Integer inspirationId;

    private String name;

    private String image;

    private Long createdAt;

    private Integer imageId;

    public InspirationModel(Integer inspirationId, String name, String image, Long createdAt, Integer imageId) {
        this.inspirationId = inspirationId;
        this.name = name;
        this.image = image;
        this.createdAt = createdAt;
        this.imageId = imageId;
    }

    /**
     * Leaves every field null; values come only from the setters afterwards.
     */
    public InspirationModel() {
        super();
    }

    public Integer getInspirationId() {
        return inspirationId;
    }

    public void setInspirationId(Integer inspirationId) {
        this.inspirationId = inspirationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Trims surrounding whitespace and keeps null as null instead of throwing. The constructor
        // stores its arguments without trimming, as does setImage's counterpart here only for
        // strings.
        this.name = name == null ? null : name.trim();
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image == null ? null : image.trim();
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public Integer getImageId() {
        return imageId;
    }

    public void setImageId(Integer imageId) {
        this.imageId = imageId;
    }
}
