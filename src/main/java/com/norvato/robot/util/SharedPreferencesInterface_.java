/*
 * Gives typed access to one Android SharedPreferences file named "SharedPreferencesInterface",
 * opened with mode 0, the private mode. Each reader method returns a field object for one key and
 * its default, and the value is read with get(). edit() returns an editor whose methods return
 * fields for the same keys. Their put calls return the editor, so several writes can be chained
 * and then saved with apply(). Key strings and types must match on both sides. Otherwise a write
 * lands on a key no reader uses, or a read meets a stored value of another type and
 * SharedPreferences throws ClassCastException.
 */
package com.norvato.robot.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.FloatPrefEditorField;
import org.androidannotations.api.sharedpreferences.FloatPrefField;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class SharedPreferencesInterface_
        extends SharedPreferencesHelper {

    /**
     * The file name is fixed, so every instance, whatever Context it is built from, reads and
     * writes the same file.
     */
    public SharedPreferencesInterface_(Context context_) {
        super(context_.getSharedPreferences("SharedPreferencesInterface", 0));
    }

    /**
     * Returns a fresh editor on each call. Nothing written through it is stored until that
     * editor's apply() runs.
     */
    public SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_ edit() {
        return new SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_(getSharedPreferences());
    }

    /**
     * Returns an empty string when the key has never been written, so an empty username and a
     * missing one look the same.
     */
    public StringPrefField username() {
        return stringField("username", "");
    }

    public StringPrefField password() {
        return stringField("password", "");
    }

    public StringPrefField nickname() {
        return stringField("nickname", "");
    }

    public StringPrefField token() {
        return stringField("token", "");
    }

    public StringPrefField email() {
        return stringField("email", "");
    }

    public StringPrefField uid() {
        return stringField("uid", "");
    }

    public StringPrefField ip() {
        return stringField("ip", "");
    }

    /**
     * Stored as an int, and 0 is returned when unset, so a stored port of 0 cannot be told apart
     * from no port.
     */
    public IntPrefField port() {
        return intField("port", 0);
    }

    public StringPrefField countryCode() {
        return stringField("countryCode", "");
    }

    public StringPrefField countryName() {
        return stringField("countryName", "");
    }

    public StringPrefField countryServer() {
        return stringField("countryServer", "");
    }

    /**
     * The key languag, as spelled, is a different entry from languageCode below, and each holds
     * its own value.
     */
    public StringPrefField languag() {
        return stringField("languag", "");
    }

    public StringPrefField lastwifiname() {
        return stringField("lastwifiname", "");
    }

    public StringPrefField lastwifipwd() {
        return stringField("lastwifipwd", "");
    }

    public StringPrefField phone() {
        return stringField("phone", "");
    }

    public StringPrefField userId() {
        return stringField("userId", "");
    }

    /**
     * WifiNames and WifiPassWords are two independent strings, and nothing in this class keeps
     * them aligned with each other.
     */
    public StringPrefField WifiNames() {
        return stringField("WifiNames", "");
    }

    public StringPrefField WifiPassWords() {
        return stringField("WifiPassWords", "");
    }

    /**
     * The key is spelled recieveMsg, and the default is false.
     */
    public BooleanPrefField recieveMsg() {
        return booleanField("recieveMsg", false);
    }

    /**
     * A long with default 0L. Reading this key through a field of another type would fail, because
     * SharedPreferences throws ClassCastException on a type mismatch.
     */
    public LongPrefField currentPathId() {
        return longField("currentPathId", 0L);
    }

    /**
     * The ten keys starting with _3irobotics_ are plain strings with empty defaults: four under
     * BINDING, four under RENAME and two under LOGIN.
     */
    public StringPrefField _3irobotics_BINDING_id() {
        return stringField("_3irobotics_BINDING_id", "");
    }

    public StringPrefField _3irobotics_BINDING_sn() {
        return stringField("_3irobotics_BINDING_sn", "");
    }

    public StringPrefField _3irobotics_BINDING_nickname() {
        return stringField("_3irobotics_BINDING_nickname", "");
    }

    public StringPrefField _3irobotics_BINDING_version() {
        return stringField("_3irobotics_BINDING_version", "");
    }

    public StringPrefField _3irobotics_RENAME_id() {
        return stringField("_3irobotics_RENAME_id", "");
    }

    public StringPrefField _3irobotics_RENAME_sn() {
        return stringField("_3irobotics_RENAME_sn", "");
    }

    public StringPrefField _3irobotics_RENAME_nickname() {
        return stringField("_3irobotics_RENAME_nickname", "");
    }

    public StringPrefField _3irobotics_RENAME_version() {
        return stringField("_3irobotics_RENAME_version", "");
    }

    public StringPrefField _3irobotics_LOGIN_user() {
        return stringField("_3irobotics_LOGIN_user", "");
    }

    public StringPrefField _3irobotics_LOGIN_userId() {
        return stringField("_3irobotics_LOGIN_userId", "");
    }

    /**
     * Declared apart from currentPathId but stored the same way, as a long that defaults to 0L.
     */
    public LongPrefField currentHomeId() {
        return longField("currentHomeId", 0L);
    }

    public StringPrefField tuyaDevIds() {
        return stringField("tuyaDevIds", "");
    }

    /**
     * The int literal 0 widens to 0.0f. Both lon and lat default to 0.0f, so an unset position
     * reads as 0, 0.
     */
    public FloatPrefField lon() {
        return floatField("lon", 0);
    }

    public FloatPrefField lat() {
        return floatField("lat", 0);
    }

    public StringPrefField continents() {
        return stringField("continents", "");
    }

    public StringPrefField abbr() {
        return stringField("abbr", "");
    }

    /**
     * Two separate int map ids, each returning 0 when unset.
     */
    public IntPrefField tuyaCurrentMapId() {
        return intField("tuyaCurrentMapId", 0);
    }

    public IntPrefField WTCurrentMapId() {
        return intField("WTCurrentMapId", 0);
    }

    public StringPrefField languageCode() {
        return stringField("languageCode", "");
    }

    public StringPrefField registrationID() {
        return stringField("registrationID", "");
    }

    /**
     * The only boolean here whose default is true, so it reads true until false is written; the
     * other booleans default to false.
     */
    public BooleanPrefField isAllowNotification() {
        return booleanField("isAllowNotification", true);
    }

    public StringPrefField fcmToken() {
        return stringField("fcmToken", "");
    }

    public StringPrefField humidifierStatus() {
        return stringField("humidifierStatus", "");
    }

    public BooleanPrefField isLogout() {
        return booleanField("isLogout", false);
    }

    public StringPrefField timezoneId() {
        return stringField("timezoneId", "");
    }

    public BooleanPrefField isDeleteApiDev() {
        return booleanField("isDeleteApiDev", false);
    }

    public StringPrefField failedSn() {
        return stringField("failedSn", "");
    }

    public BooleanPrefField isInformation() {
        return booleanField("isInformation", false);
    }

    /**
     * The last reader entry. Every reader accessor has a counterpart with the same key in the
     * editor class below.
     */
    public StringPrefField iRobotParam() {
        return stringField("iRobotParam", "");
    }

    /**
     * The editor paired with the reader methods above. Its type parameter is the editor itself, so
     * each field's put returns this editor and calls chain, for example
     * edit().username().put(name).token().put(tok).apply().
     */
    public static final class SharedPreferencesInterfaceEditor_
            extends EditorHelper<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> {

        /**
         * Package-private, so code outside this package gets an editor only through edit().
         */
        SharedPreferencesInterfaceEditor_(SharedPreferences sharedPreferences_) {
            super(sharedPreferences_);
        }

        /**
         * Editor fields take only the key, since writing needs no default. The key must equal the
         * reader's "username" for a later read to see the value.
         */
        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> username() {
            return stringField("username");
        }

        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> password() {
            return stringField("password");
        }

        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> nickname() {
            return stringField("nickname");
        }

        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> token() {
            return stringField("token");
        }

        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> email() {
            return stringField("email");
        }

        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> uid() {
            return stringField("uid");
        }

        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> ip() {
            return stringField("ip");
        }

        /**
         * Must be written as an int through this field. A string stored under "port" by other code
         * would make the reader's int field throw ClassCastException.
         */
        public IntPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> port() {
            return intField("port");
        }

        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> countryCode() {
            return stringField("countryCode");
        }

        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> countryName() {
            return stringField("countryName");
        }

        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> countryServer() {
            return stringField("countryServer");
        }

        /**
         * Uses the same languag spelling as the reader. Changing it on one side only would leave
         * reads returning an old or empty value.
         */
        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> languag() {
            return stringField("languag");
        }

        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> lastwifiname() {
            return stringField("lastwifiname");
        }

        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> lastwifipwd() {
            return stringField("lastwifipwd");
        }

        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> phone() {
            return stringField("phone");
        }

        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> userId() {
            return stringField("userId");
        }

        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> WifiNames() {
            return stringField("WifiNames");
        }

        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> WifiPassWords() {
            return stringField("WifiPassWords");
        }

        /**
         * recieveMsg is spelled exactly as in the reader's key.
         */
        public BooleanPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> recieveMsg() {
            return booleanField("recieveMsg");
        }

        /**
         * A long field. Values put here are read back by the reader's long field, which defaults
         * to 0L.
         */
        public LongPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> currentPathId() {
            return longField("currentPathId");
        }

        /**
         * The ten _3irobotics_ editor keys match the reader's ten character for character.
         */
        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> _3irobotics_BINDING_id() {
            return stringField("_3irobotics_BINDING_id");
        }

        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> _3irobotics_BINDING_sn() {
            return stringField("_3irobotics_BINDING_sn");
        }

        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> _3irobotics_BINDING_nickname() {
            return stringField("_3irobotics_BINDING_nickname");
        }

        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> _3irobotics_BINDING_version() {
            return stringField("_3irobotics_BINDING_version");
        }

        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> _3irobotics_RENAME_id() {
            return stringField("_3irobotics_RENAME_id");
        }

        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> _3irobotics_RENAME_sn() {
            return stringField("_3irobotics_RENAME_sn");
        }

        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> _3irobotics_RENAME_nickname() {
            return stringField("_3irobotics_RENAME_nickname");
        }

        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> _3irobotics_RENAME_version() {
            return stringField("_3irobotics_RENAME_version");
        }

        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> _3irobotics_LOGIN_user() {
            return stringField("_3irobotics_LOGIN_user");
        }

        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> _3irobotics_LOGIN_userId() {
            return stringField("_3irobotics_LOGIN_userId");
        }

        public LongPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> currentHomeId() {
            return longField("currentHomeId");
        }

        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> tuyaDevIds() {
            return stringField("tuyaDevIds");
        }

        /**
         * Float fields: put takes a float, and the reader returns 0.0f for either key until one is
         * written.
         */
        public FloatPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> lon() {
            return floatField("lon");
        }

        public FloatPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> lat() {
            return floatField("lat");
        }

        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> continents() {
            return stringField("continents");
        }

        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> abbr() {
            return stringField("abbr");
        }

        public IntPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> tuyaCurrentMapId() {
            return intField("tuyaCurrentMapId");
        }

        public IntPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> WTCurrentMapId() {
            return intField("WTCurrentMapId");
        }

        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> languageCode() {
            return stringField("languageCode");
        }

        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> registrationID() {
            return stringField("registrationID");
        }

        /**
         * Only writing false here makes the reader return false, because an unset key reads as
         * true.
         */
        public BooleanPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> isAllowNotification() {
            return booleanField("isAllowNotification");
        }

        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> fcmToken() {
            return stringField("fcmToken");
        }

        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> humidifierStatus() {
            return stringField("humidifierStatus");
        }

        public BooleanPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> isLogout() {
            return booleanField("isLogout");
        }

        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> timezoneId() {
            return stringField("timezoneId");
        }

        public BooleanPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> isDeleteApiDev() {
            return booleanField("isDeleteApiDev");
        }

        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> failedSn() {
            return stringField("failedSn");
        }

        public BooleanPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> isInformation() {
            return booleanField("isInformation");
        }

        /**
         * The last editor entry. Each reader accessor above has exactly one editor accessor with
         * the same key and value type.
         */
        public StringPrefEditorField<SharedPreferencesInterface_.SharedPreferencesInterfaceEditor_> iRobotParam() {
            return stringField("iRobotParam");
        }
    }
}
