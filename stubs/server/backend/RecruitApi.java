package backend;

/** The backend stand-in's routes of one area (see Backend; paths in gaps/endpoints.md). */
public final class RecruitApi {
    private RecruitApi() {
    }

    static void register() {
    }
}
