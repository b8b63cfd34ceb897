/*
 * Shows a grid of photo thumbnails from the app's assets and lets the user open, share or set one
 * as wallpaper. onCreate sizes the grid from the display and gives PhotoAdapter this activity as
 * click listener. Its view holders pass taps to onItemClick and build a context menu whose item id
 * is the adapter position and whose group id picks the action, handled in onContextItemSelected.
 * Setting a wallpaper needs the storage write permission, so the position waits in pendingPosition
 * until granted. The asset is then copied into Pictures and offered to other apps, or streamed
 * into WallpaperManager, and wallpaperPending lets the receiver confirm with a toast.
 */
package com.dorvetro.WinterClothes;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

public class Gallery43110 extends AndromoActivity implements ItemClickListener {

    /**
     * themeId uses -1 as "not read yet" so onCreate loads it from SettingsReader only once;
     * permissionRequestCode is what the rationale dialog passes to requestPermissions, and
     * onRequestPermissionsResult handles only code 2.
     */
    int themeId = -1, permissionRequestCode;
    /**
     * Adapter position of the photo chosen for wallpaper, held across the asynchronous permission
     * request and saved in the instance state.
     */
    private int pendingPosition;
    private int selectedIndex = -1;

    /**
     * Set just before a wallpaper is written and cleared by WallpaperReceiver, so only changes
     * this screen started produce the success toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new Gallery43110.WallpaperReceiver();

    /**
     * Both are computed in onCreate from the display size; columnWidth also becomes the square
     * thumbnail size.
     */
    private int columnWidth = 0, spanCount = 0;

    /**
     * 1 selects a grid with spacing, 0 and any other value a plain vertical list.
     */
    private int layoutType = 1;

    PhotoAdapter photoAdapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Static because the static nested PhotoViewHolder reads these flags to decide which context
     * menu entries to add; wallpaperEnabled is fixed once, when the class loads.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;

    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

    private Uri copyImageToGallery(int position, boolean isWallpaper) {
        String assetPath = getPhotoPath(position);
        File imageFile = null;

        if (assetPath == "")
            return null;

        Uri assetUri = Uri.parse(assetPath);

        if (assetUri == null)
            return null;

        String currentFileName = assetUri.getLastPathSegment();
        String currentFileExt = currentFileName.substring(currentFileName.lastIndexOf("."));
        String newFilePrefix = currentFileName;

        if (isWallpaper) {
            if (currentFileName == null || "".equals(currentFileName)) {
                newFilePrefix = "wallpaper";
                currentFileExt = ".jpg";
            } else {
                newFilePrefix = "wallpaper";
                currentFileExt = currentFileName.substring(currentFileName.lastIndexOf("."));
            }
        } else {
            if (currentFileName == null || "".equals(currentFileName)) {
                newFilePrefix = "image";
                currentFileExt = ".jpg";
            }
        }

        File directory;

        // Both branches end in the same Pictures/Winter Clothes folder; the first asks the
        // platform where the public Pictures directory is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Winter Clothes");
        else
            directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Winter Clothes");

        if (!directory.exists())
            directory.mkdirs();

        String filePath = directory.getAbsolutePath();

        if (filePath != null)
            filePath = uniqueFilePath(filePath, newFilePrefix, currentFileExt);

        Uri fileUri = null;
        if (filePath != null)
            fileUri = Uri.parse(filePath);

        if (fileUri != null)
            imageFile = new File(fileUri.getPath());

        if (imageFile != null) {
            try {
                // openFd works only on assets stored uncompressed in the package, because it needs
                // a file descriptor into the APK.
                AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(assetPath);
                copyAsset(assetFileDescriptor, imageFile);
                // The media scanner broadcast lets gallery apps index the new file without waiting
                // for a full rescan.
                Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri);
                sendBroadcast(mediaScanIntent);
            } catch (IOException ex) { ex.printStackTrace(); return null; }
        }

