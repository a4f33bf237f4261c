/*
 * Stand-in for the YSDK anti-addiction notice: type 1 or 2 asks for a dialog, type 3 for a web page;
 * modal 1 means the player must be logged out.
 */
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int ret;
    public int type;
    public int modal;
    public String title;
    public String content;
    public String url;
}
