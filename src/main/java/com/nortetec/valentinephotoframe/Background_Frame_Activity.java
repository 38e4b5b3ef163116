/*
 * Fills the picker's 26 image views with the frame drawables and makes each one open MainActivity
 * with its 1-based position as the "pass" extra, under a custom transition animation. FRAME_VIEWS
 * and Glob.valentine_img_frame are read with the same index, so they must keep the same length and
 * order. A longer Glob array would leave frames unshown, and a shorter one would throw on the
 * missing index.
 */
package com.nortetec.valentinephotoframe;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

/**
 * The frame picker, where the app starts. Tapping frame N opens MainActivity with the 1-based
 * "pass" extra N.
 */
public class Background_Frame_Activity extends Activity {

	/**
	 * View ids in picker order. Entry i shows frame i and sends pass i + 1.
	 */
	private static final int[] FRAME_VIEWS = { R.id.iv1, R.id.iv2, R.id.iv3,
			R.id.iv4, R.id.iv5, R.id.iv6, R.id.iv7, R.id.iv8, R.id.iv9,
			R.id.iv10, R.id.iv11, R.id.iv12, R.id.iv13, R.id.iv14, R.id.iv15,
			R.id.iv16, R.id.iv17, R.id.iv18, R.id.iv19, R.id.iv20, R.id.iv21,
			R.id.iv22, R.id.iv23, R.id.iv24, R.id.iv25, R.id.iv26 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.background_frame_activity);
		for (int i = 0; i < FRAME_VIEWS.length; i++) {
			// A final copy per loop turn, so each listener keeps its own number. Index 0 sends
			// pass 1, and index 16 sends pass 17.
			final int pass = i + 1;
			ImageView iv = (ImageView) findViewById(FRAME_VIEWS[i]);
			iv.setImageResource(Glob.valentine_img_frame[i]);
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent(getApplicationContext(),
							MainActivity.class);
					in.putExtra("pass", pass);
					// The enter and exit animations go to startActivity in this options bundle.
					Bundle animationOptions = ActivityOptions.makeCustomAnimation(
							getApplicationContext(), R.anim.animation1,
							R.anim.animation2).toBundle();
					startActivity(in, animationOptions);
				}
			});
		}
	}
}
