package backend;

/** The backend stand-in's routes of one area (see Backend; paths in gaps/endpoints.md). */
public final class ChatApi {
    private ChatApi() {
    }

    static void register() {
    }
}
