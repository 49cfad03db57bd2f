/*
 * Pairs a level with its day offset, both public and mutable.
 */
package com.velvora.module_tasksystem.view.flodline;

public class LevelRecord {
	public float level;
	public float dayOffset;

	public LevelRecord(float level, float dayOffset) {
		this.dayOffset = dayOffset;
		this.level = level;
	}
}
