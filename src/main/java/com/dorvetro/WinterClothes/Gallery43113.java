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
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photo index activity.  Shows the gallery thumbnails in a grid and offers wallpaper and share
 * options through a context menu.
 */
public class Gallery43113 extends AndromoActivity implements ItemClickListener {

    /**
     * Read once when the class loads. The static nested holders read it, so it has to stay static.
     */
    private static boolean featureWallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean featureShareEnabled = true;

    private static NavigationHelper navigationHelper = new NavigationHelper();

    int themeId = -1;
    PhotoAdapter adapter;

    protected RecyclerView recyclerView;

    protected RecyclerView.LayoutManager layoutManager;

    /** Position requiring permissions requests currently. */
    private int pendingPosition;
    /** Constant for permission request. */
    int permissionRequestCode;
    /** Last position on which the context menu was created. */
    private int lastPosition = ListView.INVALID_POSITION;
    /** Flag for wallpaper change failure capture. */
    private boolean wallpaperPending = false;
    /** Class that includes receiver for wallpaper change success. */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    //Column width passed into the Adapter as the thumbnail size.
    private int columnWidth = 0;
    //Span count determined as the width of the device divided by the column width.
    private int spanCount = 0;
    //Determines whether the list is a linear layout type or a uniform grid layout type,
    //0 = linear, 1 = uniform grid layout.
    private int layoutType = 1;


