/*
 * Pairs an int icon selector with an int id for one bottom view item; both are 0 until set.
 */
package com.quatetix.info.myview;

public class BottomViewInfo {
    private int icoSelector;
    private int id;

    public int getIcoSelector() {
        return icoSelector;
    }

    public void setIcoSelector(int icoSelector) {
        this.icoSelector = icoSelector;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
