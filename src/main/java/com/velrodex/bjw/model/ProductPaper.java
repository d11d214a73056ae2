/*
 * Keeps a search's paging numbers, fixed at construction; only the total is read back, for example
 * 17 matches for "ipad".
 */
package com.velrodex.bjw.model;

/**
 * The pager of a search: how many products match, which page this is and its size.
 */
public class ProductPaper
{
	private int total;
	private int page;
	private int rows;
	
	public ProductPaper(int total, int page, int rows)
	{
		this.total = total;
		this.page = page;
		this.rows = rows;
	}
	
	public int getTotal()
	{
		return total;
	}
}
