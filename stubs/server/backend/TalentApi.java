package backend;

/** The backend stand-in's routes of one area (see Backend; paths in gaps/endpoints.md). */
public final class TalentApi {
    private TalentApi() {
    }

    static void register() {
    }
}
