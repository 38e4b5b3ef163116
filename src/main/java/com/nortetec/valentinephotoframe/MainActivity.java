/*
 * Lets the user pick a photo from the gallery or camera, place it inside the frame chosen on the
 * previous screen, change its opacity and background, and send the composed picture on. onCreate
 * reads the frame index from the intent and wires the buttons. onActivityResult decodes the chosen
 * or captured image into a SandboxView, which it puts inside rchange. Glob.bmp is the shared gate.
 * It is set once a photo has been decoded, and the opacity, background and done buttons refuse to
 * act while it is null. Going back clears it again. The done button captures rpicture's drawing
 * cache into Glob.bp and opens Final_Activity.
 */
package com.nortetec.valentinephotoframe;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("NewApi")
public class MainActivity extends MyActivity {

	String[] frame;
	int position;
	ImageView ivframe;
	SeekBar seek_bar_opacity;
	RelativeLayout rl_opecity, rchange, rpicture;
	/**
	 * Opacity most recently applied to rchange by the seek bar, from 0 to 1.
	 */
	float alpha;
	public static final int SELECT_PICTURE = 0;
	private static final int CAMERA_CODE = 1;
	private static final String IMAGE_DIRECTORY_NAME = "Hello Camera";
	File file;
	Uri fileUri;
	public static final int MEDIA_TYPE_IMAGE = 1;
	/**
	 * Toggle for the opacity panel: 0 means hidden, 1 means shown. Every other button that hides
	 * the panel resets this to 0, so the next opacity press shows it again.
	 */
	int click = 0, bg_click = 0;

	int cl = 0;
	Button bplus, bdone, bback1, bbg_frame, bopecity;
	/**
	 * Last gallery photo decoded by onActivityResult. It is kept between picks, so a failed decode
	 * leaves the previous image here.
	 */
	Bitmap bitmap, bmp;
	Uri imageUri;
	String filepath;

	public static final String PHOTO_PATH_TAG = "com.imageeffects.photochooser.path";

	/**
	 * SandboxView holding the current photo inside rchange. It is removed before a new one is
	 * added, so each new pick replaces the old photo rather than stacking on top of it.
	 */
	View view;
	/**
	 * These fields are reassigned from the new dialog each time findBackgroundThumbnails runs, so
	 * they always refer to the latest dialog's views.
	 */
	public static ImageView iv_ny_bg1, iv_ny_bg2, iv_ny_bg3, iv_ny_bg4,
			iv_ny_bg5, iv_ny_bg6, iv_ny_bg7, iv_ny_bg8, iv_ny_bg9, iv_ny_bg10,
			iv_ny_bg11, iv_ny_bg12, iv_ny_bg13, iv_ny_bg14, iv_ny_bg15,
			iv_ny_bg16, iv_ny_bg17, iv_ny_bg18, iv_ny_bg19, iv_ny_bg20,
			iv_ny_bg21, iv_ny_bg22, iv_ny_bg23, iv_ny_bg24, iv_ny_bg25,
			iv_ny_bg26, iv_ny_bg27, iv_ny_bg28, iv_ny_bg29, iv_ny_bg30;

	String f_url, f_url1;
	int click_color = 0;
	ImageView ivimg, iv_setbg;
	/**
	 * dia is the background picker dialog, recreated on each press of the background button;
	 * findBackgroundThumbnails reads its views from this field.
	 */
	Dialog dia, d;
	Bitmap transformedBmp;
	public static String st, st1;
	String picturePath;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		flurryEventName = "Home";
		setMetrics();
		bplus = (Button) findViewById(R.id.bplus);
		bdone = (Button) findViewById(R.id.bdone);
		bopecity = (Button) findViewById(R.id.bopecity);
		bback1 = (Button) findViewById(R.id.bback1);
		bbg_frame = (Button) findViewById(R.id.bbg_frame);

		ivframe = (ImageView) findViewById(R.id.ivframe);
		iv_setbg = (ImageView) findViewById(R.id.iv_setbg);
		rchange = (RelativeLayout) findViewById(R.id.rchange);
		rl_opecity = (RelativeLayout) findViewById(R.id.rl_opecity);
		rpicture = (RelativeLayout) findViewById(R.id.rlpicture);

		Intent in = getIntent();
		// The "pass" extra is 1-based, so one is subtracted to index the frame array. For example,
		// pass 3 selects Glob.valentine_img_frame[2], and a missing extra defaults to 1, which
		// selects index 0.
		position = in.getIntExtra("pass", 1);
		position = position - 1;
		ivframe.setImageResource(Glob.valentine_img_frame[position]);

