/*
 * Adds no fields to BaseResponse and declares Serializable.
 */
package com.velvora.module_tasksystem.modle;

import com.velvora.baselib.core.base.BaseResponse;

import java.io.Serializable;

public class TaskWordData extends BaseResponse implements Serializable {
}
