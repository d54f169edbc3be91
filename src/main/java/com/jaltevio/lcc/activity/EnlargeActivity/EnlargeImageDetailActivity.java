/*
 * Full-screen image viewer that opens and closes by growing out of, and shrinking back into, the
 * thumbnail that was tapped. initViews reads the URL and the thumbnail's screen rectangle from the
 * intent extras and starts Glide. After layout, toThumbnail places the view over the thumbnail,
 * and it animates out to full size. exit runs the reverse animation and finishes with no window
 * animation; tapping the image and pressing back both lead there.
 */
package com.jaltevio.lcc.activity.EnlargeActivity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.base.BaseViewModel;
import com.bumptech.glide.Glide;

/**
 * Shows one image full screen. The caller passes the image url and the screen position and size of
 * the tapped thumbnail ("locationX", "locationY", "width", "height"); the image grows out of that
 * rectangle and shrinks back into it on close. The caller turns off the window transition.
 */
public class EnlargeImageDetailActivity extends AgentVMActivity<BaseViewModel> {
    /**
     * Milliseconds, shared by the opening and closing animations.
     */
    private static final long DURATION = 300;

    @BindView(R.id.img_enlarge)
    ImageView imgEnlarge;

    private int locationX;
    private int locationY;
    private int width;
    private int height;
    /**
     * Set on the first exit, so a second tap or back press during the closing animation does
     * nothing.
     */
    private boolean exiting;

    @Override
    public int getLayoutId() {
        return R.layout.activity_enlarge_image_detail;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        String imageUrl = getIntent().getStringExtra("imageUrl");
        locationX = getIntent().getIntExtra("locationX", 0);
        locationY = getIntent().getIntExtra("locationY", 0);
        width = getIntent().getIntExtra("width", 0);
        height = getIntent().getIntExtra("height", 0);

        // fitCenter keeps the whole image visible inside the full-screen view; the placeholder
        // shows until loading ends.
        Glide.with(this).load(imageUrl).placeholder(R.drawable.imagert).fitCenter().into(imgEnlarge);
        imgEnlarge.setOnClickListener(v -> exit());
        // Posted so the view has its full-screen size before it is shrunk onto the thumbnail.
        imgEnlarge.post(() -> {
            if (toThumbnail()) {
                // Animates scale to 1 and translation to 0, which brings the view from the
                // thumbnail rectangle to its own laid-out full-screen place.
                imgEnlarge.animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).setDuration(DURATION).start();
            }
        });
    }

    /**
     * Places the view over the thumbnail rectangle. Returns false while the view is not laid out.
     */
    private boolean toThumbnail() {
        // The scale divides by the view's size, so it needs a laid-out view to avoid dividing by
        // zero.
        if (imgEnlarge.getWidth() == 0 || imgEnlarge.getHeight() == 0) return false;
        int[] location = new int[2];
        imgEnlarge.getLocationOnScreen(location);
        // A pivot at the top-left corner makes scaling shrink toward that corner, so the
        // translation alone decides where the corner lands.
        imgEnlarge.setPivotX(0f);
        imgEnlarge.setPivotY(0f);
        // Example: a 270 px wide thumbnail over a 1080 px wide view gives scale 0.25.
        imgEnlarge.setScaleX(width / (float) imgEnlarge.getWidth());
        imgEnlarge.setScaleY(height / (float) imgEnlarge.getHeight());
        // The offset moves the view's top-left corner from its screen position to the thumbnail's.
        imgEnlarge.setTranslationX(locationX - location[0]);
        imgEnlarge.setTranslationY(locationY - location[1]);
        return true;
    }

    private void exit() {
        if (exiting) return;
        exiting = true;
        if (imgEnlarge.getWidth() == 0 || imgEnlarge.getHeight() == 0) {
            // Without a laid-out view there is no scale to compute, so the screen closes at once.
            finishWithoutAnimation();
            return;
        }
        int[] location = new int[2];
        imgEnlarge.getLocationOnScreen(location);
        imgEnlarge.setPivotX(0f);
        imgEnlarge.setPivotY(0f);
        imgEnlarge.animate()
                .scaleX(width / (float) imgEnlarge.getWidth())
                .scaleY(height / (float) imgEnlarge.getHeight())
                .translationX(locationX - location[0] + imgEnlarge.getTranslationX())
                .translationY(locationY - location[1] + imgEnlarge.getTranslationY())
                .setDuration(DURATION)
                .withEndAction(this::finishWithoutAnimation)
                .start();
    }

    private void finishWithoutAnimation() {
        finish();
        // A zero-zero transition keeps the system from adding its own animation after the view has
        // already shrunk onto the thumbnail.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back runs the closing animation instead of finishing directly.
        exit();
    }

    @Override
    protected void subscribe() {
        super.subscribe();
    }
}
