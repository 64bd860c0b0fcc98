/*
 * Request callbacks: a start notice tagged with AppHttpStatus, and a status-tagged result that
 * AppListDataLogic delivers.
 */
package com.drarivo.deeper.appstore.zsh.interfaces;

import com.drarivo.deeper.appstore.zsh.model.AppHttpStatus;

public interface IHttpRequest {

	public void httpRequest();

	public void httpExeute(AppHttpStatus appHttpStatus, Object result);

	public void httpStart(AppHttpStatus appHttpStatus);
}
