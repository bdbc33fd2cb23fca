// Stand-in for Umeng social's SocializeEntity: handed to the share listener; the app reads nothing from it.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
