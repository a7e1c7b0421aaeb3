package com.tallaren.pipphotoeditor;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The strip of picked photos, in the order they were tapped. A tap on a cell's delete button
 * reports that cell's path to the listener.
 */
public class SelectedPhotoAdapter extends RecyclerView.Adapter<SelectedPhotoAdapter.ViewHolder> {

    private ArrayList<String> mData;
    private OnDeleteButtonClickListener listener;

    public interface OnDeleteButtonClickListener {
        void onDeleteButtonClick(String pathUri);
    }

    // data is passed into the constructor
    public SelectedPhotoAdapter(ArrayList<String> data, OnDeleteButtonClickListener listener) {
        this.mData = data;
        this.listener = listener;
    }

    // inflates the cell layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_photo_item, parent, false);
        return new ViewHolder(view);
    }

    // loads the picked image into each cell
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            Glide.with(holder.itemView.getContext()).load(mData.get(position))
                    .thumbnail(0.1f)
                    .dontAnimate()
                    .centerCrop()
                    .into(holder.imgView);
        } catch (Exception e) {

        }
    }

    // total number of cells
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imgView;

        ViewHolder(View itemView) {
            super(itemView);
            imgView = itemView.findViewById(R.id.iv_image);
            itemView.findViewById(R.id.delete_button).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            listener.onDeleteButtonClick(mData.get(getAdapterPosition()));
        }
    }
}
