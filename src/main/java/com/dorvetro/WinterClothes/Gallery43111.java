/*
 * Shows a grid of photos packaged as app assets, opens a detail screen when one is tapped, and
 * offers a long-press menu to set a photo as wallpaper or to share it. onCreate sizes square
 * thumbnails from the display and gives them to PhotoAdapter, whose view holders report taps back
 * through onItemClick and build a context menu whose item ids carry the adapter position. Setting
 * a wallpaper first checks the storage write permission, keeping the position in pendingItemId
 * until onRequestPermissionsResult. It then either copies the asset into the public Pictures
 * folder and offers it through an attach-data chooser, or streams it straight to WallpaperManager.
 * The wallpaperPending flag is shared with WallpaperChangeReceiver, so the success toast appears
 * only after a direct WallpaperManager attempt made by this screen.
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

public class Gallery43111 extends AndromoActivity implements ItemClickListener {
    /**
     * Read once when the class loads, so a change to the flag takes effect only in a new process;
     * it gates the wallpaper menu entry, the permission flow and both wallpaper methods.
     */
    private static final boolean wallpaperAllowed = !FeatureFlags.isWallpaperDisabled();
    private static final boolean shareAllowed = true;
    private static final AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();
    /**
     * -1 means no theme has been chosen yet; onCreate fills it from SettingsReader only while it
     * still holds that sentinel.
     */
    int themeResId = -1;
    protected RecyclerView recyclerView;
    PhotoAdapter photoAdapter;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 just before the rationale dialog is shown, so the dialog's positive button requests
     * the permission with the code that onRequestPermissionsResult handles.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo that the long-press menu targeted, kept until the permission
     * answer arrives.
     */
    private int pendingItemId;
    private int selectedIndex = -1;
    /**
     * Set just before a direct WallpaperManager call and cleared on failure or when the change
     * broadcast is handled, so WallpaperChangeReceiver toasts only for changes started here.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Both are zero until onCreate derives them from the display size; columnWidth becomes the
     * thumbnail side length in pixels.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * 0 selects a vertical list, 1 a grid with spanCount columns and spacing; any other value
     * falls back to the list.
     */
    private int layoutType = 1;

    private Uri copyAssetToGallery(int index, boolean wallpaper) {
        Uri result = null;
        File dstFile = null;
        String assetPath = getPhotoAssetPath(index);
        if (assetPath != null && !assetPath.equals("")) {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                String extension = fileName.substring(fileName.lastIndexOf("."));
                if (wallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }
                File targetDir;
                // From Froyo on, the platform's public Pictures directory is used; older releases
                // build the same path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Winter Clothes");
                } else {
                    targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Winter Clothes");
                }
                // The folder is created on first use; the return value of mkdirs is not checked,
                // so a failure shows up later as an IOException from the copy.
                if (!targetDir.exists()) targetDir.mkdirs();

                String targetDirPath = targetDir.getAbsolutePath();
                String dstUriString = null;

                if (targetDirPath != null) {
                    dstUriString = uniqueFilePath(targetDirPath, fileName, extension);
                }
                if (dstUriString != null) {
                    result = Uri.parse(dstUriString);
                    if (result != null) {
                        dstFile = new File(result.getPath());
                    }
                }
                if (dstFile != null) {
                    try {
                        AssetFileDescriptor sourceFd = getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(sourceFd, dstFile);
                        // Asks the media scanner to index the new file so it shows up in gallery
                        // apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Returning null on a failed copy lets setWallpaperViaChooser show its
                        // failure toast instead of working with a partial file.
                        return null;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * returns its content Uri; when there is no such row and the file exists, a new row holding
     * only that path is inserted and its Uri returned. Returns null when neither case applies or
     * the insert fails.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        Uri uri = null;
        String path = file.getAbsolutePath();
        Cursor mediaCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{path}, null);
        if (mediaCursor != null && mediaCursor.moveToFirst()) {
            // The row id is appended to the images collection Uri, giving a content Uri of the
            // form EXTERNAL_CONTENT_URI/<id>.
            int id = mediaCursor.getInt(mediaCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, path);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The cursor is closed on both branches, and also when it came back empty.
        if (mediaCursor != null) {
            mediaCursor.close();
        }
        return uri;
    }

    private static String uniqueFilePath(String targetDir, String name, String ext) {
        int index = 0;
        String newFileName = name + ext;
        File f = new File(targetDir, newFileName);
        while (f.exists()) {
            newFileName = name + (++index) + ext;
            f = new File(targetDir, newFileName);
        }
        String resultPath = "file://" + targetDir + File.separator + newFileName;
        return resultPath;
    }

    /**
     * Streams the asset into dstFile through an 8192-byte buffer until read returns -1, then
     * closes both streams in the finally block; any IOException is printed and rethrown to the
     * caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor sourceFd, File dstFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(sourceFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dstFile));

            final byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Builds the full asset path for a photo from the photo_files string array; index must be
     * within that array. An empty array entry gives "", which every caller treats as having no
     * photo to use.
     */
    private String getPhotoAssetPath(int index) {
        String assetPath = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery43111_photo_files);
        if (!"".equals(photoFiles[index])) {
            assetPath = "Gallery43111/gallery_4/" + photoFiles[index];
        }
        return assetPath;
    }

    /**
     * Chooses how to apply the wallpaper: from Gingerbread on, or when WallpaperSupport prefers
     * it, the chooser route is taken; otherwise the asset stream is handed straight to
     * WallpaperManager.
     */
    private void setAsWallpaper(int index) {
        if (wallpaperAllowed) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.prefersChooser()) {
                setWallpaperViaChooser(index);
            } else {
                String assetPath = getPhotoAssetPath(index);
                if (assetPath != "") {
                    try {
                        // The flag is raised before setStream so that the change broadcast, which
                        // may arrive while the call is still running, already sees it.
                        wallpaperPending = true;
                        InputStream assetStream = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(assetStream);
                        } finally {
                            // The stream is closed in finally so it is released even when
                            // setStream throws.
                            assetStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Clearing the flag on failure keeps a later, unrelated wallpaper change
                        // from showing a false success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the photo into shared storage, resolves a MediaStore content Uri for the copy and
     * offers it to other apps through an ACTION_ATTACH_DATA chooser. If no activity accepts the
     * chooser, it uses the alternative handler when WallpaperSupport has one, or else sets the
     * wallpaper directly as setAsWallpaper does.
     */
    private void setWallpaperViaChooser(int index) {
        if (wallpaperAllowed) {
            String assetPath = getPhotoAssetPath(index);
            if (assetPath != "") {
                Uri wallpaperUri = copyAssetToGallery(index, wallpaperAllowed);
                if (wallpaperUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File wallpaperFile = new File(wallpaperUri.getPath());
                Uri wallpaperImageUri = findOrInsertMediaUri(this, wallpaperFile);
                if (wallpaperImageUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(wallpaperImageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The read and write grants let the receiving app open the content Uri without
                    // holding its own storage permission.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException ex) {
                        if (WallpaperSupport.hasAlternativeHandler()) {
                            WallpaperSupport.openAlternativeHandler(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream assetStream = getResources().getAssets().open(assetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(assetStream);
                                        } finally {
                                            assetStream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the detail activity, found by class name, for the tapped photo and passes its position
     * as the "index_position" extra. CLEAR_TOP brings back an existing instance instead of
     * stacking another; if the class cannot be found the tap does nothing.
     */
    @Override
    public final void onItemClick(int position) {
        Intent intent;
        try {
            Class<?> clazz = Class.forName("com.dorvetro.WinterClothes.Gallery43111_Content");
            intent = new Intent(this, clazz);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery43111_activity_title);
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

    /**
     * Handles the long-press menu built in PhotoViewHolder.onCreateContextMenu: the item id is the
     * adapter position and the group id picks the action, 1 for wallpaper and 3 for share.
     * NO_POSITION and unknown groups are passed to the superclass, and every handled group returns
     * true.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent shareIntent;
        int contextItemPosition = item.getItemId();
        if (contextItemPosition == RecyclerView.NO_POSITION) return super.onContextItemSelected(item);
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperAllowed) {
                    permissionRequestCode = 2;
                    // Stored before any permission prompt because the answer arrives later, in
                    // onRequestPermissionsResult, which sets this item.
                    pendingItemId = contextItemPosition;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // When the system advises an explanation, a dialog shows it first, and
                        // only its positive button goes on to request the permission; cancel
                        // leaves the photo unset.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String explanation = getString(R.string.file_save_permission_request);
                            final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int whichButton) {
                                    if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery43111.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                    }
                                }
                            };
                            new AlertDialog.Builder(this).setMessage(explanation).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        // With the permission already granted, the wallpaper is set right away
                        // with no callback.
                        setAsWallpaper(contextItemPosition);
                    }
                }
                break;
            case 2:
                break;
            case 3:
                if (shareAllowed) {
                    shareIntent = null;
                    if (shareAllowed) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String sharedImageAssetPath = getPhotoAssetPath(contextItemPosition);

                        if (sharedImageAssetPath != "") {
                            // The photo is shared through a content Uri under the app's
                            // FileAssetProvider authority with the asset path appended, so the
                            // receiving app can read it without a copy being written to storage.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.dorvetro.WinterClothes.provider.FileAssetProvider/" + sharedImageAssetPath));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            // An empty asset path means there is nothing to share, so no activity
                            // is started.
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives for the whole
        // lifetime of the activity instance.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (themeResId == -1) {
            themeResId = SettingsReader.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery43111_activity_title);
        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            // Calculate column width and column count from the display size
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Starts from a third of the shorter display side, then fits whole columns across the
            // width. On a 1000x1500 display: min(333, 500) = 333, 1000 / 333 = 3, but 3 < 3.003,
            // so spanCount becomes 4 and columnWidth becomes 1000 / 4 = 250.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / columnWidth;
            // Rounds the column count up when the width is not an exact multiple, so the
            // recalculated columnWidth below shrinks to fill the row rather than leaving a gap; on
            // 1080x1920 the division is exact and the result stays at 3 columns of 360.
            if (spanCount < (double) display.getWidth() / columnWidth) {
                ++spanCount;
            }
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

            // The adapter receives the final columnWidth as the side of each square thumbnail, and
            // this activity as the click listener that onItemClick serves.
            photoAdapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutType == 1)
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            recyclerView.setAdapter(photoAdapter);
        }

        // The ad is loaded here and again in onDelayedAdLoad, both into the same contentAdLayout
        // container.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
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
        // Unregistering matches the registerReceiver call in onCreate; leaving it out would leak
        // the receiver with the activity.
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
        switch (requestCode) {
            case 2:
                // An empty grantResults array can arrive when the request is interrupted, so it
                // counts as a refusal, just like a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * pendingItemId outlives a recreation, such as a rotation, while the permission request is
     * answered, so a grant sets the photo that was chosen.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pendingItemId", pendingItemId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the key written in onSaveInstanceState; getInt gives 0 if the key is missing.
        pendingItemId = savedInstanceState.getInt("pendingItemId");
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
     * Binds the thumbnail file names from the photo_index_files array, which is separate from the
     * photo_files array used for full-size images, to square grid cells, and shares the activity's
     * click listener with each view holder. The item count is the length of that array.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private int thumbWidth;
        private ImageCache photoCache = null;
        private ItemClickListener itemClickListener;
        int arrayResId = R.array.Gallery43111_photo_index_files;
        Resources resources;
        String[] fileNames;

        /**
         * Holds one grid cell, sends its taps to the listener and builds the long-press menu for
         * its position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoViewHolder(View itemView, int columnWidth, ItemClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;

                itemView.setOnClickListener(this);
                // The context menu listener is attached only when the menu would have at least one
                // entry.
                if (wallpaperAllowed || shareAllowed) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Width and height both equal columnWidth, which makes every thumbnail a
                    // square that matches the grid column.
                    ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(columnWidth, columnWidth);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition returns NO_POSITION while the item is being removed or
                    // rebound, and that value is passed on as it is.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperAllowed) {
                    // The position goes into the item id and the action into the group id;
                    // onContextItemSelected reads them back in that order.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareAllowed) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoAdapter(Context context, int thumbWidth, ItemClickListener itemClickListener) {
            this.inflater = LayoutInflater.from(context);
            this.photoCache = ImageCache.getInstance(context);

            resources = context.getResources();
            fileNames = resources.getStringArray(arrayResId);

            this.thumbWidth = thumbWidth;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                // Thumbnails sit in the same asset folder that getPhotoAssetPath uses for
                // full-size photos.
                String photoThumbnailAssetPath = "Gallery43111/gallery_4/" + fileNames[position];

                ImageLoadTask loadTask = new ImageLoadTask(photoViewHolder.thumbnail, photoThumbnailAssetPath);
                // The tag is set to the requested path before the cache lookup and cleared only
                // when a cached drawable is applied at once, so a non-null tag marks a thumbnail
                // still waiting for its image.
                photoViewHolder.thumbnail.setTag(photoThumbnailAssetPath);
                BitmapDrawable drawable = photoCache.loadDrawable(photoThumbnailAssetPath, loadTask);
                if (drawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(drawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbWidth, itemClickListener);
        }
    }

    /**
     * Reacts to system wallpaper-change broadcasts, but shows the success toast only while
     * wallpaperPending is set, and then clears the flag so a later change is not reported twice.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
