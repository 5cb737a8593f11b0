/*
 * Represents one day cell of a calendar month, linked to the MyMonth it belongs to. It supplies
 * the text, text colour and background that a view shows for that day. Start and end days are
 * highlighted, week codes 1 and 7 are drawn in red, and a date of 0 shows as blank text.
 */
package com.alvebex.park.entity;

import com.alvebex.park.tj.R;

import java.io.Serializable;

import unnamed.CommonUtil;

public class MyDate implements Serializable {

	private MyMonth myMonth;
	private int week;
	/**
	 * Week codes run from WEEK_1 = 2 up to WEEK_6 = 7, with WEEK_7 = 1.
	 */
	private final int WEEK_1 = 2;
	private final int WEEK_2 = 3;
	private final int WEEK_3 = 4;
	private final int WEEK_4 = 5;
	private final int WEEK_5 = 6;
	private final int WEEK_6 = 7;
	private final int WEEK_7 = 1;
	private int date;
	private boolean isStart, isEnd;

	/**获取背景颜色id
	 */
	public int getBackgroundColorId() {
		if (isStart || isEnd) {
			return R.color.mine_head;
		}
		return android.R.color.transparent;
	}

	/**获取文字颜色id
	 */
	public int getColorId() {
		// Start/end takes precedence. For example a week-7 code that is not a start or end day
		// gets red03, but the same day marked as start gets white.
		if (isStart || isEnd) {
			return R.color.white;
		} else if (WEEK_7 == week || WEEK_6 == week) {
			return R.color.red03;
		}
		return R.color.black_88;
	}
	public int getDate() {
		return date;
	}

	public String getDateStr() {
		// A date of 0 yields "", so a cell with no day number shows no text.
		if (0 != date) {
			return CommonUtil.appendIntStringToString(new StringBuilder(), date, "")	;
		}
		return "";
	}

	public MyMonth getMyMonth() {
		return myMonth;
	}

	public int getWeek() {
		return week;
	}

	public String getWeekStr() {
		return String.valueOf(week);
	}

	public boolean isEnd() {
		return isEnd;
	}

	public boolean isStart() {
		return isStart;
	}

	public void setDate(int date) {
		this.date = date;
	}

	public void setEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}

	public void setMyMonth(MyMonth myMonth) {
		this.myMonth = myMonth;
	}

	public void setStart(boolean isStart) {
		this.isStart = isStart;
	}

	public void setWeek(int week) {
		this.week = week;
	}

}
