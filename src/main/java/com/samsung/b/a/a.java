package com.samsung.b.a;

public interface a {

    /**
     * Single callback carrying one boolean state.
     */
    public void a(boolean state);

}
