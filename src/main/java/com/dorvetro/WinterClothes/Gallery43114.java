/*
 * Shows a grid of photo thumbnails packaged as app assets and lets the user open a photo, set it
 * as wallpaper, or share it. onCreate sizes the grid from the display and attaches
 * ThumbnailAdapter, which loads each thumbnail through ImageCache. A tap goes through
 * ItemClickListener to onItemClick, which opens a detail activity. A long press builds a context
 * menu whose group id picks the action and whose item id carries the adapter position;
 * onContextItemSelected then shares the asset or, after the storage permission check, calls
 * setWallpaper. The wallpaperPending flag is shared with WallpaperChangeReceiver, so a success
 * toast appears only after a wallpaper change this screen started.
 */
package com.dorvetro.WinterClothes;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The activity is both the screen and the ItemClickListener handed to every view holder, so
 * thumbnail taps come back to onItemClick here.
 */
public class Gallery43114 extends AndromoActivity implements ItemClickListener {
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	ThumbnailAdapter adapter;
	int styleId = -1;
	private int selectedIndex = -1;
	/**
	 * Static, so the nested static view holder can read it. It is evaluated once when the class
	 * initialises, not on each onCreate.
	 */
	private static boolean wallpaperFeatureEnabled = !FeatureFlags.isWallpaperDisabled();
	/**
	 * Set just before a wallpaper stream is written. It is cleared either by
	 * WallpaperChangeReceiver, after its success toast, or by a failed write, so the broadcast is
	 * matched to this screen's own request.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	private int itemWidth = 0;
	private int spanCount = 0;
	private int layoutType = 1;
	private static boolean shareEnabled = true;
	/**
	 * Request code used by the rationale dialog's OK button; it is set to 2, the code
	 * onRequestPermissionsResult handles.
	 */
	int pendingRequestCode;
	/**
	 * Position waiting on the permission answer; onRequestPermissionsResult passes it to
	 * setWallpaper once access is granted.
	 */
	private int pendingPosition;
	/**
	 * Static and shared by all instances; isParentReachable queries it with the "material" key.
	 */
	private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

	
	/**
	 * Lists the filenames in R.array.Gallery43114_photo_index_files, one grid cell per entry, and
	 * gives each cell a square thumbnail of thumbnailSize pixels.
	 */
	public static final class ThumbnailAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		private ImageCache imageLoader = null;
		int arrayResId = R.array.Gallery43114_photo_index_files;
		Resources resources;
		String[] photoFiles;
		private int thumbnailSize;
		private ItemClickListener listener;

