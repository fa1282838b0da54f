/*
 * Two public int fields with no logic; both default to 0.
 */
package com.fast.charge.pro.bean;

/**
 * The update server's answer: ret 200 when it knows the package, msg its latest versionCode.
 */
public class VersionBean {
    public int ret;
    public int msg;
}
