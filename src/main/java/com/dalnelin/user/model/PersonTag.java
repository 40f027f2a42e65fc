/*
 * Holds one tag with id, title and judgeNum under @ApiName keys, plus an isCheck flag and an
 * Android Button reference that carry no key; CarDriverInfo and CarOrderDetail use it as a tag
 * list element.
 */
package com.dalnelin.user.model;

import android.widget.Button;

import com.dalnelin.user.base.BaseBean;
import com.dalnelin.user.net.request.ApiName;

public class PersonTag extends BaseBean {
    @ApiName(value = "tagID")
    private String tagID;
    @ApiName(value = "title")
    private String title;
    /**
     * A String, so it must be parsed before any arithmetic.
     */
    @ApiName(value = "judgeNum")
    private String judgeNum;
    private boolean isCheck;
    private Button btn;

    public Button getBtn() {
        return btn;
    }

    public String getJudgeNum() {
        return judgeNum;
    }

    public String getTagID() {
        return tagID;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setBtn(Button btn) {
        this.btn = btn;
    }

    /**
     * Changes only the flag; the stored Button is not touched, so its state is kept in step by the
     * caller.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setJudgeNum(String judgeNum) {
        this.judgeNum = judgeNum;
    }

    public void setTagID(String tagID) {
        this.tagID = tagID;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
