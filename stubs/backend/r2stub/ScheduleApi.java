/*
 * Part of the backend STAND-IN (see Backend): schedules, templates, life records, 51job import.
 */
package r2stub;

final class ScheduleApi {
    private ScheduleApi() {
    }

    static void register() {
    }
}
