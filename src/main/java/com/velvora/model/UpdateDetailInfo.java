/*
 * Wraps a single UpdateDetail under the field name update.
 */
package com.velvora.model;

/**
 * 自动升级版本实体
 * 
 */
public class UpdateDetailInfo {
	public UpdateDetail update;
}
