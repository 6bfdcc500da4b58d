/*
 * Downloads a remote file into a local directory as an RxJava stream that reports progress, and
 * fetches a JSON list of apps. downloadFile builds a Retrofit client rooted at the URL's host and
 * makes the streamed request through DownloadFileService. It hands the response to saveToDiskRx,
 * which copies the body to disk while emitting progress results and finally the saved file.
 * getListAppModels reads a URL into a Reader and passes it to ToyJsonParsingUtils for parsing.
 */
package com.jalvora.video43.dataMng;

import com.jalvora.video43.constants.ToyConstants;
import com.jalvora.video43.model.AppModel;
import com.jalvora.video43.model.ResultModel;
import com.jalvora.video43.ypylibs.utils.ApplicationUtils;
import com.jalvora.video43.ypylibs.utils.DownloadUtils;
import com.jalvora.video43.ypylibs.utils.YPYOKHttpClient;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSource;
import okio.Okio;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class MoreAppNetUtils implements ToyConstants {
    /**
     * Minimum gain, in percentage points, between two progress emissions.
     */
    private static final int DELTA_PERCENTAGE_UPDATE = 3;

    /**
     * Emits progress results with code 201, then one code 200 result that holds the saved file;
     * the request is made only when the stream is subscribed.
     */
    public static Observable<ResultModel<File>> downloadFile(String fileUrl, String localDir) {
        OkHttpClient okHttpClient = YPYOKHttpClient.build();
        int endDomainPos = fileUrl.indexOf("/", fileUrl.indexOf("://") + 3);
        String domain;
        if (endDomainPos >= 0) {
            domain = fileUrl.substring(0, endDomainPos) + "/";
        } else {
            domain = fileUrl.substring(0, fileUrl.lastIndexOf("/")) + "/";
        }
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(domain)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        DownloadFileService service = retrofit.create(DownloadFileService.class);
        // Naming the file by the MD5 of its URL maps the same URL to the same file, so a repeat
        // download overwrites it.
        String fileName = ApplicationUtils.getMd5Hash(fileUrl) + FORMAT_CACHE;
        return service.downloadFile(fileUrl)
                .flatMap(processResponse(localDir, fileName));
    }

    /**
     * Returns the parsed result, or null when the download or the parsing fails; getResultModel
     * closes the reader.
     */
    public static ResultModel<AppModel> getListAppModels(String url) {
        try {
            Reader reader = DownloadUtils.downloadReader(url);
            Type type = new TypeToken<ResultModel<AppModel>>() {
            }.getType();
            return ToyJsonParsingUtils.getResultModel(reader, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Adapts saveToDiskRx for flatMap, so each response is written under the given directory and
     * name.
     */
    private static Function<Response<ResponseBody>, Observable<ResultModel<File>>> processResponse(final String dirPath, final String fileName) {
        return response -> saveToDiskRx(response, dirPath, fileName);
    }

    /**
     * Creates the directory if it is missing, then streams the body through a counting source into
     * the file.
     */
    private static Observable<ResultModel<File>> saveToDiskRx(final Response<ResponseBody> response, final String destinationFileDir, final String destinationFileName) {
        return Observable.create(emitter -> {
            try {
                File destinationFile = new File(destinationFileDir);
                if (!destinationFile.exists()) {
                    destinationFile.mkdirs();
                }
                ResponseBody body = response.body();
                long totalBytes = body != null ? body.contentLength() : 0;
                // A missing body, or a length that is zero or unknown (contentLength gives -1), is
                // reported as an error instead of being written.
                if (totalBytes > 0) {
                    ForwardingSource source = new ForwardingSource(body.source()) {

                        private final long contentLength = totalBytes;
                        private long totalBytesRead = 0;
                        private int pivotProcess = 0;

                        @Override
                        public long read(Buffer sink, long byteCount) throws IOException {
                            try {
                                long bytesRead = super.read(sink, byteCount);
                                // read() returns the number of bytes read, or -1 if this source is exhausted.
                                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                                // Percentage of bytes read so far; for example, 350 of 1000 bytes
                                // gives 35. End of stream forces 100 so that the final step is
                                // sent.
                                int currentProcess = (bytesRead == -1) ? 100 : (int) (totalBytesRead * 100.0f / contentLength);
                                // With a pivot of 33, a read reaching 35 is skipped, and one
                                // reaching 36 is emitted and becomes the new pivot.
                                if (currentProcess - pivotProcess >= DELTA_PERCENTAGE_UPDATE) {
                                    pivotProcess = currentProcess;
                                    ResultModel<File> rs = new ResultModel<>(201);
                                    rs.setPercentage(currentProcess);
                                    emitter.onNext(rs);
                                }
                                return bytesRead;
                            } catch (Exception e) {
                                e.printStackTrace();
                                throw e;
                            }
                        }
                    };

                    File destinationFileObj = new File(destinationFile, destinationFileName);
                    try (BufferedSink bufferedSink = Okio.buffer(Okio.sink(destinationFileObj))) {
                        // writeAll pulls data through the forwarding source, so progress results
                        // are emitted on this thread during the copy.
                        bufferedSink.writeAll(source);
                    } catch (Exception e) {
                        // A failed copy removes the partial file before the error reaches the
                        // outer catch and onError.
                        destinationFileObj.delete();
                        throw e;
                    }
                    // The success result is emitted only if the subscriber has not disposed the
                    // stream.
                    ResultModel<File> rs = new ResultModel<>(200, "Success");
                    ArrayList<File> list = new ArrayList<>();
                    list.add(destinationFileObj);
                    rs.setListModels(list);
                    if (!emitter.isDisposed()) {
                        emitter.onNext(rs);
                        emitter.onComplete();
                    }
                } else {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Exception("File Not Found"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!emitter.isDisposed()) {
                    emitter.onError(e);
                }
            }
        });
    }
}
