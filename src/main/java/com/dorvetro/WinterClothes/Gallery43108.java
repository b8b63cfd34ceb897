/*
 * Shows a grid of bundled photo thumbnails, opens a content screen for a tapped photo, and offers
 * a long-press menu to set a photo as wallpaper or share it. onCreate sizes square cells from the
 * display and attaches PhotoAdapter, whose view holders report taps through onItemClick and build
 * the context menu that onContextItemSelected reads: the group id picks the action (1 wallpaper, 3
 * share) and the item id is the adapter position. A wallpaper choice first checks the storage
 * write permission, and a grant, immediate or through onRequestPermissionsResult, calls
 * setWallpaper with the position kept in selectedItemId. setWallpaper either copies the asset to
 * the pictures folder and offers it to "Set as" handlers, or streams it into WallpaperManager and
 * sets wallpaperPending so WallpaperChangedReceiver can confirm the change.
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

public class Gallery43108 extends AndromoActivity implements ItemClickListener {
    /**
     * Read once when the class loads; when false, setWallpaper and launchSetAsIntent do nothing,
     * the wallpaper menu entry is not added and group 1 in onContextItemSelected is ignored.
     */
    private static boolean wallpaperAllowed = !FeatureFlags.isWallpaperDisabled();
    /**
     * Nothing in this class assigns it, so the share entry is added to each context menu and
     * handled in onContextItemSelected.
     */
    private static boolean shareAllowed = true;
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    /**
     * -1 marks that no theme id has been read yet; onCreate fills it from SettingsReader.
     */
    int themeId = -1;
    /**
     * Set to 2 before a wallpaper permission request and reused as the request code from the
     * rationale dialog; onRequestPermissionsResult acts only on code 2.
     */
    int pendingRequestCode;
    private int lastIndex = -1;
    /**
     * True while a direct WallpaperManager write is in progress or just done; the receiver toasts
     * success only while it is set and then clears it, and a failed write clears it too.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the activity's whole
     * life.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * Adapter position of the photo picked for wallpaper, held across the permission request so
     * the grant sets the same photo.
     */
    private int selectedItemId;
    /**
     * Square cell edge in pixels, computed in onCreate from the display size and passed to
     * PhotoAdapter.
     */
    private int itemSize = 0;
    private int columnCount = 0;
    /**
     * 1 builds a grid with spacing; 0 or any other value builds a plain vertical list. Nothing
     * here changes it from 1.
     */
    private int layoutType = 1;

    private Uri copyAssetToPictures(int position, boolean forWallpaper) {
        File file;
        Uri fileUri;
        String photoPath = getPhotoPath(position);
        if (photoPath != "") {
            Uri assetUri = Uri.parse(photoPath);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // The extension keeps its dot, so "coat.jpg" gives ".jpg", ready to append to the
                // new base name.
                String extension = fileName.substring(fileName.lastIndexOf("."));
                if (forWallpaper) {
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
                // From FROYO on, the system call gives the public Pictures directory; older
                // versions build the same Pictures path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Winter Clothes");
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Winter Clothes");
                }
                if (!file.exists()) {
                    // mkdirs also creates any missing parent folders.
                    file.mkdirs();
                }
                String absolutePath = file.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = uniqueFileUri(absolutePath, fileName, extension);
                }
                if (absolutePath != null) {
                    fileUri = Uri.parse(absolutePath);
                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    } else {
                        file = null;
                    }
                } else {
                    fileUri = null;
                    file = null;
                }
                if (file != null) {
                    try {
                        // openFd requires the asset to be stored uncompressed. If the copy throws,
                        // the error is logged and null is returned.
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), file);
                        // Asks the media scanner to index the new copy; getMediaUri also handles a
                        // file with no media row yet by inserting one.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    /**
     * Looks up the media-store images row whose _data column equals the file's absolute path and
     * builds its content Uri from the _id, so id 42 gives the images content Uri with "/42"
     * appended. If no row matches and the file exists, a row holding only _data is inserted and
     * the Uri from the insert is returned; otherwise null. The finally block closes the cursor on
     * every path, including the early returns.
     */
    private static Uri getMediaUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
            }
            if (file.exists()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_data", absolutePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Appends a counter to the base name until no file of that name exists in the directory.
    private static String uniqueFileUri(String fileDir, String baseName, String extension) {
        String filename = baseName + extension;
        File file = new File(fileDir, filename);
        // n starts at 0, so the first try is the bare name; later tries are base1, base2 and so
        // on, stopping at the first free name.
        int n = 0;
        while (file.exists()) {
            n++;
            filename = baseName + n + extension;
            file = new File(fileDir, filename);
        }
        return "file://" + fileDir + File.separator + filename;
    }

    /**
     * Streams the asset into the file in 8 KB chunks until read reports end of stream with -1.
     * Errors are printed and rethrown, so copyAssetToPictures sees the IOException and returns
     * null. Closing the buffered output stream in finally flushes its last bytes to the file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                // read may return fewer bytes than the buffer holds, so only that count is
                // written.
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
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
     * Maps a position to an asset path from Gallery43108_photo_files, so entry "coat.jpg" gives
     * "Gallery43108/gallery_1/coat.jpg"; an empty entry gives "", which callers treat as no photo.
     * PhotoAdapter reads thumbnails by the same position from Gallery43108_photo_index_files, so
     * both arrays must list photos in the same order.
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery43108_photo_files);
        return !"".equals(photoFiles[position]) ? "Gallery43108/gallery_1/" + photoFiles[position] : "";
    }

    /**
     * On GINGERBREAD and later, or whenever WallpaperSupport.prefersChooser() returns true, the
     * work goes to launchSetAsIntent; otherwise the asset is streamed straight into
     * WallpaperManager.
     */
    private void setWallpaper(int position) {
        if (wallpaperAllowed) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.prefersChooser()) {
                launchSetAsIntent(position);
            } else {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    AssetManager assets = getResources().getAssets();
                    try {
                        // Set before the write so the receiver finds it true when the
                        // WALLPAPER_CHANGED broadcast arrives; the catch clears it again if
                        // opening or writing fails.
                        this.wallpaperPending = true;
                        InputStream stream = assets.open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            // The asset stream is closed whether setStream succeeds or throws.
                            stream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the photo to the pictures folder, resolves its media-store Uri and offers it in a
     * chooser of ATTACH_DATA ("Set as") handlers. A failed copy shows the failure toast; a null
     * media Uri ends with no message. If no activity can take the chooser, it opens
     * WallpaperSupport's alternative handler when one is reported, or else writes the wallpaper
     * directly the same way setWallpaper's direct branch does.
     */
    private void launchSetAsIntent(int position) {
        if (wallpaperAllowed) {
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                // wallpaperAllowed is true at this point, so the copy is always named "wallpaper"
                // plus a counter when needed.
                Uri fileUri = copyAssetToPictures(position, wallpaperAllowed);
                if (fileUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                Uri mediaUri = getMediaUri(this, new File(fileUri.getPath()));
                if (mediaUri != null) {
                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grants the receiving app read and write access to that content Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // When no app can take ATTACH_DATA, falls back to setting the wallpaper
                        // directly, unless WallpaperSupport offers another handler.
                        if (!WallpaperSupport.hasAlternativeHandler()) {
                            try {
                                if (photoPath != "") {
                                    AssetManager assets = getResources().getAssets();
                                    try {
                                        this.wallpaperPending = true;
                                        InputStream stream = assets.open(photoPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(stream);
                                        } finally {
                                            stream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e2) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e3) {
                            }
                        } else {
                            WallpaperSupport.openAlternativeHandler(this);
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the content screen for the tapped position, passing it as the "index_position" extra.
     * The screen class is looked up by name at run time; if it cannot be found the tap does
     * nothing. Launching goes through ActivityLauncher.launch.
     */
    @Override
    public final void onItemClick(int position) {
        Class cls = null;
        try {
            cls = Class.forName("com.dorvetro.WinterClothes.Gallery43108_Content");
        } catch (ClassNotFoundException e) {
        }
        if (cls != null) {
            Intent intent = new Intent(this, cls);
            // CLEAR_TOP clears activities above an existing content screen instead of stacking a
            // new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery43108_activity_title);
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

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        Intent shareIntent;
        int itemId = menuItem.getItemId();
        // An item id of NO_POSITION means the holder had no adapter position when the menu was
        // built, so the choice is left to the superclass.
        if (itemId == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(menuItem);
        }
        // Groups match those added in onCreateContextMenu: 1 for wallpaper, 3 for share. Group 2
        // is consumed with no action, and any other group goes to the superclass.
        switch (menuItem.getGroupId()) {
            case 1:
                if (wallpaperAllowed) {
                    // The request code and position are stored before the permission check so the
                    // dialog's request and onRequestPermissionsResult use the right code and
                    // photo.
                    this.pendingRequestCode = 2;
                    this.selectedItemId = itemId;
                    // When the permission is already granted, the wallpaper is set straight away.
                    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        // When no rationale is due, the permission is requested straight away;
                        // otherwise the dialog explains first and only its OK button sends the
                        // request.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                            break;
                        } else {
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    // Any button but the positive one leaves the permission
                                    // unrequested.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery43108.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery43108.this.pendingRequestCode);
                                    }
                                }
                            };
                            new AlertDialog.Builder(this)
                                    .setMessage(getString(R.string.file_save_permission_request))
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                            break;
                        }
                    } else {
                        setWallpaper(this.selectedItemId);
                        break;
                    }
                }
                break;
            case 2:
                return true;
            case 3:
                if (shareAllowed) {
                    if (shareAllowed) {
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("image/jpeg");
                        String photoPath = getPhotoPath(itemId);
                        // The shared stream is a content Uri under the app's FileAssetProvider
                        // authority followed by the asset path, so coat.jpg becomes
                        // ".../FileAssetProvider/Gallery43108/gallery_1/coat.jpg", wrapped in a
                        // chooser titled with share_using. An empty photo path leaves shareIntent
                        // null.
                        shareIntent = photoPath != "" ? Intent.createChooser(intent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.dorvetro.WinterClothes.provider.FileAssetProvider/" + photoPath)), getString(R.string.share_using)) : null;
                    } else {
                        shareIntent = null;
                    }
                    // With no intent nothing starts, but the method still returns true, so the
                    // selection counts as handled.
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                        break;
                    }
                }
                break;
            default:
                return super.onContextItemSelected(menuItem);
        }
        return true;
    }

    /**
     * Registers the wallpaper receiver, reads the theme once, sets the title and builds the
     * thumbnail grid when the layout has a recycler view, then loads the ad into contentAdLayout
     * whether or not the recycler view exists.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        registerReceiver(this.wallpaperReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));
        // -1 means no theme id yet. One read earlier is kept.
        if (this.themeId == -1) {
            this.themeId = SettingsReader.getThemeId(this);
        }
        setToolbarTitle(R.string.Gallery43108_activity_title);
        this.recyclerView = findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display defaultDisplay = ((WindowManager) getSystemService("window")).getDefaultDisplay();
            // Starts from a third of the shorter display side. Portrait 1080x1920 gives min(360,
            // 640) = 360, so 1080 / 360 = 3 columns; landscape 1920x1080 also gives 360, and 1920
            // / 360 = 5 columns.
            this.itemSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            this.columnCount = defaultDisplay.getWidth() / this.itemSize;
            // Rounds the column count up when the width is not an exact multiple: landscape 5 <
            // 5.33 becomes 6 columns, and the next line shrinks cells to 1920 / 6 = 320 so the row
            // fills the width with no gap.
            if (((double) this.columnCount) < ((double) defaultDisplay.getWidth()) / ((double) this.itemSize)) {
                this.columnCount++;
            }
            this.itemSize = defaultDisplay.getWidth() / this.columnCount;
            // The item count comes from a fixed resource array and nothing here changes the
            // adapter's contents, so the list's size does not depend on them.
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutType) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new PhotoAdapter(this, this.itemSize, this);
            if (this.layoutType == 1) {
                // Spacing of 4.0 is added only in the grid layout.
                this.recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Loads the ad into the same contentAdLayout as onCreate.
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering balances the registration in onCreate; without it the receiver would leak
        // past the activity.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only request code 2, the wallpaper write permission, is handled here; other codes go to the
     * superclass. A grant sets the wallpaper for the stored position, while a denial or an empty
     * result array, as when the request is cancelled, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setWallpaper(this.selectedItemId);
        }
    }

    /**
     * selectedItemId outlives a recreation, such as a rotation, while the permission request is
     * answered, so a grant sets the photo that was chosen.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedItemId", selectedItemId);
    }

    /**
     * Reads back the position stored by onSaveInstanceState; getInt gives 0 when the key is
     * missing.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        selectedItemId = savedInstanceState.getInt("selectedItemId");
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
     * Shows the success toast once for each direct wallpaper write that was flagged pending;
     * wallpaper changes while nothing is pending produce no toast.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver {
        private WallpaperChangedReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery43108.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery43108.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Binds one square thumbnail cell for each entry of Gallery43108_photo_index_files, loading
     * images through ImageCache, and hands taps and menu choices back to the ItemClickListener it
     * was given, which here is the activity.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        Resources resources;
        private ImageCache imageLoader = null;
        private final LayoutInflater inflater;
        private int itemWidth;
        private ItemClickListener clickListener;
        int photoFilesResId = R.array.Gallery43108_photo_index_files;
        String[] photoFiles;

        /**
         * Forwards a tap to the listener with the holder's adapter position and builds the
         * long-press menu whose group and item ids onContextItemSelected decodes.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private ItemClickListener clickListener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View view, int size, ItemClickListener itemClickListener) {
                super(view);
                this.clickListener = itemClickListener;
                view.setOnClickListener(this);
                // The menu listener is attached only when at least one action is enabled, so with
                // both off a long press opens no menu.
                if (Gallery43108.wallpaperAllowed || Gallery43108.shareAllowed) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Makes the thumbnail a square of the cell size computed in onCreate.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.clickListener != null) {
                    this.clickListener.onItemClick(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                int adapterPosition = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery43108.wallpaperAllowed) {
                    // Group 1 marks the wallpaper action and the item id carries the adapter
                    // position, which onContextItemSelected later uses to pick the photo.
                    contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery43108.shareAllowed) {
                    contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoAdapter(Context context, int size, ItemClickListener itemClickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.photoFilesResId);
            this.itemWidth = size;
            this.clickListener = itemClickListener;
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                // Thumbnails come from the index array but live in the same asset folder as the
                // full photos getPhotoPath builds.
                String path = "Gallery43108/gallery_1/" + this.photoFiles[i];
                ImageLoadTask imageLoadTask = new ImageLoadTask(photoViewHolder.thumbnail, path);
                // The path is set as the view's tag before loading; when loadDrawable returns a
                // drawable at once it is shown and the tag cleared, and a null return leaves the
                // tag in place with imageLoadTask passed to the cache.
                photoViewHolder.thumbnail.setTag(path);
                BitmapDrawable drawable = this.imageLoader.loadDrawable(path, imageLoadTask);
                if (drawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(drawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflates from the parent's context rather than the stored inflater, handing each
            // holder the cell size and the click listener.
            return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false), this.itemWidth, this.clickListener);
        }
    }
}
