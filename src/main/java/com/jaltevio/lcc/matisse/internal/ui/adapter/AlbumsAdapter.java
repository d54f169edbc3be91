/*
 * Binds album rows from a media cursor, showing each album's display name, item count and a
 * center-cropped cover that Glide loads from a file path. newView only inflates the row layout and
 * bindView fills it, so CursorAdapter can rebind recycled rows.
 */
package com.jaltevio.lcc.matisse.internal.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.matisse.internal.entity.Album;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;

public class AlbumsAdapter extends CursorAdapter {


    public AlbumsAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    public AlbumsAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Passing false lets the list add the row itself while still applying the parent's layout
        // params.
        return LayoutInflater.from(context).inflate(R.layout.item_popup_album_list, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Reads the cursor's current row, which CursorAdapter positions before calling bindView.
        Album album = Album.valueOf(cursor);
        ((TextView) view.findViewById(R.id.tvName)).setText(album.getDisplayName(context));
        ((TextView) view.findViewById(R.id.tvCount)).setText(String.valueOf(album.getCount()));
        ImageView albumCover = view.findViewById(R.id.imgAlbum);

        // The placeholder shows while the cover file loads.
        RequestBuilder requestBuilder = Glide.with(context)
                .load(Uri.fromFile(new File(album.getCoverPath()))) // Uri of the picture
                .placeholder(R.drawable.iconimageb);
        ((RequestBuilder) requestBuilder
                .centerCrop())
                .into(albumCover);
    }
}
