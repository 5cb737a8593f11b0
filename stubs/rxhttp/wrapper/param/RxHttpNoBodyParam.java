package rxhttp.wrapper.param;

/** Stand-in for the generated RxHttpNoBodyParam (not served here): a GET request chain. */
public class RxHttpNoBodyParam extends RxHttp<NoBodyParam, RxHttpNoBodyParam> {
    RxHttpNoBodyParam(NoBodyParam param) {
        super(param);
    }
}
