/*
 * Shows a feed of uploaded images in a RecyclerView, one row per UploadImage in a list held by the
 * adapter. Rows load the picture with Universal Image Loader behind a progress bar and the avatar
 * with Glide, and show name, date and like and comment counts. The like button toggles the like
 * through LoginManager, or opens login when no one is signed in. The comment button opens the
 * detail screen; follow-draw fetches the source image by id and opens the paint screen. Whole-row
 * clicks and long clicks go to the ClickInterface given to setListeners.
 */
package com.callelin.app6.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.callelin.app6.R;
import com.callelin.app6.activity.PaintActivity;
import com.callelin.app6.activity.UploadImageDetailActivity;
import com.callelin.app6.activity.ui.login.LoginActivity;
import com.callelin.app6.constant.Constant;
import com.callelin.app6.model.ImagesModel;
import com.callelin.app6.model.Result;
import com.callelin.app6.model.UploadImage;
import com.callelin.app6.network.RequestManager;
import com.callelin.app6.utils.CallBackUpToImage;
import com.callelin.app6.utils.LoginManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class Sub_cat_Adapter_UploadImage_List extends RecyclerView.Adapter<Sub_cat_Adapter_UploadImage_List.MyViewHolder>{
    /**
     * Used to inflate rows and to start every activity launched from a row.
     */
    public  Context context;
    /**
     * The row layout resource given to the constructor; every row is inflated from it.
     */
    private int mResource = 0;
    private ClickInterface interface_obj;
    /**
     * The constructor's list object itself; setItem_data and addItem_data change it in place, so
     * the caller sees those changes.
     */
    private List<UploadImage> item_data;
    /**
     * The library's shared instance, so stopImageLoading halts its loads for every user of that
     * instance, not just these rows.
     */
    private ImageLoader imageLoader;
    private SharedPreferences preferences;
    public List<UploadImage> getItem_data() {
        return item_data;
    }
    public void stopImageLoading(){
        imageLoader.stop();
    }
    /**
     * Clears before copying, so passing the very list this adapter holds would empty it; pass a
     * different list.
     */
    public void setItem_data(List<UploadImage> item_data) {
        this.item_data.clear();
        this.item_data.addAll(item_data);
        this.notifyDataSetChanged();
    }
    /**
     * Appends and redraws every row, not just the new range.
     */
    public void addItem_data(List<UploadImage> item_data) {
        this.item_data.addAll(item_data);
        this.notifyDataSetChanged();
    }
    public Sub_cat_Adapter_UploadImage_List(Context context, List<UploadImage> item_data, int resource) {
        this.mResource = resource;
        // Sets the policy for the whole calling thread, not only for this adapter, and it stays in
        // force after construction.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        this.context = context;
        this.item_data = item_data;
        imageLoader = ImageLoader.getInstance();
    }
    public void setListeners(ClickInterface listeners) {
        this.interface_obj = listeners;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent for its layout params but not attached; RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(context).inflate(this.mResource, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        UploadImage uploadImage = item_data.get(position);
        // Clears the old bitmap so a recycled row does not show its previous image while the new
        // one loads.
        holder.img.setImageDrawable(null);

        // The image URL is the upload base, a "/" and the stored file name; the listener keeps the
        // progress bar visible only while loading.
        imageLoader.displayImage(Constant.BASE_URL_UPLOAD_IMAGES+"/"+item_data.get(position).getUpload_image(), holder.img, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                holder.progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                holder.progress.setVisibility(View.GONE);
                Throwable cause = failReason.getCause();
                // Logs the cause's message, or "null" when the failure has no cause.
                Log.e("img_not_found", ""+(cause != null ? cause.getMessage() : null));
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                holder.progress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                holder.progress.setVisibility(View.GONE);
            }
        });
        holder.tvNickname.setText(uploadImage.getUser_name());
        holder.tvCreateTime.setText(uploadImage.getCreate_date());
        // Both counts are objects turned to text with toString, so they must be non-null here.
        holder.txt_like_number.setText(uploadImage.getUp_number().toString());
        holder.txt_comment_number.setText(uploadImage.getComment_number().toString());

        if(uploadImage.getHas_up()){
            holder.likeImg.setImageResource(R.mipmap.zan_enable);
        }else{
            holder.likeImg.setImageResource(R.mipmap.zan);
        }

        String avatar = Constant.BASE_URL_USER_AVATAR + uploadImage.getAvatar();

        Glide.with(context).load(avatar).into(holder.imvAvatar);


        // The like button carries the item it shows, so a late like answer can tell whether the
        // row was bound to another item since.
        holder.likeImg.setTag(uploadImage);
        // uploadImage is captured at bind time, so the request targets the item this row showed
        // when it was bound.
        holder.likeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(LoginManager.getInstance(context).isLogin()){
                    int userUid = LoginManager.getInstance(context).getCurUid();
                    int upload_id = uploadImage.getId();

                    LoginManager.getInstance(context).upToImage(userUid, upload_id, new CallBackUpToImage() {
                        @Override
                        public void upToImage(Result<UploadImage> result) {
                            // The server's state is written back into the item first. A later
                            // rebind then shows, for example, has_up true and up_number 5, even if
                            // this row has moved on.
                            UploadImage updated = result.getData();
                            uploadImage.setHas_up(updated.getHas_up());
                            uploadImage.setUp_number(updated.getUp_number());
                            // The row may show another item by now; then only the item is updated.
                            if (holder.likeImg.getTag() != uploadImage) {
                                return;
                            }
                            //set has_up

                            if(updated.getHas_up()){
                                holder.likeImg.setImageResource(R.mipmap.zan_enable);
                            }else{
                                holder.likeImg.setImageResource(R.mipmap.zan);
                            }
                            //update like number textview
                            holder.txt_like_number.setText(updated.getUp_number().toString());
                        }
                    });

                }else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        holder.commentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UploadImageDetailActivity.class);
                // The whole item goes to the detail screen as the "uploadImage" extra.
                intent.putExtra("uploadImage", uploadImage);
                context.startActivity(intent);
            }
        });

        holder.btnFollowDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query runs on the io scheduler and delivers on the main thread, so the
                // intent is built and the activity started on the main thread; the Disposable is
                // not kept.
                RequestManager.getInstance().getRequestService().queryImagesById(uploadImage.getImage_id())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Result<ImagesModel>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Result<ImagesModel> result) {
                                ImagesModel imagesModel = result.getData();
                                Intent intent = new Intent(context, PaintActivity.class);
                                // The fetched model is handed to PaintActivity as the "imagemodel"
                                // extra.
                                intent.putExtra("imagemodel", imagesModel);
                                context.startActivity(intent);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any request error only shows its message as a short toast.
                                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });



            }
        });


    }
    @Override
    public int getItemCount() {
        // A null list shows as zero rows.
        return item_data != null ? item_data.size() : 0;

    }
    /**
     * Holds one row's views and forwards whole-row clicks and long clicks to interface_obj.
     */
    public class  MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView tvNickname;
        TextView tvCreateTime;
        TextView txt_comment_number;
        TextView txt_like_number;
        ImageView imvAvatar;
        ImageView img;
        ImageView likeImg;
        ImageView commentImg;
        ProgressBar progress;
        Button btnFollowDraw;
        MyViewHolder(View view){
            super(view);
            progress = view.findViewById(R.id.progress);
            img = view.findViewById(R.id.subcat_img);
            likeImg = view.findViewById(R.id.like_img);
            btnFollowDraw = view.findViewById(R.id.btnFollowDraw);
            tvNickname = view.findViewById(R.id.tv_nickname);
            tvCreateTime = view.findViewById(R.id.tv_create_time);
            imvAvatar = view.findViewById(R.id.iv_mine_icon);
            commentImg = view.findViewById(R.id.comment_img);
            txt_like_number = view.findViewById(R.id.txt_like_number);
            txt_comment_number = view.findViewById(R.id.txt_comment_number);
            // The holder itself is registered for both gestures, so the row's item is looked up at
            // click time, not at bind time.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }
        private void initClick(){
            likeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            btnFollowDraw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UploadImage uploadImage = item_data.get(getAdapterPosition());

                }
            });
        }


        @Override
        public void onClick(View v) {
            if (interface_obj!=null){

                // Uses getAdapterPosition at click time, so the item passed is whatever sits at
                // that position now.
                interface_obj. recItemClick(item_data.get(getAdapterPosition()));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (interface_obj != null) {
                interface_obj.recItemLongClick(item_data.get(getAdapterPosition()));
            }
            // Returns true even with no listener set, so every long press is consumed.
            return true;
        }
    }
    /**
     * Callbacks for a tap or long press on a whole row, each given that row's item.
     */
    public interface ClickInterface {
        void recItemClick(UploadImage item);
        void recItemLongClick(UploadImage item);
    }

}
