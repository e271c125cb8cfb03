/*
 * Tells the Tink registry how to handle keys of the ChaCha20Poly1305Key type URL: the primitive
 * factory turns a key's 32 stored bytes into a ChaCha20Poly1305 AEAD, the key factory makes new
 * keys from random bytes, and the parse and validate methods turn serialized keys back into
 * checked objects. Keys are symmetric, and every key this code makes carries version 0, the
 * highest version validateKey accepts.
 */
package keymanagers;

import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.internal.KeyTypeManager;
import com.google.crypto.tink.internal.PrimitiveFactory;
import com.google.crypto.tink.proto.ChaCha20Poly1305Key;
import com.google.crypto.tink.proto.ChaCha20Poly1305KeyFormat;
import com.google.crypto.tink.subtle.ChaCha20Poly1305;
import com.google.crypto.tink.subtle.Random;
import com.google.crypto.tink.subtle.Validators;

import java.security.GeneralSecurityException;

public final class ChaCha20Poly1305KeyManager extends KeyTypeManager<ChaCha20Poly1305Key> {
  public ChaCha20Poly1305KeyManager() {
    super(
        ChaCha20Poly1305Key.class,
        new PrimitiveFactory<Aead, ChaCha20Poly1305Key>(Aead.class) {
          @Override
          public Aead getPrimitive(ChaCha20Poly1305Key key) throws GeneralSecurityException {
            // Builds a new AEAD from a copy of the stored key bytes on each call.
            return new ChaCha20Poly1305(key.getKeyValue().toByteArray());
          }
        });
  }

  @Override
  public KeyFactory<ChaCha20Poly1305KeyFormat, ChaCha20Poly1305Key> keyFactory() {
    return new KeyFactory<ChaCha20Poly1305KeyFormat, ChaCha20Poly1305Key>(ChaCha20Poly1305KeyFormat.class) {
      @Override
      public void validateKeyFormat(ChaCha20Poly1305KeyFormat format) {
        // empty, ChaCha20Poly1305 doesn't need a format
      }

      @Override
      public ChaCha20Poly1305Key createKey(ChaCha20Poly1305KeyFormat format) {
        ChaCha20Poly1305Key.Builder builder = ChaCha20Poly1305Key.newBuilder();
        // clearVersion leaves the version at its default of 0, matching getVersion().
        builder.clearVersion();
        // 32 bytes from a secure random source; validateKey rejects any other length.
        byte[] keyValue = Random.randBytes(32);
        builder.setKeyValue(ByteString.copyFrom(keyValue, 0, keyValue.length));
        return builder.build();
      }

      @Override
      public ChaCha20Poly1305KeyFormat parseKeyFormat(ByteString byteString) throws InvalidProtocolBufferException {
        // Parses with an empty extension registry, so no extensions in the bytes are interpreted;
        // malformed input throws InvalidProtocolBufferException.
        return ChaCha20Poly1305KeyFormat.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
      }
    };
  }

  @Override
  public KeyData.KeyMaterialType keyMaterialType() {
    return KeyData.KeyMaterialType.SYMMETRIC;
  }

  @Override
  public ChaCha20Poly1305Key parseKey(ByteString byteString) throws InvalidProtocolBufferException {
    return ChaCha20Poly1305Key.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
  }

  @Override
  public void validateKey(ChaCha20Poly1305Key key) throws GeneralSecurityException {
    // Fails for any key version above getVersion(), so keys from a newer format are refused before
    // the length is checked.
    Validators.validateVersion(key.getVersion(), getVersion());
    if (key.getKeyValue().size() != 32) {
      throw new GeneralSecurityException("invalid ChaCha20Poly1305Key: incorrect key length");
    }
  }

  @Override
  public int getVersion() {
    return 0;
  }

  @Override
  public String getKeyType() {
    return "type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key";
  }
}
