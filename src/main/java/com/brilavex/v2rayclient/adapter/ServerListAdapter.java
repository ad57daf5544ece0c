/*
 * Shows each VMess config from a caller-supplied list as a row with its remark text and a flag
 * image loaded through Glide. The adapter keeps the caller's list reference, so its row count and
 * content follow that list. Tapping a row hands the config and its position to the ClickListener.
 */
package com.brilavex.v2rayclient.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavex.v2rayclient.R;
import com.bumptech.glide.Glide;
import com.v2ray.ang.AngApplication;
import com.v2ray.ang.dto.AngConfig;

import java.util.ArrayList;

public class ServerListAdapter extends RecyclerView.Adapter<ServerListAdapter.MyViewHolder> {
    private ArrayList<AngConfig.VmessBean> mDataset;
    private ClickListener listener;

    public interface ClickListener{
        public void onClickPosition(AngConfig.VmessBean vmessBean, int position);
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView server_name;
        public ImageView flag;
        public View view;
        public MyViewHolder(View v) {
            super(v);
            server_name  = v.findViewById(R.id.server_name);
            flag  = v.findViewById(R.id.flag);
            view = v;
        }
    }

    /**
     * Stores the list itself, not a copy. The listener must be non-null, since clicks call it
     * without a check.
     */
    public ServerListAdapter(ArrayList<AngConfig.VmessBean> myDataset, ClickListener listener){
        mDataset = myDataset;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =  LayoutInflater.from(parent.getContext()).inflate(R.layout.vpn_server_list, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.server_name.setText(mDataset.get(position).getRemarks());
        // Uses the application context, so the image request is tied to the application lifecycle
        // rather than an activity's.
        Glide.with(AngApplication.context).load(mDataset.get(position).getFlag()).into(holder.flag);
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the item up by the position captured when the row was bound, not the
                // holder's current position.
                listener.onClickPosition(mDataset.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
