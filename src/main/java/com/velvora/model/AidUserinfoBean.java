package com.velvora.model;

/** The insured person's details kept for financial aid. */
public class AidUserinfoBean {
    public Policy.PolicyContent data;
}
