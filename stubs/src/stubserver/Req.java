// Stand-in for the app's web server, used for running and testing the app here.
package stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/** One request: its form-decoded query parameters and its body. */
public final class Req {
    private final byte[] body;
    private final Map<String, String> params = new HashMap<String, String>();

    Req(String rawQuery, byte[] body) throws UnsupportedEncodingException {
        this.body = body;
        if (rawQuery == null) return;
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Query parameter, form-decoded ("+" is a space); "" when absent. */
    public String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public String device() { return p("DeviceId"); }

    public byte[] body() { return body; }
}
