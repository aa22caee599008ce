/*
 * Callback receiving the text of the selected menu item.
 */
package com.tech.dheyaias;

public interface OnMenuItemSelected {
    void onSelected(String selectedText);

}
