/*
 * Lists either texture or filter thumbnails, chosen once by the type string passed in, and reports
 * taps on the EventBus. The constructor loads only the list for that type from ModelGetTextures.
 * Every later method branches on the same string, so the other list stays null and is never read.
 * Each row decodes its thumbnail from the app's assets. A tap posts a TextureFilterEvent carrying
 * the texture entry or the PhotoFilter, plus the row position.
 */
package com.callelin.app6.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callelin.app6.R;
import com.callelin.app6.colorManager.ModelGetTextures;
import com.callelin.app6.colorManager.TextureInfo;
import com.callelin.app6.common.TextureFilterEvent;

import ja.burhanrashid52.photoeditor.PhotoFilter;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FilterViewAdapter extends RecyclerView.Adapter<FilterViewAdapter.ViewHolder> {
    private List<TextureInfo> mTextureInfoList;
    private List<TextureInfo> mFilterInfoList;
    /**
     * Either "textureType" or "filterType"; any other value leaves both lists null and the list
     * empty.
     */
    private String type = "";
    private Context mContext;
    private FilterListener mFilterListener;

    public FilterViewAdapter(Context mContext, FilterListener mFilterListener,String type) {
        this.mContext = mContext;

        this.type = type;
        this.mFilterListener = mFilterListener;
        if (this.type.equals("textureType")){
            setupTexture();
        }else if (this.type.equals("filterType")){
            setupFilters();
        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_filter_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (type.equals("textureType")){
            TextureInfo item = mTextureInfoList.get(position);
            // item.small is an asset path; if opening it fails the bitmap is null and the image
            // view is left empty.
            Bitmap bitmap = getBitmapFromAsset(holder.itemView.getContext(),item.small);
            holder.mImageFilterView.setImageBitmap(bitmap);
            holder.mTxtFilterName.setText(item.name);
        }else if (type.equals("filterType")){
            TextureInfo item = mFilterInfoList.get(position);
            Bitmap bitmap = getBitmapFromAsset(holder.itemView.getContext(),item.small);
            holder.mImageFilterView.setImageBitmap(bitmap);
            holder.mTxtFilterName.setText(item.name);
        }
    }

    @Override
    public int getItemCount() {
        // Counts only the list matching type; an unrecognised type reports zero rows, so bind and
        // click never index a null list.
        if (type.equals("textureType")){
            return mTextureInfoList.size();
        }else if (type.equals("filterType")){
            return mFilterInfoList.size();
        }else {
            return 0;
        }

    }

    /**
     * Opens the named file from assets and decodes it, returning null if opening fails. The
     * finally block closes the stream whether or not decoding succeeded.
     */
    private Bitmap getBitmapFromAsset(Context context, String strName) {
        AssetManager assetManager = context.getAssets();
        InputStream istr = null;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(strName);
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (istr != null) {
                try {
                    istr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Texture rows come from the shared ModelGetTextures instance's model texture list.
     */
    private void setupTexture() {
        ModelGetTextures modelGetTextures = ModelGetTextures.getInstance(mContext);
        mTextureInfoList= modelGetTextures.getModelTextureInfoList();
    }

    /**
     * Filter rows come from the same shared instance's filter texture list.
     */
    private void setupFilters() {
        ModelGetTextures modelGetTextures = ModelGetTextures.getInstance(mContext);
        mFilterInfoList = modelGetTextures.getFilterTextureInfoList();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageFilterView;
        TextView mTxtFilterName;

        ViewHolder(View itemView) {
            super(itemView);
            mImageFilterView = itemView.findViewById(R.id.imgFilterView);
            mTxtFilterName = itemView.findViewById(R.id.txtFilterName);
            // The listener is set once per view holder, so it reads the row's current position at
            // tap time through getLayoutPosition instead of a bound value.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A texture tap sends its TextureInfo with PhotoFilter.NONE, while a filter
                    // tap sends a null info with the chosen filter.
                    PhotoFilter photoFilter = PhotoFilter.NONE;
                    TextureInfo info = null;
                    if (type.equals("textureType")){
                        info = mTextureInfoList.get(getLayoutPosition());
                    }else if (type.equals("filterType")){
                        TextureInfo filterInfo = mFilterInfoList.get(getLayoutPosition());
                        // filterInfo.index is used as an ordinal of PhotoFilter.values(). The
                        // entries must follow the enum's declaration order, and an out-of-range
                        // index throws.
                        photoFilter = PhotoFilter.values()[filterInfo.index];
                    }


                    // The event also carries type, so receivers can tell which list it came from,
                    // and the row index of the tapped item.
                    TextureFilterEvent event = new TextureFilterEvent(info, photoFilter,type);
                    event.setIndex(getLayoutPosition());
                    EventBus.getDefault().post(event);
                }
            });
        }
    }

}
