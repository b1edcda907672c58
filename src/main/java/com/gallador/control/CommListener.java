/*
 * Callback that receives each controller's _BACK id and result Bundle.
 */
package com.gallador.control;

import android.os.Bundle;

/**
 *  定义回掉函数接口
 */
public interface CommListener {
	public void execute(int what, Bundle bundle);
}
