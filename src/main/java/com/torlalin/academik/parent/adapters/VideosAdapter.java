/*
 * Binds a list of videos to RecyclerView rows showing a title, a formatted publish date and a
 * thumbnail. Tapping a row opens the single-video screen with the video's id, video id,
 * description, raw date and title. onCreateViewHolder inflates a row and wraps it in
 * MyWidgetContainer, which applies the statically held font; onBindViewHolder casts each holder
 * back to that type and fills it. The constructor loads the fonts, so it must run before any
 * holder is created.
 */
package com.torlalin.academik.parent.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.academik.R;
import com.torlalin.academik.parent.activities.AccessDate;
import com.torlalin.academik.parent.activities.SingleVideo;
import com.torlalin.academik.parent.model.VideosModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Declared with the raw Adapter type, so onBindViewHolder must cast each holder to
 * MyWidgetContainer.
 */
public class VideosAdapter extends RecyclerView.Adapter {

    Context ctx;
    ArrayList<VideosModel> video;
    private static Typeface roboto_light, roboto_medium, roboto_regular;

    public VideosAdapter(ArrayList<VideosModel> video, Context ctx) {

        this.video = video;
        this.ctx = ctx;

        roboto_light = Typeface.createFromAsset(ctx.getAssets(),
                "fonts/Roboto-Light.ttf");
        roboto_medium = Typeface.createFromAsset(ctx.getAssets(),
                "fonts/Roboto-Medium.ttf");
        roboto_regular = Typeface.createFromAsset(ctx.getAssets(),
                "fonts/ROBOTO-REGULAR.TTF");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        // Passing the parent with attach set to false gives the row the parent's layout parameters
        // and leaves attaching to RecyclerView.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_video_row, parent, false);
        return new MyWidgetContainer(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position1) {

        Log.d("position", "" + position1);
        MyWidgetContainer containerhold = (MyWidgetContainer) holder;
        final String title = video.get(position1).getTitle();
        final String videoid = video.get(position1).getVideoid();
        final String description = video.get(position1).getDescription();
        Log.d("titleof", title);

         final String publishdate = video.get(position1).getPublishdate();

        // Title, video id, description and date are captured when the row is bound; only the id is
        // read from the list when the row is clicked.
        containerhold.linvideolist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, SingleVideo.class);
                intent.putExtra("id", video.get(position1).getId());
                intent.putExtra("videoid", videoid);
                intent.putExtra("description", description);
                intent.putExtra("date", publishdate);
                intent.putExtra("title", title);
                ctx.startActivity(intent);
            }
        });

        containerhold.txttitle.setText(title);

        // publishdate must contain a T. For a value "aTb" the split gives ["a", "b"] and only "a"
        // is formatted by AccessDate. A value with no T gives a one-element array, and str[1]
        // throws.
        String[] str = publishdate.split("T");
        String adate =str[0];
        String atime =str[1];
        AccessDate ac = new AccessDate();
        String mydate = ac.getDateforvideo(adate);
        containerhold.publishdate.setText(mydate);

        // Picasso loads the thumbnail in the background and replaces any pending request for the
        // same ImageView, so a recycled row does not go on loading the previous video's image.
        Picasso.with(ctx).load(video.get(position1).getThumbnail()).into(containerhold.imgvideo);

    }

    @Override
    public int getItemCount() {
        return video.size();
    }

    private class MyWidgetContainer extends RecyclerView.ViewHolder {
        TextView txttitle, publishdate;
        ImageView imgvideo;
        LinearLayout linvideolist;

        public MyWidgetContainer(View itemView) {
            super(itemView);

            // All four ids must be present in single_video_row, and the casts assume a TextView,
            // an ImageView and a LinearLayout.
            txttitle = (TextView) itemView.findViewById(R.id.txtvideotitle);
            imgvideo = (ImageView) itemView.findViewById(R.id.imgvideo);
            publishdate = (TextView) itemView.findViewById(R.id.txtvideopublishdate);
            linvideolist = (LinearLayout) itemView.findViewById(R.id.linvideolist);

            //TextView Font
            txttitle.setTypeface(roboto_light);
            publishdate.setTypeface(roboto_light);

        }
    }
}
