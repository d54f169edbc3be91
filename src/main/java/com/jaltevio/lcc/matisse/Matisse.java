/*
 * Opens the media picker from an activity or fragment and decodes its answer. from() wraps the
 * caller in weak references and choose() hands off to SelectionCreator, whose forResult launches
 * the picker. The caller later passes the returned Intent to obtainResult.
 */
package com.jaltevio.lcc.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Entry of the media picker: Matisse.from(activity).choose(...)...forResult(requestCode). The
 * picker answers with the chosen items' content uris under "list".
 */
public final class Matisse {

    static final String EXTRA_RESULT_SELECTION = "list";

    /**
     * Weak, so a builder kept after its caller is destroyed does not hold it; forResult then does
     * nothing.
     */
    private final WeakReference<Activity> mContext;
    private final WeakReference<Fragment> mFragment;

    private Matisse(Activity activity, Fragment fragment) {
        mContext = new WeakReference<>(activity);
        mFragment = new WeakReference<>(fragment);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        // getActivity is null for a fragment not yet attached, and forResult then skips the
        // launch.
        return new Matisse(fragment.getActivity(), fragment);
    }

    public static List<Uri> obtainResult(Intent data) {
        List<String> uris = data.getStringArrayListExtra(EXTRA_RESULT_SELECTION);
        List<Uri> result = new ArrayList<>();
        // A result without the list gives an empty list, never null.
        if (uris != null) {
            for (String uri : uris) {
                result.add(Uri.parse(uri));
            }
        }
        return result;
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return choose(mimeTypes, true);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes, mediaTypeExclusive);
    }

    Activity getActivity() {
        return mContext.get();
    }

    Fragment getFragment() {
        return mFragment.get();
    }
}
