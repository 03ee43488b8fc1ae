/*
 * Draws a full-screen colour that fades from one ARGB value to another, through one shared static
 * instance driven by execFade and drawFade each frame. startFade converts both colours into
 * fixed-point components and a per-frame step. exec advances the colour until the frame count runs
 * out, and draw fills the canvas only while mMode is 1.
 */
package com.lornelin.postman.primitive;

import android.graphics.Canvas;

import com.lornelin.postman.com.SystemMgr;

//画面全体に効果をかけるクラス
public class ScreenEffect extends Primitive
{
	//*************** メンバー ****************
	public static ScreenEffect obj = new ScreenEffect(); //シングルトン
	/**
	 * 0 is idle and draws nothing; 1 is a running or held fade.
	 */
	private int mMode;
	private int mFadeFrame;		//フェードの残りフレーム数　0の時発動してない
	private int[][] mARGB = {			//Fade用　色・途中色状態・変化量
			new int[4],
			new int[4],
			new int[4]
	};
	public boolean mIsAutoReset;		//フェード完了後に自動でreset()する
	//***************** メソッド ********************
	public static void setAutoReset(boolean is) {
		obj.mIsAutoReset = is;
	}
	//フェードアウト・インを開始させる
	public static void startFade(int argb0, int argb1, int frames) {
		SystemMgr.toArgb(argb0, obj.mARGB[0]);
		SystemMgr.toArgb(argb1, obj.mARGB[1]);
		for (int i = 0 ; i < 4 ; i++)
			obj.mARGB[2][i] = ((obj.mARGB[1][i] - obj.mARGB[0][i]) / frames);
		obj.mMode = 1;
		obj.mFadeFrame = frames;
		obj.mIsAutoReset = true;
	}
	//フェードアウト・インを停止させる
	public static void reset() {
		obj.mMode = 0;
		obj.mFadeFrame = 0;
		obj.mIsAutoReset = true;
	}
	//フェードアウト・インの完了を調べる。完了 / 未完了
	public static boolean isFinished() {
		if (obj.mFadeFrame == 0)
			return true;
		else
			return false;
	}
	public static void execFade() {obj.exec();}
	public static void drawFade(Canvas canvas) {obj.draw(canvas);}

	//********** オーバーライド ************
	public void init() {
		reset();
	}

	@Override
	public void exec() {
		switch (mMode) {
			case 0:
				return;
			case 1:			//フェードアウト・フェードインで色を変える
				// With 50 frames this branch steps the colour 50 times, and the next call sets the
				// exact target.
				if (mFadeFrame-- > 0)
					for (int i = 0 ; i < 4 ; i++)
						mARGB[0][i] += mARGB[2][i];
				else {
					mFadeFrame = 0;
					for (int i = 0 ; i < 4 ; i++)
						mARGB[0][i] = mARGB[1][i];
					// Without auto reset the mode stays 1, so the final colour keeps being drawn
					// while isFinished already reports true.
					if (mIsAutoReset == true)
						reset();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		switch (mMode) {
			case 1:				//色成分は8ビット固定小数点
				// Components are passed in order as alpha, red, green and blue.
				canvas.drawARGB(mARGB[0][0] >> 8, mARGB[0][1] >> 8, mARGB[0][2] >> 8, mARGB[0][3] >> 8);
				return;
			default:
				return;
		}

	}
}
