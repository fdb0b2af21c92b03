// Stands in for kongzue Dialog v2's DialogSettings (not served): the global style settings the code sets.
// The stand-in's dialogs are plain platform AlertDialogs, so these values are kept but draw every style alike.
package com.kongzue.dialog.v2;

public class DialogSettings {
    public static int type;
    public static boolean use_blur;
    public static int blur_alpha;
}
