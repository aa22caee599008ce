package com.zalvitec.Bean;

/**
 * A row of the side drawer: the navigation item bean with its title readable by getTitle().
 */
public class NavDrawerItem extends NavigationItemBean {

    public NavDrawerItem(String title, int icon, int itemId) {
        super(title, icon, itemId);
    }

    public String getTitle() {
        return title;
    }
}
