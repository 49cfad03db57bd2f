/*
 * Extends BasicWordJson with a set of instances and a pass flag.
 */
package com.velvora.easyofflinelib.model;

import java.util.Set;

public class StudyWordJson extends BasicWordJson{

	public Set<Instance> instances;

	public Boolean is_passed;

}
