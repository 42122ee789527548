/*
 * Part of the backend STAND-IN (see Backend): wallet and points.
 */
package r2stub;

final class WalletApi {
    private WalletApi() {
    }

    static void register() {
    }
}
