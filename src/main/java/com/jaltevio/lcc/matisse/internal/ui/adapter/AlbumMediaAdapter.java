/*
 * Binds each cursor row to a grid cell. getItemViewType reads the row as an Item and picks a
 * capture cell or a media cell. MediaViewHolder loads the thumbnail through the spec's image
 * engine and draws the check mark from the SelectedItemCollection state. A tap on a check mark
 * goes to onCheckViewClicked, which updates the collection, rebinds all cells and calls
 * CheckStateListener. A tap on a thumbnail goes to OnMediaClickListener, and a tap on the capture
 * cell goes to the cell's context when that context implements OnPhotoCapture.
 */
package com.jaltevio.lcc.matisse.internal.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.matisse.internal.entity.Album;
import com.jaltevio.lcc.matisse.internal.entity.Item;
import com.jaltevio.lcc.matisse.internal.entity.SelectionSpec;
import com.jaltevio.lcc.matisse.internal.model.SelectedItemCollection;
import com.jaltevio.lcc.matisse.internal.ui.widget.CheckView;
import com.jaltevio.lcc.matisse.internal.ui.widget.SquareFrameLayout;
import com.jaltevio.lcc.util.ToastUtil;

/**
 * The picker grid over an album's media cursor: a capture cell (when the cursor has one) and one
 * square cell per item with its check mark. Checking goes through SelectedItemCollection and is
 * reported to CheckStateListener.
 */
