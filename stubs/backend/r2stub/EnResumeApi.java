/*
 * Part of the backend STAND-IN (see Backend): the English résumé (Euser/...).
 */
package r2stub;

final class EnResumeApi {
    private EnResumeApi() {
    }

    static void register() {
    }
}
