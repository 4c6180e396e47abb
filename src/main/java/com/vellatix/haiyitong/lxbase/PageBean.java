package com.vellatix.haiyitong.lxbase;

/**
 * 分页状态
 * pageIndex is the last page loaded (0 before the first one), so the next request asks for
 * pageIndex + 1. Setting the page index or the page count recomputes nextPage; setNextPage
 * overrides it until the next such change.
 */
public class PageBean {
	private int pageIndex;// 已加载的页码
	private int pageCount;// 总页数
	private boolean nextPage;// 是否还有下一页
	private boolean refersh;// 是否正在刷新

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
		nextPage = pageIndex < pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
		nextPage = pageIndex < pageCount;
	}

	/**
	 * 下次请求的页码
	 */
	public int getRequestPageIndex() {
		return pageIndex + 1;
	}

	public boolean getNextPage() {
		return nextPage;
	}

	public void setNextPage(boolean nextPage) {
		this.nextPage = nextPage;
	}

	public void setRefersh(boolean refersh) {
		this.refersh = refersh;
	}
}
