package backend;

/** The backend stand-in's routes of one area (see Backend; paths in gaps/endpoints.md). */
public final class NoticeApi {
    private NoticeApi() {
    }

    static void register() {
    }
}
