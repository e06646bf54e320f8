// Stands in for the shop's server (the stand-in backend): one answer, for one act.
package stub.backend;

/** Answers one act: the response body, usually built with Json. */
public interface Api {
    String answer(Request r, Store s) throws Exception;
}
