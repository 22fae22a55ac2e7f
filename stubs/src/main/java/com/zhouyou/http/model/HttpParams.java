/*
 * Stand-in for the request parameters of the RxEasyHttp library (com.zhouyou.http), which is not
 * served here. Own code written from ApiClient's calls: string parameters (getParams, which
 * ApiClient also reads for the sign and the request head) and file parts for multipart uploads.
 */
package com.zhouyou.http.model;

import com.zhouyou.http.body.ProgressResponseCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpParams {

    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    private final List<FileParam> fileParams = new ArrayList<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    /** A file sent as its own multipart part named key. */
    public void put(String key, File file, String fileName, ProgressResponseCallBack callBack) {
        fileParams.add(new FileParam(key, file, fileName, callBack));
    }

    /** The string parameters, in the order they were put. */
    public Map<String, String> getParams() {
        return params;
    }

    public List<FileParam> getFileParams() {
        return fileParams;
    }

    public static class FileParam {
        public final String key;
        public final File file;
        public final String fileName;
        public final ProgressResponseCallBack callBack;

        FileParam(String key, File file, String fileName, ProgressResponseCallBack callBack) {
            this.key = key;
            this.file = file;
            this.fileName = fileName;
            this.callBack = callBack;
        }
    }
}
