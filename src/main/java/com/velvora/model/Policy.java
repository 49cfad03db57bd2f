/*
 * Holds the reply's list of policies; each PolicyContent carries the exam time and the insured
 * person's identity, contact and school fields as strings.
 */
package com.velvora.model;

import java.util.List;

/** The user's study-plan insurance policies. */
public class Policy {
    public List<PolicyContent> data;

    public static class PolicyContent {
        public String insurance_number;
        public String exam_time;
        public String insured_name;
        public String insured_id_number;
        public String insured_mobile;
        public String university;
        public String major;
        public String entry_year;
    }
}
