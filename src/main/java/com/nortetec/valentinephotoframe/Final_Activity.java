/*
 * Shows whatever bitmap Glob.bp holds when the screen is created, so that field must be set before
 * this activity starts; in the tests the editor's done button sets it.
 */
package com.nortetec.valentinephotoframe;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the picture that MainActivity put together: background, photo and frame.
 */
public class Final_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.final_activity);
		ImageView ivfinalimg = (ImageView) findViewById(R.id.ivfinalimg);
		ivfinalimg.setImageBitmap(Glob.bp);
	}
}
