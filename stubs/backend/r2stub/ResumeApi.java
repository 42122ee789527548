/*
 * Part of the backend STAND-IN (see Backend): the Chinese résumé.
 */
package r2stub;

final class ResumeApi {
    private ResumeApi() {
    }

    static void register() {
    }
}
