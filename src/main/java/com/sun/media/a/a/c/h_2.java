package com.sun.media.a.a.c;

/**
 * Tag info for the Copyright tag.
 */
class h_2 extends gi {
    public h_2() {
        super("Copyright", a_2.bL, 4);
    }
}
