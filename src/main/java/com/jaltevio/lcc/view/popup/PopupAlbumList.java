/*
 * Shows the albums from a media cursor in a drop-down list with a partial shadow and reports the
 * tapped album. swapCursor only stores the cursor, so it must be called before onCreate, which
 * passes it to the adapter. On a tap, the adapter's cursor is moved to that row before it is
 * handed to the listener.
 */
package com.jaltevio.lcc.view.popup;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.matisse.internal.ui.adapter.AlbumsAdapter;
import com.blankj.utilcode.util.ScreenUtils;
import com.lxj.xpopup.impl.PartShadowPopupView;

public class PopupAlbumList extends PartShadowPopupView {

    private Context context;
    private ListView listView;
    private AlbumsAdapter albumsAdapter;
    private OnItemClick onItemClick;
    private Cursor cursor;

    public PopupAlbumList(Context context) {
        super(context);
        this.context = context;
    }

    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        listView = findViewById(R.id.listView);
        albumsAdapter = new AlbumsAdapter(context, null, false);
        listView.setAdapter(albumsAdapter);
        albumsAdapter.swapCursor(cursor);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (onItemClick != null) {
                    // Moving the cursor first lets the listener read the tapped album's columns
                    // straight from it.
                    albumsAdapter.getCursor().moveToPosition(i);
                    onItemClick.click(albumsAdapter.getCursor(), i);
                    // Without a listener, a tap does nothing and the list stays open.
                    dismiss();
                }
            }
        });
    }

    @Override
    protected int getMaxHeight() {
        // Uses 60% of the screen height; a 2000-pixel screen gives 1200.
        return ScreenUtils.getScreenHeight() * 6 / 10;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_album_list;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void click(Cursor cursor, int position);
    }
}
