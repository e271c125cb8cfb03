/*
 * Lets the Tink registry handle keys that point to an AEAD kept in a remote key management
 * service: a key stores only parameters holding a key URI, and each primitive request asks
 * KmsClients for a client that handles that URI and returns the AEAD it gives. Keys carry no
 * secret bytes, which is why the material type is REMOTE and validation only checks the version.
 */
package keymanagers;

import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.internal.KeyTypeManager;
import com.google.crypto.tink.internal.PrimitiveFactory;
import com.google.crypto.tink.KmsClients;
import com.google.crypto.tink.proto.KmsAeadKey;
import com.google.crypto.tink.proto.KmsAeadKeyFormat;
import com.google.crypto.tink.subtle.Validators;

import java.security.GeneralSecurityException;

public final class KmsAeadKeyManager extends KeyTypeManager<KmsAeadKey> {

  public KmsAeadKeyManager() {
    super(
        KmsAeadKey.class,
        new PrimitiveFactory<Aead, KmsAeadKey>(Aead.class) {
          @Override
          public Aead getPrimitive(KmsAeadKey key) throws GeneralSecurityException {
            String uri = key.getParams().getKeyUri();
            // The same URI selects the client and names the key inside it; with no registered
            // client for the URI, KmsClients.get throws.
            return KmsClients.get(uri).getAead(uri);
          }
        });
  }

  @Override
  public KeyFactory<KmsAeadKeyFormat, KmsAeadKey> keyFactory() {
    return new KeyFactory<KmsAeadKeyFormat, KmsAeadKey>(KmsAeadKeyFormat.class) {
      @Override
      public void validateKeyFormat(KmsAeadKeyFormat format) {
        // Doesn't need validation.
      }

      @Override
      public KmsAeadKey createKey(KmsAeadKeyFormat format) {
        // No key material is generated here; the key only wraps the given format.
        KmsAeadKey.Builder builder = KmsAeadKey.newBuilder();
        // The whole format becomes the key's params, so getPrimitive later reads the URI from it.
        builder.setParams(format);
        builder.clearVersion();

        return builder.build();
      }

      @Override
      public KmsAeadKeyFormat parseKeyFormat(ByteString byteString) throws InvalidProtocolBufferException {
        return KmsAeadKeyFormat.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
      }
    };
  }

  @Override
  public KeyData.KeyMaterialType keyMaterialType() {
    return KeyData.KeyMaterialType.REMOTE;
  }

  @Override
  public KmsAeadKey parseKey(ByteString byteString) throws InvalidProtocolBufferException {
    return KmsAeadKey.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
  }

  @Override
  public void validateKey(KmsAeadKey key) throws GeneralSecurityException {
    // Only the version is checked; an unreachable or wrong URI shows up when the primitive is
    // built or used.
    Validators.validateVersion(key.getVersion(), getVersion());
  }

  @Override
  public int getVersion() {
    return 0;
  }

  @Override
  public String getKeyType() {
    return "type.googleapis.com/google.crypto.tink.KmsAeadKey";
  }
}
