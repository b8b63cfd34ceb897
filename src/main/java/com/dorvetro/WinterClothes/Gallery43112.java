/*
 * Shows photo thumbnails from assets in a grid or a list, and lets each photo be opened, shared or
 * set as wallpaper. onCreate sizes square columns from the display and hands that width to
 * PhotoAdapter. Its view holders report taps to onItemClick and build a context menu whose item id
 * carries the adapter position. onContextItemSelected sends the wallpaper action through a storage
 * permission check, keeping the position in pendingPosition so onRequestPermissionsResult can
 * resume with setWallpaper. Wallpaper is set either by copying the asset to the public Pictures
 * folder and offering it through a chooser, or by streaming it to WallpaperManager;
 * wallpaperPending lets WallpaperReceiver toast only the changes this screen started.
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
import android.provider.BaseColumns;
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

public class Gallery43112 extends AndromoActivity implements ItemClickListener {

    /**
     * Evaluated once when the class loads and shared by all instances and by the static view
     * holder; it decides whether the wallpaper menu item is added and whether setWallpaper and
     * openSetAsChooser do anything.
     */
    private static boolean wallpaperAllowed = !FeatureFlags.isWallpaperDisabled();
    /**
     * No assignment to this flag appears here, so as the code stands every view holder attaches a
     * context menu listener and the share item is offered.
     */
    private static boolean shareAllowed = true;
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

    /**
     * -1 marks the theme as not yet read; onCreate fills it from SettingsReader only in that case.
     */
    int themeId = -1;
    private int selectedIndex = -1;
    /**
     * Set to true just before a direct WallpaperManager.setStream call and cleared either by
     * WallpaperReceiver after its toast or by the IOException handler, so only changes started
     * here are announced.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Square thumbnail side in pixels, computed in onCreate before the adapter is built; it stays
     * 0 when the layout has no recycler.
     */
    private int columnWidth = 0;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    PhotoAdapter adapter;

    /**
     * Number of grid columns, rounded up so the square cells together span the display width.
     */
    private int columnCount = 0;

    /**
     * Allows you to select the layout type for the index - either via a LinearLayout or a GridLayout.
     *
     *    - LinearLayout value: 0
     *    - GridLayout value: 1
     */
    private int layoutMode = 1;
    /**
     * Adapter position picked for wallpaper, held while the permission dialog is open; it is saved
     * and restored with the instance state.
     */
    private int pendingPosition;
    /**
     * Request code for the storage permission; set to 2, which is the only code
     * onRequestPermissionsResult handles itself.
     */
    int permissionRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Registered before the UI is built and unregistered in onDestroy; the two calls must stay
        // paired, because unregistering a receiver that was never registered throws.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver, intentFilter);

        // Read the theme id, if not yet set
        if (themeId == -1) {
            themeId = SettingsReader.getThemeId(this);
        }

        // Set up Action Toolbar
        setToolbarTitle(R.string.Gallery43112_activity_title);

        // Set up links to UI elements
        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {

            Display display = ((WindowManager) getSystemService(
                    Context.WINDOW_SERVICE)).getDefaultDisplay();

            // The starting cell size is a third of the shorter screen side. Example: a 1000x1800
            // display gives min(333, 600) = 333.
            columnWidth = Math.min(display.getWidth()/3, display.getHeight()/3);

            // Integer division truncates, so the check below rounds up: 1000/333 = 3, but
            // 1000/333.0 is about 3.003, which makes 4 columns.
            columnCount = display.getWidth()/columnWidth;
            if ((double)columnCount < (double)display.getWidth()/(double)columnWidth) {
                columnCount++;
            }

            // Recomputed from the rounded-up count so the cells fill the width: 1000/4 = 250
            // pixels. On 1080x1920 the count stays 1080/360 = 3 and the width stays 360.
            columnWidth = display.getWidth()/columnCount;

            // Set up RecyclerView
            recyclerView.setHasFixedSize(true);

            // layoutMode 1 gives a grid with columnCount columns; 0 and any other value give a
            // single-column list.
            switch(this.layoutMode) {
                case 0 : layoutManager = new LinearLayoutManager(this);
                    break;
                case 1 : layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default : layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // The activity is passed as the ItemClickListener, so a tap on a holder ends in
            // onItemClick.
            adapter = new PhotoAdapter(this, this.columnWidth, this);

            // Spacing is added only in grid mode; the list layout has no decoration.
            if (this.layoutMode == 1) {
                // Add spacing between items
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0f));
            }

            // Provide the adapter with the data for items
            recyclerView.setAdapter(adapter);
        }

        // The ad container is looked up again in onDelayedAdLoad, which loads into the same
        // layout.
        LinearLayout contentAdLayout = this.findViewById(R.id.contentAdLayout);

        AdLoader.load(this, contentAdLayout);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery43112_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected boolean isParentReachable() {
        // Delegates to the shared static helper, with "material" as the style argument.
        return navigationHelper.isParentReachable(this, "material");
    }

    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Static nested class, so it keeps no implicit reference to the activity; tap events reach the
     * activity only through the listener passed to the constructor.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * Thumbnail names come from this array, while getPhotoPath reads Gallery43112_photo_files,
         * and both are read with the same position, so the entries at each index correspond.
         */
        int photoFilesRes = R.array.Gallery43112_photo_index_files;

        /**
         * Provides a reference to the views for each data item.
         *
         * <p>The methods in this class get called by the {@link PhotoAdapter}.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private ItemClickListener listener;

            /**
             * columnWidth becomes the side of a square thumbnail, and the listener receives the
             * holder's adapter position on each tap.
             */
            public PhotoViewHolder(View itemView, int columnWidth, ItemClickListener listener) {
                super( itemView );

                this.listener = listener;
                itemView.setOnClickListener(this);

                // The long-press menu is attached only when at least one action is enabled;
                // otherwise long presses open no menu.
                if (wallpaperAllowed || shareAllowed) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
                }
            }

            @Override public final void onClick(View view) {
                if (listener != null) {
                    // The adapter position is passed unchanged, so a holder that is being removed
                    // reports RecyclerView.NO_POSITION (-1).
                    listener.onItemClick(this.getAdapterPosition());
                }
            }

            @Override public final void onCreateContextMenu(ContextMenu menu, View view,
                                                            ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the item id of every entry, and the group id names
                // the action: 1 for wallpaper and 3 for share. onContextItemSelected decodes both.
                int position = this.getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperAllowed) {
                    menu.add(1, position, 0,
                            R.string.photo_context_menu_wallpaper);
                }

                if (shareAllowed) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private final LayoutInflater inflater;
        private ImageCache imageLoader = null;
        String[] photoFiles;
        Resources resources;
        private int thumbnailSize;

        private ItemClickListener clickListener;

        public PhotoAdapter(Context context, int columnWidth, ItemClickListener clickListener) {
            inflater        = LayoutInflater.from(context);
            // Shared cache instance from ImageCache.getInstance; loadDrawable may return a cached
            // drawable at once or hand off to the task.
            imageLoader     = ImageCache.getInstance(context);
            resources       = context.getResources();
            // The file name array is read once here; getItemCount and onBindViewHolder index into
            // this copy.
            photoFiles      = resources.getStringArray(photoFilesRes);
            thumbnailSize   = columnWidth;
            this.clickListener = clickListener;
        }

        @Override
            public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent's context and attaches nothing (false), because the
            // RecyclerView adds the view itself.
            LayoutInflater li = LayoutInflater.from(parent.getContext());

            View view = li.inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(view, thumbnailSize, clickListener );
        }

        @Override
            public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            PhotoViewHolder pvh = (PhotoViewHolder) holder;

            if ((pvh != null) && (pvh.thumbnail != null)) {
                final BitmapDrawable thumbnail;

                // Asset-relative path, with the same folder prefix getPhotoPath uses for full-size
                // photos.
                String photoFile = "Gallery43112/gallery_5/" + photoFiles[position];

                ImageLoadTask task = new ImageLoadTask(pvh.thumbnail, photoFile);
                // The tag records which file the view currently expects. When loadDrawable returns
                // a drawable at once, it is shown right away and the tag is cleared.
                pvh.thumbnail.setTag(photoFile);

                thumbnail = imageLoader.loadDrawable(photoFile, task);

                if (thumbnail != null) {
                    pvh.thumbnail.setImageDrawable(thumbnail);
                    pvh.thumbnail.setTag(null);
                }
            }
        }

        @Override
            public final int getItemCount() {
            // The count comes from the thumbnail name array, so that array sets the size of the
            // grid.
            return photoFiles.length;
        }
    }

    /**
     * Receives wallpaper change broadcasts.
     */
    final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent) {


            // If we caused the change, make sure the user knows.
            if (wallpaperPending) {
                // Wallpaper change broadcasts from any source arrive here; only a pending change
                // started by this screen produces the success toast.
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private Uri copyAssetToPictures(int position, boolean wallpaper) {
        File dest = null;
        Uri result = null;

        String src = this.getPhotoPath(position);

        if (src != "") {
            Uri uri = Uri.parse(src);

            if (uri != null) {
                String path = uri.getLastPathSegment();

                String filename;
                String extension;

                if ((path != null) && (!"".equals(path))) {
                    extension = path.substring(path.lastIndexOf("."));
                    filename = path;
                } else {
                    extension = ".jpg";
                    filename  = "image";
                }

                if (wallpaper) {
                    if ((path != null) && (!"".equals(path))) {
                        extension = path.substring(path.lastIndexOf("."));
                        filename = "wallpaper";
                    } else {
                        extension = ".jpg";
                        filename  = "wallpaper";
                    }
                }

                File directory = null;

                // From API 8 the platform supplies the public Pictures directory; older builds
                // build the same path under the external storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Winter Clothes");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator +
                            "Pictures" + File.separator +
                            "Winter Clothes");
                }

                if (!directory.exists()) {
                    directory.mkdirs();
                }

                String filePath = directory.getAbsolutePath();
                String fileUri = null;

                if (filePath != null) {
                    fileUri = Gallery43112.uniqueFilePath(filePath, filename, extension);
                }

                if (fileUri != null) {
                    result = Uri.parse(fileUri);
                    if (result != null) {
                        dest = new File(result.getPath());
                    }
                }

                if (dest != null) {
                    try {
                        // AssetManager.openFd throws IOException for assets stored compressed in
                        // the package; that ends in the catch below, and the method returns null.
                        Gallery43112.copyStream(this.getResources().getAssets().openFd(src), dest);

                        // Asks the media scanner to index the new file so gallery apps can see it.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                        this.sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns a MediaStore content URI for file: an existing row is found by matching its DATA
     * path, otherwise a new row is inserted. It returns null when no row matches and the file does
     * not exist. The cursor is closed in the finally block on every return path.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ BaseColumns._ID }, MediaStore.MediaColumns.DATA + "=? ",new String[] { filePath }, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                return uri;
            } else {
                if (!file.exists()) {
                    return null;
                }
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String uniqueFilePath(String dir, String name, String extension) {
        String filename = name + extension;

        File file = new File(dir, filename);

        int n = 0;

        while (file.exists()) {
            n++;
            filename = name + n + extension;
            file = new File(dir, filename);
        }

        return "file://" + dir + File.separator + filename;
    }

    /**
     * Copies the asset bytes into dest through an 8 KB buffer; errors are printed and rethrown to
     * the caller, and both streams are closed in the finally block.
     */
    private static void copyStream(AssetFileDescriptor src, File dest) throws IOException {
        int BUFFER_SIZE = 8192;

        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));

            byte[] buffer = new byte[BUFFER_SIZE];
            // read returns -1 at end of stream; only the len bytes actually read are written each
            // pass.
            for (int len = 0; (len = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        }
    }

    /**
     * Returns the asset-relative path of the full-size photo at index, or "" when that array entry
     * is empty; an index beyond the array throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int index) {
        String src = "";

        String[] photoFiles = this.getResources().getStringArray(R.array.Gallery43112_photo_files);

        if (!"".equals(photoFiles[index])) {
            src = "Gallery43112/gallery_5/" + photoFiles[index];
        }

        return src;
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = null;
        Class<?> targetClass = null;

        try {
            // The detail activity is looked up by name, so if the class cannot be found the tap is
            // silently ignored.
            targetClass = Class.forName("com.dorvetro.WinterClothes.Gallery43112_Content");

            intent = new Intent(this, targetClass);
            // CLEAR_TOP makes an existing detail activity in the back stack be reused, and the
            // activities above it are removed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen reads the tapped photo from the "index_position" extra.
            intent.putExtra("index_position", position);

            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException cnfe) {
            // Content activity not available; ignore.
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);

    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position set in PhotoViewHolder.onCreateContextMenu.
        int position = item.getItemId();

        // NO_POSITION is a value that a holder can report. Such items go straight to the
        // superclass.
        if (position != RecyclerView.NO_POSITION) {
            int groupId = item.getGroupId();

            // Group ids match those added in onCreateContextMenu: 1 for wallpaper and 3 for share.
            switch (groupId) {
                case 1:
                    if (wallpaperAllowed) {
                        // The request code and position are stored first, so the dialog listener
                        // and onRequestPermissionsResult can both use them later.
                        this.permissionRequest = 2;
                        this.pendingPosition = position;
                        final int permissionCheck = ContextCompat
                                .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        // Without the permission, the user either sees a rationale dialog whose OK
                        // button requests it, or is asked directly; when it is already granted,
                        // the wallpaper is set at once.
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            boolean showRationale = ActivityCompat
                                    .shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                            if (showRationale) {
                                String message = this.getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Both buttons share this listener; only the positive
                                        // button triggers the permission request, and cancelling
                                        // drops the action.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery43112.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequest);
                                        }
                                    }
                                };

                                AlertDialog dialog = new AlertDialog.Builder(Gallery43112.this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create();

                                dialog.show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequest);
                            }
                        } else {
                            // Permission already granted
                            setWallpaper(pendingPosition);
                        }
                    }
                    break;
                // No menu entry is added with group 2, so such an item is consumed here without
                // any action.
                case 2:
                    break;
                case 3:
                    if (shareAllowed) {
                        Intent shareIntent = null;
                        if (shareAllowed) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");

                            String src = this.getPhotoPath(position);

                            if (src != "") {
                                // The photo is shared as a content URI under the app's asset
                                // provider authority, with the asset-relative path appended.
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.dorvetro.WinterClothes.provider.FileAssetProvider/" + src));
                                shareIntent = Intent.createChooser(intent, this.getString(R.string.share_using));
                            }
                        }

                        if (shareIntent != null) {
                            this.startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    // Unknown groups are handed to the superclass, and its result is returned
                    // instead of true.
                    return super.onContextItemSelected(item);
            }

            return true;
        }

        return super.onContextItemSelected(item);
    }

    private void setWallpaper(int position) {
        if (!wallpaperAllowed) {
            return;
        }
        // On API 9 and above the chooser is always used. The direct setStream() path runs only
        // when the SDK is below 9 and the chooser is not preferred either.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.prefersChooser()) {
            openSetAsChooser(position);
            return;
        }
        // Direct path: the asset is streamed into WallpaperManager without any copy to storage.
        String src = this.getPhotoPath(position);
        // Set the wallpaper directly from the asset
        if (src != "") {
            try {
                // Set before setStream so that the broadcast the change produces is recognised by
                // WallpaperReceiver.
                wallpaperPending = true;

                InputStream in = this.getResources().getAssets().open(src);
                try {
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    manager.setStream(in);
                } finally {
                    in.close();
                }

                this.getActivityTitleForAnalytics();
            } catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Copies the photo to public storage, resolves a MediaStore URI for the copy, and offers it to
     * apps that handle ACTION_ATTACH_DATA. A failed copy shows a toast, while a missing MediaStore
     * URI ends the method without feedback.
     */
    private void openSetAsChooser(int position) {
        if (!wallpaperAllowed) {
            return;
        }
        String src = this.getPhotoPath(position);

        if (src != "") {
            // wallpaperAllowed is true at this point, so the copy is always named "wallpaper" plus
            // the asset's extension.
            Uri fileUri = copyAssetToPictures(position, wallpaperAllowed);
            if (fileUri == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            File file = new File(fileUri.getPath());
            Uri publicUri = Gallery43112.findOrInsertMediaUri(this, file);

            if (publicUri == null) {
                return;
            }

            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(publicUri, "image/*");
            intent.putExtra("mimeType", "image/*");

            // Grants the receiving app read and write access to the content URI.
            int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
            intent.addFlags(flags);

            String chooserTitle = this.getString(R.string.set_as_chooser_title);
            Intent chooserIntent = Intent.createChooser(intent, chooserTitle);
            // NEW_TASK starts the chooser in its own task.
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            this.getActivityTitleForAnalytics();
            try {
                startActivity(chooserIntent);
            } catch (ActivityNotFoundException ex) {
                // Reached only when no app handles ACTION_ATTACH_DATA. The fallback is either the
                // alternative handler or setting the wallpaper directly.
                if (WallpaperSupport.hasAlternativeHandler()) {
                    WallpaperSupport.openAlternativeHandler(this);
                } else {
                    // No activity handles the chooser; set the wallpaper directly instead.
                    try {
                        if (src != "") {
                            try {
                                wallpaperPending = true;

                                InputStream in = this.getResources().getAssets().open(src);
                                try {
                                    WallpaperManager manager = WallpaperManager.getInstance(this);
                                    manager.setStream(in);
                                } finally {
                                    in.close();
                                }

                                this.getActivityTitleForAnalytics();
                            } catch (IOException e) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException e) {
                        // Ignored
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only request code 2, the one set in onContextItemSelected; all other codes go to
        // the superclass.
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes with the position saved before the request. Because pendingPosition
                    // is kept in the instance state, this still works after the activity is
                    // recreated.
                    setWallpaper(this.pendingPosition);
                }
                return;
            default:
        }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
        // Bundle.getInt returns 0 when the key is missing, so a restore without a saved value
        // points at the first photo.
        pendingPosition = savedInstanceState.getInt("pendingPosition");
    }

    @Override
    public void onDelayedAdLoad() {
        // Reloads the ad into the same container that onCreate used.
        super.onDelayedAdLoad();

        LinearLayout contentAdLayout = this.findViewById(R.id.contentAdLayout);

        AdLoader.load(this, contentAdLayout);
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; it runs after super.onDestroy.
        this.unregisterReceiver(this.wallpaperReceiver);
    }
}
