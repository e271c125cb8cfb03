/*
 * Encrypts with a fresh data key per message, wraps that key with dekAead, and emits a 4-byte
 * big-endian wrapped-key length, the wrapped key and the payload ciphertext; decrypt reads that
 * layout back and rebuilds the data-key primitive from remoteKey's type URL.
 */
package keymanagers;

import com.google.crypto.tink.shaded.protobuf.MessageLite;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.Registry;
import com.google.crypto.tink.proto.KeyTemplate;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

public final class KmsEnvelopeAead implements Aead {

  public final KeyTemplate remoteKey;
  public final Aead dekAead;
  public static final byte[] EMPTY_BYTES = new byte[0];

  public KmsEnvelopeAead(KeyTemplate remoteKey, Aead dekAead) {
    this.remoteKey = remoteKey;
    this.dekAead = dekAead;
  }

  @Override
  public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
    MessageLite dekProto;
    synchronized (Registry.class) {
      // Registry.newKey refuses key types registered without newKey permission before any DEK is
      // made.
      dekProto = Registry.newKey(remoteKey);
    }
    byte[] dekKey = dekProto.toByteArray();
    // The wrapped key uses empty associated data, which decrypt must repeat; the caller's
    // associated data binds only the payload.
    byte[] encryptedDek = dekAead.encrypt(dekKey, EMPTY_BYTES);
    byte[] ciphertext = ((Aead) Registry.getPrimitive(remoteKey.getTypeUrl(), dekKey)).encrypt(plaintext, associatedData);
    // Example: a 60-byte wrapped key and a 40-byte payload give 00 00 00 3C, then the key, then
    // the payload: 104 bytes.
    byte[] encodedEncDek = ByteBuffer.allocate(4).putInt(encryptedDek.length).array();
    return ByteBuffer.allocate(encodedEncDek.length + encryptedDek.length + ciphertext.length)
        .put(encodedEncDek)
        .put(encryptedDek)
        .put(ciphertext)
        .array();
  }

  @Override
  public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {

    byte[] encryptedDek;
    byte[] payload;

    try {
      // Parse ciphertext
      ByteBuffer buff = ByteBuffer.wrap(ciphertext);
      // Inputs shorter than 4 bytes throw BufferUnderflowException here, which the catch below
      // turns into GeneralSecurityException.
      int lenEncryptedDek = buff.getInt();
      // Check for valid length of key: make sure it is positive and doesn't overflow
      if (lenEncryptedDek <= 0 || lenEncryptedDek > (ciphertext.length - 4)) {
        throw new GeneralSecurityException("invalid ciphertext");
      }

      encryptedDek = new byte[lenEncryptedDek];
      buff.get(encryptedDek, 0, lenEncryptedDek);
      payload = new byte[buff.remaining()];
      buff.get(payload, 0, buff.remaining());

      byte[] dekKey = dekAead.decrypt(encryptedDek, EMPTY_BYTES);
      return ((Aead) Registry.getPrimitive(remoteKey.getTypeUrl(), dekKey)).decrypt(payload, associatedData);
    } catch (IndexOutOfBoundsException
        | BufferUnderflowException
        | NegativeArraySizeException e) {
      throw new GeneralSecurityException("invalid ciphertext", e);
    }
  }
}
