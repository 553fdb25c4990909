package com.ralvorix.covid19.interfaces;

public interface BottomMenuItemListener {

    /**
     * Called with the key and header title of the picked bottom menu item.
     */
    void getSelectedBottomMenuItem(String bottomMenuKey,String headerTitle);
}
