/*
 * Shared tuning constants. Positions and speeds are fixed point with 256 units per pixel, so
 * CENTER_X 102400 is screen x 400 and the player's CHARA_X lands at pixel 124.
 */
package com.lornelin.postman.primitive;

public class G {
	// Player
	public static final int CHARA_X = -276 * 256;
	public static final int CHARA_Z = (-2) * 256;
	
	// Over the side
	public static final int GROUND_Y = 392 * 256;
	public static final int ROADEDGE_Z = (-10 * 256);

	// Shot 
	public static final int HIT_SHOTANDPOST_Z = 256;
	public static final int TRANSFORM_Z = 32;

	// Center
	public static final int CENTER_X = 16 * 256 * 25;
	public static final int CENTER_Z = 40 * 256;
	
	// Z Value
	public static final int Z_MAX = 0x40000000 - 1;
	/**
	 * Z_MAX - Z_MIN is 0x7FFFFFFF, so the subtraction in Primitive.compareZ stays within int.
	 */
	public static final int Z_MIN = -0x40000000;
	
	// Speed
	public static final int SPEED_NORMAL = 1280;
	/**
	 * 1280 * 144 / 60 = 3072, which is 12 pixels per frame against 5 at normal speed.
	 */
	public static final int SPEED_DASH = (SPEED_NORMAL * 144 / 60);
	public static final int GRAVITY = 256;
	
	// Time
	public static final int ADDSCORE = 10;

	/**
	 * Add/Sub time
	 */
	public static final int ADDTIME = 1000 * 8;
	public static final int SUBTIME = 1000 * 5;
	public static final int SUBTIME_DROP = 1000 * 1;
	
	public static final int POSE_NORMAL = 0;
	public static final int POSE_1 = 1;
	public static final int POSE_2 = 2;
	public static final int POSE_3 = 3;
	public static final int POSE_KIND_MAX = 4;
	
	/**
	 * Post types index Post.mPostPoses and select the hit effect in Post.setHit.
	 */
	public static final int POST_NORMAL = 0;
	public static final int POST_NG = 1;
	public static final int POST_ITEM0 = 2;
	public static final int POST_ITEM1 = 3;
	public static final int POST_KIND_MAX = 4;
}
