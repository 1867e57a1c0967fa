package SourceFile;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of encrypted survey files: AES (ECB, PKCS5 padding) with the program's own 128-bit key.
 */
public final class CipherFactory {
   /** the key of every encrypted survey file, 16 ASCII bytes */
   static final byte[] KEY = "Fr4g3b0g3n-D4t3n".getBytes(StandardCharsets.US_ASCII);

   /**
    * Holds only static members.
    */
   private CipherFactory() {
   }

   /**
    * @return a cipher that decrypts a survey file
    */
   public static Cipher createCipher() throws GeneralSecurityException {
      // A new cipher on each call, since a Cipher keeps the state of its current operation.
      Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
      // Decrypt mode only; the 16 key bytes make this AES-128.
      cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
      return cipher;
   }
}
