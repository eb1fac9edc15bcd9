// Stand-in for the UIWidget library's UIActionSheetDialog (com.aries.ui.widget.action.sheet),
// written for this project. Only the members the app's code calls are declared here.
package com.aries.ui.widget.action.sheet;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aries.ui.widget.BasisDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet listing items, one TextView per item, with an optional title row above and an
 * optional cancel row below. Tapping item i calls the listener with position i, then dismisses.
 * Tapping the cancel row cancels the dialog.
 */
public class UIActionSheetDialog extends BasisDialog {

    /** Called when the item at {@code position} (0-based, title and cancel rows not counted) is tapped. */
    public interface OnItemClickListener {
        void onClick(BasisDialog dialog, View itemView, int position);
    }

    UIActionSheetDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Builds the list-style sheet. */
    public static class ListIOSBuilder {
        private final Context mContext;
        private final List<CharSequence> mItems = new ArrayList<>();
        private Integer mItemsTextColor;
        private CharSequence mTitle;
        private CharSequence mCancel;
        private OnItemClickListener mListener;

        public ListIOSBuilder(Context context) {
            mContext = context;
        }

        /** Appends the entries of a string-array resource. */
        public ListIOSBuilder addItems(int arrayRes) {
            CharSequence[] items = mContext.getResources().getTextArray(arrayRes);
            for (CharSequence item : items) {
                mItems.add(item);
            }
            return this;
        }

        public ListIOSBuilder setItemsTextColorResource(int colorRes) {
            mItemsTextColor = ContextCompat.getColor(mContext, colorRes);
            return this;
        }

        /** null or empty: no title row. */
        public ListIOSBuilder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        /** Text of the cancel row, from a string resource. */
        public ListIOSBuilder setCancel(int textRes) {
            mCancel = mContext.getText(textRes);
            return this;
        }

        public ListIOSBuilder setOnItemClickListener(OnItemClickListener listener) {
            mListener = listener;
            return this;
        }

        public UIActionSheetDialog create() {
            final UIActionSheetDialog dialog = new UIActionSheetDialog(mContext);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);

            if (!TextUtils.isEmpty(mTitle)) {
                TextView title = row(mTitle);
                title.setTextColor(Color.GRAY);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                root.addView(title);
            }

            for (int i = 0; i < mItems.size(); i++) {
                final int position = i;
                final TextView item = row(mItems.get(i));
                if (mItemsTextColor != null) {
                    item.setTextColor(mItemsTextColor);
                }
                final OnItemClickListener listener = mListener;
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(dialog, item, position);
                        }
                        dialog.dismiss();
                    }
                });
                root.addView(item);
            }

            if (!TextUtils.isEmpty(mCancel)) {
                TextView cancel = row(mCancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                root.addView(cancel);
            }

            dialog.setContentView(root, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        private TextView row(CharSequence text) {
            TextView tv = new TextView(mContext);
            tv.setText(text);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                    mContext.getResources().getDisplayMetrics());
            tv.setPadding(padding, padding, padding, padding);
            tv.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return tv;
        }
    }
}
