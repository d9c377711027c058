package com.tencent.mapapi.service;

/**
 * Map search; SearchResultParser reports its results to resultListener.
 */
public class Search {
	final SearchResultListener resultListener;

	public Search(SearchResultListener listener) {
		this.resultListener = listener;
	}
}
