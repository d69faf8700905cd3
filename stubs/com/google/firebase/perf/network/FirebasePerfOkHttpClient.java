// Stand-in for firebase-perf's FirebasePerfOkHttpClient: runs the call, timed by an HttpMetric.
package com.google.firebase.perf.network;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.HttpMetric;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Response;

public class FirebasePerfOkHttpClient {
    public static Response execute(Call call) throws IOException {
        HttpMetric metric = FirebasePerformance.getInstance()
                .newHttpMetric(call.request().url().toString(), call.request().method());
        metric.start();
        // Only the response code is recorded here. The library's client also records payload sizes
        // and content type.
        Response response = call.execute();
        metric.setHttpResponseCode(response.code());
        metric.stop();
        return response;
    }
}
