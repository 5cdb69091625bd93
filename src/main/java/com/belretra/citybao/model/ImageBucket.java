/*
 * Public-field group of image items, a name and a separately kept count.
 */
package com.belretra.citybao.model;

import java.util.List;

public class ImageBucket {
	  public int count = 0;  
	    public String bucketName;  
	    public List<ImageItem> imageList;  
	   
}
