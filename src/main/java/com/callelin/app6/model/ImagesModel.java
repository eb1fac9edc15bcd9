package com.callelin.app6.model;

import java.io.Serializable;

/**
 * A picture to colour: its id, the category it belongs to, its name and its file name under
 * Constant.BASE_IMAGE_URL.
 */
public class ImagesModel implements Serializable {
    private Integer imageId;
    private Integer categoryId;
    private String name;
    private String image;

    public Integer getImageId() {
        return imageId;
    }

    public void setImageId(Integer imageId) {
        this.imageId = imageId;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