public class AlbumMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two values only need to differ; getItemViewType returns them and onCreateViewHolder
     * compares against them.
     */
    private static final int VIEW_TYPE_CAPTURE = 0x01;
    private static final int VIEW_TYPE_MEDIA = 0x02;

    private final SelectedItemCollection mSelectedCollection;
    private final SelectionSpec mSelectionSpec;
    /**
     * Edge length in px of the thumbnails requested from the image engine.
     */
    private final int mImageResize;
    private Cursor mCursor;
    private CheckStateListener mCheckStateListener;
    private OnMediaClickListener mOnMediaClickListener;

    /**
     * @param spacing the gap between two cells, in px
     */
    public AlbumMediaAdapter(Context context, SelectedItemCollection selectedCollection, int spacing) {
        mSelectedCollection = selectedCollection;
        mSelectionSpec = SelectionSpec.getInstance();
        int spanCount = mSelectionSpec.spanCount;
        // Based on the screen width, not the RecyclerView's, minus the spanCount − 1 gaps that lie
        // between the cells of a row.
        int availableWidth = context.getResources().getDisplayMetrics().widthPixels - spacing * (spanCount - 1);
        // availableWidth / spanCount is integer division before the scale is applied. For example,
        // width 1080, spacing 4 and spanCount 3 give (1080 − 8) / 3 = 357; with thumbnailScale 0.5
        // that becomes 178.
        mImageResize = (int) (availableWidth / spanCount * mSelectionSpec.thumbnailScale);
    }

    /**
     * Shows the new cursor and closes the old one.
     */
    public void swapCursor(Cursor cursor) {
        // The same cursor passed again returns early, so the cursor is not closed while it is
        // still shown.
        if (cursor == mCursor) {
            return;
        }
        if (mCursor != null) {
            mCursor.close();
        }
        // The new cursor may be null, which empties the grid because getItemCount then returns 0.
        mCursor = cursor;
        notifyDataSetChanged();
    }

    /**
     * Moves the one shared cursor to position and builds a fresh Item from that row on every call.
     */
    private Item itemAt(int position) {
        mCursor.moveToPosition(position);
        return Item.valueOf(mCursor);
    }

    @Override
    public int getItemCount() {
        return mCursor == null ? 0 : mCursor.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Each call reads a row. The capture cell is recognised by Item.isCapture, not by its
        // position in the grid.
        return itemAt(position).isCapture() ? VIEW_TYPE_CAPTURE : VIEW_TYPE_MEDIA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        SquareFrameLayout cell = new SquareFrameLayout(context);
        // The WRAP_CONTENT height has no effect: SquareFrameLayout measures its height from its
        // width, so each cell is a square as wide as its column.
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (viewType == VIEW_TYPE_CAPTURE) {
            TextView hint = new TextView(context);
            hint.setText("拍摄");
            hint.setTextColor(Color.WHITE);
            hint.setGravity(Gravity.CENTER);
            cell.setBackgroundColor(0xFF333333);
            cell.addView(hint, new SquareFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            cell.setOnClickListener(v -> {
                // The tap does something only if the parent's context implements OnPhotoCapture;
                // otherwise it is ignored.
                if (v.getContext() instanceof OnPhotoCapture) {
                    ((OnPhotoCapture) v.getContext()).capture();
                }
            });
            // A capture cell has nothing to bind, so a plain anonymous holder is enough, and
            // onBindViewHolder skips it.
            return new RecyclerView.ViewHolder(cell) {
            };
        }
        // attachToRoot is true, so the inflated views become children of the square cell, which is
        // the holder's itemView.
        LayoutInflater.from(context).inflate(R.layout.media_grid_content, cell, true);
        return new MediaViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MediaViewHolder) {
            ((MediaViewHolder) holder).bind(itemAt(position));
        }
    }

    /**
     * Toggles the item. Removing is always allowed. Adding first asks isAcceptable: a non-null
     * reason is shown as a toast, and the method returns with no rebind and no listener call.
     */
    private void onCheckViewClicked(Item item) {
        boolean selected = mSelectedCollection.isSelected(item);
        if (selected) {
            mSelectedCollection.remove(item);
        } else {
            String cause = mSelectedCollection.isAcceptable(item);
            if (cause != null) {
                ToastUtil.showToastCenter(cause);
                return;
            }
            mSelectedCollection.add(item);
        }
        // Rebinds every cell, not only this one, because one change can alter others: countable
        // numbers shift, and unchecked marks fade or brighten as the limit is reached or left.
        notifyDataSetChanged();
        if (mCheckStateListener != null) {
            mCheckStateListener.onUpdate();
        }
    }

    /**
     * Holds one listener; a new registration replaces the old one.
     */
    public void registerCheckStateListener(CheckStateListener listener) {
        mCheckStateListener = listener;
    }

    public void registerOnMediaClickListener(OnMediaClickListener listener) {
        mOnMediaClickListener = listener;
    }

    private class MediaViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mThumbnail;
        private final CheckView mCheckView;
        private final View mGifTag;
        private final View mVideoLayout;
        private final TextView mVideoDuration;
        private final View mSelectedMask;

        MediaViewHolder(View itemView) {
            super(itemView);
            mThumbnail = itemView.findViewById(R.id.media_thumbnail);
            mCheckView = itemView.findViewById(R.id.check_view);
            mGifTag = itemView.findViewById(R.id.gif);
            mVideoLayout = itemView.findViewById(R.id.video_layout);
            mVideoDuration = itemView.findViewById(R.id.video_duration);
            mSelectedMask = itemView.findViewById(R.id.selected_mask);
        }

        /**
         * Runs on every bind, so each view state is set in both branches to clear what a recycled
         * holder showed before.
         */
        void bind(Item item) {
            mSelectionSpec.imageEngine.loadThumbnail(itemView.getContext(), mImageResize, mThumbnail, item.getContentUri());
            mGifTag.setVisibility(item.isGif() ? View.VISIBLE : View.GONE);
            if (item.isVideo()) {
                mVideoLayout.setVisibility(View.VISIBLE);
                mVideoDuration.setVisibility(View.VISIBLE);
                // duration is in ms and is cut to whole seconds; for example, 75000 becomes 75,
                // which is shown as 01:15.
                mVideoDuration.setText(DateUtils.formatElapsedTime(item.duration / 1000));
            } else {
                mVideoLayout.setVisibility(View.GONE);
                mVideoDuration.setVisibility(View.GONE);
            }

            // An unchecked cell looks disabled once the limit is reached.
            boolean selected = mSelectedCollection.isSelected(item);
            mCheckView.setCountable(mSelectionSpec.countable);
            // CheckView.setEnabled only fades the mark. Taps on a faded mark still reach
            // onCheckViewClicked, where isAcceptable decides.
            mCheckView.setEnabled(selected || !mSelectedCollection.maxSelectableReached());
            if (mSelectionSpec.countable) {
                // In countable mode only the number decides how the mark is drawn; setChecked is
                // not called in that mode.
                mCheckView.setCheckedNum(mSelectedCollection.checkedNumOf(item));
            } else {
                mCheckView.setChecked(selected);
            }
            mSelectedMask.setVisibility(selected ? View.VISIBLE : View.GONE);

            // Listeners are set again on every bind so they capture this bind's item. album is
            // passed as null; MediaSelectionFragment fills it in.
            mThumbnail.setOnClickListener(v -> {
                if (mOnMediaClickListener != null) {
                    mOnMediaClickListener.onMediaClick(null, item, getAdapterPosition());
                }
            });
            mCheckView.setOnClickListener(v -> onCheckViewClicked(item));
        }
    }

    /**
     * Called after a check-mark tap has changed the selection.
     */
    public interface CheckStateListener {
        void onUpdate();
    }

    public interface OnMediaClickListener {
        void onMediaClick(Album album, Item item, int adapterPosition);
    }

    /**
     * Found by checking the cell's context, not by registration.
     */
    public interface OnPhotoCapture {
        void capture();
    }
}
