/*
 * Response carrying listening and reading ability statistics, each as a UserStatsInfo, inside an
 * RLData payload.
 */
package com.velvora.module_tasksystem.modle;

import com.velvora.baselib.core.base.BaseResponse;

import java.io.Serializable;

public class UserStatsData extends BaseResponse implements Serializable {
	
	public RLData data;
    
    public class RLData implements Serializable{
		
    	public UserStatsInfo listening_data;
    	public UserStatsInfo reading_data;
    	
    }
}
