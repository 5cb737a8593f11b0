package rxhttp;

/** Stand-in for RxHttp's IRxHttp (library not served here): a request that can resume from a byte offset. */
public interface IRxHttp {
    /** Asks for bytes from start to end (-1 = to the end); connectLastProgress counts progress from start. */
    IRxHttp setRangeHeader(long start, long end, boolean connectLastProgress);
}
