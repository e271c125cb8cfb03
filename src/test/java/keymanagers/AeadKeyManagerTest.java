/*
 * Checks two AEAD primitives. The first is a ChaCha20Poly1305 key made by this package's key
 * manager. The second is a KmsEnvelopeAead that makes data keys from a ChaCha20Poly1305 template
 * and wraps them with another ChaCha primitive. Each test encrypts a fixed plaintext with fixed
 * associated data and decrypts it back. It then requires decrypt to throw GeneralSecurityException
 * for a changed ciphertext, and for the plain ChaCha primitive also for different associated data.
 */
package keymanagers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.Registry;
import com.google.crypto.tink.proto.ChaCha20Poly1305Key;
import com.google.crypto.tink.proto.ChaCha20Poly1305KeyFormat;
import com.google.crypto.tink.proto.KeyTemplate;
import com.google.crypto.tink.proto.OutputPrefixType;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import org.junit.Test;

public class AeadKeyManagerTest {
    private static final byte[] PLAIN = "order 1042: 3 x item".getBytes(StandardCharsets.UTF_8);
    private static final byte[] AD = "cart".getBytes(StandardCharsets.UTF_8);

    private static Aead newChaCha() throws GeneralSecurityException {
        ChaCha20Poly1305KeyManager manager = new ChaCha20Poly1305KeyManager();
        // A key is made from the default key format. validateKey throws if that key is invalid,
        // before any primitive is built from it.
        ChaCha20Poly1305Key key = manager.keyFactory().createKey(ChaCha20Poly1305KeyFormat.getDefaultInstance());
        manager.validateKey(key);
        return manager.getPrimitive(key, Aead.class);
    }

    /**
     * A decrypt that succeeds fails the test. Only GeneralSecurityException counts as a refusal;
     * any other exception escapes and errors the test.
     */
    private static void assertRefused(Aead aead, byte[] ciphertext, byte[] ad) {
        try {
            aead.decrypt(ciphertext, ad);
            fail("decrypt accepted a changed ciphertext");
        } catch (GeneralSecurityException expected) {
        }
    }

    @Test
    public void chaChaRoundTripsAndRefusesTamperedText() throws Exception {
        Aead aead = newChaCha();
        byte[] ciphertext = aead.encrypt(PLAIN, AD);
        assertArrayEquals(PLAIN, aead.decrypt(ciphertext, AD));

        byte[] tampered = ciphertext.clone();
        // Flipping the lowest bit of the middle byte must make authentication fail.
        tampered[tampered.length / 2] ^= 1;
        assertRefused(aead, tampered, AD);
        assertRefused(aead, ciphertext, "other".getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void envelopeRoundTripsAndRefusesTamperedText() throws Exception {
        // Registers the manager in the Registry, with new keys allowed, so the envelope can make
        // data keys of this type.
        Registry.registerKeyManager(new ChaCha20Poly1305KeyManager(), true);
        // With the RAW output prefix, ciphertexts made with keys from this template carry no
        // key-id prefix.
        KeyTemplate dekTemplate = KeyTemplate.newBuilder()
                .setTypeUrl(new ChaCha20Poly1305KeyManager().getKeyType())
                .setValue(ChaCha20Poly1305KeyFormat.getDefaultInstance().toByteString())
                .setOutputPrefixType(OutputPrefixType.RAW)
                .build();
        Aead envelope = new KmsEnvelopeAead(dekTemplate, newChaCha());
        byte[] ciphertext = envelope.encrypt(PLAIN, AD);
        assertArrayEquals(PLAIN, envelope.decrypt(ciphertext, AD));

        byte[] tampered = ciphertext.clone();
        tampered[tampered.length - 1] ^= 1;
        assertRefused(envelope, tampered, AD);
        // A short byte array that encrypt never produced must also be refused with
        // GeneralSecurityException rather than any other exception.
        assertRefused(envelope, new byte[] {0, 0, 0, 9, 1, 2}, AD);
    }
}
