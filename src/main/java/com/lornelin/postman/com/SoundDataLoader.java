/*
 * Supplies the step that SoundMgr.init runs once its pool exists, to load the sound effects.
 */
package com.lornelin.postman.com;

public interface SoundDataLoader {
	boolean load();
}
