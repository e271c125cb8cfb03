package keymanagers;

import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;

import app.crypto.Aead;
import app.crypto.KeyTypeManager;
import app.crypto.KmsClients;
import app.crypto.proto.KmsAeadKey;
import app.crypto.proto.KmsAeadKeyFormat;
import app.crypto.subtle.Validators;

import java.security.GeneralSecurityException;

/**
 * Key manager for keys held in a remote KMS. The stored key holds only the key URI and never any
 * key material.
 */
public final class KmsAeadKeyManager extends KeyTypeManager<KmsAeadKey> {

  public KmsAeadKeyManager() {
    super(
        KmsAeadKey.class,
        new PrimitiveFactory<Aead, KmsAeadKey>(Aead.class) {
          @Override
          public Aead getPrimitive(KmsAeadKey key) throws GeneralSecurityException {
            // The same URI both selects the KmsClients client and names the remote key to that
            // client.
            String uri = key.getParams().getKeyUri();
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
        GeneratedMessageLite.Builder builder = KmsAeadKey.newBuilder();
        builder.n();
        // The format is set as the params without change, so the format's key URI becomes the
        // key's URI.
        KmsAeadKey.setParams((KmsAeadKey) builder.b, format);
        builder.n();
        KmsAeadKey.clearVersion((KmsAeadKey) builder.b);

        return (KmsAeadKey) builder.k();
      }

      @Override
      public KmsAeadKeyFormat parseKeyFormat(ByteString byteString) {
        return KmsAeadKeyFormat.parseFrom(byteString, ExtensionRegistryLite.a());
      }
    };
  }

  @Override
  public KeyData.KeyMaterialType keyMaterialType() {
    // REMOTE because the material lives outside this process, unlike the SYMMETRIC ChaCha keys.
    return KeyData.KeyMaterialType.REMOTE;
  }

  @Override
  public KmsAeadKey parseKey(ByteString byteString) {
    return KmsAeadKey.parseFrom(byteString, ExtensionRegistryLite.a());
  }

  @Override
  public void validateKey(KmsAeadKey key) throws GeneralSecurityException {
    // Only the version is checked; the key URI is not examined here.
    Validators.validateVersion(key.getVersion());
  }

  @Override
  public String getKeyType() {
    return "type.googleapis.com/google.crypto.tink.KmsAeadKey";
  }
}
