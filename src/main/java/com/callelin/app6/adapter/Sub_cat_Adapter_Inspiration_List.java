/*
 * Shows inspiration pictures with a like toggle and a button that opens the drawing screen.
 * Binding a row takes the picture from a saved local bitmap when OfflineDataInspiration holds a
 * record for the item's id, and from the network through the shared ImageLoader otherwise. That
 * same record is the like state. Tapping the like icon adds or removes the record and posts an
 * InspirationEvent on the default EventBus. The follow button fetches an ImagesModel by the item's
 * image id through RequestManager and starts PaintActivity with it. Row taps and long taps go to
 * an optional ClickInterface.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callelin.app6.R;
import com.callelin.app6.activity.PaintActivity;
import com.callelin.app6.common.InspirationEvent;
import com.callelin.app6.constant.Constant;
import com.callelin.app6.model.ImagesModel;
import com.callelin.app6.model.InspirationModel;
import com.callelin.app6.model.Result;
import com.callelin.app6.network.RequestManager;
import com.callelin.app6.utils.FileUtils;
import com.callelin.app6.utils.OfflineDataInspiration;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Sub_cat_Adapter_Inspiration_List extends RecyclerView.Adapter<Sub_cat_Adapter_Inspiration_List.MyViewHolder> {


    /**
     * The caller's list, kept without copying, so every mutation here is visible to the caller and
     * getItem_data returns the same object.
     */
    private List<InspirationModel> item_data;
    /**
     * Used to inflate rows and to look up offline records. It is also used later, from the follow
     * button's callbacks, to start PaintActivity and show toasts.
     */
    public Context context;
    private ClickInterface interface_obj;
    private ImageLoader imageLoader;
    private SharedPreferences preferences;
    private int mResource = 0;

    public List<InspirationModel> getItem_data() {
        return item_data;
    }

    public void stopImageLoading() {
        // Stops the ImageLoader singleton, which is shared with every other user of getInstance().
        imageLoader.stop();
    }

    /**
     * Clears, then adds, on the same list. If item is that list itself, clear empties it before
     * addAll and nothing remains.
     */
    public void setItem_data(List<InspirationModel> item) {
        item_data.clear();
        item_data.addAll(item);
        notifyDataSetChanged();
    }

    public void addItem_data(List<InspirationModel> item) {
        item_data.addAll(item);
        notifyDataSetChanged();
    }

    /**
     * The thread policy is applied to the calling thread, not scoped to this adapter, and lasts
     * beyond it.
     */
    public Sub_cat_Adapter_Inspiration_List(Context context, List<InspirationModel> item_data, int resource) {
        this.mResource = resource;
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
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
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches rows itself. The parent only
        // supplies layout params.
        View view = inflater.inflate(mResource, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final InspirationModel inspirationModel = item_data.get(position);
        // getInspirationId must be non-null. Its text is the single key for the offline record,
        // the local bitmap and the like toggle below.
        String inspirationId = inspirationModel.getInspirationId().toString();
        Bitmap bitmap = null;
        // The local bitmap is read only when a record exists. A missing record, or a null bitmap
        // from the file, sends the row to the network.
        if (OfflineDataInspiration.getInspirationModel(inspirationId, context) != null) {
            bitmap = FileUtils.getlocalInspirationBitmap(inspirationId, context);
        }
        if (bitmap != null) {
            // A load still pending for the row's previous item would overwrite the saved bitmap.
            imageLoader.cancelDisplayTask(holder.img);
            holder.img.setImageBitmap(bitmap);
        } else {
            // Cleared so a recycled row shows nothing from its previous item until the network
            // picture arrives.
            holder.img.setImageDrawable(null);
            // The URL is BASE_IMAGE_URL, a slash, then getImage. For example, an image name of
            // y.jpg gives BASE_IMAGE_URL/y.jpg.
            imageLoader.displayImage(Constant.BASE_IMAGE_URL + "/" + item_data.get(position).getImage(), holder.img, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                    // Visible only while the network load runs. The three end callbacks each hide
                    // it again.
                    holder.progress.setVisibility(View.VISIBLE);

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    holder.progress.setVisibility(View.GONE);
                    // Logs the cause's message when there is one, and otherwise the fail type, so
                    // a failure with no cause still logs.
                    Log.e("img_not_found", "" + (failReason.getCause() != null ? failReason.getCause().getMessage() : failReason.getType()));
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

        }
        // The icon reflects whether a record exists for this id: zan when there is none,
        // zan_enable when there is. It is set on every bind, so a recycled row never keeps the
        // previous item's icon.
        if (OfflineDataInspiration.getInspirationModel(inspirationId, context) == null) {
            holder.likeImg.setImageResource(R.mipmap.zan);
        }else {
            holder.likeImg.setImageResource(R.mipmap.zan_enable);
        }
        // A fresh listener is attached on every bind and replaces the previous item's one, so the
        // captured inspirationModel always matches the bound row.
        holder.likeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView imageView = (ImageView) view;
                // Toggle: with no record it saves this model under its id and shows zan_enable,
                // and with one it removes the record and shows zan. Only the tapped icon is
                // updated. The row is not rebound.
                if(OfflineDataInspiration.getInspirationModel(inspirationModel.getInspirationId().toString(), context) == null){
                    OfflineDataInspiration.setInspirationModel(inspirationModel.getInspirationId().toString(), inspirationModel, context);
                    imageView.setImageResource(R.mipmap.zan_enable);
                }else{
                    OfflineDataInspiration.removeData(
                            inspirationModel.getInspirationId().toString(), context
                    );
                    imageView.setImageResource(R.mipmap.zan);
                }

                // Posted after either branch, so subscribers hear of every toggle whichever way it
                // went.
                EventBus.getDefault().post(new InspirationEvent());
            }
        });

        // Set on every bind for the same reason as the like listener, so the request uses this
        // row's model.
        holder.btnFollowDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lookup runs on the io scheduler, and the result is handled on the main
                // thread, where the activity is started. A failed lookup opens nothing and says
                // why.
                RequestManager.getInstance().getRequestService()
                        .queryImagesById(inspirationModel.getImageId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Result<ImagesModel>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Result<ImagesModel> imagesModelResult) {
                                // The returned model is put on the intent under the key imagemodel
                                // as it comes back. The result's own status is not checked before
                                // PaintActivity starts.
                                ImagesModel imagesModel = imagesModelResult.getData();
                                Intent intent = new Intent(context, PaintActivity.class);
                                intent.putExtra("imagemodel", imagesModel);
                                context.startActivity(intent);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Shows the throwable's message in a short toast, and the message
                                // can be null.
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
        // A null list counts as zero rows, but the mutators above need item_data non-null.
        return item_data != null ? item_data.size() : 0;
    }


    /**
     * Finds the row views once, and registers itself for taps and long taps on the whole row. The
     * like icon and the follow button get their own listeners in onBindViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ProgressBar progress;
        ImageView img, likeImg;
        Button btnFollowDraw;

        MyViewHolder(View itemView) {
            super(itemView);
            progress = itemView.findViewById(R.id.progress);
            img = itemView.findViewById(R.id.subcat_img);
            likeImg = itemView.findViewById(R.id.like_img);
            btnFollowDraw = itemView.findViewById(R.id.btnFollowDraw);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        private void initClick() {
            likeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            btnFollowDraw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InspirationModel inspirationModel = item_data.get(getAdapterPosition());
                }
            });

        }


        @Override
        public void onClick(View view) {
            if (interface_obj != null) {
                // The position is read at tap time, so the item follows the row after earlier
                // inserts or removals.
                interface_obj.recItemClick(item_data.get(getAdapterPosition()));
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (interface_obj != null) {
                interface_obj.recItemLongClick(item_data.get(getAdapterPosition()));
            }
            // Returning true consumes the long press, so no plain click fires after it.
            return true;
        }
    }

    /**
     * Callback given to setListeners. Both methods receive the tapped row's item, not its index.
     */
    public interface ClickInterface {
        void recItemClick(InspirationModel item);

        void recItemLongClick(InspirationModel item);
    }
}
