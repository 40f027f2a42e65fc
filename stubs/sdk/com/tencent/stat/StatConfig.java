// Stand-in for the Tencent MTA analytics SDK: its settings. Nothing is sent anywhere.
package com.tencent.stat;

public class StatConfig {

	public static void setDebugEnable(boolean debug) {
	}
}
