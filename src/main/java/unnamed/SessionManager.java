package unnamed;

public class SessionManager {

    private static final SessionManager instance = new SessionManager();

    public SearchFilters searchFilters = new SearchFilters();

    public static SessionManager getInstance() {
        return instance;
    }
}
