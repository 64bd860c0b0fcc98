package com.drarivo.deeper.appstore.zsh.application;

import android.app.admin.DeviceAdminReceiver;

/**
 * 设备管理器组件：LoginActivity申请激活，PushService以它的名义执行锁屏、密码策略和清除数据
 */
public class DeviceAdminSampleReceiver extends DeviceAdminReceiver {
}
