/*
 * Part of the backend STAND-IN (see Backend): tasks, sign-ups, evaluations.
 */
package r2stub;

final class TaskApi {
    private TaskApi() {
    }

    static void register() {
    }
}
