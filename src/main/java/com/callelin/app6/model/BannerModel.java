/*
 * Wraps a single public list of category entries named banner.
 */
package com.callelin.app6.model;

import java.util.List;

public class BannerModel {

    public List<CategoryModel> banner;
}
