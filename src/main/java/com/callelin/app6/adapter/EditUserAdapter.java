/*
 * Shows a fixed five-row profile editor over one UserInfo, where each row pairs a label with
 * either the current value or an "edit" prompt. Tapping a row opens the matching editor. Rows 0,
 * 1, 3 and 4 start EditItemActivity with a title, an editor layout and the current value. Row 2
 * picks sex from an action sheet, saves it through LoginManager, and passes the returned user to
 * refreshUserInfo so the list redraws.
 */
package com.callelin.app6.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.widget.BasisDialog;
import com.aries.ui.widget.action.sheet.UIActionSheetDialog;
import com.callelin.app6.R;
import com.callelin.app6.activity.ui.login.EditItemActivity;
import com.callelin.app6.model.Result;
import com.callelin.app6.model.UserInfo;
import com.callelin.app6.utils.CallBackLogin;
import com.callelin.app6.utils.LoginManager;

public class EditUserAdapter extends RecyclerView.Adapter<EditUserAdapter.MyViewHolder> {
    Context context;
    /**
     * Source of every row's value; when null the list has no rows, so binding never reads it.
     */
    UserInfo userInfo;
    public EditUserAdapter(Context context, UserInfo userInfo){
        this.context=context;
        this.userInfo=userInfo;
    }

    /**
     * Replaces the shown user and rebinds all five rows; the sex update below calls it with the
     * data returned by updateUser.
     */
    public void refreshUserInfo(UserInfo userInfo){
        this.userInfo=userInfo;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(context).inflate(R.layout.edit_user_item_layout,parent,false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Row order is fixed by position: 0 nickname, 1 phone, 2 sex, 3 signature, 4 password.
        // getItemCount and the click handler below use the same numbering.
        if(position==0){
            holder.txtName.setText(context.getString(R.string.nickname));
            holder.txtValue.setText(userInfo.getUser_name());
        }
        else if(position==1){
            holder.txtName.setText(context.getString(R.string.phone_number));
            holder.txtValue.setText(userInfo.getPhone());
        }
        else if(position==2){
            holder.txtName.setText(context.getString(R.string.sex));
            // isSex true shows the first label and false the second; the action sheet below maps
            // its item 0 to true.
            holder.txtValue.setText(userInfo.isSex()?"男":"女");
        }
        else if(position==3){
            holder.txtName.setText(context.getString(R.string.signature));
            // The signature and password rows show the same "edit" text, not the stored value.
            holder.txtValue.setText(context.getString(R.string.edit));
        }
        else if(position==4){
            holder.txtName.setText(context.getString(R.string.edit_password));
            holder.txtValue.setText(context.getString(R.string.edit));
        }
        // The listener captures this bind's position and dispatches on the row numbering above.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(position==0)
                    context.startActivity(EditItemActivity.buildIntent(context,context.getString(R.string.nickname),R.layout.edit_personname,userInfo.getUser_name()));
                else if(position==1)
                    context.startActivity(EditItemActivity.buildIntent(context,context.getString(R.string.phone_number),R.layout.edit_phone,userInfo.getPhone()));
                else if(position==2)
                    new UIActionSheetDialog.ListIOSBuilder(context)
                    .addItems(R.array.arrays_items_sex)
                                   .setItemsTextColorResource(R.color.colorActionSheetItemText)
                            .setTitle(null)
                            .setCancel(R.string.cancel)
                            .setOnItemClickListener(new UIActionSheetDialog.OnItemClickListener() {
                                @Override
                                public void onClick(BasisDialog dialog, View v, int position) {
                                    // Here position is the tapped action-sheet item, shadowing the
                                    // row position. The change is made on the user held by
                                    // LoginManager, not on this adapter's copy: item 0 sets sex
                                    // true and any other item sets it false.
                                    UserInfo u=LoginManager.getInstance(context).getUserInfo();
                                    if(position==0){
                                        u.setSex(true);
                                    }
                                    else {
                                        u.setSex(false);
                                    }
                                    // When the update reports back, the adapter shows r.getData(),
                                    // so the row reflects what updateUser returned.
                                    LoginManager.getInstance(context).updateUser(u,context, new CallBackLogin() {
                                        @Override
                                        public void updateUserInfo(Result<UserInfo> r) {
                                            EditUserAdapter.this.refreshUserInfo(r.getData());
                                        }
                                    });
                                }
                            })
                            .create()
                            .setDimAmount(0.6f)
                            .setAlpha(1)
                            .show();
                else if(position==3)
                    context.startActivity(EditItemActivity.buildIntent(context,context.getString(R.string.signature),R.layout.edit_regexp_signature,userInfo.getSignature()));
                else if(position==4)
                    context.startActivity(EditItemActivity.buildIntent(context,context.getString(R.string.edit_password),R.layout.edit_regexp_password,userInfo.getPassword()));
            }
        });
    }



    @Override
    public int getItemCount() {
        // Five rows whenever a user is set and none for null.
        return userInfo!=null?5:0;
    }

    /**
     * Holds the label and value views of edit_user_item_layout, looked up once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView txtName;
        public TextView txtValue;
        public MyViewHolder(View itemView) {
            super(itemView);
            txtName=itemView.findViewById(R.id.tv_item_name);
            txtValue=itemView.findViewById(R.id.tv_item_value);
        }
    }
}
