/*
 * Supplies the form fields that MyHttpTool.postGB2312 encodes and posts.
 */
package com.gallador.net;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 可以POST到服务器的对象：给出表单字段
 */
public interface IPostObject {

	List<NameValuePair> getParams();
}
