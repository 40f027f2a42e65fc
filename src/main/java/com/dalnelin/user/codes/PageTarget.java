/*
 * Names the two pages a jump can target: car detail and main.
 */
package com.dalnelin.user.codes;

/**
 * 跳转页代码
 */
public enum PageTarget
{
    carDetail, main
}
