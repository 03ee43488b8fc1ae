/*
 * Keeps a fixed pool of four shots. initialize must fill it before createShot or initPrimitiveList
 * is called; initPrimitiveList hands the same objects to the main list.
 */
package com.lornelin.postman.primitive;

import java.util.ArrayList;

public class ShotMgr
{
	//***************** 定数 ************************
	static final int OBJ_MAX = 4;

	//****************** メンバー **********************
	static Shot[] mObjs = new Shot[OBJ_MAX];

	//****************** メソッド ***********************
	public static void initialize() {
		for(int i=0;i<OBJ_MAX;i++) {
			mObjs[i] = new Shot();
		}
	}
	public static void createShot(int x,int y,int z) {
		Shot shot = (Shot)PrimitiveMgr.getUnuse(mObjs);
		// When all four shots are in use, the new shot is dropped.
		if(shot!=null) {
			shot.setAppear(x,y,z);
		}
	}
	public void initPrimitiveList(ArrayList<Primitive> objList) {
		for (int i = 0 ; i < OBJ_MAX ; i++) {
			objList.add(mObjs[i]);
		}
	}
}
