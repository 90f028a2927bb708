/*
 * Binds Skins entries to card_skin rows showing only the image and the title, and forwards taps
 * with the position and the full list to the registered listener, which must be set before any row
 * is tapped. Image values containing an http or https scheme are loaded by Glide and fitted with
 * centerInside. Other non-empty values are parsed as decimal drawable resource ids, and a
 * non-numeric one throws NumberFormatException at bind time.
 */
package com.Pelnovio.guiskinsforroblox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Pelnovio.guiskinsforroblox.R;
import com.Pelnovio.guiskinsforroblox.model.Skins;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.SkinsHolder> {
    private Context mContext;
    private ArrayList<Skins> mSkins;
    private OnItemClickListener mListener;

    public interface OnItemClickListener{
        void onItemClick(int position, ArrayList<Skins> list);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }
    public MainAdapter(Context mContext, ArrayList<Skins> mSkins) {
        this.mContext = mContext;
        this.mSkins = mSkins;
    }

    @Override
    public SkinsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_skin, parent,
                false);
        return new SkinsHolder(v);
    }

    @Override
    public void onBindViewHolder(SkinsHolder holder, final int position) {
        final Skins actualSkin = mSkins.get(position);
        String imageUrl = actualSkin.getSkinImage();
        if (!imageUrl.isEmpty()) {
            if (imageUrl.contains("https://") || imageUrl.contains("http://")) {
                Glide.with(mContext).load(imageUrl).centerInside().into(holder.imageSkin);
            } else {
                holder.imageSkin.setImageResource(Integer.parseInt(imageUrl));
            }
        }
        holder.titleSkin.setText(actualSkin.getSkinName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the adapter position captured when this row was bound.
                mListener.onItemClick(position, mSkins);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mSkins.size();
    }

    /**
     * Looks up only the image and title views of card_skin; the layout's count and lock views are
     * left as inflated.
     */
    public static class SkinsHolder extends RecyclerView.ViewHolder{
        public TextView titleSkin;
        public ImageView imageSkin;

        public SkinsHolder(View itemView) {
            super(itemView);
            imageSkin = itemView.findViewById(R.id.image_skin);
            titleSkin = itemView.findViewById(R.id.title_skin);
        }
    }
}
