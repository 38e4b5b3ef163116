/*
 * Robolectric tests that drive MainActivity as a user would. Each test opens the editor through
 * the frame picker and gives it a photo from a fake gallery provider or a camera file, then checks
 * the views, dialogs and Glob fields. Every test picture is solid PHOTO colour, so pixel checks
 * find the photo by colour. The @Before method resets the camera feature, the provider and
 * Glob.bmp, because Glob is static and would otherwise carry a photo from one test into the next.
 */
package com.nortetec.valentinephotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The editor, reached from the launcher by tapping a frame. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

	/** Plays the phone's gallery: serves one picture file under a content:// Uri. */
	public static class Gallery extends ContentProvider {
		static final Uri PICTURE = Uri.parse("content://test.gallery/picture");
		/**
		 * Set before each pick. Every query and open serves this one file, whatever Uri is asked
		 * for.
		 */
		static File file;
		/**
		 * Chooses the column that query offers: the file path under DATA, or only a name under
		 * DISPLAY_NAME. A test can then make the editor get the picture without a path.
		 */
		static boolean givesPath;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args,
				String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { givesPath
					? MediaStore.Images.ImageColumns.DATA : MediaStore.Images.ImageColumns.DISPLAY_NAME });
			cursor.addRow(new Object[] { file.getPath() });
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) {
			try {
				// The override declares no checked exception, so a missing file comes out as
				// IllegalStateException.
				return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Colour filled into every test photo. Pixel checks look for exactly this value to find where
	 * the photo is drawn.
	 */
	static final int PHOTO = Color.BLUE;
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void phoneWithCameraAndGallery() {
		// Camera on for every test. The no-camera test turns it off again before it opens the
		// editor.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		Robolectric.setupContentProvider(Gallery.class, "test.gallery");
		Gallery.givesPath = true;
		// Glob.bmp is static, so it is cleared here to keep one test's photo out of the next.
		Glob.bmp = null;
	}

	/**
	 * Runs everything posted to the main looper, so clicks and results have taken effect before
	 * the asserts.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Dialog and Activity both have findViewById but share no type for it, hence the cast either
	 * way.
	 */
	static void click(Object screen, int id) {
		(screen instanceof Dialog ? ((Dialog) screen).findViewById(id)
				: ((Activity) screen).findViewById(id)).performClick();
		idle();
	}

	/**
	 * Writes a solid PHOTO-coloured picture of the given size into the app's cache dir at quality
	 * 100 and returns the file.
	 */
	File picture(String name, int width, int height, Bitmap.CompressFormat format)
			throws Exception {
		File file = new File(app.getCacheDir(), name);
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		photo.eraseColor(PHOTO);
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(format, 100, out);
		}
		return file;
	}

	/** "+", then Gallery: the request that the editor sends to the gallery. */
	static Intent openGallery(MainActivity editor) {
		click(editor, R.id.bplus);
		click(ShadowDialog.getLatestDialog(), R.id.bgallery111);
		// The shadow records startActivityForResult instead of running it. The recorded intent is
		// returned so receiveResult can answer it.
		return shadowOf(editor).getNextStartedActivityForResult().intent;
	}

	/** The gallery answers with the picture. */
	Intent pickFromGallery(MainActivity editor, int width, int height) throws Exception {
		// The provider must point at the new file before the result arrives, since handling the
		// result reads it through the provider.
		Gallery.file = picture("picked.png", width, height, Bitmap.CompressFormat.PNG);
		Intent request = openGallery(editor);
		// Delivers the result to the editor with the fake gallery Uri as its data, as a gallery
		// app would.
		shadowOf(editor).receiveResult(request, Activity.RESULT_OK,
				new Intent().setData(Gallery.PICTURE));
		idle();
		return request;
	}

	MainActivity editorWithPhoto() throws Exception {
		// Frame 1 and a 100x100 picture, the common start for tests that need a photo in place.
		MainActivity editor = FramePickerTest.pickFrame(1);
		pickFromGallery(editor, 100, 100);
		return editor;
	}

	static ViewGroup photoLayer(Activity editor) {
		// Container of the photo view. Its child count and alpha are what the tests check.
		return (ViewGroup) editor.findViewById(R.id.rchange);
	}

	static int displayWidth(Activity editor) {
		// Width in pixels of Robolectric's default display, the figure that gallery pictures are
		// sampled by.
		return editor.getWindowManager().getDefaultDisplay().getWidth();
	}

	@Test
	public void galleryPhotoShowsUnderTheFrameAndASecondPickReplacesIt() throws Exception {
		MainActivity editor = FramePickerTest.pickFrame(2);
		Intent request = pickFromGallery(editor, 100, 100);
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		assertEquals("image/*", request.getType());
		assertEquals(1, photoLayer(editor).getChildCount());
		View first = photoLayer(editor).getChildAt(0);
		assertTrue(first instanceof SandboxView);
		// The decoded photo is kept in Glob.bmp. A PHOTO pixel at its centre shows the file's
		// content came through.
		assertEquals(PHOTO, Glob.bmp.getPixel(50, 50));

		// A second pick replaces the photo view rather than adding another: there is still one
		// child, and it is a different object.
		pickFromGallery(editor, 100, 100);
		assertEquals(1, photoLayer(editor).getChildCount());
		assertNotSame(first, photoLayer(editor).getChildAt(0));
	}

	@Test
	public void galleryPhotoIsSampledDownByTheDisplayWidth() throws Exception {
		MainActivity editor = FramePickerTest.pickFrame(1);
		int display = displayWidth(editor);
		// With a width of 4 × display the quotient is 4. Decoding at a quarter gives back exactly
		// the display width.
		pickFromGallery(editor, 4 * display, 8);
		assertEquals(display, Glob.bmp.getWidth());
		// Narrower than the display: the quotient is 0, and the photo is kept whole.
		pickFromGallery(editor, display / 2, 8);
		assertEquals(display / 2, Glob.bmp.getWidth());
		// A gallery that gives no file path is sampled all the same.
		Gallery.givesPath = false;
		pickFromGallery(editor, 4 * display, 8);
		assertEquals(display, Glob.bmp.getWidth());
	}

	@Test
	public void cancelledPickChangesNothing() throws Exception {
		MainActivity editor = editorWithPhoto();
		Bitmap photo = Glob.bmp;
		View shown = photoLayer(editor).getChildAt(0);
		Intent request = openGallery(editor);
		// A cancelled result with no data. Glob.bmp and the shown view must be the very same
		// objects afterwards.
		shadowOf(editor).receiveResult(request, Activity.RESULT_CANCELED, null);
		assertSame(photo, Glob.bmp);
		assertEquals(1, photoLayer(editor).getChildCount());
		assertSame(shown, photoLayer(editor).getChildAt(0));
	}

	@Test
	public void cameraPhotoIsDecodedAtAnEighthAndShown() throws Exception {
		MainActivity editor = FramePickerTest.pickFrame(3);
		click(editor, R.id.bplus);
		click(ShadowDialog.getLatestDialog(), R.id.bcamera111);
		Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
		// The editor names the file the camera is to write. The test reads that path back from
		// EXTRA_OUTPUT.
		File output = new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertEquals("Hello Camera", output.getParentFile().getName());
		assertTrue(output.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));

		// The camera app writes its picture where it was asked to.
		picture("shot.jpg", 800, 400, Bitmap.CompressFormat.JPEG).renameTo(output);
		shadowOf(editor).receiveResult(request, Activity.RESULT_OK, null);
		// 800x400 decoded at an eighth is 100x50.
		assertEquals(100, Glob.bmp.getWidth());
		assertEquals(50, Glob.bmp.getHeight());
		assertTrue(photoLayer(editor).getChildAt(0) instanceof SandboxView);

		// The editor is recreated, as on turning the phone, while the camera is open.
		click(editor, R.id.bplus);
		click(ShadowDialog.getLatestDialog(), R.id.bcamera111);
		request = shadowOf(editor).getNextStartedActivityForResult().intent;
		// State is saved from the old editor and passed to setup of a new one built from the same
		// intent. The result then reaches an instance that never started the camera itself.
		Bundle state = new Bundle();
		new Instrumentation().callActivityOnSaveInstanceState(editor, state);
		MainActivity turned = Robolectric.buildActivity(MainActivity.class, editor.getIntent())
				.setup(state).get();
		picture("shot.jpg", 1600, 800, Bitmap.CompressFormat.JPEG).renameTo(new File(
				((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(turned).receiveResult(request, Activity.RESULT_OK, null);
		// 1600 at an eighth is 200, so the new instance decoded the file the old one named.
		assertEquals(200, Glob.bmp.getWidth());
		assertTrue(photoLayer(turned).getChildAt(0) instanceof SandboxView);
	}

	/**
	 * Builds a MotionEvent with one pointer per x,y pair, ids 0, 1 and so on, and sends it through
	 * dispatchTouchEvent. An odd trailing value is dropped by the integer division.
	 */
	static void touch(View view, int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords,
				0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** The first column of the view's middle row that shows the photo. */
	static int photoLeftEdge(View view) {
		// Renders the view into a fresh bitmap and scans its middle row left to right. A result of
		// -1 means the photo is not on that row.
		Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(drawn));
		for (int x = 0; x < drawn.getWidth(); x++) {
			if (drawn.getPixel(x, drawn.getHeight() / 2) == PHOTO) {
				return x;
			}
		}
		return -1;
	}

	@Test
	public void photoIsDraggedWithOneFingerAndPinchedWithTwo() throws Exception {
		View photo = photoLayer(editorWithPhoto()).getChildAt(0);
		float cx = photo.getWidth() / 2f, cy = photo.getHeight() / 2f;
		// The square photo is fitted to the full width.
		assertEquals(0, photoLeftEdge(photo));

		// A 40 px drag to the right moves the left edge from 0 to 40.
		touch(photo, MotionEvent.ACTION_DOWN, cx, cy);
		touch(photo, MotionEvent.ACTION_MOVE, cx + 40, cy);
		touch(photo, MotionEvent.ACTION_UP, cx + 40, cy);
		assertEquals(40, photoLeftEdge(photo));

		// Two fingers close from 200 px apart to 100 around the middle: half the size.
		int secondDown = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(photo, MotionEvent.ACTION_DOWN, cx - 100, cy);
		touch(photo, secondDown, cx - 100, cy, cx + 100, cy);
		touch(photo, MotionEvent.ACTION_MOVE, cx - 50, cy, cx + 50, cy);
		// Halving around cx moves an edge at 40 to cx + (40 − cx) / 2. With cx at 240 that is 140,
		// and the tolerance of 1 absorbs the int cast.
		int edge = (int) (cx + (40 - cx) / 2);
		assertEquals(edge, photoLeftEdge(photo), 1);
	}

	@Test
	public void withoutAPhotoTheToolsAskForOne() throws Exception {
		MainActivity editor = FramePickerTest.pickFrame(1);
		for (int tool : new int[] { R.id.bopecity, R.id.bbg_frame, R.id.bdone }) {
			// Reset before each click, so the toast that is read belongs to that tool.
			ShadowToast.reset();
			click(editor, tool);
			assertEquals("Choose Image First", ShadowToast.getTextOfLatestToast());
		}
		// Besides the toast, nothing happens: no opacity panel, no dialog and no started activity.
		assertEquals(View.GONE, editor.findViewById(R.id.rl_opecity).getVisibility());
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(editor).getNextStartedActivity());
	}

	@Test
	public void opacityPanelTogglesAndItsBarFadesThePhoto() throws Exception {
		MainActivity editor = editorWithPhoto();
		View panel = editor.findViewById(R.id.rl_opecity);
		click(editor, R.id.bopecity);
		assertEquals(View.VISIBLE, panel.getVisibility());

		SeekBar bar = (SeekBar) editor.findViewById(R.id.seekBar1);
		// A quarter of the bar's maximum gives alpha 0.25 on the photo layer only. The frame view
		// stays fully opaque.
		bar.setProgress(bar.getMax() / 4);
		assertEquals(0.25f, photoLayer(editor).getAlpha(), 0.001f);
		assertEquals(1f, editor.findViewById(R.id.ivframe).getAlpha(), 0f);

		click(editor, R.id.bopecity);
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void afterPlusOnePressOpensTheOpacityPanel() throws Exception {
		MainActivity editor = editorWithPhoto();
		View panel = editor.findViewById(R.id.rl_opecity);
		click(editor, R.id.bopecity);
		// Pressing + while the panel is open hides it. After the dialog is dismissed, the opacity
		// button opens the panel again rather than closing it.
		click(editor, R.id.bplus);
		assertEquals(View.GONE, panel.getVisibility());
		ShadowDialog.getLatestDialog().dismiss();
		click(editor, R.id.bopecity);
		assertEquals(View.VISIBLE, panel.getVisibility());
	}

	@Test
	public void backgroundThumbnailNGoesBehindThePhoto() throws Exception {
		MainActivity editor = editorWithPhoto();
		ImageView background = (ImageView) editor.findViewById(R.id.iv_setbg);
		click(editor, R.id.bbg_frame);
		Dialog backgrounds = ShadowDialog.getLatestDialog();
		// Thumbnail iv_ny_bg12 sets over12 as the background and closes the dialog.
		click(backgrounds, R.id.iv_ny_bg12);
		assertEquals(R.drawable.over12, FramePickerTest.resourceOf(background));
		assertFalse(backgrounds.isShowing());

		click(editor, R.id.bbg_frame);
		backgrounds = ShadowDialog.getLatestDialog();
		assertTrue(backgrounds.isShowing());
		// Closing the dialog with btnClose123 leaves the chosen background as it was.
		click(backgrounds, R.id.btnClose123);
		assertFalse(backgrounds.isShowing());
		assertEquals(R.drawable.over12, FramePickerTest.resourceOf(background));
	}

	/**
	 * Colour of a drawable's top-left pixel, used to compare against the finished picture.
	 */
	static int colourOf(int drawable) {
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
				drawable).getPixel(0, 0);
	}

	@Test
	public void doneShowsBackgroundPhotoAndFrameTogether() throws Exception {
		MainActivity editor = FramePickerTest.pickFrame(5);
		// A photo one display wide and 10 px high covers the centre but not the point a quarter of
		// the way down. The three probes then expect frame 5 at the corner, the photo at the
		// centre and background 3 above it.
		pickFromGallery(editor, displayWidth(editor), 10);
		click(editor, R.id.bbg_frame);
		click(ShadowDialog.getLatestDialog(), R.id.iv_ny_bg3);
		click(editor, R.id.bdone);

		Bitmap done = Glob.bp;
		int w = done.getWidth(), h = done.getHeight();
		assertEquals(colourOf(R.drawable.frame5), done.getPixel(2, 2));
		assertEquals(PHOTO, done.getPixel(w / 2, h / 2));
		assertEquals(colourOf(R.drawable.over3), done.getPixel(w / 2, h / 4));

		Intent shown = shadowOf(editor).getNextStartedActivity();
		assertEquals(Final_Activity.class.getName(), shown.getComponent().getClassName());
		Activity end = Robolectric.buildActivity(Final_Activity.class, shown).setup().get();
		ImageView finalImage = (ImageView) end.findViewById(R.id.ivfinalimg);
		// The final screen shows the very bitmap held in Glob.bp.
		assertSame(done, ((BitmapDrawable) finalImage.getDrawable()).getBitmap());
	}

	@Test
	public void backOpensTheFramePickerAndClearsThePhoto() throws Exception {
		MainActivity editor = editorWithPhoto();
		// The on-screen back button and the hardware back key must lead to the same result.
		click(editor, R.id.bback1);
		assertBackToPicker(editor);

		editor = editorWithPhoto();
		editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertBackToPicker(editor);
	}

	/**
	 * Going back must start the picker with CLEAR_TOP, finish the editor and drop Glob.bmp, so the
	 * next editor starts with no photo.
	 */
	static void assertBackToPicker(MainActivity editor) {
		Intent next = shadowOf(editor).getNextStartedActivity();
		assertEquals(Background_Frame_Activity.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(editor.isFinishing());
		assertNull(Glob.bmp);
	}

	@Test
	public void withoutACameraTheEditorSaysSoAndCloses() throws Exception {
		// Turned off before the editor is created, since the camera check happens while the editor
		// starts up.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		MainActivity editor = FramePickerTest.pickFrame(1);
		assertEquals("Sorry! Your device doesn't support camera",
				ShadowToast.getTextOfLatestToast());
		assertTrue(editor.isFinishing());
	}

	@Test
	public void isOnlineFollowsTheActiveNetwork() throws Exception {
		MainActivity editor = FramePickerTest.pickFrame(1);
		ConnectivityManager connectivity = (ConnectivityManager) app
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// isOnline is true only for a connected active network. A disconnected network, or none at
		// all, gives false.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED));
		assertTrue(editor.isOnline());
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.DISCONNECTED));
		assertFalse(editor.isOnline());
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(editor.isOnline());
	}
}
