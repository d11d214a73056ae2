/*
 * Holds the publisher key and the department catalog endpoint, which is built by appending that
 * key as the apikey parameter.
 */
package com.velrodex.bjw.json;

public class Constant
{
	// PublisherId，作为 apikey 传给接口
	public static final String PUBLISHER_ID = "YOUR_PUBLISHER_ID";
	
	public static final String URL_PRODUCT_CATALOG = "http://api.shishijia.com/v1/departments?apikey="
		+ PUBLISHER_ID;
}
