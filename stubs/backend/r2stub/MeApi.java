/*
 * Part of the backend STAND-IN (see Backend): the Me tab: feedback, notices, addresses, partners.
 */
package r2stub;

final class MeApi {
    private MeApi() {
    }

    static void register() {
    }
}
