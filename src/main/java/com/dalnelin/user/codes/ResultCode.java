/*
 * Names the four outcomes a callback can report: ok, canceled, error, delete.
 */
package com.dalnelin.user.codes;

/**
 * 回调结果代码
 */
public enum ResultCode
{
    RESULT_OK, RESULT_CANCELED, RESULT_ERROR, RESULT_DELETE
}
