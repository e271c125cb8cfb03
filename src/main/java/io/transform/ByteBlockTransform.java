/*
 * An interface that maps one indexed block of bytes to a new byte array.
 */
package io.transform;

public interface ByteBlockTransform {
  abstract byte[] transform(int blockIndex, byte[] blockBytes);
}