    /**
     * Wallpaper change listener
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // ACTION_WALLPAPER_CHANGED is broadcast for any wallpaper change. The flag limits the
            // toast to changes this activity started, and clearing it means only one toast per
            // attempt.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Opens Gallery43113_Content at the selected position.
     *
     * @param position  adapter position
     */
    @Override
    public final void onItemClick(final int position) {
        try {
            // The content activity is loaded by name. If the class cannot be found, the tap does
            // nothing.
            Class contentClass = Class.forName("com.dorvetro.WinterClothes.Gallery43113_Content");
            Intent intent = new Intent(this, contentClass);
            // With CLEAR_TOP, if the content activity is already in the task, the activities above
            // it are closed instead of a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }


    /**
     * Array backed adapter to display backing image array in the layout.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        String[] photoFiles;

        int photoFilesArrayId = R.array.Gallery43113_photo_index_files;

        Resources resources;

        private int thumbSize;

        private final LayoutInflater inflater;

        private ItemClickListener listener;

        private ImageCache imageCache = null;

        //Creates the adapter over the thumbnail file names of the gallery.
        public PhotoAdapter(final Context context, final int thumbSize, final ItemClickListener listener) {

            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);

            resources = context.getResources();

            photoFiles = resources.getStringArray(photoFilesArrayId);

            this.thumbSize = thumbSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            ThumbnailHolder th = (ThumbnailHolder)holder;
            if (th != null && th.thumbnail != null) {
                //Get the asset path for the image loader and set it as the thumbnail's tag.
                String path = "Gallery43113/gallery_6/" + photoFiles[position];
                ImageLoadTask task = new ImageLoadTask(th.thumbnail, path);
                // The path goes into the tag before the cache lookup. When the view is recycled, a
                // later bind overwrites the tag with its own path.
                th.thumbnail.setTag(path);
                BitmapDrawable drawable = imageCache.loadDrawable(path, task);
                if (drawable != null) {
                    //Sets the cached image drawable into the list.
                    th.thumbnail.setImageDrawable(drawable);
                    //Remove the tag to prevent racing with the image loader.
                    th.thumbnail.setTag(null);
                }

            }

        }

        //Inflates the thumbnail view and returns a new ThumbnailHolder to
        //pass it to the onBindViewHolder method.
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, thumbSize, listener);

        }

        //Holds the thumbnail view of one grid entry.
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            private ItemClickListener listener;


            public ThumbnailHolder(final View itemView, final int size, final ItemClickListener clickListener) {

                super(itemView);
                listener = clickListener;
                itemView.setOnClickListener(this);
                //Add if Wallpaper/Sharing options are enabled.
                if (featureWallpaperEnabled || featureShareEnabled)
                {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                {
                    // Each thumbnail is made a square of size by size pixels, matching the column
                    // width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            //Use the ItemClickListener interface to propagate the adapter click
            //call to the listener.
            @Override
            public final void onClick(final View v) {

                if (listener != null) {
                    // The position can be -1 if the holder was unbound at the moment of the click,
                    // and it is passed on unchanged.
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }

            }

            @Override
            public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                //Wallpaper menu group id is 1.
                if (featureWallpaperEnabled)
                {
                    // The item id stores the position so onContextItemSelected knows which photo
                    // was chosen.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                //Sharing menu group id is 3.
                if (featureShareEnabled)
                {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }

            }

        }

    }

    //Get the complete path from the asset file name defined in the project's resources.
    private String getAssetPath(final int position) {
        String assetPath = "";
        String [] filenames = getResources().getStringArray(R.array.Gallery43113_photo_files);
        // An empty entry leaves the "" literal in place, and callers test for exactly that value
        // with !=.
        if (!"".equals(filenames[position]))
                {
                    assetPath = "Gallery43113/gallery_6/" + filenames[position];
                }
        return assetPath;
    }

    //Copies the asset to a file in the Pictures folder and returns the file's uri.
    private Uri copyAssetToPictures(final int position, final boolean forWallpaper) {

        Uri fileUri = null;
        String assetPath = getAssetPath(position);
        if (assetPath != "")
        {
            Uri uri = Uri.parse(assetPath);
            if (uri != null)
            {
                String filename = uri.getLastPathSegment();
                // Asset names are expected to carry an extension. The substring starts at the last
                // dot, so "a.jpg" gives ".jpg".
                String extension = filename.substring(filename.lastIndexOf("."));
                if (forWallpaper)
                {
                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = filename.substring(filename.lastIndexOf("."));
                        // Wallpaper copies keep only the extension. For example, "a.png" is saved
                        // as "wallpaper.png", or as "wallpaper1.png" and so on if that name is
                        // taken.
                        filename = "wallpaper";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        extension = ".jpg";
                    }
                }
                File outFile = null;
                //If outFile is null, it will gracefully NOOP below.
                File directory;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Winter Clothes");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Winter Clothes");
                }
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String outputFileUri = directory.getAbsolutePath();
                if (outputFileUri != null)
                {
                    //Create a non-conflicting filename.
                    outputFileUri = uniqueFileUri(outputFileUri, filename, extension);
                }
                if (outputFileUri != null)
                {
                    fileUri = Uri.parse(outputFileUri);
                    if (fileUri != null)
                    {
                        outFile = new File(fileUri.getPath());
                    }
                }
                if (outFile != null)
                {
                    try {
                        AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                        // A failed copy is logged, and null is returned.
                        copyAssetToFile(afd, outFile);
                        // Asks the media scanner to index the new file so it shows up in other
                        // gallery apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            } //END if uri non-null
        } //END if asset path valued.
        return fileUri;
    }

    //Finds the media store uri of the image file, inserting the file if it is not known yet.
    private static Uri getMediaUri(final Context context, final File image) {
        String path = image.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        // The MediaStore row is looked up by its DATA column, which holds the absolute file path.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                MediaStore.Images.ImageColumns._ID
        }, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] {
                path
        }, null);

        try {
            if ((cursor != null) && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

            } else if (image.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, path);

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

    //Builds a file uri for a file name not yet taken in the directory.
    private static String uniqueFileUri(final String directory, String filename, final String extension) {
        String returnName = null;
        File f = new File(directory, filename + extension);
        if (!f.exists())
        {
            returnName = "file://" + directory + File.separator + filename + extension;
        } else {
            int counter = 0;
            //Append a numeric index to the filename, counting up until a
            //unique filename is discovered.
            while (f.exists())
            {
                counter++;
                f = new File(directory, filename + counter + extension);
                returnName = "file://" + directory + File.separator + filename + counter + extension;
            }
        }

        return returnName;
    }


    private static void copyAssetToFile(final AssetFileDescriptor source, final File dest) throws IOException {
      InputStream in = null;
      OutputStream out = null;
      try {

        in = new BufferedInputStream(source.createInputStream());
        out = new BufferedOutputStream(new FileOutputStream(dest));

        byte[] buf = new byte[8192];
        int len;
        // read returns -1 at end of stream. Only len bytes are written because a read can fill
        // part of the buffer.
        while ((len = in.read(buf)) != -1) {
          out.write(buf, 0, len);
        }

      } catch (IOException e) {
          e.printStackTrace();
          throw e;
      }
      finally {
        // Closing the buffered output stream flushes its remaining bytes to the file. Exceptions
        // are rethrown after logging, so the caller's catch also sees them.
        try {
            if (in != null){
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

    //Sets the wallpaper directly on older devices that can't use the "set as" flow,
    //otherwise starts the "set as" flow.
    private void applyWallpaper(final int position) {
        //Add if Wallpaper is enabled.
        if (!featureWallpaperEnabled) {
            return;
        }

        // The asset is streamed straight into WallpaperManager only below API 9 when
        // WallpaperSupport does not prefer the chooser. Every other case goes through the "set as"
        // chooser.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
                && WallpaperSupport.prefersChooser() == false)
        {
            String assetPath = getAssetPath(position);
            if (assetPath != "")
            {
                try {
                    // The flag is set before setStream so the change broadcast already sees it. It
                    // is reset on failure so that a later, unrelated change shows no toast.
                    wallpaperPending = true;

                    InputStream in = getResources().getAssets().open(assetPath);
                    try {
                        WallpaperManager wallManager = WallpaperManager.getInstance(this);

                        wallManager.setStream(in);
                    } finally {
                        in.close();
                    }
                    getActivityTitleForAnalytics();

                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            setAsImage(position);
        }
    }

    /**
     * Performs a set as image intent flow.
     *
     * @param position  position of the wallpaper in state backing array
     */
    private void setAsImage(final int position) {
        //Add if Wallpaper is enabled.
        if (!featureWallpaperEnabled) {
            return;
        }
        String assetPath = getAssetPath(position);
        if (assetPath != "")
        {
            Uri fileUri = copyAssetToPictures(position, true);
            if (fileUri == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            // The copied file needs a MediaStore uri, because that uri is handed to the receiving
            // app.
            Uri wallUri = getMediaUri(this, new File(fileUri.getPath()));
            if (wallUri != null)
            {
                Intent attach = new Intent(Intent.ACTION_ATTACH_DATA);
                attach.setDataAndType(wallUri, "image/*");
                attach.putExtra("mimeType", "image/*");
                //Grant temporary read and write permissions on the uri.
                attach.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooser = Intent.createChooser(attach, getString(R.string.set_as_chooser_title));
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();
                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                        // This is the fallback when no app handles ACTION_ATTACH_DATA: either
                        // WallpaperSupport opens another handler, or the asset is streamed straight
                        // into WallpaperManager.
                        if (WallpaperSupport.hasAlternativeHandler()) {
                            WallpaperSupport.openAlternativeHandler(this);
                        } else {
                            try {
                                if (assetPath != "")
                                {
                                    try {
                                        wallpaperPending = true;

                                        InputStream in = getResources().getAssets().open(assetPath);
                                        try {
                                            WallpaperManager wallManager = WallpaperManager.getInstance(this);

                                            wallManager.setStream(in);
                                        } finally {
                                            in.close();
                                        }
                                        getActivityTitleForAnalytics();

                                    } catch (IOException ex) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e2) {
                            }
                        }
                }
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery43113_activity_title);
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
    public boolean onContextItemSelected(final MenuItem item) {

        // The menu item id carries the adapter position and the group id picks the action. Both
        // are set in ThumbnailHolder.onCreateContextMenu, and the group ids there must match the
        // cases below.
        int position = item.getItemId();

        // NO_POSITION is the value getAdapterPosition returns when the holder is not bound to a
        // position.
        if (position == RecyclerView.NO_POSITION)
        {
            //No adapter position attached to the item.
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1:
            //Wallpaper option in context menu.
            if (!featureWallpaperEnabled) {
                return true;
            }

            // The position is kept so onRequestPermissionsResult can set the wallpaper for the
            // same item once the permission is granted.
            pendingPosition = position;
            // Both permission requests below must use 2, because onRequestPermissionsResult only
            // resumes the wallpaper flow for that code.
            permissionRequestCode = 2;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                //Handle Android 6.0+ (SDK level 23 or higher) dynamic permission.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Explain to the user why we need to write to external storage
                    DialogInterface.OnClickListener onClickListener  = new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {
                            if(which == DialogInterface.BUTTON_POSITIVE)
                            {
                                ActivityCompat.requestPermissions(Gallery43113.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }

                        }
                    };
                    String alertTextString = getString(R.string.file_save_permission_request);
                    // Shown only when the system says a rationale is due. The request itself is
                    // made only after the positive button.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setMessage(alertTextString);
                    alertDialogBuilder.setPositiveButton(android.R.string.ok, onClickListener);
                    alertDialogBuilder.setNegativeButton(android.R.string.cancel, onClickListener);
                    alertDialogBuilder.create().show();
                    return true;
                } else {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            //Wallpaper permission request code.
                            2);
                    return true;
                }
            }
            applyWallpaper(position);
            return true;

            // Group 2 is consumed with no action.
            case 2:
                return true;

            case 3:
                //Share option in context menu.
                if (!featureShareEnabled) {
                    return true;
                }

                //Supported jpeg bitmap mime type.
                Intent sendIntent;
                if (featureShareEnabled) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    String assetPath = getAssetPath(position);
                    if (assetPath != "") {
                        shareIntent.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse("content://com.dorvetro.WinterClothes.provider.FileAssetProvider/" + assetPath));
                        sendIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    } else {
                        sendIntent = null;
                    }
                } else {
                    sendIntent = null;
                }
                if (sendIntent != null)
                {
                    startActivity(sendIntent);
                }
                return true; //Consume the event.
            default:
                return super.onContextItemSelected(item);
        }

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Add the wallpaper BroadcastReceiver so we can detect feedback from
        //the asynchronous wallpaper setting.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy. The two calls must stay in matching
        // lifecycle callbacks.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        //Determine the theme for use in the background of different button states.
        if (themeId == -1)
        {
            themeId = SettingsReader.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery43113_activity_title);

        //The column width is the lesser of the width or height divided by 3.
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null)
        {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The column width is the smaller screen side divided by 3, and the span count is
            // rounded up so that every column fits. For a 1000x1600 display: min(333, 533) = 333,
            // 1000/333 = 3, 3 < 3.003 so the span becomes 4, and the width becomes 1000/4 = 250.
            // For 1080x1920 the division is exact, giving 3 columns of 360.
            columnWidth = Math.min(display.getWidth()/3, display.getHeight()/3);
            //Note: nearest whole number will be rounded down.
            spanCount = display.getWidth()/columnWidth;
            if ((double)spanCount < (double)display.getWidth()/columnWidth)
            {
                spanCount += 1;
            }
            // Recomputed from the final span count so that the columns fill the width. The
            // thumbnails are sized from this value, not from the first estimate.
            columnWidth = display.getWidth()/spanCount;
            recyclerView.setHasFixedSize(true);

            // layoutType is fixed at 1, so the grid manager with spanCount columns is used.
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
            adapter = new PhotoAdapter(this, columnWidth, this);
            // The 4.0f spacing decoration is added only for the grid layout.
            if (layoutType == 1)
            {
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);

        }
        //Load the ad into the content ad layout.
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Called when the delayed ad load is due.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        //Load the ad into the content ad layout.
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
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // grantResults can be empty when the request is interrupted, so the length is checked
        // before index 0 is read.
        if (requestCode == 2) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted
                applyWallpaper(pendingPosition);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * pendingPosition outlives a recreation, such as a rotation, while the permission request is
     * answered, so a grant sets the photo that was chosen.
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pendingPosition", pendingPosition);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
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

    /**
     * Sets the photo index layout.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

}
