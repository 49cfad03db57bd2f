/*
 * Empty event type with no fields, so only its class identifies it.
 */
package com.velvora.easywordlib.model;

public class CompleteFirstStudyEvent {
	
}
