package backend;

/** The backend stand-in's routes of one area (see Backend; paths in gaps/endpoints.md). */
public final class DailyApi {
    private DailyApi() {
    }

    static void register() {
    }
}
