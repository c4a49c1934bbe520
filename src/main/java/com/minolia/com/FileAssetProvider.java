/*
 * Serves files bundled in the app's assets to other apps through content URIs. The URI path, minus
 * its leading slash, is the asset path. Both open methods map that path to an AssetFileDescriptor
 * through the AssetManager captured in onCreate, and turn any IOException into
 * FileNotFoundException with a localized message. query answers with one row of name, size when
 * known, type and data, and the write operations change nothing. onCreate must run before any open
 * or query, since they all read assetManager.
 */
package com.minolia.com;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * ContentProvider to serve assets to other apps (e.g. for sharing images)
 */
public class FileAssetProvider extends ContentProvider
{

    /**
     * Set in onCreate from the context's assets and read by every open and query call.
     */
    private AssetManager assetManager;


    public FileAssetProvider()
    {
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException
    {
        AssetFileDescriptor fileDescriptor = null;
        // Example: a URI path of /Gallery130048/dir/a.jpg becomes Gallery130048/dir/a.jpg, the
        // relative name AssetManager expects.
        String filePath = uri.getPath().substring(1);
        if (filePath == null)
            throw new FileNotFoundException(errorMessage(uri));
        else
        {
            try
            {
                // openFd throws IOException for an asset it cannot map, such as a compressed one,
                // and that surfaces to the caller as FileNotFoundException.
                fileDescriptor = assetManager.openFd(filePath);
            } catch (IOException e)
            {
                throw new FileNotFoundException(errorMessage(uri));
            }
        }
        return fileDescriptor;
    }

    /**
     * Ignores mode and resolves the asset exactly as openTypedAssetFile does.
     */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException
    {
        AssetFileDescriptor fileDescriptor = null;
        String filePath = uri.getPath().substring(1);
        if (filePath == null)
            throw new FileNotFoundException(errorMessage(uri));
        else
        {
            try
            {
                fileDescriptor = assetManager.openFd(filePath);
            } catch (IOException e)
            {
                throw new FileNotFoundException(errorMessage(uri));
            }
        }
        return fileDescriptor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
    {
        return null;
    }


    @Override
    public boolean onCreate()
    {
        assetManager = getContext().getAssets();

        return true;
    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        // unsupported
        return 0;
    }

    @Override
    public String getType(Uri uri)
    {
        // Every URI is reported as JPEG whatever its extension, matching the type query returns
        // and the share intent sets.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {

        String filePath = uri.getPath().substring(1);
        // Stays 0 when the asset cannot be opened, which selects the column set without a size
        // below.
        long fileSize = 0;

        if (filePath != null)
        {
            try
            {
                AssetFileDescriptor afd = assetManager.openFd(filePath);
                if (afd != null)
                {
                    fileSize = afd.getLength();
                    // Only the length is needed here, so the descriptor is closed at once.
                    afd.close();
                }

            } catch (IOException e)
            {
            }
        }

        // the size column is only reported when the size is known
        String[] columns = null;
        if (fileSize == 0)
            columns = new String[] {OpenableColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        else
            columns = new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};

        MatrixCursor matrixCursor = new MatrixCursor(columns);

        // Row values follow the column order picked above: three values without a size, four with
        // one, e.g. a.jpg, 52341, image/jpeg, a.jpg.
        if (fileSize == 0)
            matrixCursor.addRow(new Object[] {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        else
            matrixCursor.addRow(new Object[] {uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});

        return matrixCursor;

    }


    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        // unsupported
        return 0;
    }


    private static String errorMessage(Uri uri)
    {
        // The method is static, so it reaches string resources through the application instance;
        // the URI fills the message's format argument.
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

}
