/*
 * Loads JPEG and PNG images from the device media store and groups them into folder entries.
 * loadAllImage starts a CursorLoader filtered by size, MIME type and path and sorted newest first;
 * handlerAllImage walks the cursor, files each image under its parent-folder entry via
 * getImageFolderEntity, and adds an aggregate entry holding all images. sortFolder orders the
 * entries by image count before loadComplete delivers them.
 */
package com.xh.image.code.camera.model.impl;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.xh.common.entity.IMGImageEntity;
import com.xh.common.entity.IMGImageFolderEntity;
import com.xh.common.util.IMGFileUtils;
import com.xh.image.code.callback.IMGLocalImageLoadListener;
import com.xh.image.code.camera.model.IImageModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImageModel implements IImageModel
{
    
    private final String TAG = getClass().getSimpleName();
    
    /**
     * Query projection; index 0 (file path) is read for each row and index 2 (modification date)
     * is the sort key, so reordering this array changes both.
     */
    private static final String[] IMAGE = new String[] { MediaStore.Images.ImageColumns.DATA,
        MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATE_MODIFIED, "_size" };
    
    // Lower size bound of listed images, in bytes (5 KB)
    private final long min = 5L * 1024;
    
    // Upper size bound of listed images, in bytes (5 MB)
    private final long max = 5L * 1024 * 1024;
    
    @Override
    public void loadAllImage(final FragmentActivity activity,
            final IMGLocalImageLoadListener localImageLoadListener)
    {
        // Without an activity no loader can start, so the listener gets error() and never gets
        // loadComplete.
        if (activity == null)
        {
            Log.e(TAG, "activity is null");
            localImageLoadListener.error();
            return;
        }
        // Uses loader id 0 on the activity's framework LoaderManager, which reuses an existing
        // loader with that id; CursorLoader watches the media store, so onLoadFinished can fire
        // again after changes and the listener may get loadComplete more than once.
        activity.getLoaderManager().initLoader(0,
                null,
                new LoaderManager.LoaderCallbacks<Cursor>()
                {
                    
                    @Override
                    public Loader<Cursor> onCreateLoader(int i, Bundle bundle)
                    {
                        // Placeholders bind in order to selectionArgs: strict size bounds (a file
                        // of exactly 5120 bytes is excluded), either MIME type, and a path clause
                        // that passes a row whose path contains the camera path or does not
                        // contain the second path.
                        String selection = MediaStore.Images.ImageColumns.SIZE + " > ? and "
                                + MediaStore.Images.ImageColumns.SIZE + " < ? and ("
                                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + " = ?) and ("
                                + MediaStore.Images.ImageColumns.DATA + " like ? or "
                                + MediaStore.Images.ImageColumns.DATA + " not like ?)";
                        String[] selectionArgs = new String[] { String.valueOf(min),
                            String.valueOf(max), "image/jpeg", "image/png",
                            "%" + IMGFileUtils.getFullCameraPath() + "%",
                            "%" + IMGFileUtils.getZalneRexPath() + "%" };
                        return new CursorLoader(activity,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                IMAGE,
                                selection,
                                selectionArgs,
                                IMAGE[2] + " DESC");
                    }
                    
                    @Override
                    public void onLoadFinished(Loader<Cursor> loader, Cursor data)
                    {
                        handlerAllImage(data, localImageLoadListener);
                    }
                    
                    @Override
                    public void onLoaderReset(Loader<Cursor> loader)
                    {
                        
                    }
                });
    }
    
    private void handlerAllImage(Cursor data,
            IMGLocalImageLoadListener loadListener)
    {
        List<IMGImageFolderEntity> imageFolderEntities = new ArrayList<>();
        IMGImageFolderEntity allImageFolder = new IMGImageFolderEntity();
        // A null cursor and an empty result both report loadComplete(null) rather than an empty
        // list, so listeners must handle null.
        if (data == null)
        {
            loadListener.loadComplete(null);
            Log.e(TAG, "cursor is null");
            return;
        }
        int count = data.getCount();
        if (count <= 0)
        {
            loadListener.loadComplete(null);
            Log.e(TAG, "cursor date count is zero");
            return;
        }
        List<IMGImageEntity> allImageList = new ArrayList<>();
        data.moveToFirst();
        boolean next;
        do
        {
            String path = data.getString(data.getColumnIndexOrThrow(IMAGE[0]));
            IMGImageEntity imageEntity = new IMGImageEntity(path);
            // Each image goes into both its folder entry and the aggregate list, so the aggregate
            // count ends equal to the row count; 7 camera images plus 3 screenshots give 10.
            IMGImageFolderEntity imageFolderEntity = getImageFolderEntity(path,
                    imageFolderEntities);
            imageFolderEntity.getLocalImageList().add(imageEntity);
            imageFolderEntity.setImageCount(imageFolderEntity.getImageCount() + 1);
            allImageList.add(imageEntity);
            allImageFolder.setImageCount(allImageFolder.getImageCount() + 1);
            next = data.moveToNext();
        } while (next);
        if (allImageList.isEmpty())
        {
            allImageFolder.setFirstImagePath("");
        }
        else
        {
            allImageFolder.setFirstImagePath(allImageList.get(0).getImgPath());
        }
        // The aggregate entry gets a fixed name and no folder path and is appended last; sorting
        // moves it ahead because its count is the total.
        allImageFolder.setFolderName("全部图片");
        allImageFolder.setLocalImageList(allImageList);
        imageFolderEntities.add(allImageFolder);
        sortFolder(imageFolderEntities);
        loadListener.loadComplete(imageFolderEntities);
    }
    
    private IMGImageFolderEntity getImageFolderEntity(String path,
            List<IMGImageFolderEntity> folderEntities)
    {
        IMGImageFolderEntity folderEntity;
        File file = new File(path);
        File parentFile = file.getParentFile();
        // Entries are matched by directory name only, so two directories with the same name (say
        // DCIM/Camera and backup/Camera) share one entry, which keeps the path of whichever was
        // seen first.
        for (IMGImageFolderEntity imageFolderEntity : folderEntities)
        {
            if (imageFolderEntity.getFolderName().equals(parentFile.getName()))
            {
                return imageFolderEntity;
            }
        }
        folderEntity = new IMGImageFolderEntity();
        folderEntity.setFolderName(parentFile.getName());
        folderEntity.setFolderPath(parentFile.getAbsolutePath());
        // With the cursor sorted by date descending, the row that creates an entry is that
        // folder's newest image, so it becomes the cover path.
        folderEntity.setFirstImagePath(path);
        folderEntities.add(folderEntity);
        return folderEntity;
    }
    
    // Sorts folders by image count, largest first
    private void sortFolder(List<IMGImageFolderEntity> imageFolderList)
    {
        Collections.sort(imageFolderList, new Comparator<IMGImageFolderEntity>()
        {
            @Override
            public int compare(IMGImageFolderEntity lhs,
                    IMGImageFolderEntity rhs)
            {
                // A null image list on either side makes the pair compare equal, leaving their
                // order to the stable sort.
                if (lhs.getLocalImageList() == null || rhs.getLocalImageList() == null)
                {
                    return 0;
                }
                int lSize = lhs.getImageCount();
                int rSize = rhs.getImageCount();
                // Returns 1 when lhs has fewer images, moving it later: counts 10, 7 and 3 sort as
                // aggregate, Camera, Screenshots; equal counts keep their insertion order.
                return lSize != rSize ? (lSize < rSize ? 1 : -1) : 0;
            }
        });
    }
}
