package com.gallador.ms.model.baseEntity;

/**
 * The outcome of a request: "TRUE" or "FALSE", and a message (a new id or an error text); the same
 * as the older screens' ResultWithMessage.
 */
public class ResultWithMessage extends com.gallador.model.baseEntity.ResultWithMessage {
}
