package ci.sdigsante.api;

/**
 * Answer of a request to the facility's server, delivered on the main thread.
 */
public interface PostCallback {
    void onSuccess(String response);

    void onError(String error);
}
