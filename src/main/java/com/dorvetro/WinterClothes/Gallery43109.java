/*
 * Shows a grid of photo thumbnails taken from bundled assets and lets the user open one, share it,
 * or set it as wallpaper. A RecyclerView adapter reads file names from a string-array resource and
 * loads each thumbnail through an image cache. A tap opens a detail activity with the position. A
 * long press builds a context menu whose group id picks the action and whose item id carries the
 * position. Wallpaper requests pass a write-storage permission check, then either copy the asset
 * into the public Pictures folder and offer a "set as" chooser for its MediaStore uri, or stream
 * the asset straight into WallpaperManager. A receiver registered in onCreate and removed in
 * onDestroy shows a success toast when a wallpaper change arrives while wallpaperPending is set.
 */
package com.dorvetro.WinterClothes;

import android.Manifest;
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
import android.widget.AdapterView;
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

public class Gallery43109 extends AndromoActivity
        implements ItemClickListener {

    /**
     * Supplies one square thumbnail cell per entry of the index file array, and the adapter
     * positions are what the holders later report to clicks and to the context menu.
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter {

        public PhotoIndexAdapter(Context context, int thumbnailSize, ItemClickListener itemClickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            // arrayResId is set by its field initializer, which runs before this constructor body,
            // so it already holds the index array id here.
            photoFiles = resources.getStringArray(arrayResId);
            this.thumbnailSize = thumbnailSize;
            clickListener = itemClickListener;
        }

        private final LayoutInflater inflater;
        private ImageCache imageLoader = null;
        private ItemClickListener clickListener;
        Resources resources;
        String [] photoFiles;
        int arrayResId = R.array.Gallery43109_photo_index_files;
        private int thumbnailSize;

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if (photoViewHolder == null) {
                return;
            }
            if (photoViewHolder.thumbnail == null) {
                return;
            }
            // Builds the asset path from the fixed folder prefix plus the index file name;
            // getPhotoPath uses the same prefix but reads the separate photo files array.
            final String filename = "Gallery43109/gallery_2/" + photoFiles[position];
            final ImageLoadTask task = new ImageLoadTask(photoViewHolder.thumbnail, filename);
            // Mark this view as holding the asset of interest
            photoViewHolder.thumbnail.setTag(filename);
            // When the cache returns a drawable it is shown at once and the tag is cleared;
            // otherwise the view keeps the filename tag set above, alongside the task handed to
            // the cache.
            final BitmapDrawable img = imageLoader.loadDrawable(filename, task);
            if (img != null) {
                photoViewHolder.thumbnail.setImageDrawable(img);
                photoViewHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final int getItemCount() {
            // Each position from 0 to length minus 1 indexes photoFiles directly in
            // onBindViewHolder.
            return photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Every holder gets the thumbnailSize the activity computed from the display in
            // onCreate.
            return new PhotoViewHolder(view, thumbnailSize, clickListener);
        }

        /**
         * Forwards taps to the listener and, when wallpaper or sharing is allowed, builds the
         * long-press menu for its cell.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            private ItemClickListener listener;

            public PhotoViewHolder(View itemView, int thumbSize, ItemClickListener clickListener) {
                super(itemView);
                listener = clickListener;
                itemView.setOnClickListener(this);
                // With neither feature allowed no menu listener is set, so a long press on a cell
                // shows no menu.
                if ((wallpaperAllowed == true) || (shareAllowed == true)) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square cell of thumbSize pixels on each side, so the cells match
                    // the column width the activity derived.
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    thumbnail.setLayoutParams(p);
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // The position can be RecyclerView.NO_POSITION while a layout is pending, and
                    // it is passed on unchanged.
                    final int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id, and the group id (1 wallpaper, 3
                // share) names the action; onContextItemSelected reads both back.
                final int id = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperAllowed == true) {
                    menu.add(1, id, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareAllowed == true) {
                    menu.add(3, id, 0, R.string.photo_context_menu_share);
                }
            }

        }

    }

    /**
     * These flags are static so the static nested holder can read them. Wallpaper is off when the
     * feature flags disable it, and share is never reassigned in this class.
     */
    private static boolean wallpaperAllowed = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareAllowed = true;
    /**
     * Used only by isParentReachable.
     */
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

    /**
     * A value of -1 means the theme has not been read yet, and onCreate fills it from the settings
     * on the first pass.
     */
    int themeId = -1;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoIndexAdapter photoAdapter;

    /**
     * Position waiting for the storage permission result; set in onContextItemSelected and read in
     * onRequestPermissionsResult.
     */
    private int pendingPosition;
    private int savedPosition = AdapterView.INVALID_POSITION;

    private Uri copyAssetToPictures(int position, boolean wallpaper) {
        String fileLocation = getPhotoPath(position);
        if ("" == fileLocation) {
            return null;
        }
        Uri fileUri = Uri.parse(fileLocation);
        if (fileUri == null) {
            return null;
        }

        // Decode file extension
        String filenameWithExtension = fileUri.getLastPathSegment();
        // The extension keeps its dot, e.g. ".png" from "snow.png".
        String ext = filenameWithExtension.substring(filenameWithExtension.lastIndexOf("."));

        // Clean up file name
        String filename = filenameWithExtension;
        if (wallpaper == true) {
            filename = "wallpaper";
            if ((filenameWithExtension == null) || ("".equals(filenameWithExtension))) {
                ext = ".jpg";
            } else {
                ext = filenameWithExtension.substring(filenameWithExtension.lastIndexOf("."));
            }
        } else {
            if ((filenameWithExtension == null) || ("".equals(filenameWithExtension))) {
                filename = "image";
                ext = ".jpg";
            }
        }

        // Set up out dir
        File targetDirectory;
        // Froyo and later use the standard public Pictures directory; older releases build the
        // same path by hand under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            targetDirectory = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), File.separator + "Winter Clothes");
        } else {
            targetDirectory = new File(Environment.getExternalStorageDirectory() +
                    File.separator + "Pictures" + File.separator + "Winter Clothes");
        }
        // Creates any missing parent folders; if that fails, opening the output file later throws
        // and the method returns null.
        if (!targetDirectory.exists()){
            targetDirectory.mkdirs();
        }

        // Get to unique file name
        String targetPathString = targetDirectory.getAbsolutePath();
        if (targetPathString != null) {
            targetPathString = uniqueFilePath(targetPathString, filename, ext);
        }

        // Set up result holder
        Uri result = null;
        if (targetPathString != null) {
            result = Uri.parse(targetPathString);
        }

        // Actually copy file
        File targetFile = null;
        if (result != null) {
            targetFile = new File(result.getPath());
        }
        if (targetFile != null) {
            try {
                // openFd works only on assets stored uncompressed in the APK; a compressed asset
                // throws here. Copy errors are logged, and null is returned.
                AssetFileDescriptor desc = getResources().getAssets().openFd(fileLocation);
                copyStream(desc, targetFile);
                // Broadcast that file has new location
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                sendBroadcast(intent);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return result;
    }

    /**
     * Finds the MediaStore row whose DATA column equals the file's absolute path and returns its
     * content uri. When there is no row but the file exists, it inserts a row holding just the
     * path and returns the uri of the insert. Otherwise it returns null. The cursor is closed in
     * finally on every path, including the early returns.
     */
    private static Uri getMediaUri(Context context, File file) {
        final String path = file.getAbsolutePath();
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[] {path}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                // Appends the row id to the images uri, e.g. id 57 gives the images content uri
                // followed by "/57".
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (file.exists()) {
                final ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String uniqueFilePath(String baseDir, String baseName, String extension)  {
        String sep = File.separator;
        File result = new File(baseDir, baseName + extension);
        int attempt = 0;
        while (result.exists())
        {
            // File name was already there. Make it unique...
            attempt++;
            result = new File(baseDir, baseName + attempt + extension);
        }
        return "file://" + baseDir + sep + result.getName();
    }

    /**
     * Copies the asset into the file in 8 KB chunks through buffered streams. Any IOException is
     * printed and rethrown, so copyAssetToPictures returns null. Both streams are closed in
     * finally, which also flushes the buffered output.
     */
    private static void copyStream(AssetFileDescriptor input, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(input.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            // read returns -1 at the end of the asset, and only len bytes of each chunk are
            // written, so a short final chunk carries no stale buffer bytes.
            for(int len = inputStream.read(buffer); len != -1; len = inputStream.read(buffer)){
                outputStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Close files
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a position to its asset path using the photo files array. An empty entry returns "",
     * which callers treat as "no photo". A position outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int position) {
        final String [] photoFiles = getResources().getStringArray(R.array.Gallery43109_photo_files);
        if (!"".equals(photoFiles[position])) {
            String prefix = "Gallery43109/gallery_2/";
            return (prefix + photoFiles[position]);
        } else {
            return "";
        }
    }

    /**
     * Both values are computed from the display size in onCreate.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    private int layoutMode = 1; // 0 -> list view; 1 -> grid view

    /**
     * Set just before a direct WallpaperManager write and cleared on failure or by the receiver,
     * so the success toast only follows changes this activity started.
     */
    private boolean wallpaperPending = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * On Gingerbread and later, or when WallpaperSupport prefers a chooser, the work is handed to
     * setWallpaperViaChooser. Otherwise the asset stream is written straight into
     * WallpaperManager, and an IOException clears the pending flag and shows the failure toast.
     */
    private void setWallpaper(int position) {
        if (wallpaperAllowed != true) {
            return;
        }
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperSupport.prefersChooser())) {
            setWallpaperViaChooser(position);
            return;
        }
        String fileLocation = getPhotoPath(position);
        if ("" != fileLocation) {
            try {
                // Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast that the write
                // triggers finds the flag already true.
                wallpaperPending = true;
                InputStream stream = getResources().getAssets().open(fileLocation);
                try {
                    WallpaperManager wm = WallpaperManager.getInstance(this);
                    wm.setStream(stream);
                } finally {
                    // Closes the asset stream in finally, even when setStream throws.
                    stream.close();
                }
                getActivityTitleForAnalytics();
            } catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Copies the asset to Pictures, gets a MediaStore uri for the copy, and offers an
     * ACTION_ATTACH_DATA chooser so another app sets the wallpaper. A failed copy shows the
     * failure toast. When no MediaStore uri can be had, the method returns without any message.
     */
    private void setWallpaperViaChooser(int position) {
        if (wallpaperAllowed != true) {
            return;
        }
        String fileLocation = getPhotoPath(position);
        if ("" == fileLocation) {
            return;
        }
        // wallpaperAllowed is true past the check above, so the copy is always named "wallpaper"
        // plus the original extension.
        final Uri fileUri = copyAssetToPictures(position, wallpaperAllowed);
        if (fileUri == null) {
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
        }
        final Uri galleryUri = getMediaUri(this, new File(fileUri.getPath()));
        if (galleryUri != null) {
            final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(galleryUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // The grant flags let whichever app is picked open the MediaStore uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            String title = getString(R.string.set_as_chooser_title);
            Intent chooserIntent = Intent.createChooser(intent, title);
            // NEW_TASK starts the chooser in its own task.
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivityTitleForAnalytics();
            try {
                startActivity(chooserIntent);
            } catch (ActivityNotFoundException e) {
                // When no app handles the chooser, an alternative handler is tried first; without
                // one, the code falls back to the same direct stream write as setWallpaper.
                if (WallpaperSupport.hasAlternativeHandler() == true) {
                    WallpaperSupport.openAlternativeHandler(this);
                    return;
                }
                try {
                    try {
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(fileLocation);
                        try {
                            WallpaperManager wm = WallpaperManager.getInstance(this);
                            wm.setStream(stream);
                        } finally {
                            stream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e1) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                } catch (java.lang.NullPointerException e2) {
                    return;
                }
            }
        }
    }

    /**
     * Declared as an inner class so it reads and clears the activity's wallpaperPending. A change
     * that arrives while the flag is set gets one toast, then the flag is cleared so later changes
     * stay silent.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending == true) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

    }

    /**
     * Set to 2 before asking for permission; the rationale dialog's OK button requests with it,
     * and 2 is the case handled in onRequestPermissionsResult.
     */
    int permissionRequestCode;

    /**
     * Looks up the detail activity by class name at run time and passes the tapped position as
     * "index_position". If the class cannot be found, the tap is ignored. CLEAR_TOP closes any
     * activities above an existing instance of it in the task.
     */
    @Override
    public final void onItemClick(int position) {
        try {
            final Class<?> content = Class.forName("com.dorvetro.WinterClothes.Gallery43109_Content");
            final Intent intent = new Intent(this, content);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
            return;
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery43109_activity_title);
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
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id is the adapter position the holder stored and the group id picks the action;
     * groups this method does not know about go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int id = item.getItemId();
        // RecyclerView.NO_POSITION is what the holder reports when its position was unknown as
        // the menu was built.
        if (id == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1: // wallpaper
                if (wallpaperAllowed == true) {
                    this.permissionRequestCode = 2;
                    this.pendingPosition = id;
                    int permissionState = ContextCompat
                            .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    // Without the permission, either a rationale dialog is shown whose OK asks for
                    // it, or it is asked for directly. Both routes use request code 2, so a grant
                    // reaches setWallpaper(pendingPosition) in onRequestPermissionsResult.
                    if (permissionState != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // App should display rationale for permission request
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel makes no request, so no wallpaper is set and
                                    // pendingPosition simply waits for a later choice.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(
                                                Gallery43109.this,
                                                new String[] {
                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                },
                                                permissionRequestCode);
                                    }
                                }
                            };
                            AlertDialog.Builder builder =
                                    new AlertDialog.Builder(this);
                            builder.setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener);
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        } else {
                            // Request permission; silent action
                            ActivityCompat.requestPermissions(this,
                                    new String[] {
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    },
                                    2);
                        }
                        // Done for now. Will resume at callback if permission is obtained.
                        return true;
                    } else {
                        // Permission is granted
                        this.setWallpaper(id);
                        return true;
                    }
                }
                return true;
            // Group 2 is consumed with no action; the holders only ever add groups 1 and 3.
            case 2:
                return true;
            case 3: // share
                if (shareAllowed == true) {
                    Intent intent = null;
                    if (shareAllowed == true) {
                        String filename = getPhotoPath(id);
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        if ("" == filename) {
                            intent = null;
                        } else {
                            // Shares a content uri made of the app's asset provider path followed
                            // by the asset path, e.g. ending in "Gallery43109/gallery_2/snow.png".
                            // The type is image/jpeg for every file.
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.dorvetro.WinterClothes.provider.FileAssetProvider/" + filename));
                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        }
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    protected boolean isParentReachable() {
        // Asks the navigation helper, with the "material" style, whether a parent activity can be
        // reached.
        if (navigationHelper.isParentReachable(this, "material") == true) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Registers the wallpaper receiver, reads the theme once, sizes the thumbnails from the
     * display, and attaches the grid adapter and the ad layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; the receiver must stay registered while a
        // wallpaper change is pending.
        registerReceiver(wallpaperReceiver, filter);
        if (themeId == -1) {
            themeId = SettingsReader.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery43109_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // A worked example on a 1080x1920 portrait display: min(360, 640) gives 360, 1080/360
            // gives 3 columns with no remainder, and the final size is 360. On a 1920x1080
            // landscape display: min(640, 360) gives 360, 1920/360 gives 5, which is rounded up to
            // 6 below, and the final size is 1920/6 = 320.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;
            // Rounds the column count up whenever the width does not divide evenly, so the cells
            // shrink a little rather than leave a gap at the right edge.
            if (spanCount < (double) display.getWidth() / (double) thumbnailSize) {
                spanCount++;
            }
            thumbnailSize = display.getWidth() / (spanCount);
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                case 0:
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            photoAdapter = new PhotoIndexAdapter(this, thumbnailSize, this);
            if (layoutMode == 1) {
                // Spacing is added only in grid mode; layoutMode is fixed at 1 in this class.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(photoAdapter);
        }

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // The same ad load runs again in onDelayedAdLoad.
        AdLoader.load(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate, so a destroyed activity no longer gets
        // wallpaper broadcasts.
        unregisterReceiver(wallpaperReceiver);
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
    public String [] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // The results array is empty when the request was interrupted, so only a real
                // grant goes on to set the wallpaper for the saved position.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    this.setWallpaper(this.pendingPosition);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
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
        pendingPosition = savedInstanceState.getInt("pendingPosition");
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
    public void onStop() {
        super.onStop();
    }

}
