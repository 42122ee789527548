/*
 * Holds one folder's name, its image count and its list of images.
 */
package com.dorraria.r2.utils;

import java.util.List;

/**
 * 封装一个文件夹里的内容
 * 
 */
public class ImageBucket {
	public int count = 0;// 文件夹内图片数量
	public String bucketName;// 文件夹名字
	public List<ImageItem> imageList;// 文件内的图片
}