		public ThumbnailAdapter(Context context, int thumbnailSize, ItemClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageLoader = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(arrayResId);
			this.thumbnailSize = thumbnailSize;
			this.listener = listener;
		}
		
		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailViewHolder thumbnailHolder = (ThumbnailViewHolder)holder;
			if ((thumbnailHolder != null) && (thumbnailHolder.thumbnail != null)) {
				// Builds the asset-relative path under Gallery43114/gallery_7; it serves both as
				// the cache key and as the view's tag.
				String photoFilename = "Gallery43114" + File.separator + "gallery_7" + File.separator + photoFiles[position];
				ImageLoadTask task = new ImageLoadTask(thumbnailHolder.thumbnail, photoFilename);
				// The tag holds the filename while the load may still be running. When
				// loadDrawable returns a drawable right away, the image is shown now and the tag
				// is cleared. A recycled view gets a new tag on every bind.
				thumbnailHolder.thumbnail.setTag(photoFilename);
				BitmapDrawable drawable = imageLoader.loadDrawable(photoFilename, task);
				if (drawable != null) {
					thumbnailHolder.thumbnail.setImageDrawable(drawable);
					thumbnailHolder.thumbnail.setTag(null);
				}
			}
		}
		
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			// Every holder gets the same square size and listener from the adapter.
			return new ThumbnailViewHolder(v, thumbnailSize, listener);
		}
		
		public final static class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			private ItemClickListener clickListener;
			ImageView thumbnail = null;
			
			public ThumbnailViewHolder(View v, int thumbnailSize, ItemClickListener clickListener) {
				super(v);
				this.clickListener = clickListener;
				v.setOnClickListener(this);
				// The context menu is wired only if at least one of its two actions is enabled, so
				// long press does nothing when both are off.
				if (wallpaperFeatureEnabled || shareEnabled) {
					v.setOnCreateContextMenuListener(this);
				}
				thumbnail = v.findViewById(R.id.thumbnail);
				if (thumbnail != null)
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));

			}

			@Override
			public final void onClick(View v) {
				if (clickListener != null) {
					// getAdapterPosition can be RecyclerView.NO_POSITION while the adapter is
					// changing; here it is passed on as is.
					int position = getAdapterPosition();
					clickListener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
				// The position becomes each menu item's id. onContextItemSelected reads it back
				// with getItemId and returns early on NO_POSITION.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperFeatureEnabled) {
					// Group 1 is wallpaper and group 3 is share; these must match the cases of the
					// switch in onContextItemSelected.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}
	
	@Override
	public final void onItemClick(int index) {
		try {

			// The detail activity is found by name at run time, here
			// "com.dorvetro.WinterClothes.Gallery43114_Content". If no such class exists, the
			// exception is caught and the tap does nothing.
			Class openClass = Class.forName("com.dorvetro.WinterClothes" + "." + "Gallery43114" + "_Content");
			Intent myIntent = new Intent(Gallery43114.this, openClass);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The detail screen gets the tapped grid position under the "index_position" key.
			myIntent.putExtra("index_position",index);
			ActivityLauncher.launch(this, myIntent);
		}
		catch (ClassNotFoundException ex) {
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	private Uri copyPhotoToGallery(int position, boolean as_wallpaper) {
		String photoPath = getPhotoPath(position);
		if (photoPath == "") {
			return null;
		}
		Uri uri = Uri.parse(photoPath);
		if (uri == null) {
			return null;
		}
		String fileTitle = uri.getLastPathSegment();
		// The extension keeps the dot, e.g. "snow.jpg" gives ".jpg". For a wallpaper the title
		// becomes "wallpaper", so the copy is named "wallpaper.jpg" or a numbered variant.
		String fileExt = fileTitle.substring(fileTitle.lastIndexOf("."));
		if (as_wallpaper) {
			if ((fileTitle == null) || ("".equals(fileTitle))) {
				fileTitle = "wallpaper";
				fileExt = ".jpg";
			}
			else {
				fileExt = fileTitle.substring(fileTitle.lastIndexOf("."));
				fileTitle = "wallpaper";
			}
		}
		else {
			if ((fileTitle == null) || ("".equals(fileTitle))) {
				fileTitle = "image";
				fileExt = ".jpg";
			}
		}
		File pictureDir;
		// From Froyo on, the standard public Pictures directory is used. Earlier versions build
		// the same folder by hand under external storage.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			pictureDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Winter Clothes");
		}
		else {
			pictureDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Winter Clothes");
		}
		if (! pictureDir.exists())
			pictureDir.mkdirs();
		String dirpath = pictureDir.getAbsolutePath();
		Uri dstUri = null;
		File dstFile = null;
		if (dirpath != null) {
			// Builds a name that does not collide with existing files, so earlier copies are never
			// overwritten.
			String dstPath = uniqueFileUri(dirpath, fileTitle, fileExt);
			if (dstPath != null) {
				dstUri = Uri.parse(dstPath);
				if (dstUri != null) {
					dstFile = new File(dstUri.getPath());
				}
			}
		}
		if (dstFile != null) {
			AssetFileDescriptor afd = null;
			try {
				// The path is relative to the assets root, so openFd reads straight from the app's
				// packaged assets.
				afd = getResources().getAssets().openFd(photoPath);
				copyStream(afd, dstFile);
				
				// Asks the media scanner to index the new file so it shows up in gallery apps and
				// MediaStore.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri));
			}
			catch (IOException ex) {
				ex.printStackTrace();
				return null;
			}
		}
		return dstUri;
	}
	
	/**
	 * Looks up the MediaStore row whose DATA column equals the file's absolute path and returns
	 * its content Uri. If there is no row but the file exists, it inserts one. It returns null
	 * when neither applies. The cursor is closed on every path.
	 */
	private static Uri findMediaUri(Context context, File file) {
		String filePath = file.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.MediaColumns._ID }, MediaStore.MediaColumns.DATA + "=? ", new String[] { filePath }, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				// Builds the content Uri by appending the row id to the images collection, e.g. id
				// 57 gives EXTERNAL_CONTENT_URI/57.
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
			} else if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DATA, filePath);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	private static String uniqueFileUri(String path, String fileTitle, String fileExt) {
		String fileName = fileTitle.concat(fileExt);
		File testFile = new File(path, fileName);
		int ordinal = 0;
		while (testFile.exists()) {
			++ordinal;
			fileName = fileTitle.concat(Integer.toString(ordinal)).concat(fileExt);
			testFile = new File(path, fileName);
		}
		String retval = "file://" + path;
		retval = retval.concat(File.separator);
		retval = retval.concat(fileName);
		return retval;
	}
	
	/**
	 * Streams the asset into destFile through 8 KB buffered chunks and closes both streams in
	 * finally. IO errors are printed and then rethrown, so callers see the failure.
	 */
	private static void copyStream(AssetFileDescriptor afd, File destFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destFile));
			byte[] buffer = new byte[8192];
			int len = 0;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException ex_inner) {
				ex_inner.printStackTrace();
				throw ex_inner;
			}
		}
	}
	
	/**
	 * Uses the same position as the grid but reads a separate array, Gallery43114_photo_files. It
	 * returns the literal "" when that entry is empty, which callers test for.
	 */
	private String getPhotoPath(int position) {
		String retval;
		String[] photoPaths = getResources().getStringArray(R.array.Gallery43114_photo_files);
		if (!"".equals(photoPaths[position]))
			retval = "Gallery43114" + File.separator + "gallery_7" + File.separator + photoPaths[position];
		else
			retval = "";
		return retval;
	}
	
	private void setWallpaper(int position) {
		if (wallpaperFeatureEnabled) {
			// From Gingerbread on, or when the chooser is preferred, the image goes through the
			// ACTION_ATTACH_DATA chooser. Otherwise the asset is streamed straight into
			// WallpaperManager.
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperSupport.prefersChooser())) {
				attachImageOrSetWallpaper(position);
			}
			else {
				String photoPath = getPhotoPath(position);
				if (photoPath != "") {
					AssetManager assetManager;
					InputStream stream;
					try
					{
						// Set before writing so the ACTION_WALLPAPER_CHANGED broadcast that
						// follows triggers the success toast.
						wallpaperPending = true;
						assetManager = getResources().getAssets();
						stream = assetManager.open(photoPath);
						try {
							WallpaperManager.getInstance(this).setStream(stream);
						} finally {
							// Closing in finally frees the asset stream even if setStream throws.
							stream.close();
						}
						getActivityTitleForAnalytics();
					}
					catch (IOException ex) {
						// After a failed write no success toast is wanted, so the flag is cleared
						// before the failure toast.
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}
	
	/**
	 * Copies the photo into the gallery, resolves its MediaStore content Uri, and offers it to any
	 * app that accepts ACTION_ATTACH_DATA. If no app can take it, an alternative handler is opened
	 * when one exists; otherwise the asset is streamed straight into WallpaperManager.
	 */
	private void attachImageOrSetWallpaper(int position) {
		if (wallpaperFeatureEnabled) {
			String photoPath = getPhotoPath(position);
			if (photoPath != "") {
				// wallpaperFeatureEnabled is true inside this block, so the copy is always named
				// as a wallpaper.
				Uri fileUri = copyPhotoToGallery(position, wallpaperFeatureEnabled);
				if (fileUri == null) {
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}
				Uri mediaUri = findMediaUri(this, new File(fileUri.getPath()));
				if (mediaUri != null) {
					Intent wallIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					wallIntent.setDataAndType(mediaUri, "image/*");
					wallIntent.putExtra("mimeType", "image/*");
					// The read and write grant flags let the receiving app open the content Uri
					// without holding storage permission itself.
					wallIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent chooserIntent = Intent.createChooser(wallIntent, getString(R.string.set_as_chooser_title));
					// NEW_TASK starts the chooser in its own task.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try {
						startActivity(chooserIntent);
						// launch the attach app, then return
						return;
					} catch (ActivityNotFoundException ex) {
						// no app to attach, try manually setting the wallpaper
						if (WallpaperSupport.hasAlternativeHandler()) {
							WallpaperSupport.openAlternativeHandler(this);
							return;
						}
						else {
							try {
								if (photoPath != "") {
									AssetManager assetManager;
									InputStream stream;
									try
									{
										wallpaperPending = true;
										assetManager = getResources().getAssets();
										stream = assetManager.open(photoPath);
										try {
											WallpaperManager.getInstance(this).setStream(stream);
										} finally {
											stream.close();
										}
										getActivityTitleForAnalytics();
									}
									catch (IOException ex_inner) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							}
							catch (NullPointerException ex_inner) {
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery43114_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected boolean isParentReachable() {
		return navigationHelper.isParentReachable(this, "material");
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy; this pairing must be kept or the receiver
		// will leak.
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);
		
		if (styleId == -1) {
			styleId = SettingsReader.getThemeId(this);
		}
		
		setToolbarTitle(R.string.Gallery43114_activity_title);
		
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Cell width is a third of the shorter side. For a 1920x1080 display: itemWidth=360,
			// spanCount=1920/360=5, 5<5.33 so it rises to 6, and itemWidth becomes 1920/6=320,
			// which fills the row exactly.
			itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / itemWidth;
			if ((double)spanCount < ((double)display.getWidth() / (double)itemWidth))
				++spanCount;
			itemWidth = display.getWidth() / spanCount;
			recyclerView.setHasFixedSize(true);
			// layoutType defaults to 1, so the grid manager is used. Any other value falls back to
			// a single-column list.
			switch (layoutType) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, spanCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}
			recyclerView.setLayoutManager(layoutManager);
			adapter = new ThumbnailAdapter(this, itemWidth, this);
			if (layoutType == 1)
				recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
			recyclerView.setAdapter(adapter);
		}
		
		// Loads ads into contentAdLayout; onDelayedAdLoad repeats the same call when the base
		// class triggers it later.
		AdLoader.load(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();	
		AdLoader.load(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		// Code 2 is the one sent with the storage permission request from onContextItemSelected;
		// other codes go to the base class.
		case 2:
			// An empty result array, as on a cancelled request, counts as not granted.
			if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				setWallpaper(pendingPosition);
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}

	/**
	 * pendingPosition outlives a recreation, such as a rotation, while the permission request is
	 * answered, so a grant sets the photo that was chosen.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("pendingPosition", pendingPosition);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the position saved in onSaveInstanceState so a grant that arrives after
		// recreation still uses the chosen photo.
		pendingPosition = savedInstanceState.getInt("pendingPosition");
	}

	@Override
	public boolean onContextItemSelected(final MenuItem menuItem) {
		// The item id is the adapter position stored in onCreateContextMenu, not a menu resource
		// id.
		final int position = menuItem.getItemId();
		
		if (position == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(menuItem);
		}

		switch (menuItem.getGroupId())
		{
		case 1:
			if (wallpaperFeatureEnabled) {
				pendingRequestCode = 2;
				pendingPosition = position;
				// Writing the gallery copy needs external storage access. When the permission is
				// missing, a rationale dialog is shown if the system asks for one, otherwise the
				// request is made at once. Either way the result arrives in
				// onRequestPermissionsResult, and with access already granted the wallpaper is set
				// immediately.
				if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
						String desiredMessage = getString(R.string.file_save_permission_request);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							public final void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									// Only the OK button sends the request; Cancel just closes the
									// dialog.
									ActivityCompat.requestPermissions(Gallery43114.this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, pendingRequestCode);
									break;
								default:
									break;
								}
							}
						};
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder
							.setMessage(desiredMessage)
							.setPositiveButton(android.R.string.ok, listener)
							.setNegativeButton(android.R.string.cancel, listener)
							.create()
							.show();
					}
					else {
						ActivityCompat.requestPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 2);
					}
				}
				else {
					setWallpaper(position);
				}
			}
			return true;
		case 2:
			return true;
		case 3:
			Intent intent = null;
			if (shareEnabled) {
				intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("image/jpeg");
				String photoPath = getPhotoPath(position);
				if (photoPath != "") {
					// Shares through the FileAssetProvider authority with the asset path appended,
					// so the receiving app reads the packaged file without a copy being made.
					intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("content://com.dorvetro.WinterClothes.provider.FileAssetProvider/".concat(photoPath)));
					String chooserTitle = getString(R.string.share_using);
					intent = Intent.createChooser(intent, chooserTitle);
				}
				else {
					// An empty photo entry leaves nothing to share, so no activity is started.
					intent = null;
				}
			}
			if (intent != null) {
				startActivity(intent);
			}
			return true;
		default:
			return super.onContextItemSelected(menuItem);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// The flag keeps wallpaper changes made by other apps from showing this toast.
			// Clearing it means one request yields at most one toast.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
}
