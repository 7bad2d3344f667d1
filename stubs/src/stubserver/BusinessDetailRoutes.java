// Stand-in for the app's web server, used for running and testing the app here.
package stubserver;

class BusinessDetailRoutes {
    static void register(StubServer s) { }
}
