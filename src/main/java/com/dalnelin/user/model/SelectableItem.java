/*
 * Holds a selection flag and an int position for one list entry. They start as false and 0, and
 * nothing here checks the position's range.
 */
package com.dalnelin.user.model;

import com.dalnelin.user.base.BaseBean;

/**
 * 可选择项目
 * 
 */
public class SelectableItem extends BaseBean {
    private boolean isSelect;
    private int pos;
    public int getPos() {
        return pos;
    }
    public boolean isSelect() {
        return isSelect;
    }
    public void setPos(int pos) {
        this.pos = pos;
    }
    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

}
