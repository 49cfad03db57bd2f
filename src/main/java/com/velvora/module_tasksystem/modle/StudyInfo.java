package com.velvora.module_tasksystem.modle;

import java.io.Serializable;

/**
 * One skill's entry of StudyData.
 */
public class StudyInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
