package com.callelin.app6.model;

import java.io.Serializable;

/**
 * A category of pictures, also used for banner entries. Category id -1 stands for the user's own
 * saved paintings.
 */
public class CategoryModel implements Serializable {
    private Integer categoryId;
    private String name;
    private String image;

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
}
