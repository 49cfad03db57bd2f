/*
 * Serializable pair of public strings, event_code and learning_type, built empty or from both
 * values.
 */
package com.velvora.easywordlib.model;

import java.io.Serializable;

public class MessageTaskBean implements Serializable {
	private static final long serialVersionUID = -7789557648220998448L;
	public String event_code;
    public String learning_type;
    
    /**
     * Leaves both fields null.
     */
    public MessageTaskBean(){
    	
    }
    
    public MessageTaskBean(String event_code, String learning_type){
    	this.event_code = event_code;
    	this.learning_type = learning_type;
    }
}
