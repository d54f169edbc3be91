/*
 * Sets up the Matisse picker's selection options through its builder chain, then opens one of the
 * app's own chooser screens instead of using a Matisse launch step. The upload variants differ in
 * media types, limits and whether a request code is used. The print variants read the product
 * stored in DataHolder under "data_product_bean" and switch to images only when its video count is
 * 0. Each method finishes the builder chain before starting the screen. The Activity and Fragment
 * overloads differ in the Matisse.from source, and the Fragment ones never pass the fragment on to
 * the started screen.
 */
package com.jaltevio.lcc.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.jaltevio.lcc.activity.choose_media_print.ChoosePrintMediaActivity;
import com.jaltevio.lcc.activity.choose_media_upload.ChooseUploadMediaActivity;
import com.jaltevio.lcc.activity.product_details.ProductIntentBean;
import com.jaltevio.lcc.matisse.Matisse;
import com.jaltevio.lcc.matisse.MimeType;
import com.jaltevio.lcc.matisse.engine.GlideEngineX;
import com.jaltevio.lcc.matisse.internal.entity.CaptureStrategy;
import com.blankj.utilcode.util.ActivityUtils;

public class MediaSelectorHelper {

    /**
     * Intent extra key carrying the boolean passed to chooseUploadMedia(Activity, boolean,
     * Bundle).
     */
    public static final String IS_ORIGIN_PUBLISH = "isOriginPublish";

    /**
     * Request code used when none is given, also by the Bundle overload.
     */
    public static final int DEFAULT_REQUEST_CODE=10023;


    /**
     * Images only (collection type 1), at most 100 per media type, with capture enabled; the
     * activity is used only for Matisse.from, so no result returns to it.
     */
    public static void chooseUploadImage(Activity activity) {

        // The filter's third argument is 5 * 1024 * 1024 = 5,242,880, and the same filter values
        // repeat in every method below.
        Matisse.from(activity)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .collectionType(1)
                .mediaTypeExclusive(false)
                .countable(true)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.jaltevio.lcc.fileprovider"))
                .maxSelectablePerMediaType(100, 100)
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .spanCount(4)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngineX())
                .originalEnable(true);

        ActivityUtils.startActivity(ChooseUploadMediaActivity.class);

    }

    /**
     * Same as the three-argument form with no extra bundle.
     */
    public static void chooseUploadMedia(Activity activity, boolean isOriginPublish) {
        chooseUploadMedia(activity, isOriginPublish, null);
    }

    public static void chooseUploadMedia(Activity activity, boolean isOriginPublish, Bundle bundle) {

        Matisse.from(activity)
                .choose(MimeType.ofAll(), true)
                .collectionType(3)
                .mediaTypeExclusive(false)
                .countable(true)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.jaltevio.lcc.fileprovider"))
                .maxSelectable(100)
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .spanCount(4)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngineX())
                .originalEnable(true);

        Intent intent = new Intent(activity, ChooseUploadMediaActivity.class);
        // The flag is added before the bundle, so a bundle that also holds isOriginPublish
        // overwrites it.
        intent.putExtra(IS_ORIGIN_PUBLISH, isOriginPublish);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Started with no request code, unlike the Bundle overloads below.
        APPUtil.startAcivity(intent);
    }

    /**
     * Goes through the Bundle overload with no bundle, ending at DEFAULT_REQUEST_CODE 10023.
     */
    public static void chooseUploadMedia(Activity activity) {
        chooseUploadMedia(activity, (Bundle) null);
    }

    public static void chooseUploadMedia(Activity activity, Bundle bundle) {
        chooseUploadMedia(activity, bundle, DEFAULT_REQUEST_CODE);

    }

    /**
     * All media types with a single cap of 100 across types, and capture enabled.
     */
    public static void chooseUploadMedia(Activity activity, Bundle bundle, int requestCode) {
        Matisse.from(activity)
                .choose(MimeType.ofAll(), true)
                .collectionType(3)
                .mediaTypeExclusive(false)
                .countable(true)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.jaltevio.lcc.fileprovider"))
                .maxSelectable(100)
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .spanCount(4)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngineX())
                .originalEnable(true);

        // Without a bundle the screen is started by class; with one, an intent carries the
        // bundle's extras. Both branches pass requestCode so the caller can match the returned
        // result.
        if (bundle == null) {
            ActivityUtils.startActivityForResult(activity, ChooseUploadMediaActivity.class, requestCode);
        } else {
            Intent intent = new Intent(activity, ChooseUploadMediaActivity.class);
            intent.putExtras(bundle);
            APPUtil.startActivityForResult(activity, intent, requestCode);
        }
    }


    /**
     * Unlike the Activity forms, this omits the countable and capture settings and starts the
     * screen without the fragment, so no result returns to it.
     */
    public static void chooseUploadMedia(Fragment fragment) {
        Matisse.from(fragment)
                .choose(MimeType.ofAll())
                .collectionType(3)
                .mediaTypeExclusive(false)
                .maxSelectablePerMediaType(100, 100)
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .spanCount(4)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngineX())
                .originalEnable(true);

        ActivityUtils.startActivity(ChooseUploadMediaActivity.class);
    }

    /**
     * 选择打印用的媒体文件；
     * 如果产品的videoCount为0，则只显示图片，屏蔽视频文件
     */
    public static void choosePrintMedia(Activity activity) {

        // Reads shared data set elsewhere; the key must match the one used when the product bean
        // was stored.
        ProductIntentBean bean = (ProductIntentBean) DataHolder.getInstance().getData("data_product_bean");
        boolean onlyImage = false;
        // A missing bean or any nonzero video count keeps all media: videoCount 2 gives
        // MimeType.ofAll() and collection type 3, while videoCount 0 gives images only and type 1.
        if (bean != null && bean.getVideoCount() == 0) onlyImage = true;

        Matisse.from(activity)
                .choose(onlyImage ? MimeType.ofImage() : MimeType.ofAll())
                .showSingleMediaType(onlyImage)
                .collectionType(onlyImage ? 1 : 3)
                .mediaTypeExclusive(false)
                .maxSelectablePerMediaType(100, 100)
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .spanCount(4)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngineX())
                .originalEnable(true);

        ActivityUtils.startActivity(ChoosePrintMediaActivity.class);
    }

    public static void choosePrintMedia(Fragment fragment) {

        ProductIntentBean bean = (ProductIntentBean) DataHolder.getInstance().getData("data_product_bean");
        boolean onlyImage = false;
        // Same image-only rule as the Activity overload; only the Matisse source differs.
        if (bean != null && bean.getVideoCount() == 0) onlyImage = true;

        Matisse.from(fragment)
                .choose(onlyImage ? MimeType.ofImage() : MimeType.ofAll())
                .showSingleMediaType(onlyImage)
                .collectionType(onlyImage ? 1 : 3)
                .mediaTypeExclusive(false)
                .maxSelectablePerMediaType(100, 100)
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .spanCount(4)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngineX())
                .originalEnable(true);

        ActivityUtils.startActivity(ChoosePrintMediaActivity.class);
    }



}
