/*
 * Single-method callback through which the pen insertion state is delivered.
 */
package com.samsung.pen;

public interface PenInsertListener {

    public void onPenInsert(boolean inserted);

}
