// Stand-in for the app's web server, used for running and testing the app here.
package stubserver;

/** Answers one endpoint; the return value is written as JSON (a String as plain text). */
public interface Route {
    Object handle(Req q) throws Exception;
}
