/*
 * Base for storage that loads, saves and clears ILocalObject data under a file name.
 */
package com.gallador.local;

/**
 * 本地对象的文件管理器
 */
public abstract class BaseFileManager {

	public abstract void loadObject(ILocalObject object, String fileName);

	public abstract void saveObject(ILocalObject object, String fileName);

	public abstract void clearAll(String fileName);
}
