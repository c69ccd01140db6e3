/*
 * Holds this app's C2D_MESSAGE permission name as a string constant.
 */
package br.com.evmevex.aemundiallrj;

public final class Manifest
{
    public static final class permission {
        public static final String C2D_MESSAGE = "br.com.evmevex.aemundiallrj.permission.C2D_MESSAGE";
    }
}
