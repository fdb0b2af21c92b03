/*
 * Pairs a thing name with a result string; the constructor takes the name first.
 */
package com.soltavan.sdk.mode;

public class TopicData {
    public String result;
    public String thingName;

    public TopicData(String thingName, String result) {
        this.result = result;
        this.thingName = thingName;
    }
}
