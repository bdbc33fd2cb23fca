/*
 * Adds nothing to BaseBean, so it carries only the inherited code and msg.
 */
package com.ju51.fuwu.bean;

@SuppressWarnings("serial")
public class MsgList extends BaseBean {

}
