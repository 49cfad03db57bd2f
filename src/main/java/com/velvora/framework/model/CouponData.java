/*
 * Mutable, serializable pair of a question string and an anster string; the constructor sets both,
 * and setters can replace either later.
 */
package com.velvora.framework.model;

import java.io.Serializable;

public class CouponData implements Serializable {
    private String question;
    private String anster;

    public CouponData(String question, String anster) {
        this.question = question;
        this.anster = anster;
    }

    public String getAnster() {
        return anster;
    }

    public void setAnster(String anster) {
        this.anster = anster;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestion() {
        return question;
    }
}
