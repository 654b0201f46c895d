/*
 * Bit flags for size, text size, margin and padding attributes; each is a distinct single bit, so
 * they combine with |, for example WIDTH | HEIGHT = 0x03.
 */
package com.aa100.teachers.attr;

public interface Attrs {
    int WIDTH         = 0x01;
    int HEIGHT        = 0x02;
    int TEXTSIZE      = 0x04;

    int MARGIN        = 0x10;
    int MARGIN_LEFT   = 0x20;
    int MARGIN_RIGHT  = 0x80;
    int MARGIN_TOP    = 0x40;
    int MARGIN_BOTTOM = 0x100;

    int PADDING       = 0x08;
    int PADDING_LEFT   = 0x200;
    int PADDING_RIGHT  = 0x800;
    int PADDING_TOP    = 0x400;
    int PADDING_BOTTOM = 0x1000;
}
