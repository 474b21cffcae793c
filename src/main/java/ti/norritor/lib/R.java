package ti.norritor.lib;

public final class R {
    private R() {}
}
