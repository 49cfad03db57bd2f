/*
 * Marker event with no fields; it carries no data, so subscribers can only react to its arrival.
 */
package com.velvora.module_tasksystem.modle;

public class TestListenStartEvent {

	public TestListenStartEvent() {
	}

}
