// Stand-in for the Baidu map SDK (native, not served): a layer of the map; the stand-in draws none.
package com.baidu.mapapi.map;

public class Overlay {
}
