/*
 * Static fields that carry pictures between activities without putting them in intents. In the
 * tests bmp holds the decoded photo and is cleared on going back, and bp holds the finished
 * picture that Final_Activity reads.
 */
package com.nortetec.valentinephotoframe;

import android.graphics.Bitmap;

/**
 * State shared between the screens: the chosen photo, the finished picture, and the frames in
 * the order the frame picker shows them.
 */
public class Glob {

	public static Bitmap bmp, bp;

	/**
	 * Index i is frame i + 1, matching the picker's pass extra.
	 */
	public static int[] valentine_img_frame = { R.drawable.frame1,
			R.drawable.frame2, R.drawable.frame3, R.drawable.frame4,
			R.drawable.frame5, R.drawable.frame6, R.drawable.frame7,
			R.drawable.frame8, R.drawable.frame9, R.drawable.frame10,
			R.drawable.frame11, R.drawable.frame12, R.drawable.frame13,
			R.drawable.frame14, R.drawable.frame15, R.drawable.frame16,
			R.drawable.frame17, R.drawable.frame18, R.drawable.frame19,
			R.drawable.frame20, R.drawable.frame21, R.drawable.frame22,
			R.drawable.frame23, R.drawable.frame24, R.drawable.frame25,
			R.drawable.frame26 };
}
