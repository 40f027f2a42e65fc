/*
 * Declares debug hooks: a null check with a message, exception handling, and logging of text or
 * any object.
 */
package com.dalnelin.user.interfaces;

/**
 * 基础的调试接口
 */
public interface Base {

	/**
	 * 空值提示
	 */
	void isNull(String info, Object obj);
	/**
	 * 异常处理
	 */
	void exception(Exception e);
	/**
	 * log，数据打印
	 */
	void log(String info);
	void log(Object o);
	
}
