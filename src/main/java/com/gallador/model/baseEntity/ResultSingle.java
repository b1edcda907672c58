package com.gallador.model.baseEntity;

/**
 * 只有一个结果和一条消息的返回
 */
public class ResultSingle extends ResultWithMessage {
}
