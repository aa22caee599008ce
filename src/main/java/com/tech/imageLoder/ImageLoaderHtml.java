/*
 * Loads images from URLs on a pool of five worker threads and hands each finished bitmap to the
 * thread that created the loader, through its Handler. DisplayImage queues a PhotosLoader, which
 * decodes the cache file for that URL and extension, or downloads into that file and decodes it,
 * then posts a BitmapDisplayer. With isDrawable set, the displayer draws the bitmap into a
 * LevelListDrawable via showImage, scaled by screen density and font scale; otherwise it sets it
 * on the request's ImageView. The shared nextIndex and lastIndex counters decide when the optional
 * ImageLoadedComplete callback fires, for loaded and failed images alike.
 */
package com.tech.imageLoder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoaderHtml {
	/**
	 * In this class the memory cache is only cleared, after an OutOfMemoryError during download
	 * and in clearCache; no lookup goes through it.
	 */
	MemoryCache memoryCache = new MemoryCache(); 
	 /**
	  * new Handler() binds to the Looper of the constructing thread, so BitmapDisplayer runs
	  * there; construct on the UI thread when results touch views or drawables.
	  */
	 Handler handler = new Handler();
	FileCache fileCache;
	/**
	 * Held weakly so queued loads do not keep the Context alive; showImage does nothing once it
	 * has been collected.
	 */
	private WeakReference<Context> context;
    private Map<ImageView, String> imageViews =
            Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private Map<LevelListDrawable, String> imageDrawable = new WeakHashMap<LevelListDrawable, String>();
 ExecutorService executor;
 /**
  * Chooses the display path in BitmapDisplayer: LevelListDrawable when true, ImageView otherwise.
  */
 private boolean isDrawable = false;
 private ImageLoadedComplete imageLoadedComplete;
 /**
  * Index given to the next queued request; it counts DisplayImage calls from zero.
  */
 int nextIndex = 0;
 /**
  * Last index passed to DisplayImage; each photo index is compared against it to decide when to
  * notify.
  */
 int lastIndex = 0;
	/**
	 * Without a callback, imageLoadedComplete stays null and no completion is reported.
	 */
	public ImageLoaderHtml(Context context , boolean isDrawable) {
		fileCache=new FileCache(context);
		this.isDrawable = isDrawable;
		this.context  = new WeakReference<Context>(context);
		 // At most five downloads run at once; further requests wait in the executor's queue.
		 executor=Executors.newFixedThreadPool(5);
	}
	
	public ImageLoaderHtml(Context context , boolean isDrawable , ImageLoadedComplete imageLoadedComplete) {
		fileCache=new FileCache(context);
		this.isDrawable = isDrawable;
		this.imageLoadedComplete=imageLoadedComplete;
		this.context = new WeakReference<Context>(context);
		 executor=Executors.newFixedThreadPool(5);
		 nextIndex = 0;
	}
	
	 /**
	  * The caller's index only updates lastIndex; the request itself gets nextIndex. Example:
	  * three calls passing 7, 8 and 9 queue photos 0, 1 and 2 and leave lastIndex at 9.
	  */
	 public void DisplayImage(String url, LevelListDrawable imageView , String extension , int index) {
		 this.lastIndex = index;
		 queuePhoto(url, imageView , extension , nextIndex);
		 nextIndex ++;
	    }
	 
	 /**
	  * Returns at once; the load happens later on a pool thread.
	  */
	 private void queuePhoto(String url, LevelListDrawable mDrawable, String extension , int index)
	    {
	    	PhotoToLoad p=new PhotoToLoad(url, mDrawable, extension, index);
	    	executor.submit(new PhotosLoader(p));
	    }
	 
	 /**
	  * Per-request data. The ImageView constructor sets only url and imageView, leaving index at 0
	  * and extension null.
	  */
	 private class PhotoToLoad
	    {
	        public String url;
	        public ImageView imageView;	
	        public LevelListDrawable mDrawable;
	        String extension;
	        public int index;
	        public PhotoToLoad(String u, ImageView i , int index){
	            url=u; 
	            imageView=i;
	        }
	        
	        public PhotoToLoad(String u, LevelListDrawable mDrawable, String extension, int index){
	            url=u; 
	            this.mDrawable = mDrawable;
	            this.extension = extension;
	            this.index = index;
	        }
	    }
	    
	    /**
	     * Runs on a pool thread. A null bitmap is still posted, so failed loads also reach the
	     * notification logic in BitmapDisplayer.
	     */
	    class PhotosLoader implements Runnable {
	        PhotoToLoad photo;
	        PhotosLoader(PhotoToLoad photoToLoad){
	            this.photo=photoToLoad;
	        }
	        
	        @Override
	        public void run() {
	        	try{
	            Bitmap bmp = getBitmap(photo.url, photo.extension);
	            BitmapDisplayer bd = new BitmapDisplayer(bmp, photo);
	            handler.post(bd);
	        	} catch (Throwable th) {
	    			th.printStackTrace();

	    		}
	        }
	    }
	    
	    /**
	     * Returns null when neither the cached file nor the download yields a decodable image.
	     */
	    private Bitmap getBitmap(String url , String extension) 
	    {
	        // FileCache derives the file from url and extension, so the same pair reuses the file
	        // written by an earlier download.
	        File f = fileCache.getFilewithExtension(url , extension);
	         
	        //from SD cache
	        Bitmap b = decodeFile(f);
	        if(b != null)
	            return b;
	        
	        //from web
	        try {
	            Bitmap bitmap = null;
	            URL imageUrl = new URL(url);
	            HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
	            // 30 seconds each for connecting and for reading.
	            conn.setConnectTimeout(30000);
	            conn.setReadTimeout(30000);
	            conn.setInstanceFollowRedirects(true);
	            // The body is fetched into f by Utils.CopyToFile and then decoded from that file,
	            // so a later request for the same pair finds it in the cache.
	            Utils.CopyToFile(conn, f);
	            bitmap = decodeFile(f);
	            return bitmap;

	        } catch (Throwable ex){
	           ex.printStackTrace();
	           // Any Throwable ends the download with null; on memory exhaustion the memory cache
	           // is cleared as well.
	           if(ex instanceof OutOfMemoryError)
	               memoryCache.clear();
	           return null;
	        }
	    }

	    //decodes the image file at full size
	    private Bitmap decodeFile(File f)
	    {	
	    	
	    		try {
					//decode image size
					BitmapFactory.Options o = new BitmapFactory.Options();
					// First pass reads only outWidth and outHeight without allocating pixels.
					o.inJustDecodeBounds = true;
					FileInputStream stream1=new FileInputStream(f);
					BitmapFactory.decodeStream(stream1,null,o);
					stream1.close();
					
					int width_tmp=o.outWidth, height_tmp=o.outHeight;
					
					//decode with inSampleSize
					BitmapFactory.Options o2 = new BitmapFactory.Options();
					// A sample size of 1 means no downscaling: a 4000 by 3000 source gives a 4000
					// by 3000 bitmap.
					o2.inSampleSize=1;
					FileInputStream stream2=new FileInputStream(f);
					Bitmap bitmap=BitmapFactory.decodeStream(stream2, null, o2);
					stream2.close();
					return bitmap;
				} catch (FileNotFoundException e) {}
	    		catch (IOException e) {
					e.printStackTrace();
				}
	    	
	    	
	        // Reached on a missing file, the normal cache miss, which is not logged, and on other
	        // IO errors.
	        return null;
	    }
	    
	    
	    class BitmapDisplayer implements Runnable
	    {
	        Bitmap bitmap;
	        PhotoToLoad photo;
	        public BitmapDisplayer(Bitmap b, PhotoToLoad p){bitmap=b;photo=p;}
	        public void run()
	        {
	        	if(bitmap!=null){
	        		// Drawable requests carry no ImageView, so with isDrawable false their bitmap
	        		// is not shown.
	        		if(isDrawable)
	        		showImage(photo.mDrawable, bitmap , photo.extension , photo.index);
	        		else if (photo.imageView != null)
	        		photo.imageView.setImageBitmap(bitmap);
	        }
	        	else
	        	{
	        		System.out.println("1989 index Last Index " + lastIndex + "   index = "+  photo.index);
	        		// A null bitmap still triggers the callback. Below 50 it fires for every fifth
	        		// index and the last three: with lastIndex 12 that is 0, 5, 10, 11 and 12.
	        		if (lastIndex < 50)
	        		{
	        			if (imageLoadedComplete != null && (photo.index % 5 == 0 || photo.index >= lastIndex - 2))
	        			{
	        				// The index is passed as its decimal string.
	        				imageLoadedComplete.loadedComplete("" + photo.index);
	        			}
	        		}
	        		else {
	        			// From 50 up, every fiftieth index and the last three: with lastIndex 120,
	        			// indices 0, 50, 100, 118, 119 and 120.
	        			if (imageLoadedComplete != null && (photo.index >= lastIndex - 2 || photo.index % 50 == 0)) {
	        				imageLoadedComplete.loadedComplete("" + photo.index);
						}
					}
	        	}
	        }
	    }
	    /**
	     * Later requests must then download again.
	     */
	    public void clearCache() {
	        memoryCache.clear();
	        fileCache.clear();
	    }
	    
	    /**
	     * Requires a live Context that is an Activity, because of the casts; with a null bitmap or
	     * a collected Context it returns without notifying.
	     */
	    @SuppressLint("NewApi")
		private void showImage(LevelListDrawable mDrawable, Bitmap bmp , String extension , int index) {
	    	System.out.println("1989 index Image loaded = " + index );
	    	if(bmp != null && context!=null && context.get()!=null)
	    	{
	    		BitmapDrawable drawable  = new BitmapDrawable(bmp); 
	    		// The bitmap becomes level 1 of the drawable; setLevel(1) below switches to it.
	    		mDrawable.addLevel(1, 1, drawable);
	    		drawable.getIntrinsicWidth();
	    		drawable.getIntrinsicHeight();
	    		
	    		int height=bmp.getHeight();
	    		int width = bmp.getWidth();
	    	    // The user's font scale, 1.0 by default, multiplies both dimensions.
	    	    float scaledDensity=context.get().getResources().getConfiguration().fontScale;
	    	    DisplayMetrics dm = new DisplayMetrics();
	         ((Activity)context.get()).getWindowManager().getDefaultDisplay()
	    			 .getMetrics(dm);
	    	    float x=dm.xdpi;
	    	    float y=dm.ydpi;
	    	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    	         Point point = new Point();
	    	         ((Activity)context.get()).getWindowManager().getDefaultDisplay().
		    			                 getSize(point);
	    	          int screenWidth = point.x;
	    	      } else {
	    	    	  ((Activity)context.get()).getWindowManager().getDefaultDisplay().
		                 getWidth();
	    	      }
	    	    
	    			// Pixel size times dpi times font scale, cast to int, then divided by 200 in
	    			// integer math. Example: 100 px tall, ydpi 320, scale 1.0 gives 32000 / 200 =
	    			// 160.
	    			height=(int) (height*y*scaledDensity)/200;

	    			
	    			width=(int) (width*x*scaledDensity)/200;

	    		   
	    			// Tiny results fall back to the bitmap's own size: 10 px tall at ydpi 160 and
	    			// scale 1.0 gives 8, below both 10 and 23, so 10 px and the original width are
	    			// used.
	    			if(height<bmp.getHeight() && height < 23)
	    			{
	    				height=bmp.getHeight();
	    				width=bmp.getWidth();
	    			}
	    		
	    		
	    		// These bounds set the area the drawable draws into.
	    		mDrawable.setBounds(0, 0, width , height);
            	mDrawable.setLevel(1);
            	
    			// Same notification rule as for failed loads while lastIndex is below 50.
    			if (lastIndex < 50)
    			{
    				if (imageLoadedComplete != null && (index%5 == 0 || index >= lastIndex - 2)) {
    					imageLoadedComplete.loadedComplete(""+index);
    				}
    			}
    			else
    			{
    				// From 50 up, only the last three indices notify here; the every-fiftieth
    				// notice applies only to failed loads.
    				if (imageLoadedComplete != null && index >= lastIndex - 2) {
    					imageLoadedComplete.loadedComplete(""+index);
    				}
    			}
    		}
	    }
}
