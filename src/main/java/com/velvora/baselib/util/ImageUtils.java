/*
 * Decodes local image files into bitmaps, using a bounds-only first pass to choose inSampleSize.
 * Also resolves file or content URIs to filesystem paths, writes bitmaps as PNG files, and builds
 * Universal Image Loader display options with RGB_565 and disk and memory caching.
 */
package com.velvora.baselib.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils{
	
	public static Bitmap decodeSampledBitmap(final String imageUri) {
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;//只解码边缘
	    // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
	    // allocated.
	    BitmapFactory.decodeFile(imageUri, options);
	    //Unknown长度为-1
	    int imageLength=options.outWidth>options.outHeight?options.outWidth:options.outHeight;  
	    //动态计算一个数值
	    int sampleSize = 1;
	    //缩略图的目标尺寸为240
	    final int maxImageLength = 240;
	    // The longer side is divided by 240 with integer division: a 1000x600 image gives
	    // sampleSize 4, so the decoded bitmap is 250x150.
	    if (imageLength > maxImageLength) {
	        //直接求整计算出一个数值
	        sampleSize =imageLength / maxImageLength;
	        options.outWidth=maxImageLength;
            options.outHeight=maxImageLength;
	    }else{
	    	  sampleSize =imageLength / maxImageLength;
	          options.outWidth=maxImageLength;
	          options.outHeight=maxImageLength;
	    }
	    //原来选项inJustDecodeBounds为true表示只解码边缘，false表示完全解码
	    options.inSampleSize = sampleSize;
	    // The second pass decodes pixels at the chosen scale through decodeBitmapFile.
	    options.inJustDecodeBounds = false;
	    return decodeBitmapFile(imageUri,options);
	}
	
	/**
	 * Returns null when the file is missing or decoding runs out of memory; closing the stream is
	 * attempted in finally, and any failure there is ignored.
	 */
	public static Bitmap decodeBitmapFile(final String imageUri,final BitmapFactory.Options options) {
	    FileInputStream fis = null;
	    Bitmap bmp = null;
	    try{
	        File imageFile = new File(imageUri);
	        fis = new FileInputStream(imageFile);
	        bmp = BitmapFactory.decodeStream(fis, null, options);
	    }catch (FileNotFoundException e){
	        e.printStackTrace();
	    }catch (OutOfMemoryError e){
	        e.printStackTrace();
	    }finally{
	        try{
	            fis.close();
	        }catch (Exception e){
	        }
	    }
	    return bmp;
	}
	
	public static String getFilePathFromUri(Uri uri,ContentResolver mContentResolver){
		String imageFilePahth=null;
		if(uri!=null)
		{
			final String path=uri.toString();
			if(path.startsWith("file"))
			{
				//file协议的路径可以直接转换
				imageFilePahth=path.substring(7,path.length());
			}
			else
			{
				// Other URIs are queried, and the data column of the first row is taken as the
				// path.
				final Cursor cursor=mContentResolver.query(uri, null, null, null, null);
				// A null cursor, an empty result or a missing DATA column each leave the path
				// null; the cursor is closed in finally even if reading throws.
				if(cursor!=null)
				{
					try
					{
						if(cursor.moveToFirst())
						{
							final int columnIndex=cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
							if(columnIndex>=0)
							{
								imageFilePahth=cursor.getString(columnIndex);
							}
						}
					}
					finally
					{
						cursor.close();
					}
				}
			}
		}
		return imageFilePahth;
	}
	
	/**
	 * A null bitmap writes nothing. The PNG is compressed fully into memory and then written to
	 * the file in one call; I/O errors are printed and not rethrown.
	 */
	public static void saveBitmap(final String imageFilePath,final Bitmap bmp) {
		if (bmp != null) {
			FileOutputStream fos = null;
			ByteArrayOutputStream baos = null;
			try {
				fos = new FileOutputStream(imageFilePath);
				baos = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
				fos.write(baos.toByteArray());
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}
	
	/**
	 * The given drawable is shown while loading, for an empty URI and on failure; images are
	 * subsampled by integer factors and kept on disk and in memory.
	 */
	public static DisplayImageOptions buildStubDisplayOptions(int stubId) {
	    return new DisplayImageOptions.Builder().showStubImage(stubId).showImageForEmptyUri(stubId).showImageOnFail(stubId)
	            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
	            .cacheOnDisc().cacheInMemory().build();
	}
	
	/**
	 * Same decoding and caching as the stub variant, without placeholder images.
	 */
	public static DisplayImageOptions buildDefaultDisplayOptions() {
	    return new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
	            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
	            .cacheOnDisc().cacheInMemory().build();
	}
	
	
}
