/*
 * Part of the backend STAND-IN (see Backend): the account calls, the option lists and the Qiniu token (issue 4).
 */
package r2stub;

final class UserApi {
    private UserApi() {
    }

    static void register() {
    }
}
