/*
 * One sprite frame: a source rectangle in a sheet, a draw offset from the object's anchor, and a
 * collision box. The box is kept in 1/256-pixel units so updateCurrentCollision can add
 * fixed-point positions directly. draw reuses two static Rects instead of allocating new ones on
 * each call.
 */
package com.lornelin.postman.primitive;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class Pose {
	// Resource Data

	int u;
	int v;
	int w;
	int h;

	int cx0;
	int cy0;
	int cx1;
	int cy1;

	int ofsX;
	int ofsY;

	// Workspace

	static Rect srcRect = new Rect();
	static Rect dstRect = new Rect();

	// Methods

	public Pose(int ofsX, int ofsY, int u, int v, int w, int h,
			int cx0, int cy0, int cx1, int cy1) {
		this.ofsX = ofsX;
		this.ofsY = ofsY;

		this.u = u;
		this.v = v;
		this.w = w;
		this.h = h;

		this.setCollision(cx0, cy0, cx1, cy1);
	}

	public void setCollision(int cx0, int cy0, int cx1, int cy1) {
		this.cx0 = cx0 << 8;
		this.cy0 = cy0 << 8;
		this.cx1 = cx1 << 8;
		this.cy1 = cy1 << 8;
	}

	public void updateCurrentCollision(Rect mCollision, int x, int y) {
		mCollision.set(cx0 + x, cy0 + y, cx1 + x, cy1 + y);
	}
	public void draw(Canvas c, Bitmap bitmap, int x, int y, Paint p) {
		srcRect.set(u, v, u + w, v + h);
		dstRect.set(0, 0, w, h);
		// Drawn at the same size as the source, with its top-left corner at the anchor plus the
		// offset.
		dstRect.offset(ofsX + x, ofsY + y);

		c.drawBitmap(bitmap, srcRect, dstRect, p);
	}
}
