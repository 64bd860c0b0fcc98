package com.drarivo.deeper.appstore.zsh.interfaces;

/**
 * 
 * 刷新主页动作监听
 */
public interface IRefreshMain {

	/**
	 * 刷新主页
	 */
	public void refreshMain();

	/**
	 * 刷新按钮状态
	 */
	public void refreshMenu(int position);

	/**
	 * 刷新详情页
	 */
	public void refreshDetail(String appID);

}
