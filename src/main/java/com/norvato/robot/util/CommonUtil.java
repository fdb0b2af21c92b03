/*
 * Builds the country list by parsing one packed string: entries are split on ';' and fields on
 * ','. Each call parses the string again and returns a new list.
 */
package com.norvato.robot.util;

import java.util.ArrayList;
import java.util.List;

public class CommonUtil {

    /**
     * KEY,calling code,continent per entry. China uses the cn cloud, Europe the eu cloud and
     * every other country the us cloud.
     */
    private static final String COUNTRIES = "CN,86,AS;HK,852,AS;MO,853,AS;TW,886,AS;JP,81,AS;KR,82,AS;"
            + "SG,65,AS;MY,60,AS;TH,66,AS;VN,84,AS;PH,63,AS;ID,62,AS;IN,91,AS;PK,92,AS;BD,880,AS;"
            + "AE,971,AS;SA,966,AS;IL,972,AS;TR,90,AS;"
            + "GB,44,EU;IE,353,EU;FR,33,EU;DE,49,EU;IT,39,EU;ES,34,EU;PT,351,EU;NL,31,EU;BE,32,EU;"
            + "LU,352,EU;CH,41,EU;AT,43,EU;DK,45,EU;SE,46,EU;NO,47,EU;FI,358,EU;IS,354,EU;PL,48,EU;"
            + "CZ,420,EU;SK,421,EU;HU,36,EU;RO,40,EU;BG,359,EU;GR,30,EU;HR,385,EU;SI,386,EU;"
            + "EE,372,EU;LV,371,EU;LT,370,EU;UA,380,EU;RU,7,EU;"
            + "US,1,NA;CA,1,NA;MX,52,NA;BR,55,SA;AR,54,SA;CL,56,SA;CO,57,SA;PE,51,SA;"
            + "AU,61,OC;NZ,64,OC;ZA,27,AF;EG,20,AF;NG,234,AF;KE,254,AF;MA,212,AF";

    public static List<CountryBean> getDefaultCountryData() {
        List<CountryBean> list = new ArrayList<>();
        for (String entry : COUNTRIES.split(";")) {
            // f[0] is the ISO key, f[1] the calling code and f[2] the continent; every entry in
            // the table has exactly three fields.
            String[] f = entry.split(",");
            // Key CN is checked first, then continent EU, and anything else falls to us. For
            // example "GB,44,EU" becomes eu, and "HK,852,AS" becomes us.
            String server = "CN".equals(f[0]) ? "cn" : "EU".equals(f[2]) ? "eu" : "us";
            list.add(new CountryBean(f[0], f[1], f[2], server));
        }
        return list;
    }
}
