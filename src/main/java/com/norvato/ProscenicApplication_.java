/*
 * Creates the shared-preferences wrapper before the base onCreate reads it, and keeps its own
 * static instance.
 */
package com.norvato;

import com.norvato.robot.util.SharedPreferencesInterface_;

public final class ProscenicApplication_
    extends ProscenicApplication
{
    private static ProscenicApplication INSTANCE_;

    public static ProscenicApplication getInstance() {
        return INSTANCE_;
    }

    /**
     * Replaces only INSTANCE_; the base class's getInstance still returns the object set in its
     * onCreate.
     */
    public static void setForTesting(ProscenicApplication application) {
        INSTANCE_ = application;
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        // Must run before super.onCreate, which reads sharedPreference through getLanguage.
        init_();
        super.onCreate();
    }

    private void init_() {
        sharedPreference = new SharedPreferencesInterface_(this);
    }
}
