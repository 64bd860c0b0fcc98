/*
 * Status-free request callbacks: a start notice and an untyped result.
 */
package com.drarivo.deeper.appstore.zsh.interfaces;

public interface IHttpRequest2 {
	public void httpExeute2(Object result);

	public void httpStart2();
}
