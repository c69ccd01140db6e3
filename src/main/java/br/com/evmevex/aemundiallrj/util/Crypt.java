/*
 * Stateless digest helper. Callers must handle two checked exceptions, which arise only if the
 * platform lacks SHA-1 or UTF-8.
 */
package br.com.evmevex.aemundiallrj.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Crypt {

    /**
     * SHA-1 dos bytes UTF-8 do texto, em hexadecimal minúsculo.
     */
    public static String sha1(String texto) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        byte[] hash = MessageDigest.getInstance("SHA-1").digest(texto.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // "%02x" keeps leading zeros, so each of the 20 bytes becomes two characters and the
            // result is always 40 long. A negative byte such as -1 formats as "ff".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
