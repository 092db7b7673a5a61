package com.alrera.ouyu.utils;

import com.alrera.ouyu.bean.Friend;

import java.util.Comparator;

public class FriendSortComparator implements Comparator<Friend>{

	@Override
	public int compare(Friend f1, Friend f2) {
		// Orders by current city, so that friends of one city stand next to each other.
		return f1.getCurrentCity().compareTo(f2.getCurrentCity());
	}
	
}
