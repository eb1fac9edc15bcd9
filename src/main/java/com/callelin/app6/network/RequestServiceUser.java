/*
 * Declares the Retrofit endpoints for user accounts, uploaded images, comments and messages.
 * Register, login and similar calls take a prebuilt request body, while the rest pass ids and
 * paging values as path segments.
 */
package com.callelin.app6.network;

import com.callelin.app6.model.CommentInfo;
import com.callelin.app6.model.MessageInfo;
import com.callelin.app6.model.Result;
import com.callelin.app6.model.UploadImage;
import com.callelin.app6.model.UserInfo;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface RequestServiceUser {
    @POST("user-api/register")
    Observable<Result<UserInfo>> register(@Body RequestBody requestBody);

    /**
     * Uses a raw Result, so no typed payload is declared.
     */
    @POST("user-api/forgot_password")
    Observable<Result> forgotPassword(@Body RequestBody requestBody);

    @POST("user-api/login")
    Observable<Result<UserInfo>> login(@Body RequestBody requestBody);

    /**
     * Both ids are path segments, and no body parameter is declared for this POST.
     */
    @POST("user-api/uptoimage/{uid}/{uploadImage_id}")
    Observable<Result<UploadImage>> uptoUploadImage(@Path("uid") int uid, @Path("uploadImage_id") int uploadImageId);

    /**
     * Sends the file as the raw request body; the int filename fills the path, which ends in a
     * trailing slash.
     */
    @PUT("user-api/avatar/{filename}/")
    Observable<Result> uploadAvatar(@Body RequestBody file, @Path("filename") int fileName);

    /**
     * Unlike the other calls, the response is parsed straight as UserInfo rather than inside a
     * Result wrapper.
     */
    @PUT("user-api/updateUser/{uid}")
    Observable<UserInfo> uploadUserInfo(@Body RequestBody requestBody, @Path("uid") int uid);

    @PUT("user-api/uploadimage/{filename}/{uid}/{appId}")
    Observable<Result> uploadImage(@Body RequestBody file, @Path("filename") int fileName, @Path("uid") int uid, @Path("appId") int appId);

    @POST("user-api/addComment")
    Observable<Result<CommentInfo>> addComment(@Body RequestBody requestBody);

    /**
     * Paging values go in the path in the order index then size, not as query parameters.
     */
    @GET("user-api/messages/{appId}/{pageIndex}/{pageSize}")
    Observable<Result<List<MessageInfo>>> getMessages(@Path("appId") int appId,@Path("pageIndex") int pageIndex,@Path("pageSize") int pageSize);


    @GET("user-api/comments/{uploadImageid}/{pageIndex}/{pageSize}")
    Observable<Result<List<CommentInfo>>> getCommentById(@Path("uploadImageid") int id,@Path("pageIndex") int pageIndex,@Path("pageSize") int pageSize);


    @GET("user-api/images/{uid}/{pageIndex}/{pageSize}")
    Observable<Result<List<UploadImage>>> getUploadImage(@Path("uid") int uid,@Path("pageIndex") int pageIndex,@Path("pageSize") int pageSize);

    /**
     * Same shape as getUploadImage but a different path; both take a uid, a page index and a page
     * size.
     */
    @GET("user-api/upImgByUid/{uid}/{pageIndex}/{pageSize}")
    Observable<Result<List<UploadImage>>> getUploadImageByUid(@Path("uid") int uid,@Path("pageIndex") int pageIndex,@Path("pageSize") int pageSize);

    @DELETE("user-api/deleteUploadImage/{uploadImageId}")
    Observable<Result> deleteUploadImage(@Path("uploadImageId") int uploadImageId);

    @DELETE("user-api/deleteComment/{commentId}")
    Observable<Result> deleteComment(@Path("commentId") int commentId);



}
