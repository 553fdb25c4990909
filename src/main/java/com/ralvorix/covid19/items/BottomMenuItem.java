package com.ralvorix.covid19.items;

/**
 * One bottom menu entry: tag selects the screen, title is the menu text and header is the title
 * shown at the top when the entry is chosen.
 */
public class BottomMenuItem {

    private String tag;
    private String title;
    private String header;

    public BottomMenuItem(String tag, String title, String header) {
        this.tag = tag;
        this.title = title;
        this.header = header;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getHeader() {
        return header;
    }
}
