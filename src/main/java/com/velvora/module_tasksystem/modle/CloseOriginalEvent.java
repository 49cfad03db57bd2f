/*
 * Empty class with no fields or methods, so an instance conveys meaning only through its type.
 */
package com.velvora.module_tasksystem.modle;

public class CloseOriginalEvent {
}
