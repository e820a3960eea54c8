/*
 * Holds one recommendation made of a title, content, an image icon and a link URL, all plain
 * strings, and is marked both Serializable and for MessagePack. The no-argument constructor is
 * package-private, so code outside this package must use the four-argument one.
 */
package com.lanrovan.creditcardmgr.vo;

import java.io.Serializable;

import org.msgpack.annotation.Message;

@Message
public class Recommend implements Serializable {

	private String content;
	private String imageIcon;
	private String linkUrl;
	private String title;


	Recommend()
	{

	}

	/**
	 * The arguments come in the order content, imageIcon, linkUrl and title, with the title last.
	 */
	public Recommend(String content, String imageIcon, String linkUrl, String title ) {
		this.content = content;
		this.imageIcon = imageIcon;
		this.linkUrl = linkUrl;
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public String getImageIcon() {
		return imageIcon;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImageIcon(String imageIcon) {
		this.imageIcon = imageIcon;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
