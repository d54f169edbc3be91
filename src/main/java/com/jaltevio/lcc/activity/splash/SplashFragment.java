/*
 * Shows the splash entry chosen by SplashImageHelper and then opens HomeActivity. With
 * configuration data it loads that image and schedules a jump after showTime seconds; a tap stores
 * the entry's link in AppApplication.homePendingPage and jumps at once. With a resource URL it
 * shows the titles, loads that image and runs a fade and zoom, and jumps 600 ms after the
 * animation ends. Every path goes through jumpHome, whose flag makes sure HomeActivity is started
 * once.
 */
package com.jaltevio.lcc.activity.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaltevio.lcc.AppApplication;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;

public class SplashFragment extends Fragment {
    /**
     * Delayed jump task, kept so it can be cancelled on tap or on view destruction; it stays null
     * when the entry has no configuration data.
     */
    private Runnable hideRunnable;
    /**
     * Guards jumpHome so HomeActivity starts at most once, even if the timer, a tap and the
     * animation end all fire.
     */
    private boolean jumpedHome;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.splash_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ImageView imageView = view.findViewById(R.id.splash_image);
        // This repeats the selection SplashActivity made before adding the fragment, and the code
        // expects a non-null result here.
        SplashResponse.SplashImage splashImage = SplashImageHelper.getInstance().getWillShowSplash();

        SplashResponse.SplashImage.ConfigData config = splashImage.getConfigurationData();
        if (config != null) {
            Glide.with(this).load(config.getImageUrl()).into(imageView);
            hideRunnable = new Runnable() {
                @Override
                public void run() {
                    jumpHome(false);
                }
            };
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppApplication.homePendingPage = config.getJumpLink();
                    // Jumps right away, then cancels the pending delayed run so it does not fire
                    // later.
                    hideRunnable.run();
                    handler.removeCallbacks(hideRunnable);
                }
            });
            // showTime is in seconds: a value of 3 gives a delay of 3000 ms.
            handler.postDelayed(hideRunnable, config.getShowTime() * 1000L);
        }
        // When both images exist, the resource image is loaded into the same ImageView after the
        // configuration image, so the later Glide request replaces the earlier one on that view.
        if (!TextUtils.isEmpty(splashImage.getResourceUrl())) {
            view.findViewById(R.id.photoDesView).setVisibility(View.VISIBLE);
            TextView primaryTitleTextView = view.findViewById(R.id.primaryTitle);
            TextView secondaryTitleTextView = view.findViewById(R.id.subTitle);
            if (!TextUtils.isEmpty(splashImage.getPrimaryTitle())) {
                primaryTitleTextView.setText(splashImage.getPrimaryTitle());
            }
            if (!TextUtils.isEmpty(splashImage.getSecondaryTitle())) {
                secondaryTitleTextView.setText(splashImage.getSecondaryTitle());
            }
            Glide.with(this).load(splashImage.getResourceUrl()).into(imageView);
            startAnimation(imageView);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes a pending jump so it cannot run after the view is gone.
        if (hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }

    private void jumpHome(boolean hasAnim) {
        // Without an attached activity, nothing happens and the flag stays unset.
        if (getActivity() != null && !jumpedHome) {
            jumpedHome = true;
            ActivityUtils.startActivity(new Intent(getActivity(), HomeActivity.class));
            // The fade transition is applied only on the animation path, which passes true.
            if (hasAnim) {
                getActivity().overridePendingTransition(R.anim.fade_enter_800, R.anim.fade_out_800);
            }
            getActivity().finish();
        }
    }

    /**
     * Timeline: alpha rises 0→1 over 0–1000 ms. Both scales run after it, with their own 600 ms
     * delay, over about 1600–2600 ms, growing to 1.2. jumpHome is then called about 600 ms later,
     * near 3200 ms.
     */
    void startAnimation(View view) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        alpha.setDuration(1000);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f);
        scaleX.setStartDelay(600);
        scaleX.setDuration(1000);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f);
        scaleY.setStartDelay(600);
        scaleY.setDuration(1000);

        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.play(scaleX).with(scaleY).after(alpha);

        scaleAnimatorSet.start();
        scaleAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                super.onAnimationEnd(animation, isReverse);
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        jumpHome(true);
                    }
                }, 600);
            }
        });
    }
}
