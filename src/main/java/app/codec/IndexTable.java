/*
 * Holds one ten-entry int table that matches codeTable row 1 except at index 0.
 */
package app.codec;

public final class IndexTable extends CodeTableBase {

    public static final int[] indices = new int[] {0,11,13,14,19,25,28,21,22,26};
}
