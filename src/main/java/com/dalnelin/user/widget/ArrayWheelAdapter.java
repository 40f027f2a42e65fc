package com.dalnelin.user.widget;

import java.util.ArrayList;

/**
 * The items of a WheelView, shown by their text.
 */
public class ArrayWheelAdapter
{
	private ArrayList	items;

	public ArrayWheelAdapter(ArrayList items)
	{
		this.items = items;
	}

	public int getItemsCount()
	{
		return items.size();
	}

	public String getItem(int index)
	{
		return String.valueOf(items.get(index));
	}
}
