/*
 * Holds the text of one search history entry, which SearchAutoAdapter filters and shows.
 */
package com.vellatix.haiyitong.adapter;

/**
 * 搜索历史中的一条记录
 */
public class SearchAutoData {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
