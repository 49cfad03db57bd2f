/*
 * Handles the server's version answer for CourseService. If the parsed CourseResponse has status 1
 * and a timestamp newer than the one BundleLocator stores, it records that timestamp on the
 * service and starts the package download. Errors, cancellation and the other callbacks do
 * nothing, so a failed check waits for the next service start.
 */
package com.velvora.framework.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.request.RequestListener;
import com.velvora.framework.model.CourseResponse;
import com.velvora.framework.service.bundle.BundleLocator;

class CourseUpdateListener implements RequestListener {
    final CourseService service;

    CourseUpdateListener(CourseService service) {
        this.service = service;
    }

    @Override
    public void onRequestPreExecute() {

    }

    @Override
    public void onRequestSuccess(String response) {
        if (!TextUtils.isEmpty(response)) {
            CourseResponse courseResponse = JSON.parseObject(response, CourseResponse.class);
            if (courseResponse != null && courseResponse.status == 1) {
                int timestamp = BundleLocator.getInstance(service.context).getTimestamp();
                // Only a strictly newer timestamp triggers a download: local 0 and remote 170
                // downloads, while equal values skip it.
                if (1 == courseResponse.status && timestamp < courseResponse.timestamp) {
                    service.remoteTimestamp = courseResponse.timestamp;
                    service.downloadPackage(courseResponse.url, courseResponse.checksum);
                }
            }
        }
    }

    @Override
    public void onRequestError(ResultHolder resultHolder) {

    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestCancel() {

    }

}
