/*
 * Wraps one label-name string in a getter and setter; the value is null until set.
 */
package com.belretra.citybao.model;

public class LabelModel {
	private String type_hot_news_type_name;

	public String getType_hot_news_type_name() {
		return type_hot_news_type_name;
	}

	public void setType_hot_news_type_name(String type_hot_news_type_name) {
		this.type_hot_news_type_name = type_hot_news_type_name;
	}
}
