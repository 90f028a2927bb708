/*
 * Feeds a RecyclerView with one card per Apps entry: each row is inflated from card_apps, gets its
 * icon loaded from a URL by Glide with an animated placeholder, and gets its name set and scrolled
 * in a ScrollTextView. The adapter stores the caller's own list object, so changes to that list
 * appear only after the owner notifies the adapter. Taps are forwarded with the row position and
 * the whole list to the listener from setOnItemClickListener, which must be set before any row is
 * tapped.
 */
package com.Pelnovio.guiskinsforroblox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.Pelnovio.guiskinsforroblox.R;
import com.Pelnovio.guiskinsforroblox.model.Apps;
import com.Pelnovio.guiskinsforroblox.util.ScrollTextView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppsHolder> {
    private Context mContext;
    private ArrayList<Apps> mApps;
    private OnItemClickListener mListener;

    public interface OnItemClickListener{
        void onItemClick(int position, ArrayList<Apps> list);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }
    public AppsAdapter(Context mContext, ArrayList<Apps> mApps) {
        this.mContext = mContext;
        this.mApps = mApps;
    }

    @Override
    public AppsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_apps, parent,
                false);
        return new AppsHolder(v);
    }

    @Override
    public void onBindViewHolder(AppsHolder holder, final int position) {
        final Apps actualApp = mApps.get(position);
        String imageUrl = actualApp.getAppIcon();
        Glide.with(mContext).load(imageUrl).placeholder(R.drawable.progress_animation).centerInside().into(holder.appIcon);
        holder.appName.setText(actualApp.getAppName());
        // startScroll runs on every bind, so a recycled holder restarts the scroll for its new
        // name.
        holder.appName.startScroll();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound, and the list is passed
                // so the receiver can index it directly.
                mListener.onItemClick(position, mApps);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mApps.size();
    }

    public static class AppsHolder extends RecyclerView.ViewHolder{
        public ScrollTextView appName;
        public ImageView appIcon;
        public RelativeLayout appItem;

        public AppsHolder(View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.app_icon);
            appName = itemView.findViewById(R.id.app_name);
            appItem = itemView.findViewById(R.id.app_item);

        }
    }
}
