/*
 * Lets CarListAdapter ask its owner to load the next page of cars.
 */
package com.dalnelin.user.adapter;

public interface CarListCallback {
    public void onLoadMore();
}
