package app.checkpoint;

/**
 * A point of a process that the risk server scores; its id names it in the request path.
 */
public class CheckPoint {

    private final Long id;

    /**
     * ImageVerifier passes the transaction's timestamp as this id.
     */
    public CheckPoint(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
