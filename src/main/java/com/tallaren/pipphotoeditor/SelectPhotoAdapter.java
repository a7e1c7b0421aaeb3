/*
 * Fills the image grid with thumbnails for a list of Uris. A tap passes the tapped Uri's string to
 * SelectPhotoActivity.onSelectImage. The context is cast to SelectPhotoActivity on every tap, so
 * the adapter works only inside that activity.
 */
package com.tallaren.pipphotoeditor;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class SelectPhotoAdapter extends RecyclerView.Adapter<SelectPhotoAdapter.ViewHolder> {

    private List<Uri> mData;
    private LayoutInflater mInflater;
    private Context context;

    // data is passed into the constructor
    public SelectPhotoAdapter(Context context, List<Uri> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the cell layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.select_photo_item, parent, false);
        return new ViewHolder(view);
    }

    // loads the image into each cell
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try
        {


            // The Uri string is a file path that Glide loads, first as a tenth-size thumbnail; any
            // exception is swallowed, leaving the cell without a new image.
            Glide.with(context).load(mData.get(position).toString())
                    .thumbnail(0.1f)
                    .dontAnimate()
                    .centerCrop()
                    .into(holder.imgView);
        }
        catch (Exception e){

        }

    }

    // total number of cells
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView selectedImg;
        ImageView selectedbg;
        ImageView imgView;

        ViewHolder(View itemView) {
            super(itemView);
            imgView = itemView.findViewById(R.id.iv_image);
            // The holder listens on the whole cell, and getAdapterPosition at tap time picks the
            // current item.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            ((SelectPhotoActivity)context).onSelectImage(mData.get(getAdapterPosition()).toString());
        }


    }
}
