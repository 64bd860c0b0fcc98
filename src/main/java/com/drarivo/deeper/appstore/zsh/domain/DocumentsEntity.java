/*
 * Holds one help document's id, title and address, all as plain strings with no checks. The two
 * document adapters show only the title.
 */
package com.drarivo.deeper.appstore.zsh.domain;

/**
 * 帮助文档（操作说明/常见问题）
 */
public class DocumentsEntity {
	private String id;
	private String title; // 标题
	private String url; // 文档地址

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
