/*
 * Builds OkHttp multipart request parts from plain strings and from files.
 */
package com.norvato.robot.util;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 请求
 *
 */
public class RequestBodyUtils {
    public static RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(MultipartBody.FORM, descriptionString);
    }
    /**
     * The part is always labelled image/jpg whatever the file holds, and it uses the file's own
     * name as its filename.
     */
    public static MultipartBody.Part prepareFilePart(String partName, File file) {
        RequestBody requestFile = RequestBody.create(
                MediaType.parse("image/jpg"),
                file
        );
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);

    }
}
