/*
 * Pairs one page's product list with its pager; both are set after construction, and the pager
 * also stays null until it is set, as a blank parse shows.
 */
package com.velrodex.bjw.model;

import java.util.List;

/**
 * One page of a search. The product list stays null until it is set.
 */
public class Products
{
	private List<Product> products;
	private ProductPaper paper;
	
	public List<Product> getProducts()
	{
		return products;
	}
	
	public void setProducts(List<Product> products)
	{
		this.products = products;
	}
	
	public ProductPaper getPaper()
	{
		return paper;
	}
	
	public void setPaper(ProductPaper paper)
	{
		this.paper = paper;
	}
}
