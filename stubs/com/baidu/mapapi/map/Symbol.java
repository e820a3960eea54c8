// Stand-in for the Baidu map SDK (native, not served): how a shape is filled or stroked.
package com.baidu.mapapi.map;

public class Symbol {

    public class Color {
        public int red;
        public int green;
        public int blue;
        public int alpha;
    }

    Color color;
    int width;

    public void setSurface(Color color, int status, int lineWidth) {
        this.color = color;
        this.width = lineWidth;
    }

    public void setLineSymbol(Color color, int lineWidth) {
        this.color = color;
        this.width = lineWidth;
    }
}
