// Stand-in for the app's web server, used for running and testing the app here.
package stubserver;

/** Answers one endpoint; the return value is written as JSON (a byte[] is written raw as image/png). */
public interface Route {
    Object handle(Req q) throws Exception;
}
