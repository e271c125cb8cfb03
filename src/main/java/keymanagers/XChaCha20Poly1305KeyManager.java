/*
 * Tells the Tink registry how to handle keys of the XChaCha20Poly1305Key type URL: the primitive
 * factory builds an XChaCha20Poly1305 AEAD from a key's 32 stored bytes, the key factory fills new
 * keys with random bytes, and parseKey with validateKey turn serialized keys back into checked
 * objects. The format carries nothing used here, so validateKeyFormat accepts any input and
 * createKey ignores its argument.
 */
package keymanagers;

import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.internal.KeyTypeManager;
import com.google.crypto.tink.internal.PrimitiveFactory;
import com.google.crypto.tink.proto.XChaCha20Poly1305Key;
import com.google.crypto.tink.proto.XChaCha20Poly1305KeyFormat;
import com.google.crypto.tink.subtle.Random;
import com.google.crypto.tink.subtle.Validators;
import com.google.crypto.tink.subtle.XChaCha20Poly1305;

import java.security.GeneralSecurityException;

public final class XChaCha20Poly1305KeyManager extends KeyTypeManager<XChaCha20Poly1305Key> {

  public XChaCha20Poly1305KeyManager() {
    super(
        XChaCha20Poly1305Key.class,
        new PrimitiveFactory<Aead, XChaCha20Poly1305Key>(Aead.class) {
          @Override
          public Aead getPrimitive(XChaCha20Poly1305Key key)
              throws GeneralSecurityException {
            // A new AEAD object is built from the copied key bytes on every primitive request.
            return new XChaCha20Poly1305(key.getKeyValue().toByteArray());
          }
        });
  }

  @Override
  public KeyFactory<XChaCha20Poly1305KeyFormat, XChaCha20Poly1305Key> keyFactory() {
    return new KeyFactory<XChaCha20Poly1305KeyFormat, XChaCha20Poly1305Key>(XChaCha20Poly1305KeyFormat.class) {
      @Override
      public void validateKeyFormat(XChaCha20Poly1305KeyFormat format)
          throws GeneralSecurityException {
        // empty, XChaCha20Poly1305 doesn't need a format
      }

      @Override
      public XChaCha20Poly1305Key createKey(XChaCha20Poly1305KeyFormat format)
          throws GeneralSecurityException {
        XChaCha20Poly1305Key.Builder keyBuilder = XChaCha20Poly1305Key.newBuilder();
        // Leaves version at 0, the only value validateKey accepts since getVersion() returns 0.
        keyBuilder.clearVersion();
        // 32 random bytes, the one length validateKey allows.
        byte[] keyValue = Random.randBytes(32);
        keyBuilder.setKeyValue(ByteString.copyFrom(keyValue, 0, keyValue.length));
        return keyBuilder.build();
      }

      @Override
      public XChaCha20Poly1305KeyFormat parseKeyFormat(ByteString byteString) throws InvalidProtocolBufferException {
        // Malformed bytes throw InvalidProtocolBufferException; the empty extension registry means
        // no extensions are interpreted.
        return XChaCha20Poly1305KeyFormat.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
      }
    };
  }

  @Override
  public KeyData.KeyMaterialType keyMaterialType() {
    // SYMMETRIC marks the key bytes as held locally, unlike the remote key types.
    return KeyData.KeyMaterialType.SYMMETRIC;
  }

  @Override
  public XChaCha20Poly1305Key parseKey(ByteString byteString) throws InvalidProtocolBufferException {
    return XChaCha20Poly1305Key.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
  }

  @Override
  public void validateKey(XChaCha20Poly1305Key key) throws GeneralSecurityException {
    // Version is checked before length, so a too-new key fails on version even if its length is
    // also wrong.
    Validators.validateVersion(key.getVersion(), getVersion());
    if (key.getKeyValue().size() != 32) {
      throw new GeneralSecurityException("invalid XChaCha20Poly1305Key: incorrect key length");
    }
  }

  @Override
  public int getVersion() {
    return 0;
  }

  @Override
  public String getKeyType() {
    return "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key";
  }
}
