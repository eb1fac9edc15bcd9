/*
 * Declares the Retrofit endpoints for banners, categories with images, images by category,
 * inspirations and single records by id. Each returns an RxJava Observable of a Result wrapper.
 */
package com.callelin.app6.network;

import com.callelin.app6.model.BannerModel;
import com.callelin.app6.model.CategoryAndImagesItemModel;
import com.callelin.app6.model.ImagesModel;
import com.callelin.app6.model.InspirationModel;
import com.callelin.app6.model.Result;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths starting with a slash resolve from the host root, ignoring any path in the base URL, while
 * the others resolve relative to it. The category list always asks for page 1 of size 10, and only
 * the language is added as a query.
 */
public interface RequestService {

    /**
     * 获取 banner 列表
     */
    @GET("api/banner")
    Observable<Result<BannerModel>> queryBanner(@Query("language") String language);

    /**
     * 获取 分类相关的图片
     */

    @GET("api/categorys?pageSize=10&pageIndex=1")
    Observable<Result<List<CategoryAndImagesItemModel>>> queryCategoryAndImages(@Query("language") String language);

    /**
     * 根据 BannerId 获取 对应的图片。
     */

    @GET("api/category")
    Observable<Result<List<ImagesModel>>> queryImageModelByCategoryId(@Query("id") Integer categoryId,
                                                                      @Query("pageSize") Integer pageSize,
                                                                      @Query("pageIndex") Integer pageIndex);


    /**
     * 获取 Inspiration 列表
     */
    @GET("/api/inspirations")
    Observable<Result<List<InspirationModel>>> queryInspirationModels(@Query("pageSize") Integer pageSize, @Query("pageIndex") Integer pageIndex);

    /**
     * 根据 imageID 获取 图片明细内容。
     *
     * @param imageId 图片id。
     */
    @GET("/api/image/imageId/{imageId}")
    Observable<Result<ImagesModel>> queryImagesById(@Path("imageId") Integer imageId);


    /**
     * Fetches one inspiration by id, inserted as a path segment; unlike the list call, its path
     * has no leading slash.
     */
    @GET("api/inspirations/inspirationId/{inspirationId}")
    Observable<Result<InspirationModel>> queryInspirationsById(@Path("inspirationId") Integer inspirationId);

}
