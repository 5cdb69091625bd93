/*
 * Serializable pair of strings, a picture id and a path, each null until set; nothing checks that
 * the path is well formed.
 */
package com.belretra.citybao.model;

import java.io.Serializable;

public class PictureModel implements Serializable{
	/**
	 * Changing this number breaks reading of previously serialized instances.
	 */
	private static final long serialVersionUID = 1283391649195687468L;
	private String pic_pkid;
	private String pic_headline_pic_path;
	public String getPic_pkid() {
		return pic_pkid;
	}
	public void setPic_pkid(String pic_pkid) {
		this.pic_pkid = pic_pkid;
	}
	public String getPic_headline_pic_path() {
		return pic_headline_pic_path;
	}
	public void setPic_headline_pic_path(String pic_headline_pic_path) {
		this.pic_headline_pic_path = pic_headline_pic_path;
	}
}
