/*
 * Callback receiving the position of a clicked filter list item.
 */
package com.tech.dheyaias;

public interface FilterListItemSelected {
    void ItemSelected(int clickedItemPosition);
}
