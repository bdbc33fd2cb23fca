// Stand-in for Baidu's BitmapDescriptor: a marker icon (the map renderer is not rebuilt, so it draws nothing).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
