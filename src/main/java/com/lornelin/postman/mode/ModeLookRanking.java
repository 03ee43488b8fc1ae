/*
 * Ranking mode driven from exec by two counters: mModes[0] picks score entry (0) or ranking
 * viewing (1), and mModes[1] is the step within it. Step 0 opens the ranking screen, which sets
 * SystemMgr.sIsPause, and moves to step 1. Step 1 waits until sIsPause is cleared on return, then
 * acts on the outcome. init fades from black and stops the music; exit resets the effect.
 */
package com.lornelin.postman.mode;

import android.graphics.Canvas;
import android.graphics.Color;

import com.lornelin.menuelib.rev1.Ranking.RankingManager;
import com.lornelin.postman.com.ModeBase;
import com.lornelin.postman.com.SoundMgr;
import com.lornelin.postman.com.SystemMgr;
import com.lornelin.postman.primitive.ScreenEffect;

public class ModeLookRanking extends ModeBase{

	public boolean load() {
		return true;
	}

	
	public void init() {
		ScreenEffect.startFade(0, Color.BLACK, 5);
		SoundMgr.stopBgm();
	}
	
	
	public void exit() {
		ScreenEffect.reset();
	}
	

	public void exec() {
		switch(mModes[0]){
		case 0:
			switch(mModes[1]){
			case 0:
				SystemMgr.showEntryScore();
				changeMode(1,1);
				break;
			case 1:
				if(!SystemMgr.sIsPause){
					int code = RankingManager.getResultCode();
					// ENTRY_SCORE_RESULT_ENTRY_NULL is not acted on, so this step polls again on
					// the next frame until another code arrives.
					if(code != RankingManager.ENTRY_SCORE_RESULT_ENTRY_NULL){
						if(code == RankingManager.ENTRY_SCORE_RESULT_BACK){
							requestMainmode(ModeMgr.mModeTitle);
						} else if(code == RankingManager.ENTRY_SCORE_RESULT_ENTRY_NEXT){
							changeMode(0,1);
						}
					}
				}
				break;
			}
			break;
		case 1:
			switch(mModes[1]){
			case 0:
				SystemMgr.showLookRanking();
				changeMode(1,1);
				break;
			case 1:
				if(!SystemMgr.sIsPause){
					requestMainmode(ModeMgr.mModeTitle);
					changeMode(0,2);
				}
				break;
			}
			break;
		}
	}
	

	public void draw(Canvas canvas) {
		
	}

}
