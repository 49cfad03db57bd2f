/*
 * Mutable holder of two public values of independent types; serializing it succeeds only when both
 * values are serializable.
 */
package com.velvora.baselib.util;

import java.io.Serializable;

public class Pair<First, Second> implements Serializable{
	public First first;
    public Second second;
    
    public Pair(First first, Second second) {  
        this.first = first;  
        this.second = second;  
    }
	
}