		if (!isDeviceSupportCamera()) {
			Toast.makeText(getApplicationContext(),
					"Sorry! Your device doesn't support camera",
					Toast.LENGTH_LONG).show();
			// finish() only schedules the close, so the rest of onCreate still runs and wires the
			// views before the activity goes away.
			finish();
		}

		seek_bar_opacity = (SeekBar) findViewById(R.id.seekBar1);
		// Starting at the maximum makes the photo fully opaque until the user moves the bar.
		seek_bar_opacity.setProgress(seek_bar_opacity.getMax());

		seek_bar_opacity
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@SuppressLint("NewApi")
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						try {
							// The cast to float avoids integer division, which would give only 0
							// or 1. With a maximum of 100 and progress 25, alpha is 0.25, and it
							// applies to the whole rchange container that holds the photo view.
							alpha = ((float) progress) / seekBar.getMax();
							rchange.setAlpha(alpha);
						} catch (Exception e) {
						}
					}
				});

		bopecity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Glob.bmp != null) {
					try {
						if (click == 0) {
							rl_opecity.setVisibility(View.VISIBLE);
							click = 1;
						} else if (click == 1) {
							rl_opecity.setVisibility(View.GONE);
							click = 0;
						}
					} catch (Exception e) {
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"Choose Image First", Toast.LENGTH_SHORT).show();
				}
			}
		});

		bbg_frame.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rl_opecity.setVisibility(View.GONE);
				click = 0;
				if (Glob.bmp != null) {
					try {
						// A new translucent dialog is built on each press and stored in the field
						// dia before findBackgroundThumbnails runs, because that method looks its
						// thumbnails up in whatever dia currently holds.
						dia = new Dialog(MainActivity.this,
								android.R.style.Theme_Translucent_NoTitleBar);
						dia.setCancelable(true);
						dia.setContentView(R.layout.bg_tab_dialog);

						findBackgroundThumbnails();

						ImageView imgClose = (ImageView) dia
								.findViewById(R.id.btnClose123);
						imgClose.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dia.cancel();
							}
						});
						// Each of the 30 thumbnails works the same way: thumbnail n puts drawable
						// over n into iv_setbg behind the photo and closes the dialog.
						iv_ny_bg1.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								iv_setbg.setImageResource(R.drawable.over1);
								dia.cancel();
							}
						});

						iv_ny_bg2.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								iv_setbg.setImageResource(R.drawable.over2);
								dia.cancel();
							}
						});
						iv_ny_bg3.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								iv_setbg.setImageResource(R.drawable.over3);
								dia.cancel();
							}
						});
						iv_ny_bg4.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								iv_setbg.setImageResource(R.drawable.over4);
								dia.cancel();
							}
						});
						iv_ny_bg5.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								iv_setbg.setImageResource(R.drawable.over5);
								dia.cancel();
							}
						});
						iv_ny_bg6.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								iv_setbg.setImageResource(R.drawable.over6);
								dia.cancel();
							}
						});
						iv_ny_bg7.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								iv_setbg.setImageResource(R.drawable.over7);
								dia.cancel();
							}
						});
						iv_ny_bg8.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								iv_setbg.setImageResource(R.drawable.over8);
								dia.cancel();
							}
						});
						iv_ny_bg9.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								iv_setbg.setImageResource(R.drawable.over9);
								dia.cancel();
							}
						});
						iv_ny_bg10.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								iv_setbg.setImageResource(R.drawable.over10);
								dia.cancel();
							}
						});
						iv_ny_bg11.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								iv_setbg.setImageResource(R.drawable.over11);
								dia.cancel();
							}
						});
						iv_ny_bg12.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								iv_setbg.setImageResource(R.drawable.over12);
								dia.cancel();
							}
						});
						iv_ny_bg13.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								iv_setbg.setImageResource(R.drawable.over13);
								dia.cancel();
							}
						});
						iv_ny_bg14.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								iv_setbg.setImageResource(R.drawable.over14);
								dia.cancel();
							}
						});
						iv_ny_bg15.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								iv_setbg.setImageResource(R.drawable.over15);
								dia.cancel();
							}
						});
						iv_ny_bg16.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								iv_setbg.setImageResource(R.drawable.over16);
								dia.cancel();
							}
						});
						iv_ny_bg17.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								iv_setbg.setImageResource(R.drawable.over17);
								dia.cancel();
							}
						});
						iv_ny_bg18.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								iv_setbg.setImageResource(R.drawable.over18);
								dia.cancel();
							}
						});
						iv_ny_bg19.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								iv_setbg.setImageResource(R.drawable.over19);
								dia.cancel();
							}
						});
						iv_ny_bg20.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								iv_setbg.setImageResource(R.drawable.over20);
								dia.cancel();
							}
						});
						iv_ny_bg21.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								iv_setbg.setImageResource(R.drawable.over21);
								dia.cancel();
							}
						});
						iv_ny_bg22.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								iv_setbg.setImageResource(R.drawable.over22);
								dia.cancel();
							}
						});
						iv_ny_bg23.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								iv_setbg.setImageResource(R.drawable.over23);
								dia.cancel();
							}
						});
						iv_ny_bg24.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								iv_setbg.setImageResource(R.drawable.over24);
								dia.cancel();
							}
						});
						iv_ny_bg25.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								iv_setbg.setImageResource(R.drawable.over25);
								dia.cancel();
							}
						});
						iv_ny_bg26.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								iv_setbg.setImageResource(R.drawable.over26);
								dia.cancel();
							}
						});
						iv_ny_bg27.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								iv_setbg.setImageResource(R.drawable.over27);
								dia.cancel();
							}
						});
						iv_ny_bg28.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								iv_setbg.setImageResource(R.drawable.over28);
								dia.cancel();
							}
						});
						iv_ny_bg29.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								iv_setbg.setImageResource(R.drawable.over29);
								dia.cancel();
							}
						});
						iv_ny_bg30.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								iv_setbg.setImageResource(R.drawable.over30);
								dia.cancel();
							}
						});
						dia.show();
					} catch (Exception e) {
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"Choose Image First", Toast.LENGTH_SHORT).show();
				}

			}
		});
		bplus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rl_opecity.setVisibility(View.GONE);
				click = 0;
				// Set to 10 here, outside the 0 to 1 range the seek bar produces; the seek bar
				// handler overwrites it on its next change.
				alpha = 10;
				try {
					// This local dia shadows the field of the same name, so the close, gallery and
					// camera listeners below dismiss this chooser dialog, not the background
					// dialog.
					final Dialog dia = new Dialog(MainActivity.this,
							android.R.style.Theme_Translucent_NoTitleBar);
					dia.setCancelable(true);
					dia.setContentView(R.layout.plus_tab_dialog);
					Button gallery = (Button) dia.findViewById(R.id.bgallery111);
					Button camera = (Button) dia.findViewById(R.id.bcamera111);
					ImageView imgClose = (ImageView) dia
							.findViewById(R.id.btnClose12345);
					imgClose.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dia.cancel();
						}
					});

					gallery.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								Intent intent1 = new Intent(
										Intent.ACTION_GET_CONTENT, null);
								intent1.setType("image/*");
								intent1.putExtra("return-data", true);

								intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								// The chosen image comes back through onActivityResult under
								// SELECT_PICTURE.
								startActivityForResult(intent1, SELECT_PICTURE);

							} catch (Exception e) {
							}
							dia.dismiss();
						}
					});

					camera.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								// The output file URI is kept in a field because the captured
								// image is read back from this path, not from the result intent.
								// Any exception while building or launching the capture is
								// swallowed, and the dialog still closes.
								fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
								intent.putExtra(MediaStore.EXTRA_OUTPUT,
										fileUri);
								startActivityForResult(intent, CAMERA_CODE);
							} catch (Exception e) {
							}

							dia.dismiss();
						}
					});

					dia.show();
				} catch (Exception e) {
				}

			}
		});

		bdone.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				if (Glob.bmp != null) {
					rl_opecity.setVisibility(View.GONE);
					// The drawing cache of rpicture is the rendered composite of frame, photo and
					// background. It is handed to Final_Activity through the shared Glob.bp rather
					// than through the intent.
					rpicture.setDrawingCacheEnabled(true);
					Bitmap bp = rpicture.getDrawingCache();
					Glob.bp = bp;
					Intent i = new Intent(getApplicationContext(),
							Final_Activity.class);
					Bundle animationOptions = ActivityOptions.makeCustomAnimation(
							getApplicationContext(), R.anim.animation1,
							R.anim.animation2).toBundle();
					startActivity(i, animationOptions);
				} else {
					Toast.makeText(getApplicationContext(),
							"Choose Image First", Toast.LENGTH_SHORT).show();
				}

			}
		});

		bback1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// onBackPressed already clears Glob.bmp and finishes this screen before returning
				// to the frame chooser.
				onBackPressed();
				Glob.bmp = null;
			}
		});

	}	

	/**
	 * Rebinds all 30 static thumbnail fields to the views of the current dia. It must run after
	 * dia.setContentView(R.layout.bg_tab_dialog), because the listeners wired next in onCreate are
	 * attached to whatever these lookups return.
	 */
	protected void findBackgroundThumbnails() {

		iv_ny_bg1 = (ImageView) dia.findViewById(R.id.iv_ny_bg1);
		iv_ny_bg2 = (ImageView) dia.findViewById(R.id.iv_ny_bg2);
		iv_ny_bg3 = (ImageView) dia.findViewById(R.id.iv_ny_bg3);
		iv_ny_bg4 = (ImageView) dia.findViewById(R.id.iv_ny_bg4);
		iv_ny_bg5 = (ImageView) dia.findViewById(R.id.iv_ny_bg5);
		iv_ny_bg6 = (ImageView) dia.findViewById(R.id.iv_ny_bg6);
		iv_ny_bg7 = (ImageView) dia.findViewById(R.id.iv_ny_bg7);
		iv_ny_bg8 = (ImageView) dia.findViewById(R.id.iv_ny_bg8);
		iv_ny_bg9 = (ImageView) dia.findViewById(R.id.iv_ny_bg9);
		iv_ny_bg10 = (ImageView) dia.findViewById(R.id.iv_ny_bg10);
		iv_ny_bg11 = (ImageView) dia.findViewById(R.id.iv_ny_bg11);
		iv_ny_bg12 = (ImageView) dia.findViewById(R.id.iv_ny_bg12);
		iv_ny_bg13 = (ImageView) dia.findViewById(R.id.iv_ny_bg13);
		iv_ny_bg14 = (ImageView) dia.findViewById(R.id.iv_ny_bg14);
		iv_ny_bg15 = (ImageView) dia.findViewById(R.id.iv_ny_bg15);
		iv_ny_bg16 = (ImageView) dia.findViewById(R.id.iv_ny_bg16);
		iv_ny_bg17 = (ImageView) dia.findViewById(R.id.iv_ny_bg17);
		iv_ny_bg18 = (ImageView) dia.findViewById(R.id.iv_ny_bg18);
		iv_ny_bg19 = (ImageView) dia.findViewById(R.id.iv_ny_bg19);
		iv_ny_bg20 = (ImageView) dia.findViewById(R.id.iv_ny_bg20);
		iv_ny_bg21 = (ImageView) dia.findViewById(R.id.iv_ny_bg21);
		iv_ny_bg22 = (ImageView) dia.findViewById(R.id.iv_ny_bg22);
		iv_ny_bg23 = (ImageView) dia.findViewById(R.id.iv_ny_bg23);
		iv_ny_bg24 = (ImageView) dia.findViewById(R.id.iv_ny_bg24);
		iv_ny_bg25 = (ImageView) dia.findViewById(R.id.iv_ny_bg25);
		iv_ny_bg26 = (ImageView) dia.findViewById(R.id.iv_ny_bg26);
		iv_ny_bg27 = (ImageView) dia.findViewById(R.id.iv_ny_bg27);
		iv_ny_bg28 = (ImageView) dia.findViewById(R.id.iv_ny_bg28);
		iv_ny_bg29 = (ImageView) dia.findViewById(R.id.iv_ny_bg29);
		iv_ny_bg30 = (ImageView) dia.findViewById(R.id.iv_ny_bg30);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled or failed picks are ignored, so the photo already placed stays in place.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case SELECT_PICTURE:

				// Removes the previous photo view first, so the new pick replaces it rather than
				// being added on top.
				rchange.removeView(view);
				try {
					imageUri = intent.getData();

	        		    BitmapFactory.Options options = new BitmapFactory.Options();
	        		    // The first pass reads only the image dimensions into options, without
	        		    // allocating pixels.
	        		    options.inJustDecodeBounds = true;
	        		    try {
							InputStream bounds = getContentResolver().openInputStream(imageUri);
							BitmapFactory.decodeStream(bounds, null, options);
							bounds.close();
							Display display = getWindowManager().getDefaultDisplay();
							// The division is integer division done before rounding. A
							// 3000-pixel-wide image on a 1080-pixel display gives 2, so it is
							// decoded at half size. A 1000-pixel image gives 0, which the next
							// line raises to 1, meaning full size. BitmapFactory may lower a
							// sample size that is not a power of two.
							options.inSampleSize = Math.round(options.outWidth/display.getWidth()); 
							if(options.inSampleSize <= 1)
								options.inSampleSize = 1;
							// The second pass decodes pixels at the computed sample size. The
							// stream is opened again because the bounds pass has already consumed
							// the first one.
							options.inJustDecodeBounds = false;
							// Both passes read the content resolver stream, so a provider that
							// gives no file path is sampled too.
							InputStream in = getContentResolver().openInputStream(imageUri);
							bitmap = BitmapFactory.decodeStream(in, null, options);
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
	        		   
	        		    // On an IOException the field bitmap keeps whatever an earlier pick
	        		    // left in it. Glob.bmp being non-null is what unlocks the opacity,
	        		    // background and done buttons.
	        		    Glob.bmp = bitmap;

					// The decoded bitmap is wrapped in a new SandboxView, which becomes the single
					// photo child that the next pick will remove.
					view = new SandboxView(this, bitmap);
					rchange.addView(view);
				} catch (Exception e) {
				}
				break;

			case CAMERA_CODE:
				// The old photo view is removed here as well. previewCapturedImage then adds the
				// captured image from fileUri in its place.
				rchange.removeView(view);
				try {
					previewCapturedImage();
				} catch (Exception e) {
				}
				break;

			default:
				Log.w("ActivityHome",
						"got strange request code from activity: "
								+ requestCode);
			}
		}
	}

	/**
	 * Queries the URI and reads the MediaStore DATA column of the first row. When that column is
	 * absent, it returns the four-letter string "null", not a null reference.
	 */
	private String getRealPathFromURI(Uri contentURI) {
	    Cursor cursor = this.getContentResolver().query(contentURI, null, null, null,
	              null);
	    cursor.moveToFirst();
	    int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
	    System.out.println("idx = " + idx);
	    if (idx == -1) {
	        cursor.close();
	        return "null";
	    } else {
	        String path = cursor.getString(idx);
	        cursor.close();
	        return path;
	    }
	}
	
	// The camera writes to fileUri, so it is kept in case this activity is recreated before the
	// result arrives.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("file_uri", fileUri);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the capture target so that previewCapturedImage can still find the photo after
		// the activity has been recreated.
		fileUri = savedInstanceState.getParcelable("file_uri");
	}

	@Override
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	public Uri getOutputMediaFileUri(int type) {
		// Turns the target file into a file URI for MediaStore.EXTRA_OUTPUT.
		return Uri.fromFile(getOutputMediaFile(type));
	}

	/**
	 * Builds the capture target in the "Hello Camera" folder under the public Pictures directory.
	 * It returns null when the folder cannot be created, or when the type is anything other than
	 * MEDIA_TYPE_IMAGE.
	 */
	private static File getOutputMediaFile(int type) {
		// External sd card location
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);
		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY_NAME,
						"Oops! Failed create " + IMAGE_DIRECTORY_NAME
								+ " directory");
				return null;
			}
		}
		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
				.format(new Date(System.currentTimeMillis()));
		File mediaFile;
		// The name is IMG_ followed by the date and time to the second, then .jpg. Two captures
		// within the same second therefore get the same file name.
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		} else {
			return null;
		}
		return mediaFile;
	}

	/**
	 * Checking device has camera hardware or not
	 * */
	private boolean isDeviceSupportCamera() {
		// Asks the package manager whether the device reports the camera feature.
		if (getApplicationContext().getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)) {
			// this device has a camera
			return true;
		} else {
			// no camera on this device
			return false;
		}
	}

	/**
	 * Display image from a path to ImageView
	 */
	private void previewCapturedImage() {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A fixed sample size of 8 decodes at one eighth of the width and height. For example,
			// a 4000 by 3000 capture becomes 500 by 375.
			options.inSampleSize = 8;
			Bitmap bitmap = BitmapFactory
					.decodeFile(fileUri.getPath(), options);
			// decodeFile returns null when the file cannot be decoded. In that case Glob.bmp is
			// set to null, and the opacity, background and done buttons stay locked.
			Glob.bmp = bitmap;
			view = new SandboxView(this, bitmap);
			rchange.addView(view);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {

		// Replaces the default back behaviour. It clears the shared photo, closes this screen and
		// returns to Background_Frame_Activity with CLEAR_TOP and custom transition animations.
		Intent i = new Intent(getApplicationContext(),
				Background_Frame_Activity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Glob.bmp = null;
		finish();
		Bundle animationOptions = ActivityOptions.makeCustomAnimation(
				getApplicationContext(), R.anim.animation3, R.anim.animation4)
				.toBundle();
		startActivity(i, animationOptions);

	}
}
