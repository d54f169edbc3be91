/*
 * Shows one album's media as a grid in a RecyclerView built in code. onAttach takes the selection
 * and the optional listeners from the host context. onViewCreated builds an AlbumMediaAdapter over
 * the shared SelectedItemCollection, registers the fragment as its listener, and starts
 * MediaLoader for the album stored in the arguments; the loaded cursor is then swapped into the
 * adapter. Check changes and media clicks from the adapter are relayed to the host, with the
 * fragment's own album filled in for clicks. onDestroyView closes the cursor and drops the
 * adapter, so after that refreshMediaGrid and late loader results do nothing.
 */
package com.jaltevio.lcc.matisse.internal.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.matisse.internal.entity.Album;
import com.jaltevio.lcc.matisse.internal.entity.Item;
import com.jaltevio.lcc.matisse.internal.entity.SelectionSpec;
import com.jaltevio.lcc.matisse.internal.loader.MediaLoader;
import com.jaltevio.lcc.matisse.internal.model.SelectedItemCollection;
import com.jaltevio.lcc.matisse.internal.ui.adapter.AlbumMediaAdapter;
import com.jaltevio.lcc.matisse.internal.ui.widget.MediaGridInset;

/**
 * The media grid of one album. The host activity provides the selection (SelectionProvider) and
 * hears about check changes and media clicks through the AlbumMediaAdapter listeners it
 * implements.
 */
public class MediaSelectionFragment extends Fragment implements
        AlbumMediaAdapter.CheckStateListener, AlbumMediaAdapter.OnMediaClickListener {

    /**
     * Argument key: newInstance stores the Album under it, and onViewCreated and onMediaClick read
     * it back.
     */
    public static final String EXTRA_ALBUM = "extra_album";

    private AlbumMediaAdapter mAdapter;
    private SelectionProvider mSelectionProvider;
    private AlbumMediaAdapter.CheckStateListener mCheckStateListener;
    private AlbumMediaAdapter.OnMediaClickListener mOnMediaClickListener;

    /**
     * Fragment arguments are restored when the fragment is re-created, so the album survives
     * without a field of its own.
     */
    public static MediaSelectionFragment newInstance(Album album) {
        MediaSelectionFragment fragment = new MediaSelectionFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_ALBUM, album);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // This cast is unchecked, so a host that does not implement SelectionProvider fails here
        // with ClassCastException. The two listeners below are optional and stay null when the
        // host lacks them.
        mSelectionProvider = (SelectionProvider) context;
        if (context instanceof AlbumMediaAdapter.CheckStateListener) {
            mCheckStateListener = (AlbumMediaAdapter.CheckStateListener) context;
        }
        if (context instanceof AlbumMediaAdapter.OnMediaClickListener) {
            mOnMediaClickListener = (AlbumMediaAdapter.OnMediaClickListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A bare RecyclerView with no layout file; onViewCreated casts the view back to
        // RecyclerView.
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) view;
        // This one spanCount drives the layout manager, the inset and the adapter's thumbnail
        // size, so the three stay consistent.
        int spanCount = SelectionSpec.getInstance().spanCount;
        int spacing = getResources().getDimensionPixelSize(R.dimen.media_grid_spacing);
        // The adapter gets the host's collection, so a check made in this grid changes the
        // selection the host sees.
        mAdapter = new AlbumMediaAdapter(requireContext(), mSelectionProvider.provideSelectedItemCollection(), spacing);
        // The adapter reports to the fragment, which relays to the host; the adapter never holds
        // the activity itself.
        mAdapter.registerCheckStateListener(this);
        mAdapter.registerOnMediaClickListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), spanCount));
        // false: gaps go only between cells, not along the outer edges.
        recyclerView.addItemDecoration(new MediaGridInset(spanCount, spacing, false));
        recyclerView.setAdapter(mAdapter);

        Album album = requireArguments().getParcelable(EXTRA_ALBUM);
        // If this callback runs after onDestroyView has cleared mAdapter, no adapter will own the
        // cursor, so it is closed here.
        MediaLoader.loadItems(requireContext(), album, SelectionSpec.getInstance().capture, cursor -> {
            if (mAdapter == null) {
                cursor.close();
                return;
            }
            // From here on the adapter owns the cursor and closes it on the next swap.
            mAdapter.swapCursor(cursor);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Swapping to null closes the current cursor. Nulling the field turns refreshMediaGrid and
        // any late loader callback into no-ops.
        mAdapter.swapCursor(null);
        mAdapter = null;
    }

    /**
     * Rebinds every cell so they show a selection changed outside this grid; does nothing while no
     * view exists.
     */
    public void refreshMediaGrid() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUpdate() {
        if (mCheckStateListener != null) {
            mCheckStateListener.onUpdate();
        }
    }

    @Override
    public void onMediaClick(Album album, Item item, int adapterPosition) {
        if (mOnMediaClickListener != null) {
            mOnMediaClickListener.onMediaClick(requireArguments().getParcelable(EXTRA_ALBUM), item, adapterPosition);
        }
    }

    /**
     * The host implements this; onAttach requires it.
     */
    public interface SelectionProvider {
        SelectedItemCollection provideSelectedItemCollection();
    }
}
