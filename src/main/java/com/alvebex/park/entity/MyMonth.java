/*
 * Holds one calendar month: its year, its month number and the list of MyDate cells, each of which
 * can reference back to this month through its myMonth field.
 */
package com.alvebex.park.entity;

import java.io.Serializable;
import java.util.List;

public class MyMonth implements Serializable {

	private int year;
	private int month;
	private List<MyDate> myDates;

	public int getMonth() {
		return month;
	}

	public List<MyDate> getMyDates() {
		return myDates;
	}

	public int getYear() {
		return year;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setMyDates(List<MyDate> myDates) {
		this.myDates = myDates;
	}

	public void setYear(int year) {
		this.year = year;
	}
}
