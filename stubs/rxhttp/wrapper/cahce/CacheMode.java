package rxhttp.wrapper.cahce;

/** Stand-in for RxHttp's CacheMode (library not served here). */
public enum CacheMode {
    /** Always asks the network and never stores the reply. */
    ONLY_NETWORK,
    /** Reads a still valid cached reply, else asks the network and stores a successful reply. */
    READ_CACHE_FAILED_REQUEST_NETWORK
}
