/*
 * Thin static wrappers that forward GET, POST, PUT and DELETE calls to one AsyncHttpClient,
 * created when the class loads. The caller's response handler, such as the api package's JSON
 * handlers, is the only channel for results. Every method returns as soon as the request is
 * queued, so nothing after a call may assume the response has arrived.
 */
package app.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.HttpEntity;

/**
 * Every API request goes through this one shared AsyncHttpClient. Responses are delivered to the
 * handler on the thread that made the request (the main looper for the app's calls).
 */
public class HttpHelper {

    /**
     * Created once and never replaced, so all wrappers share its configuration and connection
     * handling.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    /** GET with the params in the query string. */
    public static void get(String url, RequestParams params, ResponseHandlerInterface handler) {
        client.get(url, params, handler);
    }

    /**
     * The same as the three-argument get, but with no query parameters.
     */
    public static void get(String url, ResponseHandlerInterface handler) {
        client.get(url, handler);
    }

    /** POST of params as a form (multipart when it holds a file). */
    public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
        // Form-encoded body built from params, unlike the entity overload, which sends the bytes
        // as given.
        client.post(url, params, handler);
    }

    /** POST of a raw body with the given content type. */
    public static void post(Context context, String url, HttpEntity entity, String contentType,
                            ResponseHandlerInterface handler) {
        client.post(context, url, entity, contentType, handler);
    }

    /** PUT of a raw body with the given content type. */
    public static void put(Context context, String url, HttpEntity entity, String contentType,
                           ResponseHandlerInterface handler) {
        // Like the entity post: the caller builds the body and names its content type.
        client.put(context, url, entity, contentType, handler);
    }

    /** DELETE; a null entity sends no body. */
    public static void delete(Context context, String url, HttpEntity entity, String contentType,
                              ResponseHandlerInterface handler) {
        client.delete(context, url, entity, contentType, handler);
    }
}
