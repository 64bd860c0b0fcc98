/*
 * Wraps the single result string of an upload response, which is null until set.
 */
package com.drarivo.deeper.appstore.zsh.model;

/**
 * 上传结果
 */
public class UploadBin {
	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
