package backend;

/** The backend stand-in's routes of one area (see Backend; paths in gaps/endpoints.md). */
public final class AccountApi {
    private AccountApi() {
    }

    static void register() {
        MemberApi.register(); // the member's own account (issue 10): see MemberApi
    }
}
