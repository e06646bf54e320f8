package ch999.app.UI.jishi.data;

/**
 * A storage size of the chosen model and colour, with its price id.
 */
public class PublishRomData {
    private String Rom;
    /**
     * The price id of this storage size, read-only here; it is 0 until filled.
     */
    private int Ppid;

    public String getRom() {
        return Rom;
    }

    public int getPpid() {
        return Ppid;
    }
}
