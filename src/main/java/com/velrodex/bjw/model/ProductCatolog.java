/*
 * Holds one catalog entry as four strings set once by the constructor; only the title can be read
 * back, for example 数码 for the first entry.
 */
package com.velrodex.bjw.model;

/**
 * One department of the catalog; a product's department is one too, with no parent.
 */
public class ProductCatolog
{
	private String id;
	private String departmentKey;
	private String title;
	private String parentId;
	
	public ProductCatolog(String id, String departmentKey, String title, String parentId)
	{
		this.id = id;
		this.departmentKey = departmentKey;
		this.title = title;
		this.parentId = parentId;
	}
	
	public String getTitle()
	{
		return title;
	}
}
