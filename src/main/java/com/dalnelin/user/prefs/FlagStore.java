/*
 * Keeps two pairs of process-wide static booleans, a flag and a selected state, for the main and
 * carDetail page targets. Writing carDetail also writes main, while reading returns each target's
 * own value. Any other target reads the main value and leaves every value unchanged on write.
 */
package com.dalnelin.user.prefs;

import com.dalnelin.user.codes.PageTarget;

/**
 * flag or selected的仓库
 * 
 */
public class FlagStore {
    /**
     * All four start false and are shared by every caller in the process.
     */
    private static boolean carDetailFlag;
    private static boolean mainFlag;
    private static boolean mainSelected;
    private static boolean carDetailSelected;
    /**
     * Returns the fixed string "00" and touches no flag.
     */
    public static String getCode() {
        return "00";
    }
    
    public static void setFlag(PageTarget pageTarget,boolean flag){
        switch (pageTarget) {
            case carDetail:
                carDetailFlag = flag;
                // 继续执行:carDetail同时设置main
            case main:
                mainFlag = flag;
                break;
            default:
                break;
        }
    }
    public static boolean getFlag(PageTarget pageTarget){
        boolean flag;
        switch (pageTarget) {
            case main:
                flag = mainFlag;
                break;
            case carDetail:
                flag = carDetailFlag;
                break;
            // A target other than main or carDetail falls back to the main value. For example,
            // setFlag(carDetail, true) followed by getFlag(main) returns true.
            default:
                flag = mainFlag;
                break;
        }
        return flag;
    }
    
    public static void setSelected(PageTarget pageTarget,boolean b){
        switch (pageTarget) {
            case carDetail:
                carDetailSelected = b;
                // 继续执行:carDetail同时设置main
            case main:
                mainSelected = b;
                break;
            // Targets other than main and carDetail leave both selected values unchanged.
            default:
                break;
        }
    }
    public static boolean getSelected(PageTarget pageTarget){
        boolean flag;
        switch (pageTarget) {
            case main:
                flag = mainSelected;
                break;
            case carDetail:
                flag = carDetailSelected;
                break;
            default:
                flag = mainSelected;
                break;
        }
        return flag;
    }
}
