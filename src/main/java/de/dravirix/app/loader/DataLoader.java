package de.dravirix.app.loader;

import com.google.gson.Gson;

import de.dravirix.app.model.DataResponse;
import de.dravirix.app.model.exceptions.ServerResponseExceptionWarn;
import de.dravirix.app.services.ContextService;
import de.dravirix.app.utils.Type;

import io.reactivex.Flowable;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Talks to the server: sends JSON over HTTP and reads its answers as DataResponse.
 */
@Singleton
public class DataLoader {

    /**
     * Timeouts in milliseconds: 15 s to connect, 30 s between reads of the answer.
     */
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;
    private static final String MACRO_PREFIX = "macro:";

    private final Gson gson = new Gson();
    private final ContextService contextService;

    @Inject
    public DataLoader(ContextService contextService) {
        this.contextService = contextService;
    }

    /**
     * POSTs the params as JSON. Emits the answer as DataResponse; an answer with the status "warn"
     * ends in ServerResponseExceptionWarn, an HTTP or I/O failure in its exception.
     */
    public Flowable<Object> postDataToServer(String url, Map<String, ?> params) {
        // Only "warn" becomes an error, with the status text and the data as a map. Every other
        // status, "error" included, is emitted as a DataResponse.
        return request(url, gson.toJson(params)).flatMap(response -> DataResponse.STATUS_WARN.equals(response.getStatus())
                ? Flowable.error(new ServerResponseExceptionWarn(response.getStatusText(), Type.asMap(response.getData())))
                : Flowable.just(response));
    }

    /**
     * Sends the JSON body by POST, or a GET when it is null, and emits the answer.
     */
    public Flowable<DataResponse> request(String url, String json) {
        // The exchange runs on subscription, once per subscriber; thrown exceptions arrive as
        // onError.
        return Flowable.fromCallable(() -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(resolveUrl(url)).openConnection();
            try {
                connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
                connection.setReadTimeout(READ_TIMEOUT_MS);
                connection.setRequestProperty("Accept", "application/json");
                // With no body the connection keeps its default method, GET.
                if (json != null) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(json.getBytes(StandardCharsets.UTF_8));
                    }
                }
                // Sends the request and waits for the status line.
                int code = connection.getResponseCode();
                // Only 200 counts: any other code, other 2xx included, fails before the body is
                // read.
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + code + " from " + url);
                }
                try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    DataResponse response = gson.fromJson(reader, DataResponse.class);
                    // Gson returns null for an empty body.
                    if (response == null) {
                        throw new IOException("Empty answer from " + url);
                    }
                    return response;
                }
            } finally {
                // Runs on success and failure alike, so no connection stays open.
                connection.disconnect();
            }
        });
    }

    /**
     * An absolute http(s) URL stays as it is; "macro:NAME" and relative addresses are resolved
     * against the server's base URL, a macro under macro/NAME.
     */
    String resolveUrl(String address) {
        if (address.startsWith("http://") || address.startsWith("https://")) {
            return address;
        }
        if (address.startsWith(MACRO_PREFIX)) {
            address = "macro/" + address.substring(MACRO_PREFIX.length());
        }
        return URI.create(contextService.getServerUrl()).resolve(address).toString();
    }
}
