/*
 * Extends ViewSetting with a getter and setter for an Adap and a string lookup by int id.
 */
package com.dalnelin.user.interfaces;

public interface Adap extends ViewSetting{

	Adap getAdap();
	void setAdap(Adap adap);
	
	String getString(int strid);
	
}
