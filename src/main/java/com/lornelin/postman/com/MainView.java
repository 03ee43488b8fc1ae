/*
 * Hosts the game loop on a SurfaceView. A worker thread, started when the surface is created,
 * renders each frame into a fixed-size off-screen bitmap through ModeBase.main(Canvas) and then
 * scales it onto the surface with centered margins. The scale and offsets computed when the thread
 * starts are also used by onTouchEvent, which maps touches back into the fixed-size space before
 * queueing them in MotionEventMgr. surfaceDestroyed clears the run flag and waits for the loop to
 * end.
 */
package com.lornelin.postman.com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MainView extends SurfaceView implements Runnable, SurfaceHolder.Callback {
        /**
         * Volatile because the surface callbacks write it and the render thread reads it on every
         * loop.
         */
        private volatile boolean mIsActive = false;
        private SurfaceHolder mSurfaceHolder;
        private Thread mThread = null;

        Bitmap mBitmap = null;
        Canvas mCanvas = null;

        /**
         * mScreenX/Y is the size of the scaled image on the view, mOffsetX/Y is the margin on each
         * side, and after run starts both scales are equal.
         */
        float mScreenX, mScreenY, mOffsetX, mOffsetY, mScaleX, mScaleY;
        
        public MainView(Context context) {
                super(context);
                init();
        }

        public MainView(Context context, AttributeSet attrs) {
                super(context, attrs);
                init();
        }

        private void init() {
                mSurfaceHolder = getHolder();
                // Registering this view as the callback is what lets surfaceCreated and
                // surfaceDestroyed start and stop the render thread.
                mSurfaceHolder.addCallback(this);

                setFocusable(true);
                requestFocus();
        }

        public void surfaceChanged(SurfaceHolder holder, int _format, int _width, int _height) {}

        public void surfaceCreated(SurfaceHolder holder) {
                mIsActive = true;
                mThread = new Thread(this);
                mThread.start();
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
                mIsActive = false;
                try {
                        // join waits for the loop to exit, so no frame is posted to the surface
                        // after this callback returns.
                        mThread.join();
                } catch (InterruptedException e) {
                        e.printStackTrace();
                }
        }

        public void destroy() {
                // Only clears the flag; unlike surfaceDestroyed it does not wait for the thread.
                mIsActive = false;
        }

        public void run() {
                long lTimeDelta;
                long lTimeOld = 0;
                mScaleX = (float)this.getWidth() / SystemMgr.MAIN_VIEW_WIDTH;
                mScaleY = (float)this.getHeight() / SystemMgr.MAIN_VIEW_HEIGHT;

                // Both axes take the smaller scale so the whole image fits with its aspect ratio
                // kept, e.g. if the view is twice the main width but only 1.5 times its height,
                // both scales become 1.5 and the unused width is split evenly into mOffsetX.
                if (mScaleX > mScaleY) {
                        mScaleX = mScaleY;
                } else {
                        mScaleY = mScaleX;
                }
                mScreenX = SystemMgr.MAIN_VIEW_WIDTH * mScaleX;
                mScreenY = SystemMgr.MAIN_VIEW_HEIGHT * mScaleY;
                mOffsetX = (this.getWidth() - mScreenX) / 2;
                mOffsetY = (this.getHeight() - mScreenY) / 2;

                Rect srcImageRect = new Rect(0, 0, SystemMgr.MAIN_VIEW_WIDTH, SystemMgr.MAIN_VIEW_HEIGHT);
                Rect dstImageRect = new Rect((int)mOffsetX, (int)mOffsetY, (int)(mOffsetX + mScreenX), (int)(mOffsetY + mScreenY));
                
                // A recreated surface runs this method again, so the bitmap from the previous run
                // is recycled before it is replaced.
                if (mBitmap != null) {
                	mBitmap.recycle();
                }
                mBitmap = Bitmap.createBitmap(SystemMgr.MAIN_VIEW_WIDTH, SystemMgr.MAIN_VIEW_HEIGHT, Bitmap.Config.ARGB_8888);
                mCanvas = new Canvas(mBitmap);
                
                while (mIsActive) {
                        // lTimeOld starts at 0, so the first frame never sleeps. lTimeOld then
                        // holds the time this frame starts drawing, after any sleep, so the sleep
                        // does not count toward the next frame's delta. This caps the rate at
                        // about one frame per 50 ms.
                        lTimeDelta = System.currentTimeMillis() - lTimeOld;
                        lTimeOld += lTimeDelta;
                        if (lTimeDelta < SystemMgr.SYNC_FRAME) {
                                try {
                                        Thread.sleep(SystemMgr.SYNC_FRAME - lTimeDelta);
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                                lTimeOld += SystemMgr.SYNC_FRAME - lTimeDelta;
                        }

                        // REPLACE resets the clip to the full bitmap each frame, so a clip left by
                        // the previous frame's drawing does not carry over.
                        mCanvas.clipRect(0, 0, SystemMgr.MAIN_VIEW_WIDTH, SystemMgr.MAIN_VIEW_HEIGHT, Region.Op.REPLACE);

                        ModeBase.main(mCanvas);

                        Canvas canvas = mSurfaceHolder.lockCanvas();
                        // lockCanvas can return null; the frame is then skipped and the loop goes
                        // on.
                        if (canvas != null) {
                                canvas.drawBitmap(mBitmap, srcImageRect, dstImageRect, null);
                                mSurfaceHolder.unlockCanvasAndPost(canvas);
                        }
                }
        }

        @Override
        public boolean onTouchEvent(MotionEvent e)
        {
        	// Reverses the draw mapping by subtracting the margin and dividing by the scale;
        	// touches inside the margins map outside the fixed-size area.
        	e.setLocation((e.getX() - mOffsetX) / mScaleX, (e.getY() - mOffsetY) / mScaleY);
        	MotionEventMgr.onTouchEvent(e);
        	return true;
       }
}
