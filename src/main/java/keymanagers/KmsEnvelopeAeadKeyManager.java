/*
 * Lets the Tink registry handle envelope-encryption keys: a key stores only parameters holding a
 * key-encryption URI and a template for data keys. Each primitive request gets the remote AEAD for
 * that URI from KmsClients and wraps it, with the template, in a KmsEnvelopeAead, which makes a
 * new data key per encryption. No secret bytes live in the key, hence the REMOTE material type and
 * a version-only check.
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
import com.google.crypto.tink.proto.KmsEnvelopeAeadKey;
import com.google.crypto.tink.proto.KmsEnvelopeAeadKeyFormat;
import com.google.crypto.tink.subtle.Validators;

import java.security.GeneralSecurityException;

public final class KmsEnvelopeAeadKeyManager extends KeyTypeManager<KmsEnvelopeAeadKey> {

  public KmsEnvelopeAeadKeyManager() {
    super(
        KmsEnvelopeAeadKey.class,
        new PrimitiveFactory<Aead, KmsEnvelopeAeadKey>(Aead.class) {
          @Override
          public Aead getPrimitive(KmsEnvelopeAeadKey key) throws GeneralSecurityException {
            // This holds the KEK URI; it is used both to pick the client and to name the remote
            // key, and KmsClients.get throws when no client supports it.
            String typeUrl = key.getParams().getKekUri();
            Aead dekAead = KmsClients.get(typeUrl).getAead(typeUrl);

            // The data-key template passes straight through; its type URL later chooses the
            // primitive for each data key.
            return new KmsEnvelopeAead(key.getParams().getDekTemplate(), dekAead);
          }
        });
  }

  @Override
  public KeyFactory<KmsEnvelopeAeadKeyFormat, KmsEnvelopeAeadKey> keyFactory() {
    return new KeyFactory<KmsEnvelopeAeadKeyFormat, KmsEnvelopeAeadKey>(KmsEnvelopeAeadKeyFormat.class) {
      @Override
      public void validateKeyFormat(KmsEnvelopeAeadKeyFormat format) {
        // Doesn't need validation.
      }

      @Override
      public KmsEnvelopeAeadKey createKey(KmsEnvelopeAeadKeyFormat format) {
        // No key material is generated here; the key only wraps the given format.
        KmsEnvelopeAeadKey.Builder builder = KmsEnvelopeAeadKey.newBuilder();
        // The full format becomes params, so a key made here is ready for getPrimitive without
        // other input.
        builder.setParams(format);
        builder.clearVersion();

        return builder.build();
      }

      @Override
      public KmsEnvelopeAeadKeyFormat parseKeyFormat(ByteString byteString) throws InvalidProtocolBufferException {
        return KmsEnvelopeAeadKeyFormat.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
      }
    };
  }

  @Override
  public KeyData.KeyMaterialType keyMaterialType() {
    return KeyData.KeyMaterialType.REMOTE;
  }

  @Override
  public KmsEnvelopeAeadKey parseKey(ByteString byteString) throws InvalidProtocolBufferException {
    return KmsEnvelopeAeadKey.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
  }

  @Override
  public void validateKey(KmsEnvelopeAeadKey key) throws GeneralSecurityException {
    Validators.validateVersion(key.getVersion(), getVersion());
  }

  @Override
  public int getVersion() {
    return 0;
  }

  @Override
  public String getKeyType() {
    return "type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey";
  }
}
