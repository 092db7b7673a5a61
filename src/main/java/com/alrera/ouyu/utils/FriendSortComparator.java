package com.alrera.ouyu.utils;

import com.alrera.ouyu.bean.Friend;

import java.util.Comparator;

public class FriendSortComparator implements Comparator<Friend>{

	@Override
	public int compare(Friend f1, Friend f2) {
		// The same current city gives 0, and any other pair gives 1.
		if ( f1.getCurrentCity().equals( f2.getCurrentCity() )) {
			return 0;
		}else{
			return 1;
		}
	}
	
}
