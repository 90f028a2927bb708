/*
 * Binds each Skins entry to a card_skin row showing an image, a title, view and download counts
 * and a lock badge, and forwards row taps with the position and the full list to a listener. The
 * image value is either an http(s) URL loaded by Glide or a decimal drawable resource id set
 * directly. The adapter keeps the caller's list object, so updates appear after the owner notifies
 * it. setOnItemClickListener must be called before a row is tapped.
 */
package com.Pelnovio.guiskinsforroblox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Pelnovio.guiskinsforroblox.R;
import com.Pelnovio.guiskinsforroblox.model.Skins;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.SkinsHolder> {
    private Context mContext;
    private ArrayList<Skins> mSkins;
    private OnItemClickListener mListener;

    public interface OnItemClickListener{
        void onItemClick(int position, ArrayList<Skins> list);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }
    public HomeAdapter(Context mContext, ArrayList<Skins> mSkins) {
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
        // An empty image value clears the ImageView, so a reused holder drops the previous row's
        // picture.
        if (!imageUrl.isEmpty()) {
            // Any value containing a scheme anywhere counts as a URL, and everything else must
            // parse as an int resource id. For example, "2131165300" is set as a drawable, while
            // "skin.png" throws NumberFormatException during binding.
            if (imageUrl.contains("https://") || imageUrl.contains("http://")) {
                Glide.with(mContext).load(imageUrl).into(holder.imageSkin);
            } else {
                holder.imageSkin.setImageResource(Integer.parseInt(imageUrl));
            }
        } else {
            Glide.with(mContext).clear(holder.imageSkin);
        }
        holder.titleSkin.setText(actualSkin.getSkinName());
        // Each count is joined to its localized suffix with one space, so a view count of 120
        // shows as 120 followed by the text_view string.
        holder.textMostView.setText(actualSkin.getSkinNumberView() + " " + mContext.getResources().getString(R.string.text_view));
        holder.textMostDownload.setText(actualSkin.getSkinNumberDownload() + " " + mContext.getResources().getString(R.string.text_download));
        // A true skin state shows the lock. GONE, unlike INVISIBLE, also takes the badge out of
        // layout.
        if (actualSkin.getSkinState()) {
            holder.imageLock.setVisibility(View.VISIBLE);
        } else {
            holder.imageLock.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(position, mSkins);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mSkins.size();
    }

    public static class SkinsHolder extends RecyclerView.ViewHolder{
        public TextView titleSkin, textMostView, textMostDownload;
        public ImageView imageSkin, imageLock;
        public LinearLayout btnDownloadSkin;

        public SkinsHolder(View itemView) {
            super(itemView);
            titleSkin = itemView.findViewById(R.id.title_skin);
            imageSkin = itemView.findViewById(R.id.image_skin);
            textMostView = itemView.findViewById(R.id.text_most_view);
            textMostDownload = itemView.findViewById(R.id.text_most_download);
            btnDownloadSkin = itemView.findViewById(R.id.btn_download);
            imageLock = itemView.findViewById(R.id.image_lock);
        }
    }
}
