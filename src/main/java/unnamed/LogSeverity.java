package unnamed;

public class LogSeverity {

    public enum Level {
        DEBUG
    }
}
