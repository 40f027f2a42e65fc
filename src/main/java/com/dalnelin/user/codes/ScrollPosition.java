/*
 * Marks which part of a list a scroll reached: top, middle, bottom, or all of it.
 */
package com.dalnelin.user.codes;

/**
 * 列表滚动到顶部，中间，末尾，总
 */
public enum ScrollPosition
{
    ALL, TOP, MIDDLE, BOTTOM
}
