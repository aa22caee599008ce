/*
 * One navigation entry with a title, drawable id and item id.
 */
package com.zalvitec.Bean;

public class NavigationItemBean {
    public String title;
    public int drawableId;
    public int itemId;

    /**
     * Note the argument order: the drawable id comes before the item id.
     */
    public NavigationItemBean(String _title, int _drawableId, int _itemId) {
        super();
        this.title = _title;
        this.itemId = _itemId;
        this.drawableId = _drawableId;
    }
}
