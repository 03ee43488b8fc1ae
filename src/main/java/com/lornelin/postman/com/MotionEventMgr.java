/*
 * Buffers touch events from the UI thread and hands them to the game loop in batches. onTouchEvent
 * copies the action and position into a fixed pool of preallocated events under a lock. transfer,
 * called by ModeBase.main, copies the batch into refMotionEvents, empties the incoming queue, and
 * sorts the down and up actions into their own arrays. init must run first so that every pool slot
 * holds an event.
 */
package com.lornelin.postman.com;

import android.view.MotionEvent;

public class MotionEventMgr {
	public static final int MOTION_EVENT_MAX = 64;

	static final int DIFF_FLICK_START = 16 * 16;


	static boolean mIsFlick = false, mIsDrag = false, mRequestResetListener = false;
	static int mDragStartX = 0, mDragStartY = 0, mDragTargetX = 0, mDragTargetY = 0, mDragDiffX = 0, mDragDiffY = 0, mDragVX = 0, mDragVY = 0, mDragFrame = 0, mFlickMoveFrame = 0;
	public static MotionEvent [] refMotionDownEvents = new MotionEvent[MOTION_EVENT_MAX];
	public static int refMotionDownEventCount = 0;
	public static MotionEvent [] refMotionUpEvents = new MotionEvent[MOTION_EVENT_MAX];
	public static int refMotionUpEventCount = 0;
	public static MotionEvent [] refMotionEvents = new MotionEvent[MOTION_EVENT_MAX];
	public static int refMotionEventCount = 0;

	static MotionEvent [] motionEvents = new MotionEvent[MOTION_EVENT_MAX];
	static int motionEventCount = 0;

	public static void init()
	{
		int i;
		for (i = 0; i < MOTION_EVENT_MAX; i++) {
			// Events are preallocated so that queueing and transferring only overwrite fields and
			// never allocate per touch.
			motionEvents[i] = MotionEvent.obtain(0, 0, 0, 0, 0, 0);
			refMotionEvents[i] = MotionEvent.obtain(0, 0, 0, 0, 0, 0);
			refMotionDownEvents[i] = MotionEvent.obtain(0, 0, 0, 0, 0, 0);
			refMotionUpEvents[i] = MotionEvent.obtain(0, 0, 0, 0, 0, 0);
		}
		reset();
	}
	
	public static void reset()
	{
		synchronized(motionEvents) {
			motionEventCount = 0;
		}
		// The down and up counts are left unchanged until the next transfer.
		refMotionEventCount = 0;
		mRequestResetListener = false;
	}
	
	public static void onTouchEvent(MotionEvent e)
	{
		synchronized(motionEvents) {
			// Once MOTION_EVENT_MAX events are waiting, further events in the batch are dropped.
			if (motionEventCount < MOTION_EVENT_MAX) {
				MotionEvent ee = motionEvents[motionEventCount++];
				ee.setAction(e.getAction());
				ee.setLocation(e.getX(), e.getY());
			}
		}
	}

	
	public static void transfer()
	{
		int i;
		synchronized(motionEvents) {
			// The batch is copied under the lock, so the UI thread can keep queueing while the
			// loop reads the copies.
			refMotionEventCount = motionEventCount;
			for (i = 0; i < refMotionEventCount; i++) {
				MotionEvent src = motionEvents[i], dst = refMotionEvents[i];
				dst.setAction(src.getAction());
				dst.setLocation(src.getX(), src.getY());
			}
			motionEventCount = 0;
		}
       	refMotionDownEventCount = 0;
       	refMotionUpEventCount = 0;
        // Runs outside the lock on the copies; actions other than down and up stay only in
        // refMotionEvents, and neither count can pass MOTION_EVENT_MAX because refMotionEventCount
        // cannot.
        for (i = 0; i < refMotionEventCount; i++) {
        	MotionEvent ev = refMotionEvents[i];
        	int action = ev.getAction();
        	float x = ev.getX(), y = ev.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN: 
				{
					ev = refMotionDownEvents[refMotionDownEventCount++];
					ev.setAction(action);
					ev.setLocation(x, y);
				}
				break;
			case MotionEvent.ACTION_UP: 
				{
					ev = refMotionUpEvents[refMotionUpEventCount++];
					ev.setAction(action);
					ev.setLocation(x, y);
				}
				break;
			}
		}
	}
	
	public static void exec()
	{
	}
}
