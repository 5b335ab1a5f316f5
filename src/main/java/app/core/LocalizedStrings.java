/*
 * Text for the permission and network dialogs, each string choosing English or Chinese by
 * CalcController.trialDisabled. The choice is made once, when this class first loads, so later
 * changes to the flag are not reflected.
 */
package app.core;

import com.pelvelin.core.CalcController;

/**
 * 本地化字符串
 */
public class LocalizedStrings {
    public static String permissionTitle = CalcController.trialDisabled ? "Privilege Request" : "权限申请";
    public static String okText = CalcController.trialDisabled ? "OK" : "确定";
    public static String cancelText = CalcController.trialDisabled ? "Cancel" : "取消";
    public static String goToSettingsText = CalcController.trialDisabled ? "Go to" : "去设置";
    public static String enablePrefix = CalcController.trialDisabled ? "Please enable the " : "请在打开的窗口的权限中开启";
    public static String enableSuffix = CalcController.trialDisabled ? " privilege to use this calculator" : "权限，以正常使用本应用";
    public static String networkTitle = CalcController.trialDisabled ? "Network" : "网络";
    public static String networkMessage = CalcController.trialDisabled ? "Please allow Network Visit to update data" : "我们需要您允许我们连接网络，以方便我们更新数据";
}
