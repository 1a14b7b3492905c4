package backend;

/**
 * One backend path. The result becomes the response body: a JsonElement or any other object is sent
 * as JSON (Gson), a String as is (JSON text), byte[] as a file (type guessed from the path),
 * Backend.raw(..) as given; null answers HTTP 404.
 */
public interface Route {
    Object handle(Req req) throws Exception;
}
