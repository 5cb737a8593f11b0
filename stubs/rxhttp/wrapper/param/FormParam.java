package rxhttp.wrapper.param;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rxhttp.wrapper.entity.UpFile;

/**
 * Stand-in for RxHttp's FormParam (library not served here): a POST sent url-encoded, or as
 * multipart/form-data once a file is added. Null values are left out.
 */
public class FormParam extends Param<FormParam> implements IFile<FormParam> {
    private final List<Object[]> params = new ArrayList<>();
    private final List<UpFile> files = new ArrayList<>();

    public FormParam(String url) {
        super(url, "POST");
    }

    @Override
    public FormParam add(String key, Object value) {
        if (value != null) {
            params.add(new Object[]{key, String.valueOf(value)});
        }
        return this;
    }

    @Override
    public FormParam addFile(UpFile file) {
        files.add(file);
        return this;
    }

    @Override
    RequestBody body() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Object[] p : params) {
                form.add((String) p[0], (String) p[1]);
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Object[] p : params) {
            multipart.addFormDataPart((String) p[0], (String) p[1]);
        }
        for (UpFile f : files) {
            MediaType type = MediaType.parse(String.valueOf(URLConnection.guessContentTypeFromName(f.getFilename())));
            multipart.addFormDataPart(f.getKey(), f.getFilename(), RequestBody.create(f.getFile(), type));
        }
        return multipart.build();
    }

    @Override
    void addCacheKeyParams(HttpUrl.Builder key, Set<String> exclude) {
        for (Object[] p : params) {
            if (!exclude.contains(p[0])) {
                key.addQueryParameter((String) p[0], (String) p[1]);
            }
        }
    }
}
