package com.drarivo.deeper.appstore.zsh.model;

/**
 * 设备绑定给他人的返回信息，与InforForLogin相同
 */
public class OtherLogin extends InforForLogin {
}
