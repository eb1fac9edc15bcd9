/*
 * Feeds a RecyclerView with rows that each show a thumbnail and a name. The rows come from one of
 * two TextureInfo lists, both fetched once from ModelGetTextures in the constructor. The type
 * string chooses which list onBindViewHolder and getItemCount read, and setType rebinds every row
 * when it changes. A tap on a row builds a TextureFilterEvent. For a texture row the event carries
 * the row's TextureInfo; for a filter row it carries a PhotoFilter looked up by the row's index.
 * The event is posted on the default EventBus.
 */
package com.callelin.app6.photoeditor.filters;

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
    private Context mContext;
    /**
     * Chooses the list in use: "textureType" reads mTextureInfoList and "filterType" reads
     * mFilterInfoList. Any other value shows no rows.
     */
    private String type = "textureType";

    public void setType(String type) {
        this.type = type;
        // Called after the switch so every row is rebound from the other list and the item count
        // is read again.
        notifyDataSetChanged();
    }

    public FilterViewAdapter(Context context) {
        this.mContext = context;
        // Both lists are loaded here, before any bind, because binding, counting and clicks read
        // them directly.
        setupTexture();
        setupFilters();
    }

    @NonNull
    @Override
    public FilterViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewAdapter.ViewHolder holder, int position) {
        if (type.equals("textureType")) {
            TextureInfo textureInfo = this.mTextureInfoList.get(position);
            // The small field is used as an asset path, and the thumbnail is decoded from the app
            // assets again on every bind.
            Bitmap bmp = getBitmapFromAsset(holder.itemView.getContext(), textureInfo.small);
            holder.mImageFilterView.setImageBitmap(bmp);
            holder.mTxtFilterName.setText(textureInfo.name);
        } else if (type.equals("filterType")) {
            TextureInfo textureInfo = this.mFilterInfoList.get(position);
            Bitmap bmp = getBitmapFromAsset(holder.itemView.getContext(), textureInfo.small);
            holder.mImageFilterView.setImageBitmap(bmp);
            holder.mTxtFilterName.setText(textureInfo.name);
        }
    }

    @Override
    public int getItemCount() {
        if (type.equals("textureType")) {
            return this.mTextureInfoList.size();
        } else if (type.equals("filterType")) {
            return this.mFilterInfoList.size();
        } else {
            // A type that matches neither value gives an empty list rather than an error.
            return 0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageFilterView;
        TextView mTxtFilterName;

        ViewHolder(View itemView) {
            super(itemView);
            mImageFilterView = itemView.findViewById(R.id.imgFilterView);
            mTxtFilterName = itemView.findViewById(R.id.txtFilterName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These are the defaults the event carries. A texture row keeps filter as
                    // NONE, and a filter row keeps textureInfo as null.
                    PhotoFilter filter = PhotoFilter.NONE;
                    TextureInfo textureInfo = null;
                    if (type.equals("textureType")) {
                        textureInfo = mTextureInfoList.get(getLayoutPosition());
                    } else if (type.equals("filterType")) {
                        // The row's index field, not its position, picks the PhotoFilter constant
                        // by declaration order. For example, index 0 gives the first constant in
                        // PhotoFilter.values().
                        int index = mFilterInfoList.get(getLayoutPosition()).index;
                        filter = PhotoFilter.values()[index];
                    }
                    TextureFilterEvent event = new TextureFilterEvent(textureInfo, filter, type);
                    // The tapped position is sent as well, so a subscriber can tell which row of
                    // the current list was chosen.
                    event.setIndex(getLayoutPosition());
                    EventBus.getDefault().post(event);
                }
            });
        }
    }

    /**
     * Returns null when the asset cannot be opened, after printing the stack trace.
     * BitmapFactory.decodeStream also returns null for data it cannot decode.
     */
    private Bitmap getBitmapFromAsset(Context context, String fileName) {
        AssetManager assetManager = context.getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(fileName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void setupTexture() {
        // Both lists come from the same ModelGetTextures instance, reached through the stored
        // context.
        this.mTextureInfoList = ModelGetTextures.getInstance(mContext).getModelTextureInfoList();
    }

    private void setupFilters() {
        this.mFilterInfoList = ModelGetTextures.getInstance(mContext).getFilterTextureInfoList();
    }
}
