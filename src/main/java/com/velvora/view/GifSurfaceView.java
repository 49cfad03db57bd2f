/*
 * Plays a GIF from the app assets on a SurfaceView. Each measure pass opens the asset at path,
 * decodes it into a Movie and sizes the view either to the setWH size or to the GIF size times
 * zoom. It then restarts a Runnable on the main Handler that draws the current frame onto the
 * surface once a second. surfaceDestroyed removes that Runnable to stop the loop, and setPath and
 * setWH take effect only on the next measure.
 */
package com.velvora.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.io.InputStream;

public class GifSurfaceView extends SurfaceView implements  SurfaceHolder.Callback{  
  
    SurfaceHolder holder;  
    Movie movie;  
    private String path ;
    Handler handler; 
    /**
     * Integer scale factor applied both to the measured size and to the canvas when drawing.
     */
    int zoom = 1;  
  
    public GifSurfaceView(Context context) {  
        super(context);  
        initParam();  
    }  
  
    public GifSurfaceView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        initParam();  
    }  
  
    public GifSurfaceView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
        initParam();  
    }  
	private boolean isSetWH = false;
	private int myWidth = 0;
	private int myHeight = 0;
    /** 
     * 相关初始化 
     */  
    private void initParam() {  
        holder = getHolder();  
        // Registering this view as the holder callback is what lets surfaceDestroyed stop the
        // drawing loop.
        holder.addCallback(this);  
        handler = new Handler();  
    }  
  
    @Override  
    public void surfaceChanged(SurfaceHolder holder, int format, int width,  
            int height) {  
    }  
  
    @Override  
    public void surfaceCreated(SurfaceHolder holder) {   
    }  
  
    /** 
     * 设置资源 
     */  
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);   
        try { 
            if(!TextUtils.isEmpty(path)){  
            	// The asset is reopened and decoded on every measure pass; the stream is closed in
            	// finally even if decoding throws.
            	InputStream is = getContext().getAssets().open(path);
            	try {
            		movie = Movie.decodeStream(is);
            	} finally {
            		is.close();
            	}
                int mWidth = movie.width();  
                int mHeight = movie.height();  
                // Once setWH has accepted a non-zero pair, that fixed size wins over the GIF size;
                // otherwise a 100x50 GIF with zoom 2 measures 200x100.
                if(true == isSetWH){
                	setMeasuredDimension(myWidth, myHeight);
                }else{
                setMeasuredDimension(mWidth *zoom, mHeight*zoom);  
                }
                // Removing before posting keeps repeated measure passes from starting several
                // drawing loops at once.
                handler.removeCallbacks(runnable);
                handler.post(runnable);              
            }  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
    }  
  
    Runnable runnable = new Runnable() {  
          
    	// Captured when the view is created, so playback time counts from construction rather than
    	// from the first frame drawn.
    	long start = android.os.SystemClock.uptimeMillis();

        @Override  
        public void run() {             
            // lockCanvas returns null while the surface is not ready; the frame is then skipped,
            // but the loop is still rescheduled below.
            Canvas canvas = holder.lockCanvas();  
            if (canvas != null) {  
              
                 canvas.scale(zoom, zoom);  
                 long now = android.os.SystemClock.uptimeMillis();
                 if (start == 0) {
                 start = now;
                 }
                 if (movie != null) {
                 int dur = movie.duration();
                 if (dur == 0) {
                 dur = 1000;
                 }
                 // Elapsed time wraps by the GIF duration to pick the frame; e.g. 2500 ms elapsed
                 // with a 1000 ms GIF shows the 500 ms frame. A duration of 0 is treated as 1000
                 // ms, so the modulo never divides by zero.
                 int relTime = (int)((now - start) % dur);
                 movie.setTime(relTime);
                 movie.draw(canvas, 0, 0);
                 invalidate();
                 }
                holder.unlockCanvasAndPost(canvas); 
            }  
            // The one-second delay means the surface is redrawn once per second, not at the GIF's
            // own frame rate.
            handler.postDelayed(this, 1000);  
        }  
    };  
  
  
    /** 
     * 停止动画 
     */  
    @Override  
    public void surfaceDestroyed(SurfaceHolder holder) {   
        handler.removeCallbacks(runnable);  
    }  
    public String getPath() {  
        return path;  
    }  
    public void setPath(String path) {  
        this.path = path;  
    }   
    public void setZoom(int zoom){  
        this.zoom = zoom;  
    }  
    public void setWH(int with,int hith){  
    	// isSetWH only turns on when both values are non-zero and is never turned off, while the
    	// stored size is overwritten on every call.
    	if(0 != with && 0 != hith)
        isSetWH  = true;
    	myWidth = with ; 
    	myHeight = hith ; 
    }  
}
