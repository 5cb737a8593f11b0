package com.alvebex.selector;

/** How many photos the picker lets the user choose. */
public enum SelectModel {
    SINGLE, MULTI
}
