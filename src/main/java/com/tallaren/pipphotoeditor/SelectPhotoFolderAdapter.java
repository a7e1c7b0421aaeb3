/*
 * Fills the folder grid, where each item is one image path standing for a bucket. A cell shows
 * that image and the name of the image's parent directory taken from the path. A tap sends the
 * same name to SelectPhotoActivity.clickedOnFolder, which lists images whose bucket display name
 * equals it. The context must be that activity for the cast in onClick to work.
 */
package com.tallaren.pipphotoeditor;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

public class SelectPhotoFolderAdapter extends RecyclerView.Adapter<SelectPhotoFolderAdapter.ViewHolder> {

    private List<Uri> mData;
    private LayoutInflater mInflater;
    private Context context;

    // data is passed into the constructor
    public SelectPhotoFolderAdapter(Context context, List<Uri> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the cell layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.select_photo_folder_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the image and folder name to each cell
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try {
            // The image is requested before the name is parsed, so a path that fails to split
            // still shows its thumbnail.
            Glide.with(context).load(mData.get(position).toString())
                    .thumbnail(0.1f)
                    .dontAnimate()
                    .centerCrop()
                    .into(holder.imgView);

            String path = mData.get(position).toString();
            String[] pathArray = path.split("/");
            int pathCount = pathArray.length;
            // Second-to-last path segment is the directory;
            // "/storage/emulated/0/DCIM/Camera/a.jpg" gives "Camera". A path with no slash makes
            // the index -1, and the exception is swallowed with the label unset.
            String folderName = pathArray[pathCount - 2];

            holder.folderName.setText(folderName);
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
        RecyclerView clickOnFolder;
        ImageView imgView;
        TextView folderName;

        ViewHolder(View itemView) {
            super(itemView);
            imgView = itemView.findViewById(R.id.iv_image);
            folderName = itemView.findViewById(R.id.folder_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Select folder here
            String path = mData.get(getAdapterPosition()).toString();
            String[] pathArray = path.split("/");
            int pathCount = pathArray.length;
            // Same derivation as onBindViewHolder, so the name sent matches the label shown.
            String folderName = pathArray[pathCount - 2];

            ((SelectPhotoActivity)context).clickedOnFolder(folderName);
        }


    }
}
