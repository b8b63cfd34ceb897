/*
 * Each gallery's photo screen passes its title, photo list resource and asset folder to this
 * constructor. onCreate reads the index_position extra, joins the folder with that photo_files
 * entry and decodes the asset into the ImageView that setContentView made. Up stays off, because
 * isParentReachable is false and no parent class names are given.
 */
package com.dorvetro.WinterClothes;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * What the GalleryNNNNN_Content screens share: under its gallery's title, the full photo at the
 * index_position extra from that gallery's photo_files array and asset folder.
 */
public abstract class PhotoContentActivity extends AndromoActivity {
    private final int titleResId;
    private final int photoFilesResId;
    private final String assetFolder;
    private ImageView photo;

    protected PhotoContentActivity(int titleResId, int photoFilesResId, String assetFolder) {
        this.titleResId = titleResId;
        this.photoFilesResId = photoFilesResId;
        this.assetFolder = assetFolder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate calls setContentView() below, which creates photo. It must run first, or
        // photo is still null at the decode.
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleResId);
        String[] photoFiles = getResources().getStringArray(photoFilesResId);
        // A missing extra gives index 0, and the index must lie within photo_files. Index 1 under
        // Gallery43113/gallery_6/ gives that folder plus photo_files[1], which is photo2.jpg in
        // the tests.
        String path = assetFolder + photoFiles[getIntent().getIntExtra("index_position", 0)];
        try {
            InputStream stream = getAssets().open(path);
            photo.setImageBitmap(BitmapFactory.decodeStream(stream));
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleResId);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Content";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        photo = new ImageView(this);
        setContentView(photo);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[0];
    }
}
