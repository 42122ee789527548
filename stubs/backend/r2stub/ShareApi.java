/*
 * Part of the backend STAND-IN (see Backend): résumé sharing.
 */
package r2stub;

final class ShareApi {
    private ShareApi() {
    }

    static void register() {
    }
}
