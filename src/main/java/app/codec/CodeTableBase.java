package app.codec;

/**
 * Base of the UPC/EAN code tables.
 */
public abstract class CodeTableBase {
}
