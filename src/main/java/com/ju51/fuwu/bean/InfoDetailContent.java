package com.ju51.fuwu.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rich content split into image paths and text paragraphs (see InfoDetailParser). Not a BaseBean;
 * both lists start empty, never null.
 */
public class InfoDetailContent {

	private List<String> imgUrlList = new ArrayList<String>();
	private List<String> paragraphList = new ArrayList<String>();

	public List<String> getImgUrlList() {
		return imgUrlList;
	}

	public void setImgUrlList(List<String> imgUrlList) {
		this.imgUrlList = imgUrlList;
	}

	public List<String> getParagraphList() {
		return paragraphList;
	}

	public void setParagraphList(List<String> paragraphList) {
		this.paragraphList = paragraphList;
	}

}
