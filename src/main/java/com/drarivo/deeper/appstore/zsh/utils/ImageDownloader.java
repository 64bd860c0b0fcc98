package com.drarivo.deeper.appstore.zsh.utils;

/**
 * 图片下载器（ApplyDetails只创建它，未使用其它成员）
 */
public class ImageDownloader {
}
