/*
 * Checks release files against an RSA public key embedded as a class resource. publicKey reads
 * that DER key through the bounded reader with a 2048-byte cap. verify parses a JSON descriptor
 * and checks its format tag and path. It then recomputes the SHA-256 of the given bytes and
 * finally checks an RSA signature over a text line built from format, path and hash.
 */
package me.evrimex.thaumacont.updater;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public final class ManifestTrust {
    private ManifestTrust() {}

    public static PublicKey publicKey() throws IOException {
        try (InputStream input = ManifestTrust.class.getResourceAsStream("manifest-public.der")) {
            if (input == null) throw new IOException("Missing embedded release public key");
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(read(input, 2048)));
        } catch (GeneralSecurityException exception) {
            throw new IOException("Invalid embedded release public key", exception);
        }
    }

    public static byte[] read(InputStream input, int limit) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] block = new byte[8192]; int count;
        while ((count = input.read(block)) != -1) {
            // Compare remaining capacity rather than adding count to size().
            if (count > limit - output.size()) throw new IOException("Release metadata exceeds its size limit");
            output.write(block, 0, count);
        }
        return output.toByteArray();
    }

    public static void verify(String path, byte[] bytes, byte[] descriptor, PublicKey publicKey) throws IOException {
        try {
            JsonObject signature = JsonParser.parseString(new String(descriptor, StandardCharsets.UTF_8)).getAsJsonObject();
            String sha256 = signature.get("sha256").getAsString();
            // The pattern accepts only lowercase hex, which is the same form the loop below
            // produces with Character.forDigit.
            if (!"TC4-RSA-SHA256-v1".equals(signature.get("format").getAsString()) || !path.equals(signature.get("path").getAsString()) || !sha256.matches("[0-9a-f]{64}")) {
                throw new IOException("Invalid release signature metadata for " + path);
            }
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(bytes);
            StringBuilder actualHex = new StringBuilder(64);
            for (byte value : digest) {
                // Masking with 0xff before the shift stops sign extension, so a byte of -1 becomes
                // 0xff and yields "ff" rather than a negative digit.
                actualHex.append(Character.forDigit((value & 0xff) >>> 4, 16));
                actualHex.append(Character.forDigit(value & 0x0f, 16));
            }
            if (!sha256.contentEquals(actualHex)) {
                throw new IOException("Manifest SHA-256 mismatch for " + path);
            }
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(publicKey);
            // The signature covers this canonical text, not the file bytes; the hash comparison
            // above is what ties the signature to the bytes.
            verifier.update(("TC4-RSA-SHA256-v1\n" + path + "\n" + sha256 + "\n").getBytes(StandardCharsets.UTF_8));
            if (!verifier.verify(Base64.getDecoder().decode(signature.get("signature").getAsString()))) {
                throw new IOException("Invalid release signature for " + path);
            }
        } catch (GeneralSecurityException | RuntimeException exception) {
            // Missing fields, non-object JSON, wrong value types and bad Base64 surface as runtime
            // exceptions and are all reported here as IOException.
            throw new IOException("Unreadable release signature for " + path, exception);
        }
    }
}
