/*
 * Holds a page of records with the total page count; each record has an id, area, clean time,
 * start time and map file name. Only the records are Parcelable, so a single record can go into an
 * Intent or Bundle while the page wrapper cannot.
 */
package com.norvato.robot.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class ClearRecordEntity {
    private int totalPages;
    private List<ContentBean> content;

    public int getTotalPages() {
        return totalPages;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean implements Parcelable {
        private int id;
        private int area;
        private int cleanTime;
        private long startTime;
        private String mapFileName;

        public int getId() {
            return id;
        }

        public int getArea() {
            return area;
        }

        public int getCleanTime() {
            return cleanTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getMapFileName() {
            return mapFileName;
        }

        public ContentBean() {
        }
        /**
         * Reads fields in exactly the order writeToParcel writes them (int, int, int, long,
         * String); reordering either side alone would shift every later value.
         */
        protected ContentBean(Parcel in) {
            id = in.readInt();
            area = in.readInt();
            cleanTime = in.readInt();
            startTime = in.readLong();
            mapFileName = in.readString();
        }
        /**
         * The platform looks up this public static final field by name to rebuild records from a
         * parcel, so it must keep that name and those modifiers.
         */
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
            // Zero means the parcel holds no file descriptors.
            return 0;
        }
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(area);
            dest.writeInt(cleanTime);
            dest.writeLong(startTime);
            dest.writeString(mapFileName);
        }
    }
}
