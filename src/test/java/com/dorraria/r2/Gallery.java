package com.dorraria.r2;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;

/**
 * The phone's gallery, set up with Robolectric.setupContentProvider(Gallery.class, "r2test.gallery"):
 * one photo (content://r2test.gallery/images/1) and one video (…/video/1).
 */
public class Gallery extends ContentProvider {
    public static File photo;
    public static File video;
    /** The video's length in ms as the media store gives it; null when it recorded none. */
    public static String duration = "12000";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (uri.getPath().startsWith("/images")) {
            MatrixCursor c = new MatrixCursor(new String[] {"_data"});
            c.addRow(new Object[] {photo.getAbsolutePath()});
            return c;
        }
        MatrixCursor c = new MatrixCursor(new String[] {"_data", "_id", "title", "mime_type", "duration"});
        c.addRow(new Object[] {video.getAbsolutePath(), 1, "talk", "video/mp4", duration});
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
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
