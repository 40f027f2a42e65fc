/*
 * Wraps a value that RequestParams puts into a query without URL encoding.
 */
package com.dalnelin.user.net.request;

public class ParamValue {
    private String value;

    public String getValue(){
        return value;
    }

	@Override
	public String toString(){
		return value;
	}
}
