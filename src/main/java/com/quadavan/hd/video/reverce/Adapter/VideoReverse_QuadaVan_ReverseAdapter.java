/*
 * Backs a RecyclerView list of saved video file names. Each holder wires a delete button that asks
 * for confirmation and then calls removeItem, which deletes the file under the external storage
 * VideoReverse folder and drops the name from videoFiles. Binding points the row's VideoView at
 * absolutePath plus the name, and wires a play button that opens the preview activity with a path
 * built from vidDir. The creationvideo, play and delete_video_creation fields belong to the
 * adapter, not the holder, and are reassigned on every holder creation and every bind.
 */
package com.quadavan.hd.video.reverce.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.quadavan.hd.video.reverce.R;
import com.quadavan.hd.video.reverce.VideoReverse_QuadaVan_CreationActivity;
import com.quadavan.hd.video.reverce.VideoReverse_QuadaVan_CreationPreview_Activity;

import java.io.File;
import java.util.ArrayList;

public class VideoReverse_QuadaVan_ReverseAdapter extends RecyclerView.Adapter<VideoReverse_QuadaVan_ReverseAdapter.ViewHolder> {

    /**
     * Holds file names relative to a folder, not full paths; each path here is built by appending
     * a name after a folder and a slash. It is public and read directly, so outside changes need a
     * matching notify call.
     */
    public ArrayList<String> videoFiles;
    Activity activity;
    LayoutInflater inflater;
    String absolutePath;
    Bitmap bitmap;

    /**
     * Evaluated when the adapter is created and used to build the path handed to the preview
     * screen, while the VideoView reads from absolutePath.
     */
    File vidDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/VideoReverse/");

    public VideoReverse_QuadaVan_ReverseAdapter(VideoReverse_QuadaVan_CreationActivity activity, ArrayList<String> videoFiles, String absolutePath) {
        this.activity=activity;
        this.videoFiles=videoFiles;
        this.absolutePath=absolutePath;
        inflater=LayoutInflater.from(activity);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.videoreverse_quadavan_video_creation_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Deletes the file first, then removes the list entry whatever the delete returned, so a file
     * that is missing or cannot be deleted still leaves the list. The delete dialog passes the
     * holder's current adapter position as the index.
     */
    public void removeItem(int position) {

        String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/VideoReverse/";
        File file = new File (path+videoFiles.get(position));
        if (file.exists())
        {
            boolean deleted = file.delete();
            Log.e("del","delete----"+deleted);
        }
        videoFiles.remove(position);
        // notifyItemRemoved animates the row out; the range change that follows rebinds the rows
        // from position on, so each play listener captures its new index. Example: with five
        // names, removing index 1 leaves four, and rows 1 to 3 are rebound with the names that
        // moved up.
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, videoFiles.size());
    }

    VideoView creationvideo;
    ImageView play,delete_video_creation;
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int position)
    {
        // Use the views of the holder being bound
        creationvideo=viewHolder.itemView.findViewById(R.id.creationvideo);
        play=viewHolder.itemView.findViewById(R.id.play);
        // Only sets the video source; nothing in this adapter starts playback.
        creationvideo.setVideoPath(absolutePath+"/"+ videoFiles.get(position));

        Log.e("msg",""+vidDir);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)

            {
                Intent intent=new Intent(viewHolder.itemView.getContext(),VideoReverse_QuadaVan_CreationPreview_Activity.class);
                // Uses the position passed to this bind call, so it matches the row only until the
                // row is rebound, which removeItem triggers.
                intent.putExtra("path",vidDir.getAbsolutePath()+"/"+videoFiles.get(position));

                viewHolder.itemView.getContext().startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return videoFiles.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @SuppressLint("WrongViewCast")
        public ViewHolder(@NonNull View view) {
            super(view);
            creationvideo=view.findViewById(R.id.creationvideo);
            play=view.findViewById(R.id.play);
            delete_video_creation=view.findViewById(R.id.delete_video_creation);

            delete_video_creation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog is built on the adapter's activity, and setCancelable(false)
                    // means the user must pick Yes or No; No only logs and leaves the list
                    // unchanged.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("Are you sure to exit?");
                    builder.setCancelable(false);

                    builder.setPositiveButton(
                            "Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The position is read when Yes is tapped, not when the holder
                                    // was created, so it reflects rows removed in the meantime.
                                    removeItem(getAdapterPosition());
                                }
                            });

                    builder.setNegativeButton(
                            "No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Log.e("no","No select");
                                }
                            });

                    AlertDialog alertDialog = builder.create();

                    alertDialog.show();

                }
            });

        }
    }
}
