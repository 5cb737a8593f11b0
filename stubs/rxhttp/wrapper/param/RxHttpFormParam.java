package rxhttp.wrapper.param;

import java.io.File;

/** Stand-in for the generated RxHttpFormParam (not served here): a form POST request chain. */
public class RxHttpFormParam extends RxHttp<FormParam, RxHttpFormParam> {
    RxHttpFormParam(FormParam param) {
        super(param);
    }

    /** Uploads file as the part named key. */
    public RxHttpFormParam addFile(String key, File file) {
        param.addFile(key, file);
        return this;
    }
}
