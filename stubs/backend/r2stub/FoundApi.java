/*
 * Part of the backend STAND-IN (see Backend): the found feed: posts, comments, likes.
 */
package r2stub;

final class FoundApi {
    private FoundApi() {
    }

    static void register() {
    }
}
