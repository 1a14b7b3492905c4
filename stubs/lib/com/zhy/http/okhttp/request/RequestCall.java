// Stand-in for com.zhy:okhttputils 2.6.x RequestCall, the result of a builder's build():
// execute(callback) sends the request on okhttp's own threads and hands the outcome to the callback
// on the Android main thread. A response whose HTTP status is not 2xx goes to onError.
// A request cancelled through OkHttpUtils.cancelTag gets no callback.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class RequestCall {
    private static final int ID = 0;
    private final Request request;
    private final Exception buildError;

    public RequestCall(Request request) {
        this.request = request;
        this.buildError = null;
    }

    public RequestCall(Exception buildError) {
        this.request = null;
        this.buildError = buildError;
    }

    /**
     * Unlike the library, no onBefore or onAfter call surrounds the request.
     */
    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        if (request == null) {
            utils.runOnMain(() -> callback.onError(null, buildError, ID));
            return;
        }
        Request sent = request;
        if (request.body() != null) {
            sent = request.newBuilder().method(request.method(), new Counting(request.body(), callback)).build();
        }
        utils.getOkHttpClient().newCall(sent).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // Cancelled calls are dropped here and in onResponse below; the library still
                // delivers them to onError, naming the cancel.
                if (!call.isCanceled()) utils.runOnMain(() -> callback.onError(call, e, ID));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    final T result = callback.parseNetworkResponse(response, ID);
                    if (!call.isCanceled()) utils.runOnMain(() -> callback.onResponse(result, ID));
                } catch (final Exception e) {
                    if (!call.isCanceled()) utils.runOnMain(() -> callback.onError(call, e, ID));
                } finally {
                    response.close();
                }
            }
        });
    }

    /** The request body as sent, reporting how much of it is written to callback.inProgress. */
    private static final class Counting extends RequestBody {
        private final RequestBody body;
        private final Callback<?> callback;

        Counting(RequestBody body, Callback<?> callback) {
            this.body = body;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            final OkHttpUtils utils = OkHttpUtils.getInstance();
            ForwardingSink counting = new ForwardingSink(sink) {
                long written;
                int lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // Progress goes out at most once per whole percent, with 1 kept for the end;
                    // the library reports after every write.
                    final float progress = total > 0 ? Math.min(1f, written / (float) total) : 0f;
                    int percent = (int) (progress * 100);
                    if (percent != lastPercent && progress < 1f) {
                        lastPercent = percent;
                        utils.runOnMain(() -> callback.inProgress(progress, total, ID));
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            body.writeTo(buffered);
            buffered.flush();
            utils.runOnMain(() -> callback.inProgress(1f, total, ID));
        }
    }
}
