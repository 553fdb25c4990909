package com.ralvorix.covid19.corona1122.utils;

/**
 * Same as the app-wide KeyboardOp (hide).
 */
public class KeyboardOp extends com.ralvorix.covid19.utils.KeyboardOp {
}
