/*
 * Plain holder linking an image URL to its file name and path.
 */
package com.id10000.jdd.frame.bitmap.entity;

public class PathInfo {
	public String url, fileName;
	public String filePath;
}
