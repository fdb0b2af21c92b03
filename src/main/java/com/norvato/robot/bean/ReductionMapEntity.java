/*
 * Lists map entries, each with an id, start time, map file name, the backup file's name and MD5,
 * and a tagged flag; each entry is Parcelable so it can travel in an Intent or Bundle.
 */
package com.norvato.robot.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * The robot's backed-up maps.
 */
public class ReductionMapEntity {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean implements Parcelable {
        private int id;
        private long startTime;
        private String mapFileName;
        private String backupFileName;
        private String backupFileMD5;
        /**
         * tagged is a Boolean wrapper: it may be null, and getTagged and isTagged both return that
         * same wrapper, so unboxing either without a null check can throw a NullPointerException.
         * setTagged takes a boolean, so once it is called the field is no longer null.
         */
        private Boolean tagged;

        public int getId() {
            return id;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getMapFileName() {
            return mapFileName;
        }

        public String getBackupFileName() {
            return backupFileName;
        }

        public String getBackupFileMD5() {
            return backupFileMD5;
        }

        public Boolean getTagged() {
            return tagged;
        }

        public Boolean isTagged() {
            return tagged;
        }
        public void setTagged(boolean tagged) {
            this.tagged = tagged;
        }
        public ContentBean() {
        }
        /**
         * Field order here must match writeToParcel exactly.
         */
        protected ContentBean(Parcel in) {
            id = in.readInt();
            startTime = in.readLong();
            mapFileName = in.readString();
            backupFileName = in.readString();
            backupFileMD5 = in.readString();
            // readValue pairs with writeValue in writeToParcel; unlike readInt it carries a type
            // marker, so a null tagged survives the round trip.
            tagged = (Boolean) in.readValue(Boolean.class.getClassLoader());
        }
        public static final Creator<ContentBean> CREATOR = new Creator<ContentBean>() {
            @Override
            public ContentBean createFromParcel(Parcel in) {
                return new ContentBean(in);
            }
            @Override
            public ContentBean[] newArray(int size) {
                return new ContentBean[size];
            }
        };
        @Override
        public int describeContents() {
            return 0;
        }
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeLong(startTime);
            dest.writeString(mapFileName);
            dest.writeString(backupFileName);
            dest.writeString(backupFileMD5);
            dest.writeValue(tagged);
        }
    }
}