        // A copy that threw returns null above, so a non-null result is a written file.
        return fileUri;
    }

    private static Uri findOrInsertMediaUri(Context context, File itemFile) {
        String filePath = itemFile.getAbsolutePath();

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{filePath}, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                int imageId = cursor.getInt(cursor.getColumnIndex("_id"));
                // The row id is appended to the images table Uri, for example id 42 gives
                // EXTERNAL_CONTENT_URI/42.
                Uri mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                return mediaUri;
            } else if (itemFile.exists()) {
                ContentValues cv = new ContentValues();
                cv.put("_data", filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
            }

            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Appends the smallest free counter before the extension: with "image" and ".png", image.png
     * is tried first, then image1.png, image2.png, until no file of that name exists. The name is
     * only picked here; nothing is created, so the check and the later write are separate steps.
     */
    private static String uniqueFilePath(String directory, String fileName, String extension) {
        int index = 0;
        String fullFileName = fileName + extension;
        File file = new File(directory, fullFileName);

        while (file.exists()) {
            index++;
            fullFileName = fileName + index + extension;
            file = new File(directory, fullFileName);
        }

        return "file://" + directory + File.separator + fullFileName;
    }

    /**
     * Streams the asset into outputFile in 8192-byte chunks. A failure while copying or closing is
     * printed, both streams still get closed, and the last exception seen is rethrown, so an error
     * on close replaces an earlier read error.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File outputFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        IOException exception = null;
        try {
            byte[] buffer = new byte[8192];
            int count;
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
        } catch (IOException ex) {
            exception = ex;
            ex.printStackTrace();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException ex) {
                exception = ex;
                ex.printStackTrace();
            }
            if (exception != null)
                throw exception;
        }
    }

    /**
     * Maps an adapter position to an asset path by index into the Gallery43110_photo_files array,
     * under the same folder PhotoAdapter loads thumbnails from, so the two arrays must list photos
     * in the same order. An empty entry gives "", which every caller treats as "no photo".
     */
    private String getPhotoPath(int item) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery43110_photo_files);
        if (!"".equals(photoFiles[item])) {
            return "Gallery43110/gallery_3/" + photoFiles[item];
        }

        return "";
    }

    /**
     * On API 9+, or when WallpaperSupport.prefersChooser() is true, this goes through the
     * copy-and-chooser path. Only otherwise is the asset streamed straight into WallpaperManager.
     */
    private void setWallpaper(int item) {
        if (!wallpaperEnabled)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.prefersChooser()) {
            setAsWallpaper(item);
            return;
        }

        final String assetPath = getPhotoPath(item);

        if (assetPath != "") {
            try {
                // The flag goes up before setStream so the WALLPAPER_CHANGED broadcast that
                // follows finds it set; the catch puts it back down so a failed write shows no
                // success toast.
                wallpaperPending = true;
                InputStream stream = getResources().getAssets().open(assetPath);
                try {
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    wallpaperManager.setStream(stream);
                } finally {
                    stream.close();
                }
                getActivityTitleForAnalytics();
            } catch (IOException ex) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Copies the photo into the gallery, resolves its MediaStore Uri and offers it through an
     * ATTACH_DATA chooser, so the user picks the app that applies it. When a Uri cannot be found
     * or inserted nothing further happens.
     */
    private void setAsWallpaper(int item) {
        if (!wallpaperEnabled)
            return;

        String assetPath = getPhotoPath(item);

        if (assetPath != "") {
            // wallpaperEnabled is true here because of the early return, so the copy is always
            // named with the "wallpaper" prefix.
            Uri fileUri = copyImageToGallery(item, wallpaperEnabled);
            if (fileUri == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            final File imageFile = new File(fileUri.getPath());
            Uri mediaUri = findOrInsertMediaUri(this, imageFile);

            if (mediaUri != null) {
                Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                intent.setDataAndType(mediaUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The grant flags let the receiving app open the content Uri without holding
                // storage permission itself.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // NEW_TASK lets the chooser start as its own task rather than inside this
                // activity's.
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getActivityTitleForAnalytics();
                try {
                    startActivity(chooserIntent);
                } catch ( ActivityNotFoundException e) {
                    // When no app handles ATTACH_DATA, WallpaperSupport is tried first; only
                    // without it is the asset streamed straight into WallpaperManager as in
                    // setWallpaper.
                    if (WallpaperSupport.hasAlternativeHandler()) {
                        WallpaperSupport.openAlternativeHandler(this);
                        return;
                    }

                    try {
                        if (assetPath != "") {
                            try {
                                wallpaperPending = true;
                                InputStream stream = getResources().getAssets().open(assetPath);
                                try {
                                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                    wallpaperManager.setStream(stream);
                                } finally {
                                    stream.close();
                                }
                                getActivityTitleForAnalytics();
                            } catch (IOException ex) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch ( NullPointerException e1) { }
                }
            }
        }
    }

    /**
     * Inner rather than static so it can read and clear the activity's wallpaperPending; onCreate
     * registers it for ACTION_WALLPAPER_CHANGED and onDestroy unregisters it.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public final void onItemClick(int position) {

        try {
            // The detail screen is looked up by name at run time; if the class cannot be found the
            // tap does nothing.
            Class clz = Class.forName("com.dorvetro.WinterClothes.Gallery43110_Content");

            Intent intent = new Intent(Gallery43110.this, clz);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the tapped position under "index_position".
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException ex) {  }

    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery43110_activity_title);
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
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Up navigation is offered only when the navigation helper reports the parent reachable
        // for the "material" style.
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // PhotoViewHolder passes the adapter position as the menu item id, so the id is read back
        // as the photo index.
        final int position = item.getItemId();
        if (position != RecyclerView.NO_POSITION) {
            // Group ids come from onCreateContextMenu: 1 is wallpaper, 3 is share, and 2 is
            // accepted but does nothing.
            switch (item.getGroupId()) {
                case 1:
                    if (!wallpaperEnabled)
                        break;
                    permissionRequestCode = 2;
                    pendingPosition = position;

                    // When the permission is already held the wallpaper is set at once; otherwise
                    // the result comes back in onRequestPermissionsResult, which reuses
                    // pendingPosition.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    // Only the OK button is handled, so Cancel closes the dialog
                                    // without requesting the permission.
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery43110.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                            break;
                                    }
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(getString(R.string.file_save_permission_request))
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener);

                            AlertDialog dialog = builder.create();
                            dialog.show();

                        } else {
                            // Requested with the literal 2, the same code
                            // onRequestPermissionsResult checks for.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }

                    } else {
                        setWallpaper(pendingPosition);
                    }
                    break;

                case 2:
                    break;
                case 3:
                    Intent intent = null;
                    if (shareEnabled) {
                        intent = new Intent("android.intent.action.SEND");
                        intent.setType("image/jpeg");
                        String filepath = getPhotoPath(position);
                        if (filepath != "") {
                            // The asset path is appended to a content Uri of the app's asset
                            // provider, for example the provider root followed by
                            // "Gallery43110/gallery_3/" and the file name, so the receiving app
                            // can read the photo straight from the APK.
                            Uri uri = Uri.parse("content://com.dorvetro.WinterClothes.provider.FileAssetProvider/" + filepath);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        } else {
                            // An empty photo entry means nothing to share, so no chooser is shown.
                            intent = null;
                        }
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }

            return true;
        }

        // NO_POSITION is left to the superclass.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before the layout is built and unregistered in onDestroy, so wallpaper
        // changes are heard for the activity's whole life.
        registerReceiver(wallpaperReceiver, intentFilter);

        if (themeId == -1) {
            themeId = SettingsReader.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery43110_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // The shorter screen side over three sets a first width: a 1920x1080 landscape screen
            // gives min(640, 360) = 360.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // round the column count up when the width does not divide evenly
            spanCount = display.getWidth() / columnWidth;
            // In that example 1920 / 360 is 5 in integer math but 5.33 as a double, so spanCount
            // becomes 6.
            if (spanCount < (double) display.getWidth() / columnWidth) {
                spanCount++;
            }

            // The width is then spread across the columns, 1920 / 6 = 320, so thumbnails fill the
            // row exactly apart from integer remainders.
            columnWidth = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);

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
            photoAdapter = new Gallery43110.PhotoAdapter(this, columnWidth, this);
            if (layoutType == 1) {
                final float spacing = 4.0F;
                // Spacing is added only for the grid; the list layouts get none.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, spacing));
            }
            recyclerView.setAdapter(photoAdapter);
        }



        // The ad goes into the contentAdLayout container; onDelayedAdLoad loads into the same
        // container.
        AdLoader.load(this, findViewById(R.id.contentAdLayout));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes belong to the superclass; code 2 is the wallpaper storage request
        // from onContextItemSelected.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // A denied or cancelled request, which can arrive with an empty result array, sets
        // nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setWallpaper(pendingPosition);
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
        // Any pending position lost with a recreation comes back here, so a grant after a rotation
        // still sets the chosen photo.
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

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Binds thumbnail assets to square grid cells. Its count and thumbnail names come from
     * Gallery43110_photo_index_files, while the activity's actions resolve a position through
     * Gallery43110_photo_files.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache imageCache = null;
        private final LayoutInflater inflater;
        Resources resources;

        private int thumbnailSize;

        int photoFilesResId = R.array.Gallery43110_photo_index_files;
        String[] photoFiles;

        private ItemClickListener clickListener;

        /**
         * Static nested holder: reads the activity's static share and wallpaper flags and forwards
         * taps and context menus by adapter position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            private ItemClickListener clickListener;

            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener clickListener) {
                super(itemView);

                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // The long-press menu is attached only when at least one of its two actions is
                // enabled.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Square cells sized to the computed column width keep each grid row even.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    final int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // The group id chooses the action and the item id carries the position;
                    // onContextItemSelected reads both back.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public final int getItemCount() {
            return photoFiles.length;
        }

        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);

            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(this.photoFilesResId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

            if (photoViewHolder == null || photoViewHolder.thumbnail == null) {
                return;
            }

            // Thumbnails come from the same asset folder getPhotoPath uses for full photos.
            String imagePath = "Gallery43110/gallery_3/" + photoFiles[position];

            ImageLoadTask task = new ImageLoadTask(photoViewHolder.thumbnail, imagePath);
            // The view is tagged with its path before the cache lookup; the tag is cleared only
            // when a drawable comes back at once, so it stays set while the image is not yet
            // cached.
            photoViewHolder.thumbnail.setTag(imagePath);

            // The cache either returns a drawable it already holds or is given the task that loads
            // this path into the thumbnail.
            BitmapDrawable drawable = imageCache.loadDrawable(imagePath, task);

            if (drawable != null) {
                photoViewHolder.thumbnail.setImageDrawable(drawable);
                photoViewHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is inflated from index_grid_entry and receives the shared thumbnail size
            // and click listener.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(v, thumbnailSize, this.clickListener);
        }
    }

}
