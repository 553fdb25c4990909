/*
 * One chat message: its text and whether the local user sent it, both fixed at construction.
 */
package com.ralvorix.covid19.items;

public class Chat {
    String msg;
    boolean me;
    public Chat(String msg, boolean me) {
        this.msg = msg;
        this.me = me;
    }

    public String getMsg() {
        return msg;
    }

    public boolean getMe() {
        return me;
    }


}
