package com.ralvorix.covid19.interfaces;

public interface BottomMenuItemListener {

    /**
     * Called with the event name and parameter of the picked bottom menu item.
     */
    void getSelectedBottomMenuItem(String eventName,String evenParam);
}
