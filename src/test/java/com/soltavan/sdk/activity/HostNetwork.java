// Robolectric's Network.openConnection hands the URL to Android's own HTTP stack, whose DNS and socket
// binding call libcore methods that the host JVM lacks; this opens it with the JVM's HTTP instead
// (register it with @Config(shadows = HostNetwork.class)).
package com.soltavan.sdk.activity;

import android.net.Network;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetwork;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

@Implements(Network.class)
public class HostNetwork extends ShadowNetwork {

    @Implementation
    protected URLConnection openConnection(URL url) throws IOException {
        return url.openConnection();
    }
}
