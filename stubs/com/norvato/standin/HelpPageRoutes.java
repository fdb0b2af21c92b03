// Stands in for the vendor's add-device help pages (/html/<hot|use>help_<language>.html, opened in
// tuyarobot/BrowserActivity from the add-device screens): one plain page for every name.
package com.norvato.standin;

import java.nio.charset.StandardCharsets;

import static com.norvato.standin.CloudStandIn.route;

final class HelpPageRoutes {

    private HelpPageRoutes() {
    }

    static void add() {
        route("GET /html/{page}", r -> ("<!DOCTYPE html><html><body><h3>Connecting your device</h3><p>Hold the Wi-Fi button until the"
                + " light blinks fast for quick connect, or slowly for hotspot mode, then follow the steps in the app.</p></body></html>")
                .getBytes(StandardCharsets.UTF_8));
    }
}
