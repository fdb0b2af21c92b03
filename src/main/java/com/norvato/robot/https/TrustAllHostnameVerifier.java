/*
 * Hostname checks are forwarded to the default verifier of HttpsURLConnection, so this accepts
 * exactly the hosts that verifier accepts.
 */
package com.norvato.robot.https;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class TrustAllHostnameVerifier implements HostnameVerifier{
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
