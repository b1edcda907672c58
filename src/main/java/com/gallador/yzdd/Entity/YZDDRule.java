/*
 * Holds the rule text the server sends, kept in one string field beside whatever ResultSingle
 * carries.
 */
package com.gallador.yzdd.Entity;

import com.gallador.model.baseEntity.ResultSingle;

import java.io.Serializable;

/**
 * YZDD从服务器获取的规则数据模型
 */
public class YZDDRule extends ResultSingle implements Serializable {
	private String RuleMessage="";//规则数据
	public void setMessage(String message){
			RuleMessage = message;
	}
	public String getMessage(){
		return RuleMessage;
	}
}
