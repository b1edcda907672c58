package com.gallador.yzdd.Entity;

import com.gallador.model.baseEntity.ResultWithMessage;

/**
 * 一战到底服务器返回的结果及消息
 */
public class YZDDResult extends ResultWithMessage {
}
