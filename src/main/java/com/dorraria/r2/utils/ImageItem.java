package com.dorraria.r2.utils;

/**
 * One picture of an {@link ImageBucket}.
 */
public class ImageItem {
}
