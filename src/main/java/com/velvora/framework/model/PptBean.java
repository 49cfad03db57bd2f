package com.velvora.framework.model;

/**
 * One slide of a lesson: its HTML body and the question asked on it, if any.
 */
public class PptBean {

    public String body;

    public PptQuestion question;

}
