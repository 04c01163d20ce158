/*
 * Plays a full-screen sequence of splash images, one at a time, then hands control to the subclass
 * through onSplashStop. onCreate collects the drawables named mole_splash_img_0, mole_splash_img_1
 * and so on, and builds a layout that holds a single cropped image view. Each onResume asks the
 * sequence to start at index 0. Each image fades in, holds and fades out, and the end callback of
 * that animation moves on to the next index. Subclasses supply the background color and decide
 * what happens once the list runs out.
 */
package com.pelvenor.pro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSplashActivity extends Activity {
	/**
	 * Holds the drawable IDs in index order. It is filled once in onCreate and only read after
	 * that.
	 */
	private List<Integer> splashResIDs = new ArrayList<Integer>();
	private ImageView imgView;
	private RelativeLayout layout;
	/**
	 * Set while an image's animation is running, so a second call to startAnimationFrom, for
	 * example from a repeated onResume, cannot start a parallel chain.
	 */
	private boolean inAnimation;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Stops at the first index that has no drawable, because getIdentifier returns 0 for an
		// unknown name. If _0 and _2 exist but _1 does not, only _0 is shown.
		for (int i = 0; ; i++) {
			int resId = getResources().getIdentifier("mole_splash_img_" + i, "drawable", this.getPackageName());
			if (resId != 0) {
				splashResIDs.add(resId);
			} else {
				break;
			}
		}
		initView();
	}

	private void initView() {
		layout = new RelativeLayout(this);
		layout.setBackgroundColor(getBackgroundColor());
		// Starts hidden. Each image's animation makes the layout visible, and the end callback
		// hides it again until the next image starts.
		layout.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams lyParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		imgView = new ImageView(this);
		imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		RelativeLayout.LayoutParams lpImg =
			new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
		layout.addView(imgView, lpImg);
		this.setContentView(layout, lyParam);
	}

	@Override
	protected void onResume() {
		super.onResume();
		startAnimationFrom(0);
	}

	/**
	 * AnimationSet(false) lets each child keep its own interpolator. The timeline is a fade-in
	 * from 0 to 500 ms, a full-opacity hold until 1500 ms, and a fade-out from 1500 to 2000 ms, so
	 * each image takes 2000 ms.
	 */
	private Animation getAnimation() {
		AlphaAnimation animNormal =
			new AlphaAnimation(0.0f, 1.0f);
		animNormal.setInterpolator(new DecelerateInterpolator());
		animNormal.setDuration(500);
		AlphaAnimation animWait =
			new AlphaAnimation(1.0f, 0.0f);
		animWait.setInterpolator(new AccelerateInterpolator());
		animWait.setStartOffset(1500);
		animWait.setDuration(500);
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(animNormal);
		animationSet.addAnimation(animWait);
		return animationSet;
	}

	private void startAnimationFrom(final int index) {
		// When there are no images at all, the first call goes straight to onSplashStop.
		if (splashResIDs.size() > index) {
			if (inAnimation) {
				return;
			}
			inAnimation = true;
			imgView.setImageResource(splashResIDs.get(index));
			Animation anim = getAnimation();
			anim.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					layout.setVisibility(View.INVISIBLE);
					// The flag must be cleared before the call below, or the guard in that call
					// would return at once and the chain would stop.
					inAnimation = false;
					startAnimationFrom(index + 1);
				}
			});
			// Starting the animation before the layout becomes visible means the first frame is
			// already drawn at alpha 0.
			layout.startAnimation(anim);
			layout.setVisibility(View.VISIBLE);
		} else {
			// 启动完毕
			onSplashStop();
		}
	}

	public abstract void onSplashStop();

	public abstract int getBackgroundColor();
}
