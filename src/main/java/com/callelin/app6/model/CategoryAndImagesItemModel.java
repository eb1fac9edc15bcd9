/*
 * Pairs one category with its list of image entries, both public.
 */
package com.callelin.app6.model;

import java.util.List;

public class CategoryAndImagesItemModel {

    public CategoryModel category;
    public List<ImagesModel> images;


}
